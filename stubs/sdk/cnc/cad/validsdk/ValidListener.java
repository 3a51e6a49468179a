// Stand-in for the player licence SDK (cnc.cad.validsdk), which no registry serves.
package cnc.cad.validsdk;

/**
 * 授权结果，status 为 CNCMediaPlayerAuthentication.RES_STATUS_* 之一
 */
public interface ValidListener {
    void onValidResult(int status, String msg);
}
