/*
 * Shows the membership tab as one list. Its adapter combines user data, a recommendation block and
 * a "guess" feed that is reloaded by pull-down and extended by pull-up paging. Two cursors hold
 * the next-page IDs returned by the server, and fetchData resets both to null so the next requests
 * start again from the first page. Each request runs on an IO thread, delivers on the main thread
 * and is added to one CompositeDisposable that is cleared with the view. The fragment registers on
 * EventBus in onCreateView and unregisters in onDestroyView, and it refreshes the adapter's user
 * data on each LoginEvent and each resume.
 */
package com.prisavia.member;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.api.VideoApi;
import com.prisavia.api.VipApi;
import com.prisavia.app.BaseFragment;
import com.prisavia.event.LoginEvent;
import com.prisavia.login.UserManager;
import com.prisavia.member.adapter.MyMemberAdapter;
import com.prisavia.model.CommonItemBean;
import com.prisavia.model.CommonListResponse;
import com.prisavia.model.UserInfo;
import com.prisavia.util.JumpUtils;
import com.prisavia.util.RetrofitManager;
import com.prisavia.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MemberFragment extends BaseFragment{
    private RecyclerView recyclerView;
    private ImageView contacticon;
    private MyMemberAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    // 推荐列表、猜你喜欢列表 下一页ID
    private Integer recommendNextId = null;
    /**
     * A value of 0 means the feed has no further pages, and null means the next request starts
     * from the first page.
     */
    private Integer guessNextId = null;
    /**
     * Cleared rather than disposed in onDestroyView, so it stays usable if the view is created
     * again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    @NotNull
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.member_main, container, false);
        TextView titleView = view.findViewById(R.id.nav_title);
        titleView.setText(R.string.nav_vip_fragment);
        recyclerView = view.findViewById(R.id.recyclerView);

        contacticon = view.findViewById(R.id.contact_me);

        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setHasFixedSize(true);
        adapter = new MyMemberAdapter(getActivity());
        // The switch action requests with the stored cursor, so each tap moves to the next
        // recommendation page instead of reloading the first.
        adapter.setSwitchListener(new MyMemberAdapter.ISwitchListener() {
            @Override
            public void onSwitchItem() {
                requestRecommendationData();
            }
        });
        recyclerView.setAdapter(adapter);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The profile refresh runs alongside the list reload, and its callback redraws
                // adapter item 0 whether a profile or null came back.
                UserManager.refreshStatus4Mine(new UserManager.OnUpdateFinish() {
                    @Override
                    public void updateFinish(UserInfo userInfo) {
                        adapter.notifyItemChanged(0);
                    }
                });
                fetchData();
                // Turns loading back on after an earlier "no more data" state, because fetchData
                // has just restarted the feed from its first page.
                refreshLayout.resetNoMoreData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                requestGuessData(refreshLayout, true);
            }
        });

        contacticon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.jumpToService(getActivity());
            }
        });

        // Balanced by the unregister in onDestroyView, so each view creation registers exactly
        // once.
        EventBus.getDefault().register(this);

        fetchData();
        return view;
    }

    public void fetchData(){
        // Null cursors make both requests fetch their first page.
        recommendNextId = null;
        guessNextId = null;
        requestRecommendationData();
        requestGuessData(refreshLayout, false);
    }

    /**
     * vip界面推荐列表，按类型 2 请求
     */
    private void requestRecommendationData(){
        // The cursor is updated from any non-null response, even an empty one, but the list is
        // replaced only when the page has items, so an empty page leaves the current
        // recommendations on screen.
        disposables.add(RetrofitManager.getRetrofit().create(VipApi.class).getVipHot(2, recommendNextId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
                        if (response != null) {
                            recommendNextId = response.getNext();
                        }
                        if(response != null && response.getData() != null && response.getData().size() > 0){
                            adapter.setRecommendationList(response.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                }));
    }

    /**
     * 猜你喜欢列表，每页10条；isMore 为 true 时追加到列表，
     * 下一页ID 为 0 表示没有更多数据
     */
    private void requestGuessData(final RefreshLayout refreshLayout, final boolean isMore){
        // A load-more with the cursor at 0 makes no request and just marks the footer as
        // exhausted; refresh loads (isMore false) always make the request.
        if(isMore && guessNextId != null && guessNextId == 0){
            refreshLayout.finishLoadmoreWithNoMoreData();
            return;
        }

        final int LIMIT = 10;
        disposables.add(RetrofitManager.getRetrofit().create(VideoApi.class).getSuggest(LIMIT, guessNextId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
                        // For a non-empty page the cursor advances. On load-more the items are
                        // appended, and next 0 ends with no more data while any other value such
                        // as 42 ends the load-more as successful. On refresh the list is replaced.
                        if(response!= null && response.getData() != null && response.getData().size() > 0) {
                            guessNextId = response.getNext();
                            if (isMore) {
                                adapter.appendGuessList(response.getData());
                                if (guessNextId == 0) {
                                    refreshLayout.finishLoadmoreWithNoMoreData();
                                } else
                                    refreshLayout.finishLoadmore(true);
                            } else {
                                adapter.setGuessList(response.getData());
                                refreshLayout.finishRefresh(true);
                            }
                        }else{
                            // For an empty or null page the cursor is unchanged. If it was already
                            // 0 the footer shows no more data; otherwise the current action is
                            // reported as failed. For example, a refresh after fetchData reset the
                            // cursor to null ends with finishRefresh(false).
                            if(guessNextId != null && guessNextId == 0)
                                refreshLayout.finishLoadmoreWithNoMoreData();
                            else if(isMore)
                                refreshLayout.finishLoadmore(false);
                            else
                                refreshLayout.finishRefresh(false);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Ends whichever action is running as failed so the indicator stops; the
                        // cursor is untouched, so a retry asks for the same page.
                        if(isMore)
                            refreshLayout.finishLoadmore(false);
                        else
                            refreshLayout.finishRefresh(false);
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Cancels pending requests, so no callback touches the adapter or refresh layout of a
        // destroyed view.
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the user part on every resume, picking up changes made while another screen was
        // shown.
        adapter.updateUserData();
    }

    /**
     * Delivered on the main thread so the adapter can be touched safely; UserManager posts this
     * event after a profile update and after logout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event){
        adapter.updateUserData();
    }
}
