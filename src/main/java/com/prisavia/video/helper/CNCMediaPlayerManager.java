/*
 * Touches the player SDK's shared CNCSDKSettings singleton. requestAuth sends the stored
 * credentials for authorisation and only logs when the SDK refuses. initCNCMediaSettings switches
 * on QoS statistics in the same settings object.
 */
package com.prisavia.video.helper;

import android.content.Context;

import com.prisavia.util.LogUtils;
import com.renvavan.mediaplayer.sdk.lib.auth.CNCMediaPlayerAuthentication;
import com.renvavan.mediaplayer.sdk.lib.settings.CNCSDKSettings;

import cnc.cad.validsdk.ValidListener;

/**
 * 播放器SDK：授权和设置
 */
public class CNCMediaPlayerManager {

    private static final String TAG = "CNCMediaPlayerManager";

    /**
     * 请求播放器授权，凭据取自 CNCSDKSettings。凭据为空时 CNCMediaPlayerAuthentication 只记日志就返回。
     */
    public static void requestAuth(Context app) {
        CNCSDKSettings settings = CNCSDKSettings.getInstance();
        CNCMediaPlayerAuthentication.requestAuth(app, settings.getAuthAppId(), settings.getAuthKey(), new ValidListener() {
            @Override
            public void onValidResult(int status, String msg) {
                // A success status is silent. Any other status is logged with its message and
                // nothing else, and no caller is told.
                if (status != CNCMediaPlayerAuthentication.RES_STATUS_SUCCESS) {
                    LogUtils.INSTANCE.warn(TAG, "requestAuth: refused " + status + " " + msg);
                }
            }
        });
    }

    /**
     * 播放前的设置：打开 QoS 统计
     */
    public static void initCNCMediaSettings() {
        CNCSDKSettings.getInstance().setEnableQos(true);
    }
}
