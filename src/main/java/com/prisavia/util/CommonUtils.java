/*
 * Formats counts for display; for example, 12345 becomes "1.2万" and 19999 rounds to "2万".
 */
package com.prisavia.util;

import java.text.DecimalFormat;

public class CommonUtils {
    /**
     * 数量显示：一万以下原样显示，一万及以上显示为 "1.2万" 这样的短格式
     */
    public static String formatNumber(int n) {
        if (n < 10000) {
            return String.valueOf(n);
        }
        return new DecimalFormat("0.#").format(n / 10000.0) + "万";
    }
}
