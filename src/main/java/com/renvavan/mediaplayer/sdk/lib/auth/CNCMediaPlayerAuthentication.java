/*
 * Builds a ValidParam from an app id and key, starts validation through ValidSdk, and can block
 * while polling ValidSdk.checkValid until the result stops being "validating" or ten retries have
 * passed. The ValidParam is kept in a static field that requestAuth and checkValid share.
 * checkValid falls back to the id and key in CNCSDKSettings when no param is stored. getErrorCode
 * converts the validation status codes into AuthEvent codes for callers.
 */
package com.renvavan.mediaplayer.sdk.lib.auth;

import android.content.Context;
import android.text.TextUtils;

import cnc.cad.validsdk.ValidListener;
import cnc.cad.validsdk.ValidParam;
import cnc.cad.validsdk.ValidSdk;

import com.renvavan.mediaplayer.sdk.lib.event.AuthEvent;
import com.renvavan.mediaplayer.sdk.lib.settings.CNCSDKSettings;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

/**
 * 鉴权
 */
public class CNCMediaPlayerAuthentication {

    private static final String TAG = CNCMediaPlayerAuthentication.class.getSimpleName();

    /**
     * Shared by requestAuth and checkValid, and stays null until a build succeeds. requestAuth
     * replaces it on every call, with null if the id or key is empty, and checkValid then rebuilds
     * it from CNCSDKSettings.
     */
    private static ValidParam validParam;

    /**
     * checkValid returns one of these. RESULT_VALIDATING (0) means validation is still pending,
     * and it is the only value that keeps the polling loop going.
     */
    public static final int RESULT_VALID_FAILED = -1;
    public static final int RESULT_VALID_FAILED_ERROR_ID_KEY = -2;
    public static final int RESULT_VALID_SUCCESS = 1;
    public static final int RESULT_VALIDATING = 0;

    /**
     * Status codes that getErrorCode turns into AuthEvent codes.
     */
    public static final int RES_STATUS_SUCCESS = 0;
    public static final int RES_NETWORK_ERROR = -2;
    public static final int RES_STATUS_OUTOFDATE = 2101;
    public static final int RES_STATUS_LOW_VERSION = 2102;
    public static final int RES_STATUS_WRONG_SDK = 2103;
    public static final int RES_STATUS_WRONG_APPID = 2104;
    public static final int RES_STATUS_WRONG_APPKEY = 2105;
    public static final int RES_STATUS_PARAM_ERROR = 2106;

    /**
     * 构造ValidParam
     *
     * @return ValidParam，appId或authKey为空时返回null
     */
    private static ValidParam buildValidParam(String appId, String authKey) {
        // TextUtils.isEmpty is true for both null and "", so either one counts as missing.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(authKey)) {
            ALog.e(TAG, "authenticate appId or authKey is empty, you must provider all of them.");
            return null;
        }
        // The product tag "MEDIAPLAYER_SDK" and the value 1 are fixed, so only the id and key
        // change between calls.
        ValidParam validParam = new ValidParam("MEDIAPLAYER_SDK",
                1, appId, authKey);
        return validParam;
    }

    /**
     * 异步请求鉴权
     */
    public static void requestAuth(Context context, String appId, String authKey, ValidListener listener) {
        // The field is assigned before the checks, so a failed call still clears any param stored
        // by an earlier call.
        validParam = buildValidParam(appId, authKey);
        if (validParam == null || context == null) {
            ALog.e(TAG, "authenticate appId or authKey or context is empty, you must provider all of them.");
            return;
        }
        // Passes the same trailing arguments (1, false) that waitForValidation uses when it starts
        // validation.
        ValidSdk.valid(validParam, context.getApplicationContext(), listener, 1, false);
    }

    /**
     * 同步校验
     */
    private static int waitForValidation(Context context, ValidListener listener) {
        // The default -2 is returned when the param or context is missing. It has the same value
        // as RESULT_VALID_FAILED_ERROR_ID_KEY.
        int checkResult = -2;
        if (validParam == null || context == null) {
            ALog.e(TAG, "validParam or context is empty!");
            return checkResult;
        }
        context = context.getApplicationContext();
        int waitTime = 0;
        // Starts a validation request before polling, so every checkValid call issues a new
        // request.
        ValidSdk.valid(validParam, context, listener, 1, false);
        while (true) {
            checkResult = ValidSdk.checkValid(validParam, context, listener);
            // waitTime goes from 0 to 10, which allows 11 checks and 10 sleeps of 200 ms, about 2
            // s at most. If the result is still pending at the end, RESULT_VALIDATING (0) is
            // returned.
            if (checkResult != RESULT_VALIDATING || waitTime >= 10) {
                break;
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                // Sleep clears the thread's interrupt status when it throws, so the loop logs the
                // exception and keeps waiting.
                e.printStackTrace();
            }
            waitTime++;
            ALog.e(TAG, " waiting authenticate  " + waitTime + " times");
        }
        return checkResult;
    }


    /**
     * 校验
     */
    public static int checkValid(Context context, ValidListener listener) {
        // The param is filled from CNCSDKSettings on first use. If the settings hold an empty id
        // or key it stays null, and waitForValidation returns -2.
        if (validParam == null) {
            CNCSDKSettings config = CNCSDKSettings.getInstance();
            validParam = buildValidParam(config.getAuthAppId(), config.getAuthKey());
        }
        return waitForValidation(context, listener);
    }


    /**
     * 取得错误代码
     *
     * @return 错误代码
     */
    public static int getErrorCode(int errorCode) {
        // Codes without a case, including RES_STATUS_SUCCESS and RES_STATUS_PARAM_ERROR, give
        // UNKNOWN_ERROR (2199). For example, 2104 becomes APPID_UNMATCHED (also 2104), and -2
        // becomes AUTH_NETWORK_ERROR (2106).
        int res = AuthEvent.UNKNOWN_ERROR;
        switch (errorCode) {
            case RES_NETWORK_ERROR:
                res = AuthEvent.AUTH_NETWORK_ERROR;
                break;
            case RES_STATUS_OUTOFDATE:
                res = AuthEvent.SDK_EXPIRED;
                break;
            case RES_STATUS_LOW_VERSION:
                res = AuthEvent.VERSION_OLD;
                break;
            case RES_STATUS_WRONG_SDK:
                res = AuthEvent.SDK_UNMATCHED;
                break;
            case RES_STATUS_WRONG_APPID:
                res = AuthEvent.APPID_UNMATCHED;
                break;
            case RES_STATUS_WRONG_APPKEY:
                res = AuthEvent.APPKEY_UNMATCHED;
                break;
        }
        return res;
    }


}
