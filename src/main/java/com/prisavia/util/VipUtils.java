/*
 * Reports whether a VIP due date in Unix seconds lies after the current time.
 */
package com.prisavia.util;

import android.util.Log;

public class VipUtils {
    public final static String TAG = "VipUtils";

    /**
     * 判断vip到期时间是否大于当前时间
     * @param vipDuedate 时间戳
     * @return
     */
    public static boolean isVip(int vipDuedate) {
        // The 1000L literal makes the multiplication happen in long, so large second values don't
        // overflow int.
        long vipDuedate_ms = vipDuedate * 1000L;
        long curDate_ms = System.currentTimeMillis();

        Log.i(TAG, "curT: " + curDate_ms + "\nvipT: " + vipDuedate_ms + "\nbakT: "+vipDuedate);
        if (curDate_ms < vipDuedate_ms) {
            return true;
        }
        return false;
    }
}
