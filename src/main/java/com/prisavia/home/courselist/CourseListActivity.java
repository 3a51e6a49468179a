/*
 * Shows one of four paged course lists, chosen by the page_type extra, in a RecyclerView inside a
 * pull-to-refresh layout. The page type picks both the title and the VideoApi call that
 * createObservable builds. requestData subscribes to that call, hands the result to
 * CourseListItemAdapter and finishes the refresh or load-more gesture. Paging is cursor based:
 * nextId holds the server's next value and is sent back on load-more, while a refresh sends no
 * cursor.
 */
package com.prisavia.home.courselist;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.prisavia.R;
import com.prisavia.api.VideoApi;
import com.prisavia.app.BaseActivity;
import com.prisavia.model.CommonItemBean;
import com.prisavia.model.CommonListResponse;
import com.prisavia.util.RetrofitManager;
import com.prisavia.util.ViewUtils;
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

public class CourseListActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Intent extra holding one of the VALUE_PAGE_TYPE constants; a missing extra falls back to
     * VALUE_PAGE_TYPE_VIDEO in onCreate.
     */
    public static final String KEY_PAGE_TYPE = "page_type";

    public static final int VALUE_PAGE_TYPE_VIDEO = 0;
    public static final int VALUE_PAGE_TYPE_SERIALS_HOT = 1;
    public static final int VALUE_PAGE_TYPE_FREE = 2;
    public static final int VALUE_PAGE_TYPE_CLIPS = 3;

    /**
     * Page size sent with every list request, for both refresh and load-more.
     */
    private static final int PAGE_ITEM_SIZE = 10;
    private int pageType;
    /**
     * Cursor for the next page, copied from the last non-empty response; a value of 0 is treated
     * as meaning there is no further page.
     */
    private int nextId = 0;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CourseListItemAdapter adapter;

    /**
     * Rebuilt by createObservable before each request; requestData subscribes to whatever it holds
     * at that moment.
     */
    private Observable<CommonListResponse<CommonItemBean>> observable = null;
    /**
     * Holds every list subscription so that onDestroy can cancel them together; clear() leaves the
     * container usable.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before createTitle and before the adapter is built, because both branch on the page
        // type.
        pageType = getIntent().getIntExtra(KEY_PAGE_TYPE, VALUE_PAGE_TYPE_VIDEO);
        setContentView(R.layout.courselist_activity);
        showBackIcon();
        createTitle();
        findViewById(R.id.filter_icon).setVisibility(View.GONE);
        findViewById(R.id.filter_text).setVisibility(View.GONE);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
        adapter = new CourseListItemAdapter(pageType);
        recyclerView.setAdapter(adapter);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clears an earlier no-more-data state so load-more works again, as on the home list.
                refreshlayout.resetNoMoreData();
                requestData(refreshlayout, false);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                requestData(refreshlayout, true);
            }
        });

        // The first load goes through the refresh path, so it sends no cursor and ends by calling
        // finishRefresh.
        requestData(refreshLayout, false);
    }

    /**
     * Maps the page type to its title string; an unknown type leaves the title unchanged.
     */
    private void createTitle() {
        switch (pageType) {
            case VALUE_PAGE_TYPE_VIDEO:
                setTitle(R.string.page_video_analyse);
                break;
            case VALUE_PAGE_TYPE_SERIALS_HOT:
                setTitle(R.string.page_hot_programs);
                break;
            case VALUE_PAGE_TYPE_FREE:
                setTitle(R.string.taste_frees);
                break;
            case VALUE_PAGE_TYPE_CLIPS:
                setTitle(R.string.page_videos_clips);
                break;
            default:
                break;
        }
    }

    /**
     * Picks the VideoApi list call that matches the page type and stores it in observable. A
     * refresh passes null as the cursor to ask for the first page; otherwise nextId is passed.
     */
    private void createObservable(boolean isRefresh) {
        if (isRefresh) {
            switch (pageType) {
                case VALUE_PAGE_TYPE_VIDEO:
                    observable = RetrofitManager.getRetrofit().create(VideoApi.class).getDaily(PAGE_ITEM_SIZE, null);
                    break;
                case VALUE_PAGE_TYPE_SERIALS_HOT:
                    observable = RetrofitManager.getRetrofit().create(VideoApi.class).getSerialsHot(PAGE_ITEM_SIZE, null);
                    break;
                case VALUE_PAGE_TYPE_FREE:
                    observable = RetrofitManager.getRetrofit().create(VideoApi.class).getFree(PAGE_ITEM_SIZE, null);
                    break;
                case VALUE_PAGE_TYPE_CLIPS:
                    observable = RetrofitManager.getRetrofit().create(VideoApi.class).getClips(PAGE_ITEM_SIZE, null);
                    break;
                default:
                    break;
            }
        } else {
            switch (pageType) {
                case VALUE_PAGE_TYPE_VIDEO:
                    observable = RetrofitManager.getRetrofit().create(VideoApi.class).getDaily(PAGE_ITEM_SIZE, nextId);
                    break;
                case VALUE_PAGE_TYPE_SERIALS_HOT:
                    observable = RetrofitManager.getRetrofit().create(VideoApi.class).getSerialsHot(PAGE_ITEM_SIZE, nextId);
                    break;
                case VALUE_PAGE_TYPE_FREE:
                    observable = RetrofitManager.getRetrofit().create(VideoApi.class).getFree(PAGE_ITEM_SIZE, nextId);
                    break;
                case VALUE_PAGE_TYPE_CLIPS:
                    observable = RetrofitManager.getRetrofit().create(VideoApi.class).getClips(PAGE_ITEM_SIZE, nextId);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs one page request, where isMore true means load-more; that is why createObservable
     * receives its negation as the refresh flag. The call runs on the io scheduler and both
     * consumers run on the main thread, so they can touch the adapter and the refresh layout
     * directly.
     */
    private void requestData(final RefreshLayout refreshlayout, final boolean isMore) {
        createObservable(!isMore);
        disposables.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
                        if (response != null && response.getData() != null && response.getData().size() > 0) {
                            // nextId is updated only from a response that has items. Example: a
                            // refresh that returns 10 items with next 37 stores 37. The following
                            // load-more sends 37, and a reply with next 0 appends its items and
                            // then ends load-more.
                            nextId = response.getNext();
                            if (isMore) {
                                // append keeps the rows already shown and adds this page after
                                // them.
                                adapter.append(response.getData());
                                if (nextId == 0) {
                                    refreshlayout.finishLoadmoreWithNoMoreData();
                                } else {
                                    // finishLoadmore(true) ends the gesture as a success and keeps
                                    // load-more enabled for the next page.
                                    refreshlayout.finishLoadmore(true);
                                }
                            } else {
                                // A refresh replaces the list and finishes as a success; a next
                                // of 0 also ends load-more.
                                adapter.setData(response.getData());
                                refreshlayout.finishRefresh(true);
                                if (nextId == 0) refreshlayout.finishLoadmoreWithNoMoreData();
                            }
                        } else {
                            // On an empty or null response nextId keeps its value. While it is 0,
                            // load-more is ended with no more data, and a refresh is finished too.
                            if (nextId == 0) {
                                refreshlayout.finishLoadmoreWithNoMoreData();
                                if (!isMore) refreshlayout.finishRefresh(false);
                            } else if (isMore) {
                                // With a non-zero cursor, an empty page only fails this gesture.
                                // Load-more stays enabled, and the next attempt sends the same
                                // nextId.
                                refreshlayout.finishLoadmore(false);
                            } else {
                                refreshlayout.finishRefresh(false);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error, whether from the network or thrown in the first consumer,
                        // finishes the gesture that started the request as failed and leaves
                        // nextId unchanged.
                        if (isMore) {
                            refreshlayout.finishLoadmore(false);
                        } else {
                            refreshlayout.finishRefresh(false);
                        }
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_icon:
            case R.id.filter_text:
                openFilterPage();
                break;
            default:
                break;
        }
    }

    /**
     * Popup content and its list, inflated once on the first openFilterPage call and reused on
     * later opens.
     */
    private View filterPopupView;
    private RecyclerView filterPopupRecyclerView;

    private void openFilterPage() {
        if (filterPopupView == null) {
            filterPopupView = getLayoutInflater().inflate(R.layout.courselist_filter, null);

            filterPopupRecyclerView = filterPopupView.findViewById(R.id.recyclerView);
            filterPopupRecyclerView.setHasFixedSize(true);
            filterPopupRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            filterPopupRecyclerView.addItemDecoration(ViewUtils.INSTANCE.getDividerItemDecoration(this));
            filterPopupRecyclerView.setAdapter(new FilterItemAdapter());
        }


        // Sizes come from the course list's current height: the popup fills that height and its
        // inner list takes three fifths of it. Example: a height of 1000 gives 1000 / 5 * 3 = 600.
        // Integer division runs first, so 1003 also gives 600.
        int height = recyclerView.getHeight();
        ViewGroup.LayoutParams params = filterPopupRecyclerView.getLayoutParams();
        params.height = (height / 5) * 3;
        filterPopupRecyclerView.setLayoutParams(params);

        // A new PopupWindow is created on every open while the content view is shared, so the
        // dismiss and click listeners below are bound again to the current window each time.
        final PopupWindow popupWindow = new PopupWindow(filterPopupView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        popupWindow.setFocusable(true);
        // 设置点击窗口外边窗口消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        // 显示
        popupWindow.showAsDropDown(findViewById(R.id.nav), 0, 0);
        // On dismiss, the content's click listener is removed, so the shared view no longer refers
        // to a closed window.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                filterPopupView.setOnClickListener(null);
            }
        });
        // A tap on the content area that the inner list does not consume closes the popup.
        filterPopupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // Disposing pending requests here stops their consumers from running against the adapter
        // and refresh layout of a destroyed activity.
        disposables.clear();
    }

}
