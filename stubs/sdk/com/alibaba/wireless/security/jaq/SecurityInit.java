// Stand-in for the Alibaba JAQ security SDK, which no registry serves.
package com.alibaba.wireless.security.jaq;

import android.content.Context;

/**
 * 安全组件初始化：这里没有要初始化的东西，返回 0
 */
public class SecurityInit {
    public static int Initialize(Context context) throws JAQException {
        return 0;
    }
}
