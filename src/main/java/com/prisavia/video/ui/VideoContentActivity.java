/*
 * Shows one video page: a player with a cover image, share panel, purchase buttons and a limit
 * overlay, above a scrolling list of intro, lecturer, video-group and comment rows. onCreate reads
 * the item id and type and builds the views and the overlay for that type. onPostCreate puts one
 * binder per row class on a single MultiTypeAdapter over mItems, then initData fires the price,
 * page and play requests. Their answers arrive on the main thread and append rows to mItems, while
 * mInfoItemsSize, mCommentsPosStart and mNextId record where lecturer and comment rows sit and
 * where comment paging resumes. EventBus like, follow and refresh events edit rows in place by
 * those indexes, and onNewIntent resets the state and reloads for a new id.
 */
package com.prisavia.video.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvavan.mediaplayer.sdk.CNCVideoViewEx;
import com.renvavan.mediaplayer.sdk.controller.CNCMediaController;
import com.renvavan.mediaplayer.sdk.lib.settings.CNCSDKSettings;
import com.renvavan.mediaplayer.sdk.lib.videoview.IMediaEventsListener;
import com.prisavia.R;
import com.prisavia.api.PurchaseApi;
import com.prisavia.api.SerialsApi;
import com.prisavia.api.VideoApi;
import com.prisavia.app.BaseActivity;
import com.prisavia.event.FollowEvent;
import com.prisavia.event.LikeEvent;
import com.prisavia.event.RefreshVideoPageEvent;
import com.prisavia.login.UserManager;
import com.prisavia.model.CommonItemBean;
import com.prisavia.model.CommonListResponse;
import com.prisavia.model.CommonResponse;
import com.prisavia.model.ShareBean;
import com.prisavia.model.SubscribeInfo;
import com.prisavia.model.VideoDetailBean;
import com.prisavia.model.VideoPlayInfo;
import com.prisavia.model.comments.CommentsBean;
import com.prisavia.openvip.OpenVipActivity;
import com.prisavia.sharemakemoney.WXShare;
import com.prisavia.util.CommonUtils;
import com.prisavia.util.ImageUtils;
import com.prisavia.util.JumpUtils;
import com.prisavia.util.PriceUtils;
import com.prisavia.util.RetrofitManager;
import com.prisavia.util.StringUtils;
import com.prisavia.util.TimeUtils;
import com.prisavia.util.ToastUtils;
import com.prisavia.video.adapter.SerialsLecturerAdapter;
import com.prisavia.video.bean.Category;
import com.prisavia.video.bean.CommentsCategory;
import com.prisavia.video.bean.LecturerCompleteInfo;
import com.prisavia.video.bean.LecturerSingleBriefInfo;
import com.prisavia.video.bean.LecturerSingleDetailedInfo;
import com.prisavia.video.bean.VideoInstruction;
import com.prisavia.video.helper.CNCMediaPlayerManager;
import com.prisavia.video.helper.SendHelper;
import com.prisavia.video.ui.deprecated.FloatingVideosFragment;
import com.prisavia.video.viewbinder.CommentsCategoryViewBinder;
import com.prisavia.video.viewbinder.CommentsItemViewBinder;
import com.prisavia.video.viewbinder.LecturerCompleteViewBinder;
import com.prisavia.video.viewbinder.LecturerSingleBriefViewBinder;
import com.prisavia.video.viewbinder.LecturerSingleDetailedViewBinder;
import com.prisavia.video.viewbinder.VideoCategoryViewBinder;
import com.prisavia.video.viewbinder.VideoCommodityViewBinder;
import com.prisavia.video.viewbinder.VideoIntroViewBinder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

import retrofit2.Retrofit;

/**
 * The activity implements IUiListener so it can pass itself as the callback of the third share
 * button's shareToQQ call; the three callbacks at the end of the class do nothing, so share
 * results are not acted on.
 */
public class VideoContentActivity extends BaseActivity implements IUiListener {
    public static final String TAG = "VideoContentActivity";
    /**
     * Each title is used twice: createVideoItems shows it as the group header text, and
     * onMoreClick compares the clicked header's name with it to choose which stored list to open.
     */
    public static final String TITLE_SERIALS = "系列视频";
    public static final String TITLE_RELATED = "相关视频";
    private CNCVideoViewEx mCNCVideoViewEx;
    private CNCMediaController mCNCMediaController;
    private ImageView mCoverView;

    /**
     * Guards showVideoCover so the cover image loads once per detail answer; the detail callback
     * resets it to false before showing, and hideVideoCover sets it to true once playback starts
     * or ends.
     */
    private boolean isCoverShowed = false;

    private WXShare wxShare;
    private Context mContext;
    /**
     * Holds the last video detail; it is written on the io thread inside the first flatMap and
     * read by the Runnable posted from there, which sees it after the post.
     */
    private Object mData;

    private int mVideoId;
    private String mType;

    /**
     * Filled only by a successful price answer; until then it is null and both buy buttons ignore
     * taps from a logged-in user.
     */
    private SubscribeInfo mPirceInfo;

    /**
     * Starts false, so a video that finishes before the detail answer arrives gets the limit
     * overlay; initBottomBtns sets the real value.
     */
    private boolean isAccess = false;

