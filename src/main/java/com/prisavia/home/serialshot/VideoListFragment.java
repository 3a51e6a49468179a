/*
 * Loads one series' videos page by page into a refreshable list, using a cursor that the server
 * returns. Pull-to-refresh asks for the first page and replaces the rows. Load-more sends the
 * saved cursor and appends. The response handler updates the cursor and ends whichever refresh or
 * load-more gesture started the request. The view tree is built once and reused when the
 * fragment's view is created again.
 */
package com.prisavia.home.serialshot;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.R;
import com.prisavia.api.SerialsApi;
import com.prisavia.app.LazyLoadFragment;
import com.prisavia.home.courselist.CourseListItemAdapter;
import com.prisavia.model.CommonItemBean;
import com.prisavia.model.CommonListResponse;
import com.prisavia.util.RetrofitManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VideoListFragment extends LazyLoadFragment {
    /**
     * Cached across onCreateView calls, so the list, adapter and listeners outlive a view
     * recreation.
     */
    private View rootView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private CourseListItemAdapter adapter;

    private final int PAGE_ITEM_SIZE = 10;

    /**
     * Cursor for the next page; 0 means none is held. Refresh and load-more share it.
     */
    private int nextId = 0;

    private int id;
    private String title;

    @NotNull
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments must return a bundle here, or the next line throws. A missing item id falls
        // back to -1.
        Bundle bundle = getArguments();
        id = bundle.getInt("key_item_id", -1);
        title = bundle.getString("key_name");

        if (rootView == null){
            rootView = inflater.inflate(R.layout.base_fragment_list, container, false);

            recyclerView = rootView.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
            recyclerView.setHasFixedSize(true);
            recyclerView.addItemDecoration(new SerialsDecoration());

            adapter = new CourseListItemAdapter();
            recyclerView.setAdapter(adapter);


            refreshLayout = rootView.findViewById(R.id.refresh_layout);
            // Refresh fetches the first page, then at once clears the no-more-data flag so
            // load-more works again. The flag is cleared before the response arrives.
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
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
        } else {
            // On a later call the cached view is detached from its old parent. Adding a view that
            // still has a parent throws IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null){
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    /**
     * Takes no arguments and uses the refreshLayout field, so it only works after onCreateView has
     * set that field.
     */
    @Override
    public void fetchData() {
      fetchData(refreshLayout, false);
    }

    /**
     * A refresh sends a null cursor to ask for the first page. A load-more sends nextId.
     */
    public void fetchData(final RefreshLayout refreshlayout, final boolean isMore) {

        Observable<CommonListResponse<CommonItemBean>> observable;
        if (isMore == false){
            observable = RetrofitManager.getRetrofit().create(SerialsApi.class)
                    .getSerialsVideos(id, PAGE_ITEM_SIZE, null);
        } else {
            observable = RetrofitManager.getRetrofit().create(SerialsApi.class)
                    .getSerialsVideos(id, PAGE_ITEM_SIZE, nextId);
        }

        // The request runs on the io scheduler and results come back on the main thread, so the
        // adapter and the refresh layout are only touched on the UI thread.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {

                    @Override
                    public void accept(CommonListResponse<CommonItemBean> commonItemBeanCommonListResponse) throws Exception {

                        if (commonItemBeanCommonListResponse == null
                                || commonItemBeanCommonListResponse.getData() == null
                                || commonItemBeanCommonListResponse.getData().size() <= 0){
                            // When data is empty or missing and no cursor is held, the layout is
                            // marked as having no more data and a pending refresh is finished.
                            // Otherwise the pending load-more or refresh is finished as failed.
                            // Rows already shown stay unchanged.
                            if (nextId == 0){
                                refreshlayout.finishLoadmoreWithNoMoreData();
                                if (!isMore) refreshlayout.finishRefresh(false);
                                return;
                            }else if(isMore){
                                refreshlayout.finishLoadmore(false);
                                return;
                            }else{
                                refreshlayout.finishRefresh(false);
                                return;
                            }
                        }else{
                            // The cursor comes from every non-empty page, refresh included. For
                            // example, if the server returns next=20, the next load-more sends 20.
                            // A later next of 0 marks the end.
                            nextId = commonItemBeanCommonListResponse.getNext();
                            if (isMore){
                                adapter.append(commonItemBeanCommonListResponse.getData());
                                if (nextId == 0) refreshlayout.finishLoadmoreWithNoMoreData();
                                else refreshlayout.finishLoadmore(true);
                            }else {
                                // A refresh hands the page to the adapter in place of the current
                                // rows, then ends the refresh as successful.
                                adapter.setData(commonItemBeanCommonListResponse.getData());
                                refreshlayout.finishRefresh(true);
                            }
                        }

                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // On failure the cursor and the rows stay as they were, and only the
                        // gesture that started the request is ended as failed.
                        throwable.printStackTrace();
                        if (isMore) refreshlayout.finishLoadmore(false);
                        else refreshlayout.finishRefresh(false);

                    }
                });
    }

}
