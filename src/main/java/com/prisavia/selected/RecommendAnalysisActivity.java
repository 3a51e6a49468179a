/*
 * Shows a pull-to-refresh list of recent items from VideoApi.getRecent, loaded page by page.
 * onCreate sets up the RecyclerView with a RecommendAnalysisAdapter, connects the
 * SmartRefreshLayout's refresh and load-more gestures to fetchData, and then loads the first page.
 * fetchData asks for PAGE_ITEM_SIZE items, starting from the top (cursor null) or from the nextId
 * cursor saved from the previous response. On the main thread it then replaces or extends the
 * adapter data and closes the layout's refresh or load-more state. Each subscription goes into a
 * CompositeDisposable that onDestroy clears.
 */
package com.prisavia.selected;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavia.R;
import com.prisavia.api.VideoApi;
import com.prisavia.app.BaseActivity;
import com.prisavia.model.CommonItemBean;
import com.prisavia.model.CommonListResponse;
import com.prisavia.selected.adapter.RecommendAnalysisAdapter;
import com.prisavia.util.RetrofitManager;
import com.prisavia.util.ViewUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

public class RecommendAnalysisActivity extends BaseActivity {

    /**
     * Count sent with every getRecent request, whether it is a refresh or a load-more.
     */
    private final int PAGE_ITEM_SIZE = 50;
    private RecyclerView recyclerView;
    private RecommendAnalysisAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Cursor for the next page, taken from getNext of the last non-empty response. A load-more
     * sends it as the start point, and 0 after a response means the server reported no further
     * page.
     */
    private int nextId = 0;
    /**
     * Collects every request's subscription, so that onDestroy can dispose any that are still
     * running and no callback touches the destroyed activity's views.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.courselist_activity);
        showBackIcon();
        setTitle(R.string.page_best_analyse);
        // The shared courselist layout has filter controls that this screen does not use.
        findViewById(R.id.filter_icon).setVisibility(View.GONE);
        findViewById(R.id.filter_text).setVisibility(View.GONE);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
        adapter = new RecommendAnalysisAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                fetchData(refreshLayout, false);
                // Runs as soon as the refresh starts, not when its response arrives, so load-more
                // works again after an earlier finishLoadmoreWithNoMoreData.
                refreshLayout.resetNoMoreData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                fetchData(refreshLayout, true);
            }
        });

        // The first load happens without any gesture; passing the layout lets the callbacks close
        // its refresh state.
        fetchData(refreshLayout, false);
    }

    /**
     * isMore false requests the first page with a null cursor; isMore true continues from nextId.
     * Both cases share one success and one error handler, which branch on isMore.
     */
    private void fetchData(final RefreshLayout refreshlayout, final boolean isMore) {
        disposables.add((!isMore ? RetrofitManager.getRetrofit().create(VideoApi.class).getRecent(PAGE_ITEM_SIZE, null)
                : RetrofitManager.getRetrofit().create(VideoApi.class).getRecent(PAGE_ITEM_SIZE, nextId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
                        if (response != null && response.getData() != null && response.getData().size() > 0) {
                            // nextId changes only on a non-empty response, so an empty response
                            // leaves the old cursor for the checks in the else branch.
                            nextId = response.getNext();
                            if (isMore) {
                                adapter.append(response.getData());
                                // For example, a page whose next is 0 marks the end, and the
                                // footer stops offering more loads.
                                if (nextId == 0) {
                                    refreshlayout.finishLoadmoreWithNoMoreData();
                                } else {
                                    refreshlayout.finishLoadmore(true);
                                }
                            } else {
                                // A refresh replaces the whole list instead of appending, so rows
                                // from earlier pages are dropped.
                                adapter.setDataList(response.getData());
                                refreshlayout.finishRefresh(true);
                            }
                        } else {
                            // An empty response with no cursor ends the load-more state whether
                            // this call was a refresh or a load-more, and closes a refresh as well.
                            if (nextId == 0) {
                                refreshlayout.finishLoadmoreWithNoMoreData();
                                if (!isMore)
                                    refreshlayout.finishRefresh(false);
                            } else {
                                // A cursor is still held, so the state is closed as failed and the
                                // same page can be requested again.
                                if (isMore)
                                    refreshlayout.finishLoadmore(false);
                                else
                                    refreshlayout.finishRefresh(false);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // nextId is not touched on error, so a retried load-more asks for the same
                        // page. Closing the matching state stops the spinner the gesture started.
                        throwable.printStackTrace();
                        if (isMore)
                            refreshlayout.finishLoadmore(false);
                        else
                            refreshlayout.finishRefresh(false);
                    }
                }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause called in pairs for each visible
        // period.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes every subscription still held, so responses that arrive late are dropped.
        disposables.clear();
    }
}
