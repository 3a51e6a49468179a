// Stand-in for the player licence SDK (cnc.cad.validsdk), which no registry serves.
package cnc.cad.validsdk;

/**
 * 授权参数
 */
public class ValidParam {
    public final String sdkName;
    public final int sdkType;
    public final String appId;
    public final String authKey;

    public ValidParam(String sdkName, int sdkType, String appId, String authKey) {
        this.sdkName = sdkName;
        this.sdkType = sdkType;
        this.appId = appId;
        this.authKey = authKey;
    }
}
