// Stand-in for the rest of the player SDK (com.renvavan.mediaplayer.sdk), which no registry serves.
package com.renvavan.mediaplayer.sdk.lib.settings;

/**
 * 播放器设置（单例）
 */
public class CNCSDKSettings {

    private static final CNCSDKSettings INSTANCE = new CNCSDKSettings();

    private boolean mEnableQos;
    private String mHlsVideoId;

    public static CNCSDKSettings getInstance() {
        return INSTANCE;
    }

    public boolean isEnableQos() {
        return mEnableQos;
    }

    public void setEnableQos(boolean enable) {
        mEnableQos = enable;
    }

    /** 授权用的 AppId：本项目没有，为空 */
    public String getAuthAppId() {
        return "";
    }

    /** 授权用的 Key：本项目没有，为空 */
    public String getAuthKey() {
        return "";
    }

    public String getHlsVideoId() {
        return mHlsVideoId;
    }

    public void setHlsVideoId(String hlsVideoId) {
        mHlsVideoId = hlsVideoId;
    }
}
