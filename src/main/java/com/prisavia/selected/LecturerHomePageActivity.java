/*
 * Shows a lecturer's profile page with a paged list of that lecturer's videos. onCreate reads the
 * lecturer id, registers the share helper and wires the views; onPostCreate then sets up the pager
 * and loads the profile and the first video page. The profile, the subscription price and the
 * video list come from separate Retrofit calls that run on an io thread and deliver on the main
 * thread. Each call writes its own fields (mLecturerInfo, mPriceInfo, nextId), which click
 * handlers and later page loads read. Pull-to-refresh repeats all three requests, while load-more
 * pages the list using the nextId saved from the previous response.
 */
package com.prisavia.selected;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.api.LecturerApi;
import com.prisavia.api.PurchaseApi;
import com.prisavia.api.VideoApi;
import com.prisavia.app.BaseActivity;
import com.prisavia.home.courselist.CourseListItemAdapter;
import com.prisavia.login.UserManager;
import com.prisavia.model.CommonItemBean;
import com.prisavia.model.CommonListResponse;
import com.prisavia.model.CommonResponse;
import com.prisavia.model.ShareBean;
import com.prisavia.model.SubscribeInfo;
import com.prisavia.selected.adapter.BasePagerAdapter;
import com.prisavia.selected.fragment.LecturerPageContentFragment;
import com.prisavia.sharemakemoney.WXShare;
import com.prisavia.util.CommonUtils;
import com.prisavia.util.ImageUtils;
import com.prisavia.util.JumpUtils;
import com.prisavia.util.RequestUtils;
import com.prisavia.util.RetrofitManager;
import com.prisavia.util.StringUtils;
import com.prisavia.util.TimeUtils;
import com.prisavia.util.ViewUtils;
import com.prisavia.widget.ExpandableTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import retrofit2.Retrofit;

/**
 * Implements IUiListener because the activity passes itself as the listener to shareToQQ; the
 * three callbacks at the end of the class do nothing.
 */
public class LecturerHomePageActivity extends BaseActivity implements IUiListener {

    /**
     * Used only by the log line written when the lecturer info request fails.
     */
    private String TAG = "LecturerHomePageActivity";

    //讲师ID
    private int lecturerId;

    //讲师信息
    private ViewPager viewPager;
    private ImageView iv_banner;
    private TextView tv_name;
    private TextView tv_follower_num;
    private TextView tv_purchase_num;
    private ExpandableTextView expandable_text;
    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    /**
     * Last lecturer payload received; updateFollowCount adjusts its stat object in place and skips
     * its work while this is still null.
     */
    private CommonItemBean mLecturerInfo;
    /**
     * cover, name and subtitle are set only when the lecturer response carries them, stay null
     * until then, and are handed to the checkout screen by the subscribe button.
     */
    private String cover;
    private String name;
    private String subtitle;

    //分享功能
    private ConstraintLayout share_root;
    private View click_one, click_two, click_three;
    private TextView share_cancel;
    private Button btn_share;
    /**
     * Taken from the lecturer response; when its url is valid, all three share targets use it
     * instead of the fixed shareUrl.
     */
    private ShareBean shareInfo;
    private String shareTitle, shareText, shareUrl;
    private WXShare wxShare;

    private SmartRefreshLayout refreshLayout;
    private TextView tv_subscribe;
    private Context mContext;

    /**
     * Price info needed for checkout; null until getLecturerPrice has returned data.
     */
    private SubscribeInfo mPriceInfo;

    //分页加载项
    private int nextId;
    /**
     * Page size sent with every lecturer video request, both for the first page and for each
     * load-more.
     */
    private int PAGE_ITEM_SIZE = 10;

