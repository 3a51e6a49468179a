// Stand-in for the Alibaba verification (NoCaptcha) SDK, which no registry serves: every check passes
// with a new session id. Shows no screen.
package com.alibaba.verificationsdk.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 人机验证
 */
public class VerifyActivity {

    /** 在主线程回调通过（1），每次带一个新的 sessionID */
    public static void startSimpleVerifyUI(Context context, VerifyType type, String code, String extra,
                                           final IActivityCallback callback) {
        final Map<String, String> result = new HashMap<>();
        result.put("sessionID", UUID.randomUUID().toString());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(1, result);
            }
        });
    }
}
