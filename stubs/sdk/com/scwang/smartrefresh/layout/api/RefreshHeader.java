// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no registry serves.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * 刷新头部：显示在内容上方
 */
public interface RefreshHeader {
    View getView();

    void onStateChanged(RefreshState state);
}
