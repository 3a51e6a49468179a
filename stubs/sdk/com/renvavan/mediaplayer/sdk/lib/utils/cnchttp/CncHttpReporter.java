// Stand-in for the rest of the player SDK (com.renvavan.mediaplayer.sdk), which no registry serves.
// There is no QoS server here: reports are only logged.
package com.renvavan.mediaplayer.sdk.lib.utils.cnchttp;

import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

import java.util.Map;

/**
 * QoS 上报：只记日志，不发送
 */
public class CncHttpReporter {
    public static void report(Map<String, Object> event) {
        ALog.i("CncHttpReporter", "qos report (not sent): " + event);
    }
}
