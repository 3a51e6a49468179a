/*
 * Shows a paged lecturer list with pull-to-refresh and pull-up load-more. onCreate builds the
 * views and starts the first fetch; the refresh and load-more listeners call fetchData, which asks
 * requestPage for up to ten items on an IO thread and handles the reply on the main thread. A
 * refresh sends a null cursor and replaces the adapter data, while load-more sends the stored
 * nextId and appends, and each non-empty reply's next value becomes the cursor for the following
 * load-more. Every subscription goes into one CompositeDisposable that onDestroy clears.
 */
package com.prisavia.selected;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.api.LecturerApi;
import com.prisavia.app.BaseActivity;
import com.prisavia.model.CommonItemBean;
import com.prisavia.model.CommonListResponse;
import com.prisavia.selected.adapter.FamousLecturerAdapter;
import com.prisavia.util.RetrofitManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

public class FamousLecturerListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private FamousLecturerAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private TextView titleView;
    private Button backButton;
    /**
     * Page size sent as the limit of every request, first page or load-more.
     */
    private final int PAGE_ITEM_SIZE = 10;
    /**
     * Cursor for the next page, taken from the next field of the last non-empty reply; 0 is read
     * as no further pages. Empty or failed replies leave it unchanged, so the following load-more
     * retries the same cursor.
     */
    private int nextId = 0;
    /**
     * Collects every request subscription made by fetchData; clear() disposes them all and still
     * leaves the container usable.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.selected_famous_lecturer_activity);

        // initView must run first because fetchData's callbacks finish the refreshLayout it
        // assigns; the first page goes through the same path as a pull-to-refresh.
        initView();
        fetchData(refreshLayout, false);
    }

    private void initView() {
        recyclerView = findViewById(R.id.recycler_view);

        backButton = findViewById(R.id.nav_btn_left);
        backButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
        titleView = findViewById(R.id.nav_title);
        titleView.setText("名师列表");


        adapter = new FamousLecturerAdapter(this);
        recyclerView.setAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置固定大小
        recyclerView.setHasFixedSize(true);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                fetchData(refreshlayout, false);
                // Runs before the new reply is handled, since results are posted back to the main
                // thread only after this callback returns, so a no-more-data mark set by the fresh
                // first page is kept.
                refreshlayout.resetNoMoreData(); //恢复上拉状态
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                fetchData(refreshlayout, true);
            }
        });
    }

    private void fetchData(final RefreshLayout refreshlayout, final boolean isMore) {
        if (!isMore) {//从头获取
            // A null cursor asks for the first page; subscribeOn moves the request to an IO thread
            // and observeOn brings the reply back to the main thread, where the adapter and
            // refresh layout are changed.
            disposables.add(requestPage(PAGE_ITEM_SIZE, null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                        @Override
                        public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
                            // A page counts only if the reply, its data list and at least one item
                            // are all present; any other reply takes the else branch.
                            if (response != null && response.getData() != null && response.getData().size() > 0) {
                                // Stores the cursor that the next load-more will send.
                                nextId = response.getNext();
                                if (isMore) {
                                    adapter.append(response.getData()); //追加数据
                                    if (nextId == 0) {
                                        refreshlayout.finishLoadmoreWithNoMoreData(); //完成加载并标记没有更多数据
                                    } else {
                                        refreshlayout.finishLoadmore(true); //完成加载
                                    }
                                } else {
                                    adapter.setDataList(response.getData()); //设置数据
                                    refreshlayout.finishRefresh(true); //完成刷新
                                }
                            } else {
                                // An empty first page clears the list. With no data and a cursor
                                // of 0, the refresh is finished and load-more is finished as having
                                // no more data. With a nonzero cursor, the pending refresh or
                                // load-more is finished as unsuccessful.
                                if (!isMore && response != null && response.getData() != null) {
                                    adapter.setDataList(response.getData());
                                }
                                if (nextId == 0) {
                                    if (!isMore) {
                                        refreshlayout.finishRefresh(true); //完成刷新
                                    }
                                    refreshlayout.finishLoadmoreWithNoMoreData(); //完成加载并标记没有更多数据
                                } else {
                                    if (isMore) {
                                        refreshlayout.finishLoadmore(false); //完成加载
                                    } else {
                                        refreshlayout.finishRefresh(false); //完成刷新
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On any error the pending refresh or load-more is finished as
                            // unsuccessful, leaving nextId and the adapter data as they were.
                            if (isMore) {
                                refreshlayout.finishLoadmore(false); //完成加载
                            } else {
                                refreshlayout.finishRefresh(false); //完成刷新
                            }
                        }
                    }));
        } else {
            // nextId is read when the request is built. For example, if the last non-empty page
            // returned next = 37, this calls requestPage(10, 37).
            disposables.add(requestPage(PAGE_ITEM_SIZE, nextId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                        @Override
                        public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
                            if (response != null && response.getData() != null && response.getData().size() > 0) {
                                // Updated before the checks below so nextId == 0 tests this
                                // reply's own cursor; for example a load-more page with next = 0
                                // appends its items and then marks that no more data exists.
                                nextId = response.getNext();
                                if (isMore) {
                                    adapter.append(response.getData()); //追加数据
                                    if (nextId == 0) {
                                        refreshlayout.finishLoadmoreWithNoMoreData(); //完成加载并标记没有更多数据
                                    } else {
                                        refreshlayout.finishLoadmore(true); //完成加载
                                    }
                                } else {
                                    adapter.setDataList(response.getData()); //设置数据
                                    refreshlayout.finishRefresh(true); //完成刷新
                                }
                            } else {
                                // An empty page with nextId still 0 shows no more data; otherwise,
                                // say nextId = 37, the load-more finishes as failed and the next
                                // pull sends 37 again.
                                if (nextId == 0) {
                                    refreshlayout.finishLoadmoreWithNoMoreData(); //完成加载并标记没有更多数据
                                } else {
                                    if (isMore) {
                                        refreshlayout.finishLoadmore(false); //完成加载
                                    } else {
                                        refreshlayout.finishRefresh(false); //完成刷新
                                    }
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (isMore) {
                                refreshlayout.finishLoadmore(false); //完成加载
                            } else {
                                refreshlayout.finishRefresh(false); //完成刷新
                            }
                        }
                    }));
        }
    }

    /**
     * 请求一页讲师；子类换成别的列表时重写
     */
    protected Observable<CommonListResponse<CommonItemBean>> requestPage(int limit, Integer nextId) {
        // Builds the API interface from RetrofitManager's Retrofit instance on every call and
        // returns getLecturers(limit, nextId); fetchData adds the threading and subscribes.
        return RetrofitManager.getRetrofit().create(LecturerApi.class).getLecturers(limit, nextId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with MobclickAgent.onPause in onPause so the Umeng analytics SDK sees each period
        // the screen is in the foreground.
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
        // Disposes every request still running so no reply reaches the views or adapter of the
        // destroyed activity.
        disposables.clear();
    }

}
