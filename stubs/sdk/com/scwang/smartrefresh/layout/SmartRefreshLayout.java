// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves: pull down to
// refresh and pull up to load more around one content view.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 下拉刷新、上拉加载的容器。第一个子 View 是内容，铺满整个布局；头部和尾部由默认创建器生成，
 * 拖动或刷新/加载时显示在内容上方/下方。内容不能再向上滚时下拉、不能再向下滚时上拉，
 * 松手时超过头部（尾部）高度才开始刷新（加载）；进行中的刷新或加载结束前不会再次开始。
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreater sHeaderCreater;
    private static DefaultRefreshFooterCreater sFooterCreater;

    /** 头部/尾部的高度，也是触发刷新/加载的拖动距离 */
    private final int mBarHeight;
    private final int mTouchSlop;
    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mEnableAutoLoadmore = true;
    private boolean mEnableOverScrollDrag = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mNoMoreData;
    private float mDownY;
    /** 1 下拉，-1 上拉，0 没有拖动 */
    private int mDragDir;
    private int mOffset;

    private final Runnable mEndRefresh = new Runnable() {
        @Override
        public void run() {
            if (mRefreshing) {
                mRefreshing = false;
                mHeader.onStateChanged(RefreshState.RefreshFinish);
                moveTo(0);
            }
        }
    };

    /** 自动加载：列表向下滚到底部时开始加载更多 */
    private final RecyclerView.OnScrollListener mScrollWatcher = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && mEnableAutoLoadmore && mDragDir == 0 && !recyclerView.canScrollVertically(1)) {
                startLoadmore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBarHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreater(DefaultRefreshHeaderCreater creater) {
        sHeaderCreater = creater;
    }

    public static void setDefaultRefreshFooterCreater(DefaultRefreshFooterCreater creater) {
        sFooterCreater = creater;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUp();
    }

    private void setUp() {
        mContent = getChildCount() > 0 ? getChildAt(0) : null;
        Context context = getContext();
        mHeader = sHeaderCreater != null ? sHeaderCreater.createRefreshHeader(context, this) : new ClassicsHeader(context);
        mFooter = sFooterCreater != null ? sFooterCreater.createRefreshFooter(context, this) : new ClassicsFooter(context);
        addView(mHeader.getView());
        addView(mFooter.getView());
        moveTo(0);
        RecyclerView list = mContent != null ? findList(mContent) : null;
        if (list != null) {
            list.addOnScrollListener(mScrollWatcher);
        }
    }

    /** 内容里的第一个 RecyclerView */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView list = findList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeader == null) {
            setUp();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        int w = 0;
        int h = 0;
        if (mContent != null) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            w = mContent.getMeasuredWidth();
            h = mContent.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(w + padW, widthMeasureSpec), resolveSize(h + padH, heightMeasureSpec));
        w = getMeasuredWidth();
        h = getMeasuredHeight();
        if (mContent != null) {
            mContent.measure(exactly(w - padW), exactly(h - padH));
        }
        if (mHeader != null) {
            mHeader.getView().measure(exactly(w), exactly(mBarHeight));
            mFooter.getView().measure(exactly(w), exactly(mBarHeight));
        }
    }

    private static int exactly(int size) {
        return MeasureSpec.makeMeasureSpec(Math.max(size, 0), MeasureSpec.EXACTLY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        if (mContent != null) {
            mContent.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + mContent.getMeasuredWidth(), getPaddingTop() + mContent.getMeasuredHeight());
        }
        if (mHeader != null) {
            mHeader.getView().layout(0, -mBarHeight, w, 0);
            mFooter.getView().layout(0, h, w, h + mBarHeight);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /**
     * 拦截和处理共用：DOWN 记下起点；MOVE 超过 touchSlop 且内容已到顶（底）时开始拖动；UP 决定是否刷新/加载。
     *
     * @return 是否正在拖动
     */
    private boolean track(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                mDragDir = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragDir == 0 && !mRefreshing && !mLoading && mContent != null && mHeader != null) {
                    float dy = y - mDownY;
                    if (dy > mTouchSlop && (mEnableRefresh || mEnableOverScrollDrag) && !canScroll(mContent, -1)) {
                        mDragDir = 1;
                    } else if (dy < -mTouchSlop && (mEnableLoadmore || mEnableOverScrollDrag) && !canScroll(mContent, 1)) {
                        mDragDir = -1;
                    }
                    if (mDragDir != 0 && getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragDir != 0) {
                    drag(y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mDragDir != 0) {
                    drag(y);
                    release();
                }
                mDragDir = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragDir != 0) {
                    moveTo(0);
                }
                mDragDir = 0;
                break;
        }
        return mDragDir != 0;
    }

    /** 拖动距离减半作为位移，最多三倍头部高度 */
    private void drag(float y) {
        // This stub scales the pull by a fixed half, so the offset grows linearly up to the cap,
        // while SmartRefreshLayout damps the pull so that the offset grows ever more slowly as it
        // nears its maximum.
        int offset = (int) ((y - mDownY - mTouchSlop * mDragDir) / 2);
        if (mDragDir > 0) {
            moveTo(Math.max(0, Math.min(offset, 3 * mBarHeight)));
            mHeader.onStateChanged(mOffset >= mBarHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else {
            moveTo(Math.min(0, Math.max(offset, -3 * mBarHeight)));
            if (!mNoMoreData) {
                mFooter.onStateChanged(-mOffset >= mBarHeight ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
        }
    }

    private void release() {
        boolean started = mDragDir > 0
                ? mEnableRefresh && mOffset >= mBarHeight && startRefresh()
                : -mOffset >= mBarHeight && startLoadmore();
        if (!started) {
            moveTo(0);
        }
    }

    private boolean startRefresh() {
        mRefreshing = true;
        moveTo(mBarHeight);
        mHeader.onStateChanged(RefreshState.Refreshing);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            finishRefresh();
        }
        return true;
    }

    private boolean startLoadmore() {
        if (!mEnableLoadmore || mNoMoreData || mLoading || mRefreshing || mFooter == null) {
            return false;
        }
        mLoading = true;
        moveTo(-mBarHeight);
        mFooter.onStateChanged(RefreshState.Loading);
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        } else {
            finishLoadmore(true);
        }
        return true;
    }

    /** 内容、头部、尾部一起上下移动；关闭的头部/尾部不显示 */
    private void moveTo(int offset) {
        // Each offset here is applied at once, with no animation, so release, the start of a
        // refresh or load and its finish jump straight to their positions, whereas
        // SmartRefreshLayout moves the content to them with an animator.
        mOffset = offset;
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
        mHeader.getView().setTranslationY(offset);
        mFooter.getView().setTranslationY(offset);
        mHeader.getView().setVisibility(mEnableRefresh ? VISIBLE : INVISIBLE);
        mFooter.getView().setVisibility(mEnableLoadmore ? VISIBLE : INVISIBLE);
    }

    /** 内容（或其中第一层可滚动的 View）能否向 direction 方向滚动，-1 向上，1 向下 */
    private static boolean canScroll(View view, int direction) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup && !(view instanceof ScrollingView)
                && !(view instanceof AbsListView) && !(view instanceof ScrollView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    @Override
    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    @Override
    public void setEnableAutoLoadmore(boolean enable) {
        mEnableAutoLoadmore = enable;
    }

    @Override
    public void setEnableOverScrollDrag(boolean enable) {
        mEnableOverScrollDrag = enable;
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    @Override
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        finishRefresh(0);
    }

    /** 成功与否只影响提示文字，这里都直接收起头部 */
    @Override
    public void finishRefresh(boolean success) {
        finishRefresh(0);
    }

    @Override
    public void finishRefresh(int delayed) {
        removeCallbacks(mEndRefresh);
        if (delayed > 0) {
            postDelayed(mEndRefresh, delayed);
        } else {
            mEndRefresh.run();
        }
    }

    @Override
    public void finishLoadmore(boolean success) {
        if (mLoading) {
            mLoading = false;
            mFooter.onStateChanged(RefreshState.LoadFinish);
            moveTo(0);
        }
    }

    @Override
    public void finishLoadmoreWithNoMoreData() {
        mLoading = false;
        mNoMoreData = true;
        mFooter.onStateChanged(RefreshState.NoMoreData);
        if (mOffset < 0) {
            moveTo(0);
        }
    }

    @Override
    public void resetNoMoreData() {
        mNoMoreData = false;
        mFooter.onStateChanged(RefreshState.PullUpToLoad);
    }

    @Override
    public void autoLoadmore() {
        startLoadmore();
    }
}