    /**
     * Created with the activity on the main thread, so the Runnable posted from the io-thread
     * flatMap runs on the main thread where views can be touched.
     */
    private Handler mHandler = new Handler();
    /**
     * Index in mItems of the comments header row; createCommentsCategory sets it to the list size
     * just before adding the header, and requestCommentsUpdate cuts the list from here.
     */
    private int mCommentsPosStart = 0;
    /**
     * Grows by 3 only when createSingleLecturerItems adds the intro, brief and detailed rows, so
     * onFollowEvent can find the detailed row at mInfoItemsSize - 1.
     */
    private int mInfoItemsSize = 0;
    /**
     * Counts every header and video row added by createVideoItems; onNewIntent resets it to 0.
     */
    private int mVideoItemsSize = 0;

    /**
     * Comment paging cursor: null before the first comments answer, 0 once the server reports no
     * further page, otherwise the value passed to getComments for the next page.
     */
    private Integer mNextId = null;
    /**
     * These keep the whole lists from the answers, while the page shows at most three entries of
     * each; onMoreClick hands the whole list to the floating fragment.
     */
    private List<CommonItemBean> mSerialsData;
    private List<CommonItemBean> mRelatedData;

    /**
     * Total comment count from the latest first-page answer; createCommentsCategory formats it
     * into the header.
     */
    private int commentsCount;

    private TextView freeTrail;
    private TextView buyIt;
    private LinearLayout layoutTrialBuy;
    private TextView playIt;

    private View mLimitTipsView;
    private ImageView limitBackBtn;
    private TextView limitTips;
    private Button limitSubsBtn;
    private Button limitOpenVipBtn;
    private FrameLayout mVideoContainer;
    private TextView share_cancel;
    private View click_one;
    private View click_two;
    private View click_three;
    private ShareBean shareInfo;
    private ConstraintLayout share_root;
    private ImageButton shareBtn;
    private String shareText;
    private String shareUrl;
    private String shareTitle;
    private SerialsLecturerAdapter mLecturerAdapter;
    /**
     * Set as the last step of onPostCreate, so onResume only notifies once the adapter has been
     * created.
     */
    private boolean initialized;

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private Items mItems;

