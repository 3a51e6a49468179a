// Stand-in for the rest of the player SDK (com.renvavan.mediaplayer.sdk), which no registry serves.
package com.renvavan.mediaplayer.sdk;

import android.content.Context;
import android.util.AttributeSet;

import com.renvavan.mediaplayer.sdk.lib.videoview.CNCVideoView;

/**
 * 跟随 Activity 生命周期的播放器 View
 */
public class CNCVideoViewEx extends CNCVideoView {

    public CNCVideoViewEx(Context context) {
        super(context);
    }

    public CNCVideoViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CNCVideoViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onPause() {
        pause();
    }

    public void onStop() {
    }

    public void onDestroy() {
        release();
    }

    /** 没有全屏模式，返回键不在这里处理 */
    public boolean onBackPressed() {
        return false;
    }
}
