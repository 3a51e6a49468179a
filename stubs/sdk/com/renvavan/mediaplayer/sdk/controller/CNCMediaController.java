// Stand-in for the rest of the player SDK (com.renvavan.mediaplayer.sdk), which no registry serves.
package com.renvavan.mediaplayer.sdk.controller;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvavan.mediaplayer.sdk.lib.videoview.CNCVideoView;

/**
 * 播放控制层：左上角返回键、中间一行状态文字（加载中/错误）。布局里给它的子 View 原样保留。
 */
public class CNCMediaController extends FrameLayout {

    public interface IBackBtnListener {
        void onBack();
    }

    private TextView mStatus;
    private boolean mLoadingShown;
    private IBackBtnListener mBackListener;
    private CNCVideoView mPlayer;

    public CNCMediaController(Context context) {
        super(context);
        init(context);
    }

    public CNCMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CNCMediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        TextView back = new TextView(context);
        back.setText("\u2190");
        back.setTextColor(Color.WHITE);
        back.setTextSize(20);
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBackListener != null) {
                    mBackListener.onBack();
                }
            }
        });
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        mStatus = new TextView(context);
        mStatus.setTextColor(Color.WHITE);
        mStatus.setGravity(Gravity.CENTER);
        mStatus.setVisibility(GONE);
        addView(mStatus, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setMediaPlayer(CNCVideoView player) {
        mPlayer = player;
    }

    public void setOnBackListener(IBackBtnListener listener) {
        mBackListener = listener;
    }

    /** 继续播放：授权通过、准备好之后才会真正开始 */
    public void doResume() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    public void showLoading() {
        mLoadingShown = true;
        mStatus.setText("加载中...");
        mStatus.setVisibility(VISIBLE);
    }

    /** 只收起加载提示，错误提示保留 */
    public void hideLoading() {
        if (mLoadingShown) {
            mLoadingShown = false;
            mStatus.setVisibility(GONE);
        }
    }

    public void showError(String text) {
        mLoadingShown = false;
        mStatus.setText(text);
        mStatus.setVisibility(VISIBLE);
    }
}
