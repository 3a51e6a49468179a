/*
 * Builds a screen with a titled bar, a settings icon and a pull-to-refresh list whose fixed rows
 * come from MyIGXAdapter. The list is redrawn in three cases: when the fragment resumes, when a
 * LoginEvent arrives, and when a pull refresh ends after UserManager.refreshStatus4Mine calls
 * back. EventBus registration in onCreateView is paired with unregistration in onDestroyView, so
 * the subscription lasts exactly as long as the view.
 */
package com.prisavia.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.app.BaseFragment;
import com.prisavia.event.LoginEvent;
import com.prisavia.login.UserManager;
import com.prisavia.mine.adapter.MyIGXAdapter;
import com.prisavia.model.UserInfo;
import com.prisavia.setting.MySettingActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MineFragment extends BaseFragment {

    private View contentView;
    private RecyclerView recyclerView;
    private ImageView settingIcon;
    private MyIGXAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    @NotNull
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.mine, container, false);

        TextView textView = contentView.findViewById(R.id.nav_title);
        textView.setText(R.string.nav_me);

        recyclerView = contentView.findViewById(R.id.recyclerView);
        settingIcon = contentView.findViewById(R.id.setting_icon);

        refreshLayout = contentView.findViewById(R.id.refresh_layout);
        // The list has a fixed set of rows, so only pull-down refresh is kept; load-more paging
        // and overscroll dragging are switched off.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout layout) {
                // The adapter field is only assigned further down, but this callback runs after a
                // user pull, by which time it is set; finishRefresh must be reached or the refresh
                // indicator keeps spinning.
                UserManager.refreshStatus4Mine(new UserManager.OnUpdateFinish() {
                    @Override
                    public void updateFinish(UserInfo info) {
                        adapter.notifyDataSetChanged();
                        layout.finishRefresh();
                    }
                });
            }
        });


        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Row changes never alter the RecyclerView's own size, which lets it skip a relayout of
        // itself on updates.
        recyclerView.setHasFixedSize(true);

        adapter = new MyIGXAdapter(getActivity());
        recyclerView.setAdapter(adapter);

        settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), MySettingActivity.class));
            }
        });
        // Must stay paired with the unregister in onDestroyView: onCreateView can run again for
        // the same fragment, and EventBus rejects registering a subscriber that is already
        // registered.
        EventBus.getDefault().register(this);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on resume picks up login, balance or VIP changes made in screens opened from
        // this list.
        adapter.updateData();
    }


    /**
     * MAIN delivery makes the notifyDataSetChanged inside updateData run on the UI thread even
     * when the event is posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event){
        adapter.updateData();
    }
}
