// Stand-in for the Ping++ payment SDK, which no registry serves. No payment channel can be reached here, so
// every payment answers "fail" unless a test's own call to setNextResultForTest sets another result.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 支付：结果在主线程交给发起支付的 Activity 的 onActivityResult(REQUEST_CODE_PAYMENT, ...)，
 * data 带 "pay_result"、"error_msg"、"extra_msg"。
 */
public class Pingpp {

    public static boolean DEBUG = false;

    public static final int REQUEST_CODE_PAYMENT = 5000;

    private static volatile String sNextResult;

    /** 仅供测试：下一次支付返回的 pay_result（只用一次） */
    public static void setNextResultForTest(String payResult) {
        sNextResult = payResult;
    }

    public static void createPayment(final Activity activity, String chargeJson) {
        String result = sNextResult != null ? sNextResult : "fail";
        sNextResult = null;
        final Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", "fail".equals(result) ? "no payment channel can be reached" : "");
        data.putExtra("extra_msg", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isDestroyed()) {
                    deliver(activity, data);
                }
            }
        });
    }

    private static void deliver(Activity activity, Intent data) {
        for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                method.setAccessible(true);
                method.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
                return;
            } catch (NoSuchMethodException e) {
                // 到父类里找
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
