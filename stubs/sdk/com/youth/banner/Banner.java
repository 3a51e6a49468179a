// Stand-in for Banner 1.4.x (com.youth.banner), which no registry serves.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：start() 后每 delayTime 毫秒换下一张，点击时回调当前位置（从 0 开始）
 */
public class Banner extends FrameLayout {

    /**
     * One ImageView is swapped in place, so there is no swiping, page animation or indicator,
     * unlike the library's ViewPager-based Banner.
     */
    private final ImageView mImageView;
    private final List<Object> mImages = new ArrayList<>();
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private int mDelayTime = 2000;
    private int mIndex;
    private boolean mStarted;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mImages.size() > 1) {
                mIndex = (mIndex + 1) % mImages.size();
                show();
                postDelayed(this, mDelayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && !mImages.isEmpty()) {
                    mListener.OnBannerClick(mIndex);
                }
            }
        });
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * These setters and start() return void here; the library's versions return the Banner so
     * calls chain.
     */
    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
    }

    public void setDelayTime(int delayTime) {
        mDelayTime = delayTime;
    }

    /** 复制一份，调用方之后改自己的列表不影响这里 */
    public void setImages(List<?> images) {
        mImages.clear();
        mImages.addAll(images);
    }

    /** 从第一张开始显示，多于一张时开始轮播 */
    public void start() {
        mIndex = 0;
        mStarted = true;
        show();
        schedule();
    }

    private void show() {
        if (mImageLoader != null && !mImages.isEmpty()) {
            mImageLoader.displayImage(getContext(), mImages.get(mIndex), mImageView);
        }
    }

    private void schedule() {
        removeCallbacks(mTurn);
        if (mStarted && mImages.size() > 1) {
            postDelayed(mTurn, mDelayTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }
}
