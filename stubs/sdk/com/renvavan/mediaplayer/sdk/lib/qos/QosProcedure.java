// Stand-in for the rest of the player SDK (com.renvavan.mediaplayer.sdk), which no registry serves.
package com.renvavan.mediaplayer.sdk.lib.qos;

import android.content.Context;

import com.renvavan.mediaplayer.sdk.lib.settings.CNCSDKSettings;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;
import com.renvavan.mediaplayer.sdk.lib.videoview.CNCVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * QoS 事件的基类：把字段写成 [key:value] 串，交给 CncHttpReporter
 */
public class QosProcedure {

    private static final String SDK_VERSION = "1.0.0";

    protected QosProcedure() {
    }

    /** 公共字段：事件名、视频 id，再加上 params 里的每一项 */
    protected void appendCommonFields(Map params, StringBuffer buffer, String event, Context context) {
        append(buffer, "event", event);
        append(buffer, "video_id", CNCSDKSettings.getInstance().getHlsVideoId());
        for (Object entry : params.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            append(buffer, String.valueOf(e.getKey()), e.getValue());
        }
    }

    private static void append(StringBuffer buffer, String key, Object value) {
        buffer.append('[').append(key).append(':').append(value).append(']');
    }

    public void onQosEvent(String event, CNCVideoView player) {
        ALog.i("QosProcedure", "qos event " + event);
    }

    /** type：事件类型编号 */
    protected Map<String, Object> buildEventMap(Map params, String event, Context context, int type) {
        StringBuffer buffer = new StringBuffer();
        appendCommonFields(params, buffer, event, context);
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("data", buffer.toString());
        return map;
    }

    protected String getSdkVersion() {
        return SDK_VERSION;
    }
}
