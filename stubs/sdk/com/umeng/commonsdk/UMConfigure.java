// Stand-in for the Umeng common SDK (analytics set-up); the served jars fail here and would call Umeng's servers.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * 统计初始化：这里什么也不发送
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
