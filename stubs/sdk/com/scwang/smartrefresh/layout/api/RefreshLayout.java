// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 刷新布局的操作接口
 */
public interface RefreshLayout {
    /**
     * Setters and finish methods return void here; the library's return the RefreshLayout for
     * chaining.
     */
    void setEnableRefresh(boolean enable);

    void setEnableLoadmore(boolean enable);

    /** 内容滚到底部时自动加载更多 */
    void setEnableAutoLoadmore(boolean enable);

    /** 关闭刷新/加载时是否仍可越界拖动 */
    void setEnableOverScrollDrag(boolean enable);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadmoreListener(OnLoadmoreListener listener);

    void finishRefresh();

    void finishRefresh(int delayed);

    void finishRefresh(boolean success);

    void finishLoadmore(boolean success);

    /** 结束加载，并且在 resetNoMoreData() 之前不再加载更多 */
    void finishLoadmoreWithNoMoreData();

    void resetNoMoreData();

    /** 直接开始加载更多（不需要拖动） */
    void autoLoadmore();
}
