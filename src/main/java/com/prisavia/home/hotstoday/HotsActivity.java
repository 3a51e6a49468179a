/*
 * Shows a paged list of hot items from the video API, with pull-to-refresh and load-more. onCreate
 * wires a RecyclerView to HotsAdapter and a SmartRefreshLayout, then loads the first page.
 * fetchData asks for PAGE_ITEM_SIZE items, either from the start or from the nextId cursor, and
 * does the network work on an IO thread. Results arrive on the main thread, where it replaces or
 * appends adapter data and ends the pending refresh or load-more. nextId is the state shared by
 * both actions, and a value of 0 means no further page.
 */
package com.prisavia.home.hotstoday;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.prisavia.R;
import com.prisavia.api.VideoApi;
import com.prisavia.app.BaseActivity;
import com.prisavia.model.CommonItemBean;
import com.prisavia.model.CommonListResponse;
import com.prisavia.util.RetrofitManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

public class HotsActivity extends BaseActivity {

    /**
     * Passed as the page size to every getHot request, whether refreshing or loading more.
     */
    private static final int PAGE_ITEM_SIZE = 10;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HotsAdapter adapter;

    /**
     * Cursor for the next page, copied from getNext() of the last non-empty response. A refresh
     * does not clear it first; it changes only when a non-empty page arrives.
     */
    private int nextId = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hots);
        showBackIcon();
        setTitle(R.string.today_hots);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HotsAdapter(this);
        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clearing the no-more-data flag runs right after the request starts, so load-more
                // works again once an earlier load reached the end.
                fetchData(refreshlayout, false);
                refreshlayout.resetNoMoreData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                fetchData(refreshlayout, true);
            }
        });
        // The first load goes through the refresh path, so the adapter gets setDataList and the
        // layout gets finishRefresh.
        fetchData(refreshLayout, false);
    }

    /**
     * A null cursor requests the first page and nextId requests the following one. Observing on
     * the main thread keeps adapter and layout updates on the UI thread.
     */
    private void fetchData(final RefreshLayout refreshlayout, final boolean isMore) {
        (!isMore ? RetrofitManager.getRetrofit().create(VideoApi.class).getHot(PAGE_ITEM_SIZE, null)
                : RetrofitManager.getRetrofit().create(VideoApi.class).getHot(PAGE_ITEM_SIZE, nextId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
            @Override
            public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
                // Non-empty page: the cursor moves on. For example, a load-more reply with next 25
                // ends with finishLoadmore(true), and one with next 0 ends with no more data.
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    nextId = response.getNext();
                    if (isMore) {
                        adapter.append(response.getData());
                        if (nextId == 0) {
                            refreshlayout.finishLoadmoreWithNoMoreData();
                        } else {
                            refreshlayout.finishLoadmore(true);
                        }
                    } else {
                        adapter.setDataList(response.getData());
                        refreshlayout.finishRefresh(true);
                    }
                } else {
                    // Null or empty reply: with cursor 0, load-more is switched off, and a refresh
                    // also ends as failed. So an empty first page disables load-more. Otherwise
                    // only the pending action ends as failed.
                    if (nextId == 0) {
                        refreshlayout.finishLoadmoreWithNoMoreData();
                        if (!isMore) refreshlayout.finishRefresh(false);
                    } else {
                        if (isMore) {
                            refreshlayout.finishLoadmore(false);
                        } else {
                            refreshlayout.finishRefresh(false);
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors leave nextId and the adapter untouched and end only the action that was
                // pending.
                throwable.printStackTrace();
                if (isMore) {
                    refreshlayout.finishLoadmore(false);
                } else {
                    refreshlayout.finishRefresh(false);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
