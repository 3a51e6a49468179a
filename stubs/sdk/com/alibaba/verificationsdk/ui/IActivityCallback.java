// Stand-in for the Alibaba verification (NoCaptcha) SDK, which no registry serves.
package com.alibaba.verificationsdk.ui;

import java.util.Map;

/**
 * 人机验证结果：resultCode 1 通过（result 里有 "sessionID"），0 失败
 */
public interface IActivityCallback {
    void onResult(int resultCode, Map<String, String> result);

    void onNotifyBackPressed();
}
