// Stand-in for the Pgyer update SDK, which no registry serves; there is no update server to ask here.
package com.pgyersdk.update;

import android.app.Activity;

/**
 * 检查新版本：没有更新服务，不做任何事
 */
public class PgyUpdateManager {
    public static void register(Activity activity) {
    }
}
