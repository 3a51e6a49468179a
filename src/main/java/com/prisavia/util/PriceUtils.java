/*
 * Price string helpers: formatPrice turns a positive price into a whole-number string and anything
 * else into the free label, and isFree treats invalid or non-positive prices as free.
 */
package com.prisavia.util;

import java.text.DecimalFormat;

public class PriceUtils {
    /**
     * 将现价转换为String
     * @param priceString
     * @return
     */
    public static String formatPrice(String priceString) {
        if (priceString == null) {
            return "免费";
        }

        Double price = Double.parseDouble(priceString);
        if (price > 0) {
            // Pattern "0" drops decimals with half-even rounding, so "9.5" gives "10" and "8.5"
            // gives "8".
            DecimalFormat df = new DecimalFormat("0");
            return df.format(price);
        } else {
            return "免费";
        }
    }

    /**
     *  判断 当前课程是否为免费课程
     * @param priceString
     * @return
     */
    public static boolean isFree(String priceString) {
        if (StringUtils.isValid(priceString)) {
            Double price = Double.parseDouble(priceString);
            if (price > 0) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}
