// Stand-in for the rest of the player SDK (com.renvavan.mediaplayer.sdk), which no registry serves.
package com.renvavan.mediaplayer.sdk.lib.utils;

/**
 * 由四个字节拼出的负数错误码
 */
public class ErrorCodeTags {
    public static int makeErrorTag(int a, int b, int c, long d) {
        return (int) -(a | (b << 8) | (c << 16) | (d << 24));
    }
}
