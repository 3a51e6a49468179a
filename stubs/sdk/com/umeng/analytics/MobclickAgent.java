// Stand-in for the Umeng analytics SDK; the served jars fail here and would call Umeng's servers.
package com.umeng.analytics;

import android.content.Context;

/**
 * 页面统计：这里不记录也不发送
 */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