    private MultiTypeAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_content_activity);
        mContext = this;
        // Registered with WeChat here; onDestroy releases it.
        wxShare = new WXShare(this);
        wxShare.register();
        shareTitle = "示例频道";
        shareText = "散户的守护神，自始至终，初心未改。";
        shareUrl = "http://share.example/wap/";
        // Missing extras give mVideoId -1 and mType null; a null intent only shows a toast and
        // leaves both at their defaults.
        Intent intent = getIntent();
        if (intent != null) {
            mVideoId = intent.getIntExtra("key_item_id", -1);
            mType = intent.getStringExtra("key_item_type");
        } else {
            ToastUtils.INSTANCE.showToast("视频数据无效，请重试");
        }

        // Registered here and unregistered in onDestroy, so the like, follow and refresh handlers
        // below run for the whole life of the activity.
        EventBus.getDefault().register(this);

        // Must come after mType is read, because initView ends with initLimitTips, which picks the
        // overlay layout from mType.
        initView();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The adapter is built here rather than in onCreate, after initView has found
        // recyclerView; each row class added to mItems needs a matching register call or the
        // adapter cannot bind it.
        adapter = new MultiTypeAdapter();
        adapter.register(VideoInstruction.class, new VideoIntroViewBinder());
        adapter.register(LecturerSingleBriefInfo.class, new LecturerSingleBriefViewBinder());
        adapter.register(LecturerSingleDetailedInfo.class, new LecturerSingleDetailedViewBinder());
        adapter.register(LecturerCompleteInfo.class, new LecturerCompleteViewBinder());
        VideoCategoryViewBinder categoryBinder = new VideoCategoryViewBinder();
        // Tapping a group header's "more" opens a FloatingVideosFragment over R.id.container with
        // that group's full list.
        categoryBinder.setOnMoreClickListener(new VideoCategoryViewBinder.IMoreClickListener() {
            @Override
            public void onMoreClick(Category category) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                FloatingVideosFragment fragment = new FloatingVideosFragment();
                // A header whose name matches neither title gives the fragment only an empty
                // bundle.
                if (category.getName().equals(TITLE_SERIALS)) {
                    bundle.putString("key_name", TITLE_SERIALS);
                    // The cast relies on the stored list being Serializable at runtime; the list
                    // object from the answer is put into the bundle as it is.
                    bundle.putSerializable("key_list", (Serializable )mSerialsData);
                } else if (category.getName().equals(TITLE_RELATED)) {
                    bundle.putString("key_name", TITLE_RELATED);
                    bundle.putSerializable("key_list", (Serializable) mRelatedData);
                }
                fragment.setArguments(bundle);
                // add rather than replace, so the fragment lies on top of whatever R.id.container
                // already shows.
                transaction.add(R.id.container, fragment);
                transaction.commit();
            }
        });
        adapter.register(Category.class, categoryBinder);
        adapter.register(CommonItemBean.class, new VideoCommodityViewBinder());
        CommentsCategoryViewBinder commentsCategoryBinder = new CommentsCategoryViewBinder();
        commentsCategoryBinder.setEditClickListener(new CommentsCategoryViewBinder.IEditClickListener() {
            @Override
            public void onEditClick() {
                // Writing a comment requires login; without it the phone login flow starts and no
                // dialog opens.
                if (!UserManager.isLogined()) {
                    UserManager.phoneLogin(VideoContentActivity.this);
                    return;
                }
                InputDialogFragment fragment = new InputDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("key_input_type", "type_comment");
                bundle.putInt("key_related_id", mVideoId);
                fragment.setArguments(bundle);
                fragment.setSendListener(new InputDialogFragment.ISendListener() {
                    @Override
                    public void onSendComment(String content) {
                        Log.d("Comment: ", content);
                        // On success the comment section is reloaded from its first page; a failed
                        // send leaves the list as it is.
                        SendHelper.sendComment(content, mVideoId, new SendHelper.OnSendListener() {
                            @Override
                            public void onSuccess() {
                                requestCommentsUpdate();
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                    }
                });
                fragment.show(getSupportFragmentManager(), "NewComments");
            }
        });
        adapter.register(CommentsCategory.class, commentsCategoryBinder);
        CommentsItemViewBinder commentsItemBinder = new CommentsItemViewBinder();
        // Tapping a comment opens a reply dialog holding that comment and its adapter position.
        commentsItemBinder.setItemClickListener(new CommentsItemViewBinder.IItemClickListener() {
            @Override
            public void onItemClick(CommentsBean data, int pos) {
                ReplyDialogFragment fragment = ReplyDialogFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putSerializable("key_top_data", data);
                bundle.putInt("key_pos", pos);
                fragment.setArguments(bundle);
                fragment.show(getSupportFragmentManager(), "MyReply");
            }
        });
        adapter.register(CommentsBean.class, commentsItemBinder);

        // This single list is shared by every request callback. They all append to it on the main
        // thread, and the adapter reads it directly.
        mItems = new Items();
        adapter.setItems(mItems);

        // recyclerView and its layout manager were set up in initView, which ran in onCreate.
        recyclerView.setAdapter(adapter);

        // Runs only after mItems is attached to the adapter, because every request callback
        // appends to mItems and notifies the adapter.
        initData();

        initialized = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
            // The counters, cursor and footer state of the previous video start over as well.
            mInfoItemsSize = 0;
            mVideoItemsSize = 0;
            mCommentsPosStart = 0;
            mNextId = null;
            refreshLayout.resetNoMoreData();
            mVideoId = intent.getIntExtra("key_item_id", -1);
            mType = intent.getStringExtra("key_item_type");
            // initData detaches the old type's overlay; the new type's one replaces it before any
            // answer arrives, as answers come on the main thread after this returns.
            initData();
            initLimitTips();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1000 triggers a price reload, so mPirceInfo matches the latest purchase
        // state; other results are ignored.
        if (resultCode == 1000) {
            requestVideoPrice();
        }
    }

    private void initView() {
        mCNCVideoViewEx = findViewById(R.id.video_view);
        mCNCMediaController = findViewById(R.id.media_controller);
        mCoverView = findViewById(R.id.cover);

        // The controller must be attached before its child views are searched, since shareBtn is
        // found inside the controller.
        mCNCVideoViewEx.setMediaController(mCNCMediaController);
        share_root = findViewById(R.id.share_root);
        click_one = findViewById(R.id.share_click_view_one);
        click_two = findViewById(R.id.share_click_view_two);
        click_three = findViewById(R.id.share_click_view_three);
        share_cancel = findViewById(R.id.share_cancle);
        // The share button belongs to the player controller's layout, not the activity layout, so
        // it is found through mCNCMediaController.
        shareBtn = mCNCMediaController.findViewById(R.id.share_btn);
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_root.setVisibility(View.VISIBLE);
            }
        });
        // Returning true swallows every touch on the share panel, so while it is visible touches
        // never reach the views behind it.
        share_root.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_root.setVisibility(View.GONE);
            }
        });
        // The first two targets differ only in the first argument to shareUrl; each uses the
        // detail's share URL when present and valid, else the fixed shareUrl from onCreate.
        click_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareInfo != null && StringUtils.isValid(shareInfo.getUrl())) {
                    wxShare.shareUrl(1, mContext, shareInfo.getUrl(), shareTitle, shareText);
                } else {
                    wxShare.shareUrl(1, mContext, shareUrl, shareTitle, shareText);
                }
            }
        });
        click_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareInfo != null && StringUtils.isValid(shareInfo.getUrl())) {
                    wxShare.shareUrl(0, mContext, shareInfo.getUrl(), shareTitle, shareText);
                } else {
                    wxShare.shareUrl(0, mContext, shareUrl, shareTitle, shareText);
                }
            }
        });
        // Same URL choice as above, but passed to shareToQQ with this activity as both host and
        // IUiListener.
        click_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareInfo != null && StringUtils.isValid(shareInfo.getUrl())) {
                    wxShare.shareToQQ((Activity) mContext, shareTitle, shareText, shareInfo.getUrl(), (VideoContentActivity) mContext);
                } else {
                    wxShare.shareToQQ((Activity) mContext, shareTitle, shareText, shareUrl, (VideoContentActivity) mContext);
                }
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Paging is started by hand: onScrolled records whether the last row is on screen, and
        // when scrolling stops with that true and a cursor known, autoLoadmore fires onLoadmore.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean canLoad = false;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (canLoad && mNextId != null) {
                        refreshLayout.autoLoadmore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // Example: 20 rows with the last visible gives lastVisibleItem 19 == 20 - 1, so
                // canLoad becomes true; any scroll that hides the last row clears it again.
                if (visibleItemCount > 0 && lastVisibleItem == (totalItemCount - 1)) {
                    canLoad = true;
                } else {
                    canLoad = false;
                }
            }
        });

        refreshLayout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh is off; the layout is used only for its load-more footer and
        // no-more-data state.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadmore(true);
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                Log.d(TAG, "Smart Load More Data");
                requestMoreComments();
            }
        });

        layoutTrialBuy = findViewById(R.id.ll_trial_buy);
        freeTrail = findViewById(R.id.free_trial);
        buyIt = findViewById(R.id.buy);
        playIt = findViewById(R.id.play_it);

        // These player events hide the cover and attach or detach the limit overlay; see the
        // listener field below.
        mCNCVideoViewEx.setOnMediaEventsListener(listener);
        // The controller's back button goes through onBackPressed, so it gets the same player,
        // share-panel and finish order as the system back key.
        mCNCMediaController.setOnBackListener(new CNCMediaController.IBackBtnListener() {
            @Override
            public void onBack() {
                onBackPressed();
            }
        });

        mVideoContainer = findViewById(R.id.video_container);

        initLimitTips();
    }

    // Picks the limit overlay and its buttons for mType; onNewIntent redoes it for the new type.
    private void initLimitTips() {
        int layoutLimit = 0;

        // Types "serials" and "lecturer" share one overlay layout; every other type, including one
        // that differs only in case, gets the plain video layout.
        if (mType.equals("serials") || mType.equals("lecturer")) {
            layoutLimit = R.layout.video_limits_tips_serials_lecturer;
        } else {
            layoutLimit = R.layout.video_limits_tips_video;
        }
        // Inflated without a parent, so the overlay stays detached until onMediaCompletion adds it
        // to mVideoContainer.
        mLimitTipsView = LayoutInflater.from(getApplication()).inflate(layoutLimit, null);
        limitBackBtn = mLimitTipsView.findViewById(R.id.back_btn);
        limitTips = mLimitTipsView.findViewById(R.id.tips);
        limitSubsBtn = mLimitTipsView.findViewById(R.id.purchase_btn);

        // Only the serials/lecturer layout has this button. For other types it is not looked up, and
        // initBottomBtns touches it only under the same condition.
        if (mType.equals("serials") || mType.equals("lecturer")) {
            limitOpenVipBtn = mLimitTipsView.findViewById(R.id.open_vip_btn);
        }

        limitBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * clearResources first detaches any overlay left from the previous video; the three requests
     * then run independently and may answer in any order.
     */
    private void initData() {
        clearResources();
        requestVideoPrice();
        requestVideoData();
        initVideoPlayData(mVideoId);
    }

    /**
     * Only start and completion events are used; the other callbacks do nothing.
     */
    private IMediaEventsListener listener = new IMediaEventsListener() {
        @Override
        public void onMediaPrepared() {
        }

        @Override
        public void onMediaStart() {
            hideVideoCover();

            // The overlay is removed only if its parent is mVideoContainer, so a start while it is
            // detached does nothing.
            if (mLimitTipsView != null && mLimitTipsView.getParent() != null && mLimitTipsView.getParent().equals(mVideoContainer)) {
                mVideoContainer.removeView(mLimitTipsView);
            }
        }

        @Override
        public void onMediaPause() {
        }

        @Override
        public void onBufferingStart() {
        }

        @Override
        public void onBufferingEnd() {
        }

        @Override
        public void onMediaCompletion() {
            hideVideoCover();

            // Without access the overlay covers the player at the end of playback; onMediaStart
            // removes it when play starts again.
            if (!isAccess) {
                mVideoContainer.addView(mLimitTipsView);
            }
        }

        @Override
        public void onMediaError(int what, int extra) {
        }

        @Override
        public void onMediaInfo(int what, int extra) {
        }
    };

    @SuppressLint("CheckResult")
    private void initVideoPlayData(int videoId) {
        // Player settings are set up before each play-info request, so each loaded video uses
        // them.
        CNCMediaPlayerManager.initCNCMediaSettings();
        api().create(VideoApi.class).getVideoPlayInfo(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<VideoPlayInfo>>() {
                    @Override
                    public void accept(CommonResponse<VideoPlayInfo> response) throws Exception {
                        // A null answer, null data or invalid URL leaves the player as it was,
                        // with no error shown.
                        if (response != null && response.getData() != null) {
                            VideoPlayInfo data = response.getData();
                            if (mCNCVideoViewEx != null) {
                                String uri = data.getUrl();
                                if (StringUtils.isValid(uri)) {
                                    // The HLS video id is set in the settings before setVideoPath,
                                    // so the player loads the new path with this id already in
                                    // place.
                                    CNCSDKSettings.getInstance().setHlsVideoId(data.getId());
                                    mCNCVideoViewEx.setVideoPath(uri);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void requestVideoData() {
        // Four requests run in sequence on the io thread: detail, then first group, then
        // suggestions, then first comments page. The rows are built in that order into rows and
        // reach the adapter's list on the main thread.
        final Items rows = new Items();
        api().create(VideoApi.class).getVideoDetailInfo(mVideoId)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<CommonResponse<VideoDetailBean>, Observable<CommonListResponse<CommonItemBean>>>() {
                    @Override
                    public Observable<CommonListResponse<CommonItemBean>> apply(CommonResponse<VideoDetailBean> videoDetailBeanCommonResponse) throws Exception {
                        // A null answer or null data skips the lecturer rows and the cover, and
                        // falls through to suggestions for this video.
                        if (videoDetailBeanCommonResponse != null) {
                            if (videoDetailBeanCommonResponse.getData() != null) {
                                mData = videoDetailBeanCommonResponse.getData();

                                final String coverUrl = ((VideoDetailBean)mData).getBanner();
                                // View work, the cover and the bottom buttons, is posted to the
                                // main thread, while the row list keeps being built on the io
                                // thread.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        isCoverShowed = false;
                                        showVideoCover(coverUrl);
                                        initBottomBtns((VideoDetailBean) mData);
                                    }
                                });

                                shareInfo = ((VideoDetailBean) mData).getShare();
                                // "serials" gets only the intro row and a series list; every other
                                // type gets intro plus lecturer rows and suggestions for this
                                // video, each asked with a count of 3.
                                if (mType.equals("serials")) {
                                    createLecturersItems((VideoDetailBean)mData, rows);
                                    // When the detail has no series, series id "1" is requested;
                                    // parseInt throws for a non-numeric id and the error reaches
                                    // the error consumer.
                                    String serialsId = "1";
                                    if (((VideoDetailBean)mData).getSerials() != null)
                                        serialsId = ((VideoDetailBean) mData).getSerials().getId();
                                    return api().create(SerialsApi.class).getSerialsVideos(Integer.parseInt(serialsId), 3, null);
                                } else {
                                    createSingleLecturerItems((VideoDetailBean) mData, rows);
                                    return api().create(VideoApi.class).getSuggest(mVideoId, 3, null);
                                }
                            }
                        }

                        return api().create(VideoApi.class).getSuggest(mVideoId, 3, null);
                    }
                }).flatMap(new Function<CommonListResponse<CommonItemBean>, Observable<CommonListResponse<CommonItemBean>>>() {
                    @Override
                    public Observable<CommonListResponse<CommonItemBean>> apply(CommonListResponse<CommonItemBean> commonItemBeanCommonListResponse) throws Exception {
                        if (commonItemBeanCommonListResponse != null) {
                            if (commonItemBeanCommonListResponse.getData() != null && commonItemBeanCommonListResponse.getData().size() > 0) {
                                List<CommonItemBean> list = commonItemBeanCommonListResponse.getData();
                                // Whatever the previous step returned, series videos or
                                // suggestions, is stored in mSerialsData and shown under
                                // TITLE_SERIALS; an empty list adds no header at all.
                                mSerialsData = list;
                                createVideoItems(list, rows, TITLE_SERIALS);
                            }
                        }
                        // This suggestion call takes no video id, unlike the earlier one, and its
                        // answer becomes the TITLE_RELATED group.
                        return api().create(VideoApi.class).getSuggest(3, null);
                    }
                }).flatMap(new Function<CommonListResponse<CommonItemBean>, Observable<CommonListResponse<CommentsBean>>>() {
                    @Override
                    public Observable<CommonListResponse<CommentsBean>> apply(CommonListResponse<CommonItemBean> commonItemBeanCommonListResponse) throws Exception {
                        if (commonItemBeanCommonListResponse != null) {
                            if (commonItemBeanCommonListResponse.getData() != null && commonItemBeanCommonListResponse.getData().size() > 0) {
                                List<CommonItemBean> list = commonItemBeanCommonListResponse.getData();
                                mRelatedData = list;
                                createVideoItems(list, rows, TITLE_RELATED);
                            }
                        }
                        // The first comment page is 10 items with no cursor.
                        return api().create(VideoApi.class).getComments(mVideoId, 10, null);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommentsBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommentsBean> response) throws Exception {
                        // The info and video rows join mItems only here, together with the
                        // comments, so the adapter never shows the list half built.
                        mItems.addAll(rows);
                        if (response != null) {
                            mNextId = response.getNext();
                            commentsCount = response.getCount();
                            // The header goes at the current end of mItems, and its index becomes
                            // mCommentsPosStart.
                            createCommentsCategory(mItems);
                        }
                        if (response != null && response.getData() != null && response.getData().size() > 0) {
                            createCommentsItems(response.getData(), mItems);
                        } else {
                            // With no comments in the first page, a cursor of 0 switches the
                            // footer to no more data; a null cursor leaves the footer as it is.
                            if (mNextId != null) {
                                if (mNextId == 0) {
                                    refreshLayout.finishLoadmoreWithNoMoreData();
                                }
                            }
                        }
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // Rows built before the failure are still appended, so a failed later
                        // request keeps the rows from the earlier answers.
                        mItems.addAll(rows);
                    }
                });
    }

    // 创建单一的讲师信息
    private void createSingleLecturerItems(VideoDetailBean data, Items items) {
        // Clears the given list first, so these rows always start at index 0.
        if (data == null) return;
        // For a non-null list the rows start at index 0. Example: intro at 0, brief at 1, detailed
        // at 2, mInfoItemsSize 3; onFollowEvent then uses index 2.
        if (items == null) {
            items = new Items();
        } else {
            items.clear();
        }
        VideoInstruction vi = new VideoInstruction();
        vi.setName(data.getTitle());
        vi.setUpdateTime(data.getUpdatedAt());
        if (data.getStat() != null)
            vi.setPurchasedCount(data.getStat().getPlay());
        vi.setPrice(data.getPrice());
        items.add(vi);

        LecturerSingleBriefInfo briefInfo = new LecturerSingleBriefInfo();
        LecturerSingleDetailedInfo detailedInfo = new LecturerSingleDetailedInfo();
        if (data.getLecturer() != null) {
            CommonItemBean lecturer = data.getLecturer();
            // The lecturer id arrives as a string and is parsed to int; a non-numeric id throws,
            // and the exception reaches the request's error consumer.
            briefInfo.setId(Integer.parseInt(lecturer.getId()));
            briefInfo.setPhotoUrl(lecturer.getCover());
            briefInfo.setName(lecturer.getName());
            briefInfo.setFollowedCount(lecturer.getStat().getFollow());
            briefInfo.setSummary(lecturer.getIntro());
            if (lecturer.getLink() != null) {
                // Followed is true only when the link's follow value is 1; without a link the
                // brief row keeps its default.
                if (lecturer.getLink().getFollow() == 1) {
                    briefInfo.setFollowed(true);
                } else {
                    briefInfo.setFollowed(false);
                }
            }
            items.add(briefInfo);

            detailedInfo.setArticleNum(lecturer.getStat().getArticleCount());
            detailedInfo.setVideoNum(lecturer.getStat().getVideoCount());
            detailedInfo.setFollowNum(lecturer.getStat().getFollow());
            detailedInfo.setFollowNumInt(lecturer.getStat().getFollowNum());
            detailedInfo.setPurchaseNum(lecturer.getStat().getPurchase());
            detailedInfo.setDetails(lecturer.getDesc());
            items.add(detailedInfo);
            // Counted only when a lecturer exists; with no lecturer just the intro row is added
            // and mInfoItemsSize stays 0.
            mInfoItemsSize += 3;
        }
    }

    // 创建系列讲师信息
    private void createLecturersItems(VideoDetailBean data, Items items) {
        // Series pages show only the intro row, and mInfoItemsSize is not changed, so
        // onFollowEvent finds no detailed row.
        if (data == null) return;
        if (items == null) {
            items = new Items();
        } else {
            items.clear();
        }
        VideoInstruction vi = new VideoInstruction();
        vi.setName(data.getTitle());
        vi.setUpdateTime(data.getUpdatedAt());
        if (data.getStat() != null)
            vi.setPurchasedCount(data.getStat().getPlay());
        vi.setPrice(data.getPrice());
        items.add(vi);
    }

    // 创建视频标题信息
    private void createVideoItems(List<CommonItemBean> data, Items items, String title) {
        // Adds a header then at most three entries. Example: a list of 5 adds the header and
        // entries 0 to 2, raising mVideoItemsSize by 4. Callers pass only non-empty lists.
        if (items == null) return;

        Category category = new Category();
        category.setName(title);
        items.add(category);
        mVideoItemsSize += 1;

        int maxSize = data.size();
        if (maxSize > 3) {
            maxSize = 3;
        }
        for (int i = 0; i < maxSize; i++) {
            items.add(data.get(i));
            mVideoItemsSize += 1;
        }
    }

    // 请求评论更新数据
    private void requestCommentsUpdate() {
        // Comments start at the header row, whose index createCommentsCategory keeps.
        removeFrom(mItems, mCommentsPosStart);
        // The adapter is notified before the new request so it never binds rows that were just
        // removed.
        adapter.notifyDataSetChanged();
        // Clears the footer's no-more-data state so paging works again for the reloaded comments.
        refreshLayout.resetNoMoreData();
        api().create(VideoApi.class).getComments(mVideoId, 10, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommentsBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommentsBean> response) throws Exception {
                        if (response != null) {
                            // Only a non-empty answer sets the cursor and count and re-adds the
                            // header; an empty one leaves the list without a comments section.
                            if (response.getData() != null && response.getData().size() > 0) {
                                mNextId = response.getNext();
                                commentsCount = response.getCount();
                                createCommentsCategory(mItems);
                                createCommentsItems(response.getData(), mItems);
                            }
                        }
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    // 创建评论区标题信息
    private void createCommentsCategory(Items items) {
        if (items == null) return;
        CommentsCategory cc = new CommentsCategory();
        cc.setCommentsCount(CommonUtils.formatNumber(commentsCount));

        // Recording the size before adding gives the header's index. Example: 11 rows already
        // present make mCommentsPosStart 11.
        mCommentsPosStart = items.size();
        items.add(cc);
    }

    // 创建评论区信息
    private void createCommentsItems(List<CommentsBean> data, Items items) {
        // Adds every comment of the page, with no cap, after the header.
        int maxSize = data.size();
        for (int i = 0; i < maxSize; i++) {
            items.add(data.get(i));
        }
    }

    private void requestMoreComments() {
        // A null cursor means the first page has not answered yet, so the load is skipped; the
        // footer is not finished here.
        if (mNextId == null) return;
        // Cursor 0 means the server has no further page, so the footer only switches to no more
        // data.
        if (mNextId == 0) {
            refreshLayout.finishLoadmoreWithNoMoreData();
            return;
        }
        // Requests 10 comments after the current cursor; the answer's next value becomes the
        // cursor for the following load.
        api().create(VideoApi.class).getComments(mVideoId, 10, mNextId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommentsBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommentsBean> response) throws Exception {
                        // A non-empty page is appended and the footer finishes as success, or as
                        // no more data if its cursor is 0.
                        if (response != null && response.getData() != null && response.getData().size() > 0) {
                            mNextId = response.getNext();
                            appendCommentsItems(response.getData(), mItems);

                            if (adapter != null)
                                adapter.notifyDataSetChanged();

                            if (mNextId == 0) {
                                refreshLayout.finishLoadmoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadmore(true);
                            }
                        } else {
                            // An empty page keeps the old cursor, so this checks the cursor from
                            // before the request and finishes the footer as failed unless it was
                            // 0.
                            if (mNextId == 0) {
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
                        // On a network error the cursor is unchanged, so the next scroll to the
                        // bottom retries the same page.
                        refreshLayout.finishLoadmore(false);
                    }
                });
    }

    // 添加新的评论数据
    private void appendCommentsItems(List<CommentsBean> data, Items items) {
        if (items == null) return;
        int maxSize = data.size();
        for (int i = 0; i < maxSize; i++) {
            items.add(data.get(i));
        }
    }

    // 通过删除元素de样式将Items的后n个数据删除
    private void removeFrom(List list, int fromIndex) {
        // Clears the rows from fromIndex to the end. Example: 15 rows and fromIndex 11 leave rows
        // 0 to 10.
        list.removeAll(list.subList(fromIndex, list.size()));
    }

    private void showVideoCover(String uri) {
        if (uri != null) {
            // Once the cover has been shown or hidden for this answer, later calls do not reload
            // it until the flag is reset.
            if (!isCoverShowed) {
                ImageUtils.INSTANCE.showImage(mCoverView, uri);
                mCoverView.setVisibility(View.VISIBLE);
                isCoverShowed = true;
            }
        } else {
            // A null banner URL hides the cover without touching the flag.
            mCoverView.setVisibility(View.INVISIBLE);
        }
    }

    private void hideVideoCover() {
        // Also sets the flag, so after playback has started a late showVideoCover does nothing
        // until the next detail answer resets it.
        mCoverView.setVisibility(View.INVISIBLE);
        isCoverShowed = true;
    }


    @SuppressLint("CheckResult")
    private void requestVideoPrice() {
        api().create(PurchaseApi.class).getVideoPrice(mVideoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResponse<SubscribeInfo>>() {
                    @Override
                    public void accept(CommonResponse<SubscribeInfo> response) throws Exception {
                        if (response != null) {
                            if (response.getData() != null) {
                                // Only non-null data replaces the stored price, so an empty answer
                                // keeps the earlier one.
                                mPirceInfo = response.getData();
                            }
                        }
                    }
                });
    }

    private void initBottomBtns(VideoDetailBean data) {
        if (data == null) return;

        // Access means a subscription or purchase whose end is later than
        // TimeUtils.getCurrentTime(), compared in the same units. onMediaCompletion reads this
        // field to decide whether the limit overlay is shown.
        isAccess = data.getLink() != null && (data.getLink().getSubscribe() > TimeUtils.getCurrentTime()
                || data.getLink().getPurchase() > TimeUtils.getCurrentTime());

        // Access or a free price shows only the play button; any other case shows trial, buy and
        // the overlay texts.
        if ((data.getLink() != null && isAccess) || PriceUtils.isFree(data.getPrice())) {
            layoutTrialBuy.setVisibility(View.GONE);

            playIt.setVisibility(View.VISIBLE);
            playIt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCNCMediaController != null) {
                        mCNCMediaController.doResume();
                        mCNCMediaController.hideLoading();
                    }
                }
            });
        } else if (!PriceUtils.isFree(data.getPrice())) {
            // The price is formatted once and used in both the bottom buy text and the overlay's
            // purchase button.
            layoutTrialBuy.setVisibility(View.VISIBLE);

            playIt.setVisibility(View.GONE);

            String price = PriceUtils.formatPrice(data.getPrice());
            String buyFull = String.format(getResources().getString(R.string.purchase_full_edition), price);
            buyIt.setText(buyFull);
            buyIt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both buy buttons require login and a price answer; without login the phone
                    // login flow starts instead of checkout.
                    if(UserManager.isLogined()){
                        if (mPirceInfo != null) {
                            JumpUtils.jumpToCheckout(VideoContentActivity.this, mPirceInfo, data.getCover(), data.getTitle(), "", mVideoId);
                        }
                    } else {
                        UserManager.phoneLogin(v.getContext());
                    }

                }
            });


            freeTrail.setText(getResources().getString(R.string.free_trial));
            freeTrail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trial and play buttons do the same thing: resume through the controller and
                    // hide its loading view.
                    if (mCNCMediaController != null) {
                        mCNCMediaController.doResume();
                        mCNCMediaController.hideLoading();
                    }
                }
            });


            String purchaseNow = String.format(getResources().getString(R.string.purchase_now), price);
            limitSubsBtn.setText(purchaseNow);

            // "serials" and "lecturer" each use their own upper and lower tip strings; other types
            // combine the serials upper line with the lecturer lower line.
            String tipsText = null;
            if (mType.equals("serials")) {
                tipsText = getResources().getString(R.string.limit_tips_up_serials) + "\n" + getResources().getString(R.string.limit_tips_below_serials);
            } else if (mType.equals("lecturer")) {
                tipsText = getResources().getString(R.string.limit_tips_up_lecturer) + "\n" + getResources().getString(R.string.limit_tips_below_lecturer);
            } else {
                tipsText = getResources().getString(R.string.limit_tips_up_serials) + "\n" + getResources().getString(R.string.limit_tips_below_lecturer);
            }

            limitTips.setText(tipsText);


            limitSubsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(UserManager.isLogined()){
                        if (mPirceInfo != null) {
                            JumpUtils.jumpToCheckout(VideoContentActivity.this, mPirceInfo, data.getCover(), data.getTitle(), "", mVideoId);
                        }
                    } else {
                        UserManager.phoneLogin(v.getContext());
                    }

                }
            });

            if (mType.equals("lecturer") || mType.equals("serials")) {
                limitOpenVipBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(UserManager.isLogined()){
                            Intent intent = new Intent(VideoContentActivity.this, OpenVipActivity.class);
                            startActivity(intent);
                        }else{
                            UserManager.phoneLogin(v.getContext());
                        }

                    }
                });
            }
        }
    }

    private void clearResources() {
        // Removes the overlay only when it is attached to mVideoContainer; a detached or null
        // overlay is left as it is.
        if (mLimitTipsView != null && mLimitTipsView.getParent() != null && mLimitTipsView.getParent().equals(mVideoContainer)) {
            mVideoContainer.removeView(mLimitTipsView);
        }
    }

    ///////////////////////////////// 点赞 事件 ///////////////////////////////////////////////
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEvent(LikeEvent event) {
        // pos is an index into mItems and must refer to a CommentsBean row, as it is cast without
        // a type check.
        int pos = event.getPos();
        boolean isLike = event.isLike();
        // An index at or past the list end, for example after a reload shortened the list, is
        // ignored.
        if (pos < mItems.size()) {
            // A notify-only event just rebinds the row, leaving its counts to whoever sent the
            // event.
            if (event.isNotifyOnly()) {
                if (adapter != null) {
                    adapter.notifyItemChanged(pos);
                }
                return;
            }
            CommentsBean data = (CommentsBean) mItems.get(pos);
            int likeCount = data.getLikeCount();
            // Example: a like on a row with count 5 makes it 6 with like flag 1; an unlike makes
            // it 4 with flag 0.
            if (isLike) {
                likeCount++;
                data.setLikeCount(likeCount);
                data.setLike(1);

            } else {
                likeCount--;
                data.setLikeCount(likeCount);
                data.setLike(0);
            }
            if (adapter != null) {
                adapter.notifyItemChanged(pos);
            }
        }
    }

    /////////////////////////// 刷新页面 事件 ////////////////////////////////////////////////
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyDataChanged(RefreshVideoPageEvent event) {
        // Rebinds every row with no change to the data, so edits made elsewhere to the row objects
        // appear.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /////////////////////////// 关注 事件 /////////////////////////////////////////////////////
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent event) {
        // The detailed lecturer row is the last info row. Example: mInfoItemsSize 3 gives index 2;
        // on series pages it is 0, giving -1 and an early return.
        int pos = mInfoItemsSize - 1;
        if (pos < 0 || pos >= mItems.size()) return;
        if (mItems != null && pos < mItems.size()) {
            LecturerSingleDetailedInfo detailedInfo = (LecturerSingleDetailedInfo) mItems.get(pos);
            if (detailedInfo != null) {
                // Both the int count and its formatted text are updated, as the row shows the text
                // and the next event adds to the int.
                int followNum = detailedInfo.getFollowNumInt();
                if (event.isFollow()) {
                    followNum++;
                } else {
                    followNum--;
                }
                detailedInfo.setFollowNumInt(followNum);
                detailedInfo.setFollowNum(CommonUtils.formatNumber(followNum));

                if (adapter != null) {
                    adapter.notifyItemChanged(pos);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle method forwards to the analytics agent and to the video view, which has
        // its own onStart, onResume, onPause, onStop and onDestroy.
        MobclickAgent.onResume(this);
        if (mCNCVideoViewEx != null) {
            mCNCVideoViewEx.onResume();
        }

        // Rebinds all rows on return, so changes made while another screen was in front appear.
        if (initialized) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mCNCVideoViewEx != null) {
            mCNCVideoViewEx.onStart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (mCNCVideoViewEx != null) {
            mCNCVideoViewEx.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mCNCVideoViewEx != null) {
            mCNCVideoViewEx.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mCNCVideoViewEx != null) {
            mCNCVideoViewEx.onDestroy();
        }
        if (wxShare != null) {
            wxShare.unregister();
        }
    }

    @Override
    public void onBackPressed() {
        if (mCNCVideoViewEx != null) {
            // The video view gets the back key first; only if it does not take it does the share
            // panel close, and only then does the activity finish.
            if (mCNCVideoViewEx.onBackPressed()) {
                return;
            }
        }
        // performClick runs the cancel listener, so back hides the panel the same way the cancel
        // button does.
        if (share_root.getVisibility() == View.VISIBLE) {
            share_cancel.performClick();
            return;
        }
        super.onBackPressed();
    }

    private Retrofit api() {
        // Every request builds its service interface from the shared Retrofit instance through
        // this method.
        return RetrofitManager.getRetrofit();
    }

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
