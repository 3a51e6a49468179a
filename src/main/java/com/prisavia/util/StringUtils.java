/*
 * Example: "  null " trims to "null", so it counts as invalid.
 */
package com.prisavia.util;

public class StringUtils {
    /**
     * 判断字符串是否有效：null、空串、只有空白以及文本 "null" 都算无效
     */
    public static boolean isValid(String s) {
        return s != null && s.trim().length() > 0 && !"null".equals(s.trim());
    }
}
