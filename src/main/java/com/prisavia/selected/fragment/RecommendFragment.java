/*
 * Builds the recommend tab as one multi-type list with an analysis section and a clips section. A
 * refresh, from pull-to-refresh or from the refresh row's click, zips the first analysis page of 3
 * with the first clips page of 10; the zip function records both section sizes and the clips
 * cursor in fields, and the main-thread consumer then rebuilds the shared Items list from that
 * flat list using those sizes. Load-more fetches further clips with the stored cursor and appends
 * them to the end of the same Items list, after the clips section that refreshData builds last.
 * The adapter was given mItemsAll, which is only changed in place, so updates are published with
 * notifyDataSetChanged.
 */
package com.prisavia.selected.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.prisavia.R;
import com.prisavia.api.VideoApi;
import com.prisavia.app.BaseListFragment;
import com.prisavia.home.courselist.CourseListActivity;
import com.prisavia.model.CommonItemBean;
import com.prisavia.model.CommonListResponse;
import com.prisavia.selected.RecommendAnalysisActivity;
import com.prisavia.selected.bean.RecommendAnalysisBean;
import com.prisavia.selected.bean.RecommendCategoryBean;
import com.prisavia.selected.bean.RecommendProgramBean;
import com.prisavia.selected.bean.RecommendRefreshBean;
import com.prisavia.selected.viewbinder.RecommendAnalysisViewBinder;
import com.prisavia.selected.viewbinder.RecommendCategoryViewBinder;
import com.prisavia.selected.viewbinder.RecommendProgramViewBinder;
import com.prisavia.selected.viewbinder.RecommendRefreshViewBinder;
import com.prisavia.util.RetrofitManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 精选-推荐 fragment页面
 */
public class RecommendFragment extends BaseListFragment {

    private final String TAG = "RecommendFragment";
    /**
     * Header names double as keys: the header click handler compares the clicked header's name
     * with these two constants to choose the page to open.
     */
    private final String NAME_ANALYSIS = "解盘精华";
    private final String NAME_CLIPS = "节目要点精剪";

    private SmartRefreshLayout refreshLayout;

    /**
     * Also the offset in the zipped list where clips begin, since refreshData reads analysis
     * entries from index 0 up to this count.
     */
    private int mSizeLec = 0;//解盘精华的数量
    /**
     * Set by each refresh and increased by every non-empty load-more page, so it tracks the number
     * of clip rows in mItemsAll.
     */
    private int mSizeProg = 0;//要点精剪的数量
    /**
     * The clips cursor from the last clips page (first page or load-more), passed as-is to getRecClips.
     */
    private Integer nextId = null;

    /**
     * Backing list of the adapter; refreshData clears and refills it and load-more appends to it.
     */
    protected Items mItemsAll = new Items();

    public RecommendFragment() {

    }

