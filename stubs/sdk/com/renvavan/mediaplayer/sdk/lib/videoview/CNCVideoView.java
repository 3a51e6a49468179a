// Stand-in for the rest of the player SDK (com.renvavan.mediaplayer.sdk), which no registry serves.
// A plain player: it neither decodes nor draws video. It asks the licence check before it plays.
package com.renvavan.mediaplayer.sdk.lib.videoview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.renvavan.mediaplayer.sdk.controller.CNCMediaController;
import com.renvavan.mediaplayer.sdk.lib.auth.CNCMediaPlayerAuthentication;
import com.renvavan.mediaplayer.sdk.lib.event.AuthEvent;
import com.renvavan.mediaplayer.sdk.lib.event.GeneralEvent;
import com.renvavan.mediaplayer.sdk.lib.utils.log.ALog;

import cnc.cad.validsdk.ValidListener;

/**
 * 播放器 View。setVideoPath 先在后台线程做授权校验（CNCMediaPlayerAuthentication.checkValid），
 * 结果回到主线程：未授权时回调 onMediaError(AuthEvent 错误码, checkValid 结果)，不会准备或开始播放。
 */
public class CNCVideoView extends FrameLayout {

    private static final String TAG = "CNCVideoView";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private IMediaEventsListener mListener;
    private CNCMediaController mController;
    private String mUrl;
    /** 每次 setVideoPath/release 加一，旧的授权结果就不再处理 */
    private int mGeneration;
    private boolean mPrepared;
    private boolean mPlaying;

    public CNCVideoView(Context context) {
        super(context);
    }

    public CNCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CNCVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMediaController(CNCMediaController controller) {
        mController = controller;
        controller.setMediaPlayer(this);
    }

    public void setOnMediaEventsListener(IMediaEventsListener listener) {
        mListener = listener;
    }

    public void setVideoPath(String url) {
        mUrl = url;
        mPrepared = false;
        mPlaying = false;
        final int generation = ++mGeneration;
        if (mController != null) {
            mController.showLoading();
        }
        // checkValid 最多阻塞约 2 秒，不能在主线程调用
        final Context context = getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int[] status = {CNCMediaPlayerAuthentication.RES_STATUS_WRONG_APPID};
                final int result = CNCMediaPlayerAuthentication.checkValid(context, new ValidListener() {
                    @Override
                    public void onValidResult(int s, String msg) {
                        status[0] = s;
                    }
                });
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation == mGeneration) {
                            onAuthResult(result, status[0]);
                        }
                    }
                });
            }
        }, "cnc-auth").start();
    }

    private void onAuthResult(int result, int status) {
        if (result == CNCMediaPlayerAuthentication.RESULT_VALID_SUCCESS) {
            mPrepared = true;
            if (mController != null) {
                mController.hideLoading();
            }
            if (mListener != null) {
                mListener.onMediaPrepared();
            }
            return;
        }
        int code = result == CNCMediaPlayerAuthentication.RESULT_VALIDATING
                ? AuthEvent.AUTHORIZING : CNCMediaPlayerAuthentication.getErrorCode(status);
        ALog.e(TAG, "not authorised: " + code + " " + GeneralEvent.getEventString(code));
        if (mController != null) {
            mController.showError("播放器未授权(" + code + ")：" + GeneralEvent.getEventString(code));
        }
        if (mListener != null) {
            mListener.onMediaError(code, result);
        }
    }

    /** 开始播放：只有授权通过、准备好之后才会开始 */
    public void start() {
        if (mPrepared && !mPlaying) {
            mPlaying = true;
            if (mListener != null) {
                mListener.onMediaStart();
            }
        }
    }

    public void pause() {
        if (mPlaying) {
            mPlaying = false;
            if (mListener != null) {
                mListener.onMediaPause();
            }
        }
    }

    /** 停止并丢弃还没回来的授权结果 */
    public void release() {
        mGeneration++;
        mPrepared = false;
        mPlaying = false;
    }

    public String getUrl() {
        return mUrl;
    }

    // 不解码，没有拖动和缓冲数据

    public long getSeekStartTime() {
        return 0;
    }

    public long getSeekEndTime() {
        return 0;
    }

    public long getCachedDuration() {
        return 0;
    }

    public long getVideoCachedBytes() {
        return 0;
    }

    public long getAudioCachedBytes() {
        return 0;
    }
}
