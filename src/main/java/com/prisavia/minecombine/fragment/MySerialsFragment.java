/*
 * Lists the programmes the user subscribes to, ten per request, in a load-more list with
 * pull-to-refresh turned off. onCreateView builds the list, sets the empty message and resets the
 * cursor, and onActivityCreated fetches the first page. Every later pull at the bottom passes the
 * cursor returned by the previous reply. The fetchData callback appends rows and tells the refresh
 * layout whether another page exists.
 */
package com.prisavia.minecombine.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.api.SerialsApi;
import com.prisavia.home.serialshot.SerialsHotListItemAdapter;
import com.prisavia.model.CommonItemBean;
import com.prisavia.model.CommonListResponse;
import com.prisavia.util.RetrofitManager;
import com.prisavia.util.ViewUtils;
import com.prisavia.widget.EmptyRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MySerialsFragment extends Fragment {

    private EmptyRecyclerView recyclerView;
    private View contentView;
    private SerialsHotListItemAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page cursor. It is null before a view's first request, which asks for the first page. A
     * value of 0 from the server means there is no further page.
     */
    private Integer nextId = null;

    @Override
    @NotNull
    public View onCreateView(@Nullable LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A new view starts with an empty adapter, so its list starts again from the first page.
        nextId = null;
        contentView = inflater.inflate(R.layout.mine_combine_purchased_fragment, container, false);
        recyclerView = contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());
        adapter = new SerialsHotListItemAdapter();
        recyclerView.setAdapter(adapter);
        TextView noMoreData = contentView.findViewById(R.id.empty_tips);
        // Replaces the tips text with a message that no programmes are subscribed. This layout is
        // also used by the purchased-videos list, which keeps its own text.
        noMoreData.setText("您暂无订阅的节目");
        recyclerView.setEmptyView(noMoreData);

        refreshLayout = contentView.findViewById(R.id.refresh_layout);
        // Pulling down does nothing, so rows are only ever appended and the adapter is never
        // cleared here.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Each pull at the bottom requests the page that follows the current nextId.
                fetchData(refreshlayout);
            }
        });
        return contentView;
    }

    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is requested only after onCreateView has created the adapter and refresh
        // layout that the reply updates.
        fetchData(refreshLayout);
    }

    /**
     * Asks for ten subscribed programmes after nextId on an IO thread and handles the reply on the
     * main thread, where the views may be changed.
     */
    private void fetchData(RefreshLayout refreshLayout) {
        RetrofitManager.getRetrofit()
                .create(SerialsApi.class)
                .getSubscribedSerials(10, nextId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> pCommonItemBeanCommonListResponse) throws Exception {
                        if (pCommonItemBeanCommonListResponse != null
                                && pCommonItemBeanCommonListResponse.getData() != null
                                && pCommonItemBeanCommonListResponse.getData().size() > 0) {
                            // Example: the first call sends null. A reply with next 40 stores 40
                            // and finishes normally, and the next pull sends 40. A later reply
                            // with next 0 shows that no more data exists.
                            nextId = pCommonItemBeanCommonListResponse.getNext();
                            adapter.append(pCommonItemBeanCommonListResponse.getData());
                            if (nextId == 0) {
                                refreshLayout.finishLoadmoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadmore(true);
                            }
                        } else if (nextId == null || nextId == 0) {
                            refreshLayout.finishLoadmoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadmore(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        e.printStackTrace();
                        // A failed request keeps nextId, so the following pull repeats the same
                        // page.
                        refreshLayout.finishLoadmore(false);
                    }
                });
    }
}
