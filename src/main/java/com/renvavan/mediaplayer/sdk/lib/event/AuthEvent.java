/*
 * Authorization event codes with English descriptions. describeAuthCode returns "none" for any
 * code it has no case for, and GeneralEvent.getEventString treats "none" as the signal to try the
 * next lookup.
 */
package com.renvavan.mediaplayer.sdk.lib.event;

/**
 * 鉴权event
 */
public class AuthEvent {


    /**
     * 2101–2105 have the same values as the status codes in CNCMediaPlayerAuthentication, so
     * getErrorCode keeps those numbers unchanged. A network status of -2 is mapped to 2106.
     */
    public static final int APPID_UNMATCHED = 2104; //相应帐号未被授权
    public static final int APPKEY_UNMATCHED = 2105; //APPKEY错误
    public static final int AUTHORIZING = 2001; //授权中
    public static final int VERSION_OLD = 2102; //SDK版本太旧
    public static final int SDK_EXPIRED = 2101; //SDK版本过期
    public static final int RESP_ERROR = 2151; //鉴权失败
    public static final int AUTH_NETWORK_ERROR = 2106; //鉴权网络错误
    public static final int SDK_UNMATCHED = 2103; //非授权SDK
    public static final int UNKNOWN_ERROR = 2199; //未知错误

    public static String describeAuthCode(int errorCode) {
        // This default must stay equal to GeneralEvent.INIT_EVENT_STR, or getEventString will stop
        // falling through to PlayEvent.
        String res = "none";
        switch (errorCode) {
            case APPID_UNMATCHED:
                res = "AppID unmatched";
                break;

            case APPKEY_UNMATCHED:
                res = "AppKey unmatched";
                break;

            case AUTHORIZING:
                res = "Authorizing..";
                break;

            case VERSION_OLD:
                res = "Version out of date";
                break;

            case RESP_ERROR:
                res = "Response error";
                break;

            case AUTH_NETWORK_ERROR:
                res = "authorization network error";
                break;
            case SDK_UNMATCHED:
                res = "SDK unmatched";
                break;
            case SDK_EXPIRED:
                res = "Expired SDK";
                break;

            case UNKNOWN_ERROR:
                res = "Unknown authorization error";
                break;
        }
        return res;
    }

}
