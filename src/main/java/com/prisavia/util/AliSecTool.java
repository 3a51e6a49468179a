/*
 * One-time initializer for the Alibaba JAQ security SDK against the app instance, using a check, a
 * lock and a second check so concurrent callers don't run SecurityInit.Initialize together.
 */
package com.prisavia.util;

import android.util.Log;

import com.alibaba.wireless.security.jaq.JAQException;
import com.alibaba.wireless.security.jaq.SecurityInit;
import com.prisavia.app.MyApp;

public class AliSecTool {

    private static final String TAG = "AliSecTool";
    private static boolean sInited = false;

    public static void init() {
        if (sInited) {
            return;
        }

        synchronized (AliSecTool.class) {
            if (!sInited) {
                try {
                    LogUtils.INSTANCE.info(TAG, "init: start");
                    int initFlag = SecurityInit.Initialize(MyApp.INSTANCE);
                    // Set only when Initialize returns without throwing, so a JAQException leaves
                    // the flag false and a later init call tries again; the returned flag is only
                    // logged.
                    sInited = true;
                    LogUtils.INSTANCE.info(TAG, "init: initFlag = " + initFlag);
                } catch (JAQException e) {
                    LogUtils.INSTANCE.warn(TAG, "init: failed: " + Log.getStackTraceString(e));
                    e.printStackTrace();
                }
            }
        }
    }
}
