// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 加载尾部：显示在内容下方
 */
public interface RefreshFooter {
    View getView();

    void onStateChanged(RefreshState state);
}
