/*
 * Reports seek quality events for video on demand. When QoS is enabled in CNCSDKSettings,
 * onQosEvent reads seek times and buffer figures from a CNCVideoView for SEEKING_START and
 * SEEKING_END and sends them through CncHttpReporter using the inherited buildEventMap. The
 * overridden appendCommonFields adds an sdk_type tag, and adds an sdk_ver tag for events other
 * than the two seek events. A single instance is created on the first getInstance call and then
 * reused.
 */
package com.renvavan.mediaplayer.sdk.lib.qos;

import android.content.Context;

import com.renvavan.mediaplayer.sdk.lib.settings.CNCSDKSettings;
import com.renvavan.mediaplayer.sdk.lib.utils.cnchttp.CncHttpReporter;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;
import com.renvavan.mediaplayer.sdk.lib.videoview.CNCVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * 点播QOS
 */
public class VodQosProcedure extends QosProcedure {


    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static VodQosProcedure instance;

    private VodQosProcedure() {

    }

    public static VodQosProcedure getInstance() {
        if (instance == null) {
            synchronized (VodQosProcedure.class) {
                if (instance == null) {
                    instance = new VodQosProcedure();
                }
            }
        }
        return instance;
    }

    /**
     * The event name must match the strings checked in appendCommonFields, so that seek reports
     * leave out sdk_ver.
     */
    public void reportSeekStart(Map params, Context context) {
        CncHttpReporter.report(buildEventMap(params, "SEEKING_START", context, 2));
    }

    public void reportSeekEnd(Map params, Context context) {
        CncHttpReporter.report(buildEventMap(params, "SEEKING_END", context, 4));
    }

    @Override
    protected void appendCommonFields(Map params, StringBuffer buffer, String event, Context context) {
        // Base fields come first. Extra fields use the bracket form, for example
        // "[sdk_type:vod_android]".
        super.appendCommonFields(params, buffer, event, context);

        buffer.append('[');
        buffer.append("sdk_type");
        buffer.append(':');
        buffer.append("vod_android");
        buffer.append(']');

        // Seek events leave out the version. Any other event gets "[sdk_ver:<version>]".
        if (!event.equals("SEEKING_START") && !event.equals("SEEKING_END")) {
            buffer.append('[');
            buffer.append("sdk_ver");
            buffer.append(':');
            buffer.append(this.getSdkVersion());
            buffer.append(']');
        }
    }

    @Override
    public void onQosEvent(String event, CNCVideoView player) {
        // super runs before the enabled check, so the base handling happens even when QoS is
        // switched off.
        super.onQosEvent(event, player);

        if (!CNCSDKSettings.getInstance().isEnableQos()) {
            return;
        }

        // A new map is built for each event. Event names other than the two seek events fall
        // through the switch and nothing is reported.
        Map<String, Object> params = new HashMap<String, Object>();

        switch (event) {
            case "SEEKING_START":
                params.put("chan_id", player.getUrl());
                params.put("seek_start_tm", player.getSeekStartTime());
                reportSeekStart(params, player.getContext());

                ALog.i("VODQosProcedure", "开始拖拽");

                break;

            case "SEEKING_END":
                params.put("chan_id", player.getUrl());
                params.put("seek_end_tm", player.getSeekEndTime());
                params.put("seek_amt_of_tm_cur_buf", player.getCachedDuration());
                // Total buffered data is video bytes plus audio bytes, for example 300000 + 40000
                // = 340000.
                params.put("seek_amt_of_data_tll_buf", player.getVideoCachedBytes() + player.getAudioCachedBytes());
                reportSeekEnd(params, player.getContext());

                ALog.i("VODQosProcedure", "结束拖拽");
                break;
        }
    }
}