    public static RecommendFragment newInstance() {
        return new RecommendFragment();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        // Turns off SmartRefreshLayout's automatic load-more at the end of the list, so clips load
        // only when the user pulls up the footer.
        refreshLayout.setEnableAutoLoadmore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh rebuilds the whole list through the same zipped request the
                // refresh row uses.
                fetchData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshLayout) {
                appendData(refreshLayout);
            }
        });

        adapter = new MultiTypeAdapter();
        // register view binder
        RecommendCategoryViewBinder categoryViewBinder = new RecommendCategoryViewBinder();
        categoryViewBinder.setClickListener(new RecommendCategoryViewBinder.IMoreClickListener() {
            @Override
            public void onMoreClick(RecommendCategoryBean item) {
                // Routing goes by header name: the analysis header opens the analysis activity and
                // the clips header opens the course list in clips mode; any other name does
                // nothing.
                if (item.getCategoryName().equals(NAME_ANALYSIS)) {
                    //jump to 解盘精华页面
                    getActivity().startActivity(new Intent(getActivity(), RecommendAnalysisActivity.class));
                } else if (item.getCategoryName().equals(NAME_CLIPS)) {
                    //jump to 节目精剪列表页面
                    getActivity().startActivity(new Intent(getActivity(), CourseListActivity.class)
                            .putExtra("page_type", CourseListActivity.VALUE_PAGE_TYPE_CLIPS));
                }
            }
        });
        // Each bean class maps to one binder, so the class of each object placed in mItemsAll
        // picks its row layout; a new row type needs its own register call here.
        adapter.register(RecommendCategoryBean.class, categoryViewBinder);
        adapter.register(RecommendAnalysisBean.class, new RecommendAnalysisViewBinder());
        adapter.register(RecommendProgramBean.class, new RecommendProgramViewBinder());

        RecommendRefreshViewBinder refreshViewBinder = new RecommendRefreshViewBinder();
        refreshViewBinder.setClickListener(new RecommendRefreshViewBinder.IRefreshClickListener() {
            @Override
            public void onClick() {
                // The refresh row reruns the full two-request load, the same as pull-to-refresh.
                fetchData();
            }
        });
        adapter.register(RecommendRefreshBean.class, refreshViewBinder);

        adapter.setItems(mItemsAll);

        recyclerView.setAdapter(adapter);

    }

    @Override
    public void fetchData() {

        // Both requests run in parallel on IO threads; zip waits for one response from each, so if
        // either fails the whole refresh fails and the current list stays as it is.
        Observable.zip(RetrofitManager.getRetrofit().create(VideoApi.class)
                        .getRecAnalysis(3, null).subscribeOn(Schedulers.io()),
                RetrofitManager.getRetrofit().create(VideoApi.class)
                        .getRecClips(10, null).subscribeOn(Schedulers.io()),
                new BiFunction<CommonListResponse<RecommendAnalysisBean>, CommonListResponse<RecommendProgramBean>, List<CommonItemBean>>() {
                    @Override
                    public List<CommonItemBean> apply(CommonListResponse<RecommendAnalysisBean> analysisList, CommonListResponse<RecommendProgramBean> programList) throws Exception {
                        Log.d(TAG, "精选-推荐 请求成功");
                        List<CommonItemBean> items = new ArrayList<>();
                        // Analysis entries go first in the flat list and clips after them;
                        // refreshData depends on this order and on the two sizes recorded here.
                        if (null != analysisList && null != analysisList.getData()
                                && analysisList.getData().size() > 0) {
                            mSizeLec = analysisList.getData().size();
                            items.addAll(analysisList.getData());
                        } else {
                            mSizeLec = 0;
                        }

                        if (null != programList && null != programList.getData()
                                && programList.getData().size() > 0) {
                            mSizeProg = programList.getData().size();
                            // Only the clips cursor is kept, because load-more pages through clips
                            // alone and the analysis section never grows.
                            nextId = programList.getNext();
                            items.addAll(programList.getData());
                        } else {
                            mSizeProg = 0;
                            nextId = null;
                        }
                        return items;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CommonItemBean>>() {
                    @Override
                    public void accept(List<CommonItemBean> items) throws Exception {
                        // resetNoMoreData lets load-more work again after an earlier end of feed,
                        // since the clips cursor has just restarted from the first page.
                        refreshLayout.finishRefresh(true);
                        refreshLayout.resetNoMoreData();
                        refreshData(mItemsAll, items);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        refreshLayout.finishRefresh(false);
                    }
                });

    }

    private void refreshData(Items allItems, List<CommonItemBean> data) {
        // The zip function always returns a new list, so this guard only matters for other
        // callers; a null argument leaves the current rows untouched.
        if (null == allItems || null == data) {
            return;
        }
        // Cleared before rebuilding, so a refresh where both sections come back empty leaves an
        // empty list.
        allItems.clear();

        RecommendCategoryBean analysisHeader = new RecommendCategoryBean();
        RecommendCategoryBean clipsHeader = new RecommendCategoryBean();
        // The refresh row is added only inside the analysis section, right after its entries, so
        // it appears only when there is analysis content.
        RecommendRefreshBean refreshRow = new RecommendRefreshBean();

        if (mSizeLec > 0) {
            //add 解盘精华
            analysisHeader.setCategoryName(NAME_ANALYSIS);
            analysisHeader.setVideoNum(12);
            analysisHeader.setShowBtn(false);
            allItems.add(analysisHeader);

            for (int i = 0; i < mSizeLec; i++) {
                // Worked example: with 3 analysis entries and 10 clips, data indexes 0 to 2 become
                // analysis rows and 3 to 12 clip rows; the casts hold because the zip function put
                // each section's objects in that order.
                allItems.add((RecommendAnalysisBean) data.get(i));
            }

            allItems.add(refreshRow);
        }

        if (mSizeProg > 0) {
            //add 节目要点
            clipsHeader.setCategoryName(NAME_CLIPS);
            clipsHeader.setVideoNum(12);
            clipsHeader.setShowBtn(false);
            allItems.add(clipsHeader);

            for (int i = 0; i < mSizeProg; i++) {
                // Adding mSizeLec skips past the analysis entries; when mSizeLec is 0 the clips
                // start at index 0.
                allItems.add((RecommendProgramBean) data.get(i + mSizeLec));
            }

        }

        // adapter is a base class field; the check skips the notify if it has not been created.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }

    }

    private void appendData(final RefreshLayout refreshLayout) {
        // Same page size as the clips half of a refresh.
        int pageSize = 10;

        // Worked example: after a refresh whose clips page returned next 40, this requests up to
        // 10 clips after 40; a page returning next 0 appends its rows and then switches the footer
        // to no-more-data.
        RetrofitManager.getRetrofit().create(VideoApi.class)
                .getRecClips(pageSize, nextId)
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<RecommendProgramBean>>() {
                    @Override
                    public void accept(CommonListResponse<RecommendProgramBean> listBean) throws Exception {
                        if (null != listBean && null != listBean.getData()
                                && listBean.getData().size() > 0) {
                            nextId = listBean.getNext();
                            // New clips go to the end of mItemsAll, after the clips already shown,
                            // and mSizeProg is kept in step with the number of clip rows.
                            mItemsAll.addAll(listBean.getData());
                            mSizeProg += listBean.getData().size();

                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }

                            if (nextId == 0) {
                                refreshLayout.finishLoadmoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadmore(true);
                            }

                        } else {
                            // An empty page with a null or zero cursor counts as the end of the
                            // feed; an empty page with a non-zero cursor counts as a failed load,
                            // so the footer can be pulled again.
                            if (null == nextId || nextId == 0) {
                                refreshLayout.finishLoadmoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadmore(false);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();

                        // Errors mark the load-more as failed and leave both the list and the
                        // cursor unchanged.
                        refreshLayout.finishLoadmore(false);

                    }
                });

    }

}
