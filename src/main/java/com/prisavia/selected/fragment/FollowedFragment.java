/*
 * Shows a pull-to-refresh list that combines a carousel of followed lecturers with a paged video
 * feed. fetchData, the base class hook that the refresh listener also calls, starts two
 * independent requests: the lecturer carousel, which replaces the adapter's lecturer rows, and the
 * first video page. Load-more asks for the next video page with the cursor nextId, which every
 * non-empty video response overwrites, and appends the result to the adapter. Both requests run on
 * the IO scheduler and deliver on the main thread, where the adapter and the refresh layout are
 * updated; only the video callbacks close the refresh or load-more indicator.
 */
package com.prisavia.selected.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.R;
import com.prisavia.api.LecturerApi;
import com.prisavia.api.VideoApi;
import com.prisavia.app.LazyLoadFragment;
import com.prisavia.model.CommonItemBean;
import com.prisavia.model.CommonListResponse;
import com.prisavia.selected.adapter.FollowedAdapter;
import com.prisavia.util.RetrofitManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 精选-关注
 */
public class FollowedFragment extends LazyLoadFragment {

    private static final String TAG = "FollowedFragment";
    /**
     * Lecturers requested per carousel call; it is sent with no cursor, so only the first page of
     * lecturers is loaded.
     */
    private final int PAGE_LECTURER_SIZE = 6;
    /**
     * Videos requested per page, used for both the first page and every load-more.
     */
    private final int PAGE_VIDEO_SIZE = 10;


    private FollowedAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * A next cursor of 0 in a response is read as the end of the feed; the first page is requested
     * with null, not with this field.
     */
    private int nextId = 0;//视频和讲座翻页信息 第一页为0 后面获取就是获得的翻页id


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.base_fragment_list, container, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Item changes do not change the RecyclerView's own size, so adapter updates can skip a
        // full re-measure of the list.
        recyclerView.setHasFixedSize(true);
        adapter = new FollowedAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                fetchData();
                // Called right after the requests start, not when they finish, so a feed that had
                // reached its end can load more again once the refresh data arrives.
                refreshLayout.resetNoMoreData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshLayout) {
                // Load-more always takes the cursor path; the layout passed in is the one whose
                // footer the callback closes.
                fetchVideosData(refreshLayout, true);
            }
        });

        return view;
    }

    /**
     * Starts both requests at once with no ordering between them; each updates only its own part
     * of the adapter when it arrives.
     */
    @Override
    public void fetchData() {
        //从服务端拉数据
        //取出关注的讲师
        fetchCarouselLecturers();
        //取出关注讲师的视频和讲座
        fetchVideosData(refreshLayout, false);
    }

    //取出关注的讲师
    private void fetchCarouselLecturers() {

        // The error consumer does nothing, so a failed carousel request leaves any lecturers
        // already shown in place and does not affect the refresh indicator.
        RetrofitManager.getRetrofit()
                .create(LecturerApi.class)
                .getCarouselLecturers(PAGE_LECTURER_SIZE, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
                        // An empty or missing list keeps the current lecturer rows rather than
                        // clearing them.
                        if (response != null && response.getData() != null && response.getData().size() > 0) {
                            adapter.setUnFollowDataList(response.getData());
                        } else {
                            Log.d(TAG, "response data is empty");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }

    //取出关注讲师的视频和讲座
    private void fetchVideosData(final RefreshLayout refreshLayout, final boolean isMore) {

        Observable<CommonListResponse<CommonItemBean>> observable;
        // The first page sends no cursor; load-more sends the cursor stored from the last
        // non-empty page.
        if (!isMore) {
            observable = RetrofitManager
                    .getRetrofit()
                    .create(VideoApi.class)
                    .getDaily(PAGE_VIDEO_SIZE, null);
        } else {
            observable = RetrofitManager
                    .getRetrofit()
                    .create(VideoApi.class)
                    .getDaily(PAGE_VIDEO_SIZE, nextId);
        }

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
                        if (response != null && response.getData() != null && response.getData().size() > 0) {
                            // Worked example: a first page returning next 57 stores 57 here; the
                            // following load-more sends 57, and if that page returns next 0 its
                            // rows are appended and the footer switches to no-more-data.
                            nextId = response.getNext();
                            if (isMore) {
                                adapter.appendFollowVideoList(response.getData());
                                if (nextId == 0) {
                                    refreshLayout.finishLoadmoreWithNoMoreData();
                                } else {
                                    refreshLayout.finishLoadmore(true);
                                }
                            } else {
                                // A non-empty first page replaces the video rows and closes the
                                // pull-to-refresh as successful; this branch does not set
                                // no-more-data, even when the new cursor is 0.
                                adapter.setFollowVideoList(response.getData());
                                refreshLayout.finishRefresh(true);
                            }

                        } else {
                            // An empty first page clears the video rows. An empty response with
                            // cursor 0 ends with no-more-data, after finishing a refresh. Otherwise
                            // the indicator that started is marked failed.
                            if (!isMore && response != null) {
                                adapter.setFollowVideoList(response.getData());
                            }
                            // nextId here still holds the cursor from the previous non-empty page,
                            // or 0 before any page arrived, because an empty response never
                            // updates it.
                            if (nextId == 0) {
                                if (!isMore) {
                                    refreshLayout.finishRefresh(true);
                                }
                                refreshLayout.finishLoadmoreWithNoMoreData();
                            } else {
                                if (isMore) {
                                    refreshLayout.finishLoadmore(false);
                                } else {
                                    refreshLayout.finishRefresh(false);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A network or parsing error closes only the indicator this request
                        // started, as failed, and leaves the adapter contents and nextId
                        // unchanged.
                        throwable.printStackTrace();
                        if (isMore) {
                            refreshLayout.finishLoadmore(false);
                        } else {
                            refreshLayout.finishRefresh(false);
                        }
                    }
                });
    }

}
