// Stand-in for the player licence SDK (cnc.cad.validsdk), which no registry serves. There is no licence
// server here and no licence for this app, so every check is refused.
package cnc.cad.validsdk;

import android.content.Context;

import com.renvavan.mediaplayer.sdk.lib.auth.CNCMediaPlayerAuthentication;

/**
 * 播放器授权：总是拒绝
 */
public class ValidSdk {

    /** 开始授权：立即告诉 listener 帐号未被授权 */
    public static void valid(ValidParam param, Context context, ValidListener listener, int type, boolean force) {
        if (listener != null) {
            listener.onValidResult(CNCMediaPlayerAuthentication.RES_STATUS_WRONG_APPID, "no licence for this app");
        }
    }

    /** 授权结果：总是失败 */
    public static int checkValid(ValidParam param, Context context, ValidListener listener) {
        return CNCMediaPlayerAuthentication.RESULT_VALID_FAILED;
    }
}