    /**
     * fragmentList and titleList are the lists the pager adapter reads; requestClassifiedData
     * appends to both, and initData clears them before building the adapter.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private BasePagerAdapter adapter;
    private CourseListItemAdapter listAdapter;
    private Button btn_back;
    private CheckBox chb_follow;
    /**
     * Kept in a field so setInfoData can detach it while showing the stored follow state and then
     * reattach the same instance.
     */
    private CompoundButton.OnCheckedChangeListener followListener;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecturer_homepage);
        mContext = this;
        // Defaults to -1 when the extra is missing; the follow listener then refuses to send
        // follow requests, but the info, price and video requests are still sent with -1.
        lecturerId = getIntent().getIntExtra("key_lecturer_id",-1);
        // Registered before initView so the share click handlers always find a ready helper.
        wxShare = new WXShare(this);
        wxShare.register();
        shareTitle = "示例讲堂";
        shareText = "散户的守护神，自始至终，初心未改。";
        shareUrl = "http://share.example/wap/";

        initView();
        // The price loads in parallel with the profile; until it arrives, a logged-in user's tap
        // on subscribe does nothing.
        requestSubscribeInfo();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has finished initView, so viewPager and refreshLayout are already
        // bound when initData uses them.
        initData(lecturerId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result carrying code 1000, whatever the request code, reloads the price into
        // mPriceInfo; other results leave the page as it is.
        if (resultCode == 1000) {
            requestSubscribeInfo();
        }
    }

    private void initView() {
        //讲师基本信息
        recyclerView = findViewById(R.id.recycler_view) ;
        // The list keeps a fixed size, so adapter changes do not trigger a RecyclerView layout
        // pass.
        recyclerView.setHasFixedSize(true);
        // 创建一个线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        listAdapter = new CourseListItemAdapter();
        recyclerView.setAdapter(listAdapter);
        recyclerView.addItemDecoration(ViewUtils.INSTANCE.getItemTopDecoration());

        iv_banner = findViewById(R.id.poster);
        tv_name = findViewById(R.id.name);
        tv_follower_num = findViewById(R.id.follower_num);
        tv_purchase_num = findViewById(R.id.purchase_num);
        tv_subscribe = findViewById(R.id.subscribe_now);
        expandable_text = findViewById(R.id.expandable_text);

        //返回上个页面功能
        btn_back = findViewById(R.id.back_btn);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //分享功能
        btn_share = findViewById(R.id.share_btn);
        share_root = findViewById(R.id.share_root);
        click_one = findViewById(R.id.share_click_view_one);
        click_two = findViewById(R.id.share_click_view_two);
        click_three = findViewById(R.id.share_click_view_three);
        share_cancel = findViewById(R.id.share_cancle);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_root.setVisibility(View.VISIBLE);
            }
        });
        // Returning true consumes every touch on the overlay, so taps on the area around the share
        // choices do not reach views underneath while it is shown.
        share_root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_root.setVisibility(View.GONE);
            }
        });

        click_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Prefers the server's share url when it is valid and falls back to the fixed
                // shareUrl; the first argument (1 here, 0 in the next handler) is all that
                // separates the two targets.
                if (shareInfo != null && StringUtils.isValid(shareInfo.getUrl())){
                    wxShare.shareUrl(1,mContext,shareInfo.getUrl(),shareTitle,shareText);
                } else {
                    wxShare.shareUrl(1,mContext,shareUrl,shareTitle, shareText);
                }
            }
        });

        click_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same choice of url as the previous handler, passing 0 as the first argument.
                if (shareInfo != null && StringUtils.isValid(shareInfo.getUrl())){
                    wxShare.shareUrl(0,mContext,shareInfo.getUrl(),shareTitle, shareText);
                } else {
                    wxShare.shareUrl(0,mContext,shareUrl,shareTitle, shareText);
                }
            }
        });

        click_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareInfo != null && StringUtils.isValid(shareInfo.getUrl())){
                    // mContext is this activity, so both casts hold; the activity also serves as
                    // the IUiListener for the result.
                    wxShare.shareToQQ((Activity) mContext, shareTitle, shareText, shareInfo.getUrl(), (LecturerHomePageActivity) mContext);
                } else {
                    wxShare.shareToQQ((Activity) mContext, shareTitle, shareText, shareUrl, (LecturerHomePageActivity) mContext);
                }
            }
        });

        chb_follow = findViewById(R.id.follow);
        followListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Follow requests are sent only for a logged-in user and a positive lecturer id;
                // otherwise the tap is undone below.
                if (UserManager.isLogined() && lecturerId > 0) {
                    // The request is fired without waiting for its result, and the label and
                    // follower count change at once.
                    if (checked) {//request follow
                        RequestUtils.requestFollow(lecturerId);
                        compoundButton.setText("已关注");
                        updateFollowCount(true);

                    }else{//request cancel
                        RequestUtils.requestCancel(lecturerId);
                        compoundButton.setText("关注");
                        updateFollowCount(false);

                    }
                }else{
                    // Sets the box back to its state before the tap; CompoundButton does not call
                    // its listener again for a change made inside that callback, so this does not
                    // loop.
                    if (checked){
                        compoundButton.setChecked(false);
                    }else{
                        compoundButton.setChecked(true);
                    }
                    // The login screen opens only when the user is logged out; with a login but a
                    // lecturer id of zero or less, the tap is simply reverted.
                    if (!UserManager.isLogined()){
                        UserManager.phoneLogin(compoundButton.getContext());
                    }
                }

            }
        };
        chb_follow.setOnCheckedChangeListener(followListener);

        //视图滑动布局
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        // Tabs mirror the pager's pages and take their titles from the adapter's title list.
        tabLayout.setupWithViewPager(viewPager);

        tv_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isLogin = UserManager.isLogined();
                if (isLogin){
                    // With no price loaded yet, the tap is ignored and gives no feedback.
                    if (mPriceInfo != null){
                        JumpUtils.jumpToCheckout(LecturerHomePageActivity.this, mPriceInfo, cover,name,subtitle, -1);
                    }
                }else{
                    UserManager.phoneLogin(LecturerHomePageActivity.this);
                }
            }
        });

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh reloads the price, the profile and the first video page;
                // resetNoMoreData re-enables load-more after an earlier end of list.
                requestSubscribeInfo();
                requestLecturerInfo(lecturerId);
                requestVideoListData(lecturerId, refreshlayout,false);
                refreshlayout.resetNoMoreData();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more asks for the page after nextId, the cursor saved from the last
                // successful response.
                requestVideoListData(lecturerId,refreshlayout,true);
            }
        });

    }

    private void initData(int lecturerId) {

        fragmentList.clear();
        titleList.clear();
        // A new adapter is built on the just-cleared lists, so repeated calls start with no tabs.
        adapter = new BasePagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        viewPager.setAdapter(adapter);
        // Keeps up to 15 pages on each side of the current one alive, so tab fragments are not
        // destroyed while the user swipes between them.
        viewPager.setOffscreenPageLimit(15);

        requestLecturerInfo(lecturerId);
        requestVideoListData(lecturerId,refreshLayout,false);
    }

    private void requestLecturerInfo(int lecturerId) {

        api().create(LecturerApi.class).getLecturerInfo(lecturerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonResponse<CommonItemBean> lecturerInfoResponse) throws Exception {
                        if (lecturerInfoResponse != null && lecturerInfoResponse.getData() != null){
                            setInfoData(lecturerInfoResponse.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Log.d(TAG,"fail to load lecture information");
                    }
                });

    }

    /**
     * Each field overwrites the screen only when the response carries it, so a missing value
     * leaves the earlier text, image or field in place.
     */
    private void setInfoData(CommonItemBean data) {
        mLecturerInfo = data;
        if (data.getBanner() != null) {
            ImageUtils.INSTANCE.showImage(iv_banner,data.getBanner());
        }

        if (data.getName() != null) {
            name = data.getName();
            tv_name.setText(data.getName());
        }

        if (data.getStat() != null){
            tv_follower_num.setText(data.getStat().getFollow()+"");
            tv_purchase_num.setText(data.getStat().getSubscribe()+"");
        }

        if (data.getDesc() != null) {
            subtitle = data.getDesc();
            expandable_text.setText(data.getDesc(),true);
        }

        // When the link's subscribe time is later than the current time, the label shows the
        // expiry date; otherwise it shows the formatted price if valid, and with neither it keeps
        // its text.
        if (data.getLink() != null && data.getLink().getSubscribe() > TimeUtils.getCurrentTime()) {
            String formatedDate = TimeUtils.getFormattedDate(data.getLink().getSubscribe());
            tv_subscribe.setText("已订阅 有效期至 "+formatedDate);
        } else if (StringUtils.isValid(data.getPrice())) {
            String s = String.format(getResources().getString(R.string.subscribe_lecturer), data.getPrice());
            tv_subscribe.setText(s);
        }

        if(StringUtils.isValid(data.getCover())){
            cover = data.getCover();
        }

        //follow button: showing the stored state is not a tap, so the listener is off meanwhile
        chb_follow.setOnCheckedChangeListener(null);
        if (data.getLink() != null && data.getLink().getFollow() == 1) {
            chb_follow.setChecked(true);
            chb_follow.setText("已关注");
        } else {
            chb_follow.setChecked(false);
            chb_follow.setText("关注");
        }
        chb_follow.setOnCheckedChangeListener(followListener);

        // Assigned even when the response has no share data; a null then sends the share buttons
        // back to the fixed shareUrl.
        shareInfo = data.getShare();

    }

    /**
     * Changes the shown follower count locally without asking the server again, and returns early
     * if no profile or stat has arrived yet.
     */
    private void updateFollowCount(boolean add) {

        if(mLecturerInfo == null || mLecturerInfo.getStat() == null){
            return;
        }

        // Reads getFollowNum, adds or removes one and stores the result with setFollow; for
        // example, 41 becomes 42 on follow and 40 on unfollow, shown through
        // CommonUtils.formatNumber.
        int followNum = mLecturerInfo.getStat().getFollowNum();
        if (add) {
            followNum += 1;
        } else {
            followNum -= 1;
        }

        mLecturerInfo.getStat().setFollow(followNum);
        tv_follower_num.setText(CommonUtils.formatNumber(followNum));

    }


    private void requestVideoListData(int lecturerId, RefreshLayout refreshLayout, boolean loadMore) {

        // The first page sends a null cursor, and load-more sends the nextId from the previous
        // response.
        Observable<CommonListResponse<CommonItemBean>> observable = !loadMore ? RetrofitManager.getRetrofit().create(VideoApi.class).getLecturerVideos(lecturerId, null, PAGE_ITEM_SIZE, null)
                : RetrofitManager.getRetrofit().create(VideoApi.class).getLecturerVideos(lecturerId, null, PAGE_ITEM_SIZE, nextId);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> videoListResponse) throws Exception {

                        // On an empty or missing page, nextId 0 means no further pages, so loading
                        // ends in the no-more-data state (a refresh is finished first). Otherwise
                        // the pending load-more or refresh is finished as failed.
                        if (videoListResponse == null || videoListResponse.getData() == null || videoListResponse.getData().size()<=0) {
                            // nextId still 0 means the last response said no page follows, so a
                            // refresh is closed as successful and loading ends in the no-more-data
                            // state.
                            if(nextId==0){
                                if(!loadMore){
                                    refreshLayout.finishRefresh(true);
                                }
                                refreshLayout.finishLoadmoreWithNoMoreData();
                            }else if(loadMore){
                                refreshLayout.finishLoadmore(false);
                            }else{
                                refreshLayout.finishRefresh(false);
                            }
                            return;
                        }

                        //记录下次加载的id值
                        nextId = videoListResponse.getNext();
                        //添加数据
                        if(loadMore){
                            // Load-more appends to the rows already shown, and a refresh replaces
                            // them all.
                            listAdapter.append(videoListResponse.getData());
                            if(nextId==0){
                                refreshLayout.finishLoadmoreWithNoMoreData();
                            }else{
                                refreshLayout.finishLoadmore(true);
                            }
                        }else{
                            listAdapter.setData(videoListResponse.getData());
                            // A refresh closes as successful here without looking at nextId.
                            refreshLayout.finishRefresh(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // An error closes whichever action this call serves, refresh or load-more,
                        // as failed, and nextId keeps its earlier value.
                        if(loadMore){
                            refreshLayout.finishLoadmore(false);
                        }else{
                            refreshLayout.finishRefresh(false);
                        }
                    }
                });

    }

    /**
     * Only a response with data replaces mPriceInfo, so an empty reply leaves the earlier price in
     * place.
     */
    private void requestSubscribeInfo() {

        api().create(PurchaseApi.class).getLecturerPrice(lecturerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<SubscribeInfo>>() {
                    @Override
                    public void accept(CommonResponse<SubscribeInfo> subscribeInfoCommonResponse) throws Exception {
                        if (subscribeInfoCommonResponse != null && subscribeInfoCommonResponse.getData() != null){
                            mPriceInfo = subscribeInfoCommonResponse.getData();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request keeps the earlier mPriceInfo as well.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Shared Retrofit instance used by the info and price requests.
     */
    private Retrofit api(){
        return RetrofitManager.getRetrofit();
    }

    /**
     * Sends three typed video requests at once through flatMap, so responses, and with them tab
     * order, follow arrival order rather than the order of the type list.
     */
    private void requestClassifiedData(){

        Observable.fromArray("morning", "noon", "night")
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<String, Observable<CommonListResponse<CommonItemBean>>>() {
                    @Override
                    public Observable<CommonListResponse<CommonItemBean>> apply(String type) throws Exception {

                        Log.d("Sam","***** send request  ***** type: "+type);
                        //send request (to set tab layout)
                        return RetrofitManager.getRetrofit().create(VideoApi.class).getLecturerVideos(0, type, null, null);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> listResponse) throws Exception {

                        // An empty or missing response adds no tab, and the error handler below
                        // ignores failures, so a failed type simply has no tab.
                        if (listResponse == null || listResponse.getData() == null || listResponse.getData().size() <= 0) {
                            return;
                        }

                        List<CommonItemBean> list = listResponse.getData();
                        // The first item with a non-null type picks the tab title, with any
                        // unknown type shown as "其他"; the break then limits each response to one
                        // tab, whose fragment gets the whole list.
                        for(CommonItemBean videoBean: list){
                            if(videoBean.getType()==null){
                                continue;
                            }

                            switch (videoBean.getType()){
                                case "morning":
                                    titleList.add("早盘");
                                    break;
                                case "noon":
                                    titleList.add("午盘");
                                    break;
                                case "night":
                                    titleList.add("晚盘");
                                    break;
                                default:
                                    titleList.add("其他");
                                    break;
                            }

                            LecturerPageContentFragment fragment = new LecturerPageContentFragment();
                            fragmentList.add(fragment);
                            // The adapter is told of the new page before the fragment receives its
                            // rows.
                            adapter.notifyDataSetChanged();

                            fragment.setDataList(list);

                            break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // While the share overlay is visible, back closes it through the cancel handler instead of
        // leaving the page.
        if(share_root.getVisibility() == View.VISIBLE){
            share_cancel.performClick();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page session, which the onPause call below ends.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The QQ share result needs no handling on this page, so completion, error and cancel do
     * nothing.
     */
    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }
}
