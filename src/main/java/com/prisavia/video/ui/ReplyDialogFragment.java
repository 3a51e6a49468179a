/*
 * Shows the reply thread for one comment. The top comment from the arguments is pinned in the
 * adapter, and its id selects which replies to fetch. The first page loads when the view is built,
 * and each pull-up asks for the next page using the cursor returned by the previous one.
 * fetchReplies replaces the list for the first page and appends later pages, then tells the
 * refresh layout whether more remain. Pull-to-refresh is off, so the first page is requested only
 * once.
 */
package com.prisavia.video.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.R;
import com.prisavia.api.VideoApi;
import com.prisavia.model.CommonListResponse;
import com.prisavia.model.comments.CommentsBean;
import com.prisavia.util.RetrofitManager;
import com.prisavia.video.adapter.ReplyListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 评论的回复列表：顶部是被回复的评论，下面分页加载回复。
 * 参数 key_top_data（CommentsBean）和 key_pos（该评论在视频页列表中的位置）。
 */
public class ReplyDialogFragment extends DialogFragment {

    /**
     * Requested page size only; the server's next cursor, not a count compared with this, decides
     * whether more remain.
     */
    private static final int PAGE_ITEM_SIZE = 10;

    private ReplyListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Stays 0 when key_top_data is missing, and replies are then requested for id 0.
     */
    private int commentId;
    /**
     * 翻页游标：第一页为 null，服务端返回 0 表示没有更多
     */
    private Integer nextId = null;

    public static ReplyDialogFragment newInstance() {
        return new ReplyDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_reply, container, false);
        CommentsBean topData = (CommentsBean) getArguments().getSerializable("key_top_data");
        int pos = getArguments().getInt("key_pos", -1);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 适配器会把 context 转成 VideoContentActivity，所以传入宿主 activity
        adapter = new ReplyListAdapter(getActivity(), pos);
        recyclerView.setAdapter(adapter);
        if (topData != null) {
            commentId = topData.getId();
            adapter.setTopData(topData);
        }

        refreshLayout = view.findViewById(R.id.refresh_layout);
        // Only load-more is wired; the first page comes from the direct call below.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                fetchReplies(true);
            }
        });
        // Runs after refreshLayout is assigned, because the response handler calls it.
        fetchReplies(false);
        return view;
    }

    private void fetchReplies(final boolean isMore) {
        RetrofitManager.getRetrofit().create(VideoApi.class)
                .getReplies(commentId, PAGE_ITEM_SIZE, isMore ? nextId : null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommentsBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommentsBean> response) throws Exception {
                        // An empty or null page leaves nextId and the list untouched, so the check
                        // below uses the previous cursor. On the first page that cursor is still
                        // null, which ends loading.
                        if (response != null && response.getData() != null && response.getData().size() > 0) {
                            nextId = response.getNext();
                            if (isMore) {
                                adapter.appendData(response.getData());
                            } else {
                                adapter.setDataList(response.getData());
                            }
                        }
                        // Example: a page with next 57 keeps load-more on, and the next pull sends
                        // 57. A next of 0 or null marks the end. A later empty page keeps the old
                        // nonzero cursor, so loading stays enabled and repeats that cursor.
                        if (nextId == null || nextId == 0) {
                            refreshLayout.finishLoadmoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadmore(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // nextId is untouched, so a retry pull sends the same cursor.
                        refreshLayout.finishLoadmore(false);
                    }
                });
    }
}
