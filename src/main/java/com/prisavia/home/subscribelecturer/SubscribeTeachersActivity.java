/*
 * Screen listing subscribable lecturers, paged by a server cursor, with pull-to-refresh and
 * load-more wired to one fetch routine. A refresh sends no cursor and replaces the rows. A
 * load-more sends the saved cursor and appends, and each response stores the new cursor and ends
 * the matching gesture. The first page loads in onCreate. A filter popup, built once and shown
 * below the navigation bar, can be opened through onClick. Analytics session tracking follows
 * onResume and onPause.
 */
package com.prisavia.home.subscribelecturer;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.api.LecturerApi;
import com.prisavia.app.BaseActivity;
import com.prisavia.model.CommonItemBean;
import com.prisavia.model.CommonListResponse;
import com.prisavia.util.RetrofitManager;
import com.prisavia.util.ToastUtils;
import com.prisavia.util.ViewUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.Nullable;

public class SubscribeTeachersActivity extends BaseActivity implements View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SubscribeTeachersAdapter adapter;

    private final int PAGE_ITEM_SIZE = 10;

    /**
     * Next-page cursor; 0 means none is held. Refresh and load-more share it.
     */
    private int nextId = 0;

    /**
     * The popup content is inflated once and reused. The PopupWindow itself is created on every
     * open and set to null when it is dismissed.
     */
    private View filterPopupView;
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.subscribe_teachers_activity);
        setTitle(R.string.subscribe_teachers);
        showBackIcon();

        recyclerView = this.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(
                ViewUtils.INSTANCE.getItemTopDecoration());

        adapter = new SubscribeTeachersAdapter();
        recyclerView.setAdapter(adapter);

        // Both filter controls that onClick responds to are hidden here.
        this.findViewById(R.id.filter_icon).setVisibility(View.GONE);
        this.findViewById(R.id.filter_text).setVisibility(View.GONE);

        refreshLayout = this.findViewById(R.id.refresh_layout);
        // Refresh loads the first page and at once clears the no-more-data flag, before the
        // response comes, so load-more can run again.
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

        // The first page loads as a refresh, so its response ends a refresh on the layout and
        // replaces the rows.
        fetchData(refreshLayout, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            // Both filter controls open the same popup.
            case R.id.filter_icon:
            case R.id.filter_text:
                openFilterPage();
                break;
            default:
                break;
        }
    }

    /**
     * No lecturer filter is sent. The first page uses a null cursor and later pages use nextId.
     */
    private void fetchData(final RefreshLayout refreshlayout, final boolean isMore) {

        Observable<CommonListResponse<CommonItemBean>> observable;
        if (isMore == false){
            observable = RetrofitManager.getRetrofit().create(LecturerApi.class)
                    .getLecturers(PAGE_ITEM_SIZE, null);
        } else {
            observable = RetrofitManager.getRetrofit().create(LecturerApi.class)
                    .getLecturers(PAGE_ITEM_SIZE, nextId);
        }

        // Network work runs on the io scheduler. Results are handled on the main thread, where the
        // adapter and refresh layout may be changed.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {

                    @Override
                    public void accept(CommonListResponse<CommonItemBean> commonItemBeanCommonListResponse) throws Exception {

                        if (commonItemBeanCommonListResponse == null
                                || commonItemBeanCommonListResponse.getData() == null
                                || commonItemBeanCommonListResponse.getData().size() <= 0){
                            // When data is empty and no cursor is held, the list is marked as
                            // having no more data and a pending refresh ends. Otherwise the active
                            // load-more or refresh ends as failed, and the shown rows are kept.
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
                            // The cursor is taken from every non-empty page. For example, next=30
                            // means the next load-more sends 30. A next of 0 ends paging, so
                            // load-more finishes with no more data.
                            nextId = commonItemBeanCommonListResponse.getNext();
                            if (isMore){
                                adapter.append(commonItemBeanCommonListResponse.getData());
                                if (nextId == 0) refreshlayout.finishLoadmoreWithNoMoreData();
                                else refreshlayout.finishLoadmore(true);
                            }else {
                                // setDataList replaces the rows only for a non-empty list. This
                                // branch is reached only with data, so a refresh here always swaps
                                // the content.
                                adapter.setDataList(commonItemBeanCommonListResponse.getData());
                                refreshlayout.finishRefresh(true);
                            }
                        }

                    }
                }, new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        throwable.printStackTrace();
                        // A failed request leaves the cursor and the rows unchanged and ends only
                        // the gesture that started it.
                        if (isMore) refreshlayout.finishLoadmore(false);
                        else refreshlayout.finishRefresh(false);

                    }
                });
    }

    /**
     * Builds the popup content the first time only. It then makes a new PopupWindow, shows it
     * below the navigation bar, and wires dismissal both for an entry tap and for a tap on the
     * popup's root view.
     */
    private void openFilterPage(){
        if (filterPopupView == null){
            // Inflated with no parent, so layout params from the root tag are not applied. The
            // PopupWindow sets the size instead.
            filterPopupView = getLayoutInflater().inflate(R.layout.subscribe_teacher_filter, null);

            // Three parallel arrays: index i sets the view ids[i] with icon drawableIds[i] and
            // label stringIds[i], so all three need the same length and order.
            int[] ids = new int[]{R.id.item_all, R.id.item_analysing, R.id.item_morning, R.id.item_noon, R.id.item_night};
            int[] drawableIds = new int[]{R.drawable.teacherlist_pop_icon_all, R.drawable.teacherlist_pop_icon_an
                    , R.drawable.teacherlist_pop_icon_mo, R.drawable.teacherlist_pop_icon_af
                    , R.drawable.teacherlist_pop_icon_ni};
            int[] stringIds = new int[]{R.string.teacherlist_filter_all, R.string.teacherlist_filter_analysing
                    , R.string.teacherlist_filter_morning, R.string.teacherlist_filter_noon, R.string.teacherlist_filter_night};

            for (int index=0; index<ids.length; index++){
                View view = filterPopupView.findViewById(ids[index]);
                view.findViewById(R.id.icon).setBackgroundResource(drawableIds[index]);
                ((TextView)view.findViewById(R.id.name)).setText(stringIds[index]);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                         ToastUtils.INSTANCE.showToast(v.toString());

                        // The field is null once the popup has been dismissed, so this guard
                        // avoids calling dismiss on a window that no longer exists.
                        if (popupWindow != null) popupWindow.dismiss();
                    }
                });
            }
        }

        // Full width, and as tall as the list is at the moment of the call, so the height is 0 if
        // the list has not been laid out yet.
        popupWindow = new PopupWindow(filterPopupView, ViewGroup.LayoutParams.MATCH_PARENT, recyclerView.getHeight());
        popupWindow.setFocusable(true);
        // The transparent background drawable, together with focusable and outside-touchable, lets
        // a tap outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(this.findViewById(R.id.nav), 0, 0);
        // On dismiss the field is cleared and the root click listener removed. Each open sets the
        // listener again, and that listener calls popupWindow.dismiss(), which would fail on a
        // null field.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
                filterPopupView.setOnClickListener(null);
            }
        });
        // A tap on the popup's root, outside the entries, closes it.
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
        // Reports the page as resumed to the Umeng analytics agent. It is paired with the onPause
        // call below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
