/*
 * Builds the member page as a RecyclerView of fixed sections: a user and VIP header, a pair of
 * recommended videos and a three-card guess-you-like block, with holders for subscribed lecturers,
 * updated series and purchased videos also available by view type. The constructor fixes the row
 * list and starts two RxJava requests on the io scheduler. Their results arrive on the main
 * thread, are stored in adapter fields and trigger notifyItemChanged on the matching row, which
 * makes onBindViewHolder pass the stored list to that row's holder. Each holder caches its child
 * views once, fills them from the first one to three items of its list, and keeps each item's id
 * and type so a tap can open playback through JumpUtils. Row positions double as view-type
 * constants, so the order of itemTypeList must match the PART_ values passed to notifyItemChanged.
 */
package com.prisavia.member.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prisavia.R;
import com.prisavia.api.VideoApi;
import com.prisavia.api.VipApi;
import com.prisavia.home.adapter.HomeAdapter;
import com.prisavia.login.LoginActivity;
import com.prisavia.login.UserManager;
import com.prisavia.minecombine.MineCombineActivity;
import com.prisavia.model.CommonItemBean;
import com.prisavia.model.CommonListResponse;
import com.prisavia.model.SubscribeInfo;
import com.prisavia.model.UserInfo;
import com.prisavia.openvip.OpenVipActivity;
import com.prisavia.util.ImageUtils;
import com.prisavia.util.JumpUtils;
import com.prisavia.util.PriceUtils;
import com.prisavia.util.RetrofitManager;
import com.prisavia.util.StringUtils;
import com.prisavia.util.TimeUtils;
import com.prisavia.util.ToastUtils;
import com.prisavia.util.VipUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Every section holder extends HomeAdapter.MyBaseHolder so one adapter can serve all section
 * types. They are inner classes so they can reach mContext, the stored lists and the request
 * methods of this adapter.
 */
public class MemberAdapter extends RecyclerView.Adapter<HomeAdapter.MyBaseHolder> {
    /**
     * Paging cursor for the recommendation request. It is null on the first call and is then
     * replaced by each response's next value, so the switch button and updateData ask for the
     * batch that follows the current one.
     */
    private Integer recommendNextId = null;
    /**
     * Guess-you-like items. Null until the first successful response, and also overwritten by
     * FourthHolder.setData with the list that holder is bound to.
     */
    private List<CommonItemBean> guessList;
    /**
     * Latest recommendation batch. It is only replaced when a response carries at least one item,
     * so a failed or empty reply leaves the previous batch on screen.
     */
    private List<CommonItemBean> recommendationList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private SubscribeInfo dataList;
    /**
     * Row order: the entry at each position is that row's view type. The constructor adds types 0,
     * 1 and 2 in that order, so position and type coincide. That is what lets the request
     * callbacks pass a PART_ constant to notifyItemChanged as a position; inserting or reordering
     * rows would make those calls refresh the wrong row.
     */
    private List<Integer> itemTypeList;
    private List<CommonItemBean> secondTeacherList;  // 订阅老师
    private List<CommonItemBean> secondPlayList;  // 更新视频
    private List<CommonItemBean> secondPurchaseList; // 已购视频
    /**
     * Read by SecondTwoHolder.setData: its divider line is shown only when this is false. With the
     * default of true the divider stays hidden.
     */
    private boolean hasPurchased=true; // 已购了么
    private boolean hasHotVideo=false;  // 有热门课列表
    private boolean isLogin = false;             // 记录登录逻辑
    private HashMap<Integer,List<CommonItemBean>> secondPartHashmap;
    private static final String TAG = "MemberAdapter";

    /**
     * View-type constants. The first three are also the row positions set up in the constructor;
     * see itemTypeList.
     */
    private static final int PART_VIP_INFO = 0;              // 显示个人vip信息
    private static final int PART_RECOMMENDATION = 1;        // 推荐
    private static final int PART_GUESS_LIKES = 2;           // 猜你喜欢
    private static final int PART_SUBSCRIBE_LECTURERS = 3;   // 订阅讲师
    private static final int PART_SUBSCRIBE_SERIALS = 4;     // 订阅系列
    private static final int PART_PURCHASED_VIDEOS = 5;      // 已购买

    /**
     * Fixes the three rows before anything is bound and creates empty lists for the second-part
     * holders. It then fires both requests. Until their callbacks arrive, recommendationList and
     * guessList are null, and ThirdHolder and FourthHolder return early when given null.
     */
    public MemberAdapter(Context context){
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        itemTypeList = new ArrayList<>();
        // 分区对应画面
        itemTypeList.add(PART_VIP_INFO);
        itemTypeList.add(PART_RECOMMENDATION);
        itemTypeList.add(PART_GUESS_LIKES);

        secondPlayList = new ArrayList<>();
        secondTeacherList = new ArrayList<>();
        secondPurchaseList = new ArrayList<>();
        secondPartHashmap = new HashMap<>();

        // Both calls are asynchronous, so the constructor returns before any section data exists.
        // The first layout pass binds rows 1 and 2 with null lists.
        requestRecommendationData();
        requestGuessData();
    }

    // 请求推荐数据，recommendNextId 用于换批
    private void requestRecommendationData(){
        // Subscribes on the io scheduler and observes on the Android main thread, so the success
        // callback can change adapter fields and call notifyItemChanged without extra locking.
        // recommendNextId is read when the call is built, so the very first request sends null.
        RetrofitManager.getRetrofit().create(VipApi.class)
                .getVipHot(2, recommendNextId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
                        // The cursor moves on any non-null response, even one with no items, so
                        // the next request uses the new cursor and does not repeat this one.
                        if(response != null) recommendNextId = response.getNext();
                        if(response != null && response.getData() != null && response.getData().size() > 0){
                            recommendationList = response.getData();
                            // Rebinds only row 1, which routes the new recommendationList to
                            // ThirdHolder.setData.
                            notifyItemChanged(PART_RECOMMENDATION);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure only a toast appears. recommendationList and recommendNextId
                        // keep their earlier values.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

    // 请求猜你喜欢数据
    private void requestGuessData(){
        // Same threading as the recommendation request. It is always called with 10 and null and
        // keeps no cursor, so every call, including the one from each updateData, uses the same
        // arguments.
        RetrofitManager.getRetrofit().create(VideoApi.class)
                .getSuggest(10, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonListResponse<CommonItemBean>>() {
                    @Override
                    public void accept(CommonListResponse<CommonItemBean> response) throws Exception {
                        // Null or empty replies are ignored, so any earlier guess list stays in
                        // place.
                        if(response != null && response.getData() != null && response.getData().size() > 0){
                            guessList = response.getData();
                            // Rebinds row 2, whose FourthHolder fills up to three cards from
                            // guessList.
                            notifyItemChanged(PART_GUESS_LIKES);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed guess request only shows the toast; guessList keeps its earlier
                        // value.
                        ToastUtils.INSTANCE.showToast(R.string.request_failed);
                    }
                });
    }

    private void appendData(List<CommonItemBean> data, int position){
        Log.i(TAG,"notify");
    }

    @Override
    public HomeAdapter.MyBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HomeAdapter.MyBaseHolder holder = null;
        switch (viewType) {
            case PART_VIP_INFO: {
                // attachToRoot is false because RecyclerView attaches item views itself. Passing
                // parent still gives the inflated root its layout params.
                View itemView = mLayoutInflater.inflate(R.layout.member_first_item, parent,false);
                holder = new FirstHolder(itemView);
                break;
            }
            case PART_RECOMMENDATION: {
                View itemView = mLayoutInflater.inflate(R.layout.member_third_part, parent,false);
                holder = new ThirdHolder(itemView);
                break;
            }
            case PART_GUESS_LIKES: {
                View itemView = mLayoutInflater.inflate(R.layout.member_fourth_part, parent,false);
                holder = new FourthHolder(itemView);
                break;
            }
            case PART_SUBSCRIBE_LECTURERS: {
                View itemView = mLayoutInflater.inflate(R.layout.member_second_part, parent,false);
                holder = new SecondHolder(itemView);
                break;
            }
            case PART_SUBSCRIBE_SERIALS: {
                View itemView = mLayoutInflater.inflate(R.layout.member_second_two_part, parent,false);
                holder = new SecondTwoHolder(itemView);
                break;
            }
            case PART_PURCHASED_VIDEOS: {
                View itemView = mLayoutInflater.inflate(R.layout.member_second_three_part, parent,false);
                holder = new SecondThreeHolder(itemView);
                break;
            }
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(HomeAdapter.MyBaseHolder holder, int position) {

        if (holder instanceof FirstHolder){
            ((FirstHolder) holder).setData();
        }else if (holder instanceof SecondHolder){
            ((SecondHolder) holder).setData(secondTeacherList);
        }else if (holder instanceof SecondTwoHolder){
            ((SecondTwoHolder) holder).setData(secondPlayList);
        }else if (holder instanceof SecondThreeHolder){
            ((SecondThreeHolder) holder).setData(secondPurchaseList);
        }else if (holder instanceof ThirdHolder){
            ((ThirdHolder) holder).setData(recommendationList);
        }else if (holder instanceof FourthHolder){
            ((FourthHolder) holder).setData(guessList);
        }
    }

    @Override
    public int getItemCount() {
            // Equals the number of entries the constructor puts into itemTypeList, which is three.
            return itemTypeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the stored PART_ constant. With the constructor's order, positions 0, 1 and 2
        // give types 0, 1 and 2.
        return itemTypeList.get(position);
    }

    /**
     * Rebinds only the header row, so FirstHolder.setData reads login state and user info from
     * UserManager again. No network request is made.
     */
    public void updateUserData() {
        notifyItemChanged(PART_VIP_INFO);
    }

    // 刷新推荐和猜你喜欢
    public void updateData(){
        // Refreshes the header first and then starts both requests. The recommendation request
        // reuses recommendNextId, so a refresh shows the batch after the current one, not the
        // first batch.
        notifyItemChanged(PART_VIP_INFO);
        requestRecommendationData();
        requestGuessData();
    }

    /**
     * Header row: avatar, account name, VIP expiry date, and either a login button or a renew
     * button, depending on UserManager.isLogined().
     */
    public class FirstHolder extends HomeAdapter.MyBaseHolder{

        private SimpleDraweeView bigBackground;
        private SimpleDraweeView photoImage;
        private TextView title;
        private TextView time;
        private TextView xufei;
        private TextView denglu;
        public FirstHolder(@NotNull View itemView) {
            super(itemView);
            // 图像
            photoImage = itemView.findViewById(R.id.photo_image);
            // 账号
            title = itemView.findViewById(R.id.title);
            // time
            time = itemView.findViewById(R.id.time);
            // 登录
            denglu = itemView.findViewById(R.id.denglu);
            // 续费
            xufei = itemView.findViewById(R.id.jixu);

            // The renew button starts hidden. setData makes it visible only for a logged-in user.
            xufei.setVisibility(View.GONE);
        }

        /**
         * Rebuilds the whole header on every bind, because the row is bound again after
         * updateUserData or updateData and the login state may have changed in between.
         */
        public void setData(){

            // 登录和续费的显示逻辑
            if(UserManager.isLogined()){
                // Falls back to an empty UserInfo when the user is logged in but no info is
                // cached, so the getters below always run on a non-null object. For that empty
                // object the StringUtils.isValid checks fail, so the account text is left alone
                // and the default avatar is shown.
                UserInfo userInfo = UserManager.getUserInfo() != null ? UserManager.getUserInfo() : new UserInfo();
                xufei.setVisibility(View.VISIBLE);
                denglu.setVisibility(View.GONE);
                // 设置账号
                if(StringUtils.isValid(userInfo.getAccount())) title.setText(userInfo.getAccount());
                // 设置头像
                if(StringUtils.isValid(userInfo.getAvatar())) {
                    // The avatar string is turned into a Uri and handed to Fresco's
                    // SimpleDraweeView, which loads it asynchronously.
                    Uri uri = Uri.parse(userInfo.getAvatar());
                    photoImage.setImageURI(uri);
                }else{
                    // 设置默认的图片
                    photoImage.setImageResource(R.drawable.acount_null_data_icon);
                }
                // The expiry line is filled and shown only when VipUtils.isVip accepts the vip
                // value. TimeUtils.getDashFormattedDate turns that value into the date text placed
                // before 到期.
                if(StringUtils.isValid(String.valueOf(userInfo.getVip())) && VipUtils.isVip(userInfo.getVip())) {
                    time.setText(TimeUtils.getDashFormattedDate(userInfo.getVip())+"到期");
                    time.setVisibility(View.VISIBLE);
                }
            }else{
                // The logged-out branch sets every view it touches: renew hidden, login shown,
                // placeholder title, expiry hidden and the default user icon.
                xufei.setVisibility(View.GONE);
                denglu.setVisibility(View.VISIBLE);
                // 显示未登录
                title.setText("未登录");
                time.setVisibility(View.GONE);
                photoImage.setImageResource(R.drawable.me_user_icon);
            }
            // Listeners are attached on each bind. setOnClickListener replaces the earlier
            // listener, so repeated binds still leave one listener per button.
            xufei.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转开通会员界面
                    mContext.startActivity(new Intent(mContext, OpenVipActivity.class));
                }
            });
            // Starts LoginActivity from the adapter's Context. No result is read here, so the
            // header changes only when updateUserData or updateData is called later.
            denglu.setOnClickListener((view)->{
                // 登陆逻辑
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            });
        }

    }

    /**
     * Subscribed-lecturer section: the first item of its list in one card, plus a view-more link
     * that opens MineCombineActivity with flag 1.
     */
    public class SecondHolder extends HomeAdapter.MyBaseHolder{
        private ConstraintLayout itemOne;
        private ConstraintLayout itemTwo;
        private ConstraintLayout itemThree;
        private TextView moreTextOne;
        private TextView moreTextTwo;
        private TextView moreTextThree;
        // 顺着push进列表的id
        private int id1=-1;
        private int id2=-1;
        private int id3=-1;

        private String type1;
        private String type2;
        private String type3;

        //播放image
        private SimpleDraweeView teacherImage;
        private TextView teacherTitle;
        private TextView teacherSubtitle;
        private TextView teacherUpdatetime;
        private TextView teacherViewcount;
        private TextView teacherXufei;
        private ImageView teacherTimeIcon;
        private ImageView teacherPlayIcon;
        private TextView teacherTime;
        private TextView teacherView;
        private TextView teacherImgDes;
        private SimpleDraweeView videoImage;
        private TextView videoTitle;
        private TextView videoSubtitle;
        private TextView videoUpdatetime;
        private TextView videoViewcount;
        private TextView videoXufei;
        private ImageView videoTimeIcon;
        private ImageView videoPlayIcon;
        private TextView videoTime;
        private TextView videoView;
        private TextView videoImgDes;
        //播放image
        private SimpleDraweeView playImage;
        private TextView playTitle;
        private TextView playSubtitle;
        private TextView playUpdatetime;
        private TextView playViewcount;
        private TextView playXufei;
        private ImageView playTimeIcon;
        private ImageView playPlayIcon;
        private TextView playTime;
        private TextView playView;
        private TextView playImgDes;

        public SecondHolder(@NotNull View itemView) {
            super(itemView);
            // The view-more link does not depend on the list. It only launches MineCombineActivity
            // with an int extra, so it works even when the card is hidden.
            moreTextOne =  itemView.findViewById(R.id.btnViewMore_one);
            moreTextOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MineCombineActivity.class);
                        intent.putExtra("flag", 1);
                        mContext.startActivity(intent);
                    }
            });
            //播放item
            itemOne = itemView.findViewById(R.id.member_teacher_item);
            // Child views are looked up inside itemOne, so their ids only need to be unique within
            // that card.
            teacherImage = itemOne.findViewById(R.id.image);
            teacherTitle = itemOne.findViewById(R.id.title);
            teacherSubtitle= itemOne.findViewById(R.id.subtitle);
            // update and play are each looked up twice: teacherUpdatetime and teacherTime refer to
            // the same TextView, and so do teacherViewcount and teacherView.
            teacherUpdatetime = itemOne.findViewById(R.id.update);
            teacherViewcount = itemOne.findViewById(R.id.play);
            teacherXufei = itemOne.findViewById(R.id.jixu);
            teacherTimeIcon = itemOne.findViewById(R.id.image_time);
            teacherPlayIcon = itemOne.findViewById(R.id.image_play);
            teacherTime = itemOne.findViewById(R.id.update);
            teacherView = itemOne.findViewById(R.id.play);
            teacherImgDes = itemOne.findViewById(R.id.image_des);

            // 点击监听
            itemOne.setOnClickListener((view) -> {
                // Ignores taps that arrive before setData has stored an id.
                if(id1==-1) return;
                // 跳转播放视频页
                JumpUtils.jumpToPlay(mContext,id1,type1);
            });
        }
        /**
         * Shows only data.get(0); any further items in the list are not displayed.
         */
        public void setData(List<CommonItemBean> data){
            Log.i(TAG,"setData");

            if(data ==null || data.size()==0)
            {
                // INVISIBLE keeps the card's space in the layout, unlike the GONE that
                // SecondTwoHolder uses for its empty case.
                itemOne.setVisibility(View.INVISIBLE);

                return;
            }
            Log.i(TAG,"has teacher list");
            // Only the first element is read, and a null element skips the whole fill, so no view
            // is touched.
            CommonItemBean item = data.get(0);
            if(item !=null ){
                Log.i(TAG,"set TeacherItem");
                // 使用fresco设置图片
                Uri uri = Uri.parse(item.getCover());
                // The cover string is parsed to a Uri and loaded by Fresco into the card image.
                teacherImage.setImageURI(uri);

                // 显示
                teacherTitle.setText((item.getTitle()==null)?"":item.getTitle());
                // Title and description fall back to the empty string when null, so setText never
                // receives null.
                teacherSubtitle.setText((item.getDesc()==null)?"":item.getDesc());
                // 设置日期

                if(item.getUpdatedAt()!=0) {
                    // An updatedAt of 0 counts as having no date. The clock icon is made visible
                    // and the formatted time is written only for a nonzero value.
                    teacherTimeIcon.setVisibility(View.VISIBLE);
                    teacherTime.setText(TimeUtils.getFormattedTime(item.getUpdatedAt()));}
                // 设置集数
                if(!TextUtils.isEmpty(item.getEpisode())){
                    teacherImgDes.setVisibility(View.VISIBLE);
                    // The episode label is shown only when TextUtils.isEmpty reports text, which
                    // covers both null and the empty string.
                    teacherImgDes.setText(item.getEpisode());
                }
                // 设置热度
                if(item.getStat() != null && item.getStat().getView()!=0){
                    // A missing stat object or a view count of 0 both count as no popularity data,
                    // so the play icon is not shown for them.
                    teacherPlayIcon.setVisibility(View.VISIBLE);
                    teacherView.setText(String.valueOf(item.getStat().getView()));

                }

                // 设置item 记录id
                id1 = Integer.parseInt(item.getId());
                // Together with the id parsed just above, this is what the click handler passes to
                // JumpUtils.jumpToPlay. The id goes through Integer.parseInt, so it must be a
                // decimal int string; anything else throws NumberFormatException while the row is
                // being bound.
                type1 = item.getType();
            }
        }

        /**
         * Only delegates to MyBaseHolder.bindData; the adapter fills this holder through setData
         * instead.
         */
        @Override
        public void bindData() {
            super.bindData();
        }

    }

    /**
    *
    * 更新的视频
    */
    public class SecondTwoHolder extends HomeAdapter.MyBaseHolder{
        private ConstraintLayout itemOne;
        private ConstraintLayout itemTwo;
        private ConstraintLayout itemThree;
        private TextView moreTextOne;
        private TextView moreTextTwo;
        private TextView moreTextThree;
        // 顺着push进列表的id
        private int id1=-1;
        private int id2=-1;
        private int id3=-1;

        private String type1;

        //播放image
        private SimpleDraweeView teacherImage;
        private TextView teacherTitle;
        private TextView teacherSubtitle;
        private TextView teacherUpdatetime;
        private TextView teacherViewcount;
        private TextView teacherXufei;
        private ImageView teacherTimeIcon;
        private ImageView teacherPlayIcon;
        private TextView teacherTime;
        private TextView teacherView;
        private TextView teacherImgDes;
        private SimpleDraweeView videoImage;
        private ImageView videoTimeIcon;
        private ImageView videoPlayIcon;
        //播放image
        private SimpleDraweeView playImage;
        private ImageView playTimeIcon;
        private ImageView playPlayIcon;
        /**
         * wholeView is the section background and is hidden entirely when the list is empty.
         * lineView is a divider whose visibility follows hasPurchased.
         */
        private View wholeView;
        private View lineView;

        public SecondTwoHolder(@NotNull View itemView) {
            super(itemView);
            wholeView = itemView.findViewById(R.id.second_background);
            lineView   = itemView.findViewById(R.id.line);
            moreTextOne =  itemView.findViewById(R.id.btnViewMore_one);
            // Same view-more pattern as SecondHolder, with flag 2. The three second-part sections
            // differ only in this extra: 1, 2 and 0.
            moreTextOne.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            Intent intent = new Intent(mContext, MineCombineActivity.class);
                            intent.putExtra("flag", 2);
                        mContext.startActivity(intent);
                    }
            });
            //播放item
            itemOne = itemView.findViewById(R.id.member_teacher_item);
            teacherImage = itemOne.findViewById(R.id.image);
            teacherTitle = itemOne.findViewById(R.id.title);
            teacherSubtitle= itemOne.findViewById(R.id.subtitle);
            teacherUpdatetime = itemOne.findViewById(R.id.update);
            teacherViewcount = itemOne.findViewById(R.id.play);
            teacherXufei = itemOne.findViewById(R.id.jixu);
            teacherTimeIcon = itemOne.findViewById(R.id.image_time);
            teacherPlayIcon = itemOne.findViewById(R.id.image_play);
            teacherTime = itemOne.findViewById(R.id.update);
            teacherView = itemOne.findViewById(R.id.play);
            teacherImgDes = itemOne.findViewById(R.id.image_des);

            // The divider starts hidden; setData may show it.
            lineView.setVisibility(View.GONE);
            itemOne.setOnClickListener((view) -> {
                // Same guard as in SecondHolder: with no bound item, id1 is still -1 and the tap
                // does nothing.
                if(id1==-1) return;
                // 跳转播放视频页
                JumpUtils.jumpToPlay(mContext,id1,type1);
            });
        }
        /**
         * Same single-card fill as SecondHolder, fed with secondPlayList, with the divider and
         * whole-section visibility handled first.
         */
        public void setData(List<CommonItemBean> data){
            Log.i(TAG,"setData");
            // Checked before the empty test, so the divider follows hasPurchased even when the
            // section is then hidden.
            if(!hasPurchased) lineView.setVisibility(View.VISIBLE);
            if(data ==null || data.size()==0)
            {
                // GONE removes the whole section from layout, so its height collapses to zero.
                wholeView.setVisibility(View.GONE);
                return;
            }
            Log.i(TAG,"has Video list");
            // Only the first updated video is shown. Unlike SecondHolder, the element itself is
            // not checked for null before use.
            CommonItemBean item = data.get(0);
            // 使用fresco设置图片
            Uri uri = Uri.parse(item.getCover());
            teacherImage.setImageURI(uri);

            // 显示
            teacherTitle.setText((item.getTitle()==null)?"":item.getTitle());
            teacherSubtitle.setText((item.getDesc()==null)?"":item.getDesc());
            // 设置日期

            if(item.getUpdatedAt()!=0) {
                teacherTimeIcon.setVisibility(View.VISIBLE);
                teacherTime.setText(TimeUtils.getFormattedTime(item.getUpdatedAt()));
            }
            // 设置集数
            if(!TextUtils.isEmpty(item.getEpisode())){
                teacherImgDes.setVisibility(View.VISIBLE);
                teacherImgDes.setText(item.getEpisode());
            }
            // 设置热度
            if(item.getStat() != null && item.getStat().getView()!=0){
                teacherPlayIcon.setVisibility(View.VISIBLE);
                teacherView.setText(String.valueOf(item.getStat().getView()));

            }

            // 设置item 记录id
            id1 = Integer.parseInt(item.getId());
            // Stored with the parsed id so the card tap can open playback with both values.
            type1 = item.getType();
        }

        @Override
        public void bindData() {
            super.bindData();
        }

    }
    /**
     *
     * 已购视频
     */
    public class SecondThreeHolder extends HomeAdapter.MyBaseHolder{
        /**
         * Purchased-video section: one card from the first item of secondPurchaseList and a
         * view-more link that opens MineCombineActivity with flag 0.
         */
        private ConstraintLayout itemOne;
        private TextView moreTextOne;
        // 顺着push进列表的id
        private int id1=-1;
        private int id2=-1;
        private int id3=-1;

        private String type1;

        //播放image
        private SimpleDraweeView teacherImage;
        private TextView teacherTitle;
        private TextView teacherSubtitle;
        private TextView teacherUpdatetime;
        private TextView teacherViewcount;
        private TextView teacherXufei;
        private ImageView teacherTimeIcon;
        private ImageView teacherPlayIcon;
        private TextView teacherTime;
        private TextView teacherView;
        private TextView teacherImgDes;
        private SimpleDraweeView videoImage;
        private ImageView videoTimeIcon;
        private ImageView videoPlayIcon;

        private TextView videoTitle;
        private TextView videoSubtitle;
        private TextView videoUpdatetime;
        private TextView videoViewcount;
        private TextView videoXufei;
        private TextView videoView;

        private TextView videoTime;
        private TextView videoImgDes;
        //播放image
        private SimpleDraweeView playImage;
        private ImageView playTimeIcon;
        private ImageView playPlayIcon;

        private TextView playTitle;
        private TextView playSubtitle;
        private TextView playUpdatetime;
        private TextView playViewcount;
        private TextView playXufei;
        private TextView playTime;
        private TextView playView;
        private TextView playImgDes;
        private View wholeView;

        public SecondThreeHolder(@NotNull View itemView) {
            super(itemView);
            // The section background view is looked up here; setData hides the card itself when
            // there is nothing to show.
            wholeView = itemView.findViewById(R.id.third_backgound);
            moreTextOne =  itemView.findViewById(R.id.btnViewMore_one);
            moreTextOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MineCombineActivity.class);
                    // flag 0 sets this section apart from the lecturer section (1) and the
                    // updated-video section (2) in MineCombineActivity.
                    intent.putExtra("flag", 0);
                    mContext.startActivity(intent);
                }
            });
            //播放item
            itemOne = itemView.findViewById(R.id.member_teacher_item);
            teacherImage = itemOne.findViewById(R.id.image);
            teacherTitle = itemOne.findViewById(R.id.title);
            teacherSubtitle= itemOne.findViewById(R.id.subtitle);
            teacherUpdatetime = itemOne.findViewById(R.id.update);
            teacherViewcount = itemOne.findViewById(R.id.play);
            teacherXufei = itemOne.findViewById(R.id.jixu);
            teacherTimeIcon = itemOne.findViewById(R.id.image_time);
            teacherPlayIcon = itemOne.findViewById(R.id.image_play);
            teacherTime = itemOne.findViewById(R.id.update);
            teacherView = itemOne.findViewById(R.id.play);
            teacherImgDes = itemOne.findViewById(R.id.image_des);

            itemOne.setOnClickListener((view) -> {
                if(id1==-1) return;
                // 跳转播放视频页
                JumpUtils.jumpToPlay(mContext,id1,type1);
            });
        }
        /**
         * Fills the single card from data.get(0) using the same rules as SecondHolder:
         * empty-string fallbacks, a zero date meaning no date, and a zero view count meaning no
         * popularity.
         */
        public void setData(List<CommonItemBean> data){
            Log.i(TAG,"setData has purchased item");
            if(data ==null || data.size()==0) {
                // INVISIBLE keeps the card's space, as in SecondHolder.
                itemOne.setVisibility(View.INVISIBLE);
                return;
            }
            Log.i(TAG,"has play list");
            CommonItemBean item = data.get(0);
            // 使用fresco设置图片
            Uri uri = Uri.parse(item.getCover());
            teacherImage.setImageURI(uri);

            // 显示
            teacherTitle.setText((item.getTitle()==null)?"":item.getTitle());
            teacherSubtitle.setText((item.getDesc()==null)?"":item.getDesc());
            // 设置日期

            if(item.getUpdatedAt()!=0) {
                teacherTimeIcon.setVisibility(View.VISIBLE);
                teacherTime.setText(TimeUtils.getFormattedTime(item.getUpdatedAt()));}
            // 设置集数
            if(!TextUtils.isEmpty(item.getEpisode())){
                teacherImgDes.setVisibility(View.VISIBLE);
                teacherImgDes.setText(item.getEpisode());
            }
            // 设置热度
            if(item.getStat() != null && item.getStat().getView()!=0){
                // The play icon and count appear only when stat exists and its view count is
                // nonzero.
                teacherPlayIcon.setVisibility(View.VISIBLE);
                teacherView.setText(String.valueOf(item.getStat().getView()));
            }

            // 设置item 记录id
            id1 = Integer.parseInt(item.getId());
            // Card taps use this type together with id1; id1 stays -1 until a first item is bound.
            type1 = item.getType();
        }

        @Override
        public void bindData() {
            super.bindData();
        }

    }

    // 推荐视频，可switch
    public class ThirdHolder extends HomeAdapter.MyBaseHolder{
        /**
         * Recommendation section: two cards filled from the first two items of recommendationList,
         * plus a switch control that requests the next batch.
         */
        private ConstraintLayout itemOne;
        private ConstraintLayout itemTwo;

        private String type1;
        private String type2;

        //播放image
        private ImageView image2;
        private TextView videoTitle2;
        private TextView videoStatusUp2;
        private TextView videoStatusLeft2;
        private TextView videoPrice2;
        private TextView videoPriceUnit2;
        private TextView videoPriceFree2;

        private ImageView image1;
        private TextView videoTitle1;
        private TextView videoStatusUp1;
        private TextView videoStatusLeft1;
        private TextView videoPrice1;
        private TextView videoPriceUnit1;
        private TextView videoPriceFree1;

        private View videoViewIcon1;
        private View videoViewIcon2;
        private View videoTimeIcon1;
        private View videoTimeIcon2;

        /**
         * A tap here only starts a request. The new batch appears when the callback calls
         * notifyItemChanged(PART_RECOMMENDATION) and this holder is bound again with the new list.
         */
        private LinearLayout recommendSwitch;
        private List<CommonItemBean> dataList;
        // 顺着push进列表的id
        private int id1=-1;
        private int id2=-1;
        private int showItem=0; // 当前显示项
        public ThirdHolder(@NotNull View itemView) {
            super(itemView);
            //播放item
            itemOne = itemView.findViewById(R.id.item_one);
            // Both cards use the same inner ids (cover, title, price and so on), so each lookup is
            // scoped to its own card.
            itemTwo = itemView.findViewById(R.id.item_two);
            // 播放视频信息
            //播放image
            image2 = itemTwo.findViewById(R.id.cover);
            videoTitle2 = itemTwo.findViewById(R.id.title);
            videoStatusUp2 = itemTwo.findViewById(R.id.status_up);
            videoStatusLeft2 = itemTwo.findViewById(R.id.status_left);
            videoPrice2 = itemTwo.findViewById(R.id.price);
            videoPriceUnit2 = itemTwo.findViewById(R.id.price_unit);
            videoPriceFree2 = itemTwo.findViewById(R.id.price_free);
            //播放image
            image1 = itemOne.findViewById(R.id.cover);
            videoTitle1 = itemOne.findViewById(R.id.title);
            videoStatusUp1 = itemOne.findViewById(R.id.status_up);
            videoStatusLeft1 = itemOne.findViewById(R.id.status_left);
            videoPrice1 = itemOne.findViewById(R.id.price);
            videoPriceUnit1 = itemOne.findViewById(R.id.price_unit);
            videoPriceFree1 = itemOne.findViewById(R.id.price_free);
            // 推荐换批
            recommendSwitch = itemView.findViewById(R.id.ll_switch);
            recommendSwitch.setOnClickListener((view)->{
                requestRecommendationData();
            });

            itemOne.setOnClickListener((view) -> {
                // No jump happens until setData has stored a parsed id for this card.
                if(id1==-1) return;
                // 跳转播放视频页
                JumpUtils.jumpToPlay(mContext,id1,type1);
            });
        // The second card uses id2 and type2, which stay -1 and null while no batch with two or
        // more items has been bound.
        itemTwo.setOnClickListener((view) -> {
            if(id2==-1) return;
            // 跳转播放视频页
            JumpUtils.jumpToPlay(mContext,id2,type2);
        });
        }
        /**
         * Null or empty input returns before any view is touched, so the cards keep what they last
         * showed; on the very first bind that is the layout's defaults. With a one-item list,
         * item2 stays null and only card one is rewritten.
         */
        public void setData(List<CommonItemBean> data){
            if(data ==null || data.size()==0) {
                Log.i(TAG,"data size is wrong");
                return;
            }
            CommonItemBean item1 = null;
            CommonItemBean item2 = null;

            if(data.size()>=1){
                item1 = data.get(0);
            }
            if(data.size()>=2){
                item2 = data.get(1);
            }

            if(item1!=null) {
                // ImageUtils loads the cover URL into card one; the third argument is always
                // passed as true in this adapter.
                ImageUtils.INSTANCE.showImage(image1, item1.getCover(), true);
                // 显示
                videoTitle1.setText(item1.getTitle());
                // 设置花费
                String priceStr = PriceUtils.formatPrice(item1.getPrice());
                // PriceUtils.formatPrice gives the literal 免费 for a free item. That case shows the
                // free label and hides the numeric price and its unit; any other string shows the
                // price and unit and hides the free label. Both branches set all three
                // visibilities, because a recycled card may carry either state.
                if (priceStr.equals("免费")) {
                    videoPriceFree1.setText(priceStr);
                    //播放文本价格，和单位隐藏
                    videoPriceFree1.setVisibility(View.VISIBLE);
                    videoPrice1.setVisibility(View.GONE);
                    videoPriceUnit1.setVisibility(View.GONE);
                } else {
                    videoPrice1.setText(priceStr);
                    videoPriceFree1.setVisibility(View.GONE);
                    videoPrice1.setVisibility(View.VISIBLE);
                    videoPriceUnit1.setVisibility(View.VISIBLE);
                }
                // 设置发布日期
                videoStatusUp1.setText(TimeUtils.getTimeRange(item1.getUpdatedAt()));
                // 设置热度

                if (item1.getStat() != null) {
                    // The purchase count is joined with the suffix, so a purchase count of 12
                    // gives 12人已购买. Without a stat object the label is hidden.
                    videoStatusLeft1.setText(item1.getStat().getPurchase() + "人已购买");
                    videoStatusLeft1.setVisibility(View.VISIBLE);
                } else {
                    videoStatusLeft1.setVisibility(View.GONE);
                }
                // 设置item 记录id
                id1 = Integer.parseInt(item1.getId());
                // Kept with id1 for the card-one click handler.
                type1 = item1.getType();
            }

            // Card two mirrors card one, using the second item and the fields ending in 2.
            if(item2!=null) {
                ImageUtils.INSTANCE.showImage(image2, item2.getCover(), true);
                // 显示
                videoTitle2.setText(item2.getTitle());
                // 设置花费
                String priceStr = PriceUtils.formatPrice(item2.getPrice());
                // Same free-or-priced switch as card one, applied to the second item's formatted
                // price.
                if (priceStr.equals("免费")) {
                    videoPriceFree2.setText(priceStr);
                    //播放文本价格，和单位隐藏
                    videoPriceFree2.setVisibility(View.VISIBLE);
                    videoPrice2.setVisibility(View.GONE);
                    videoPriceUnit2.setVisibility(View.GONE);
                } else {
                    videoPrice2.setText(priceStr);
                    videoPriceFree2.setVisibility(View.GONE);
                    videoPrice2.setVisibility(View.VISIBLE);
                    videoPriceUnit2.setVisibility(View.VISIBLE);
                }
                // 设置发布日期
                videoStatusUp2.setText(TimeUtils.getTimeRange(item2.getUpdatedAt()));
                // 设置热度

                if (item2.getStat() != null) {
                    // Same purchase-count text as card one; a missing stat hides the label.
                    videoStatusLeft2.setText(item2.getStat().getPurchase() + "人已购买");
                    videoStatusLeft2.setVisibility(View.VISIBLE);
                } else {
                    videoStatusLeft2.setVisibility(View.GONE);
                }
                // 设置item 记录id
                id2 = Integer.parseInt(item2.getId());
                // The second card's type, used with id2 when that card is tapped.
                type2 = item2.getType();

            }

        }
        private void changeItems(){
            if(recommendationList ==null || recommendationList.size()==0)
                return;
            int len = recommendationList.size();
            if(len>=2 && showItem<len && showItem+1<len){
                CommonItemBean item1 = recommendationList.get(showItem);
                CommonItemBean item2 = recommendationList.get(showItem+1);
                // 每次换两项
                showItem+=2;
                // 设置展示项
                if(showItem>=len || showItem+1>=len){ // 边际溢出 翻盘
                    showItem = showItem-len+1;
                }

                ImageUtils.INSTANCE.showImage(image1, item1.getCover(), true);
                // 显示
                videoTitle1.setText(item1.getTitle());
                // 设置花费
                String priceStr = PriceUtils.formatPrice(item1.getPrice());
                if(priceStr.equals("免费")){
                    videoPriceFree1.setText(priceStr);
                    //播放文本价格，和单位隐藏
                    videoPriceFree1.setVisibility(View.VISIBLE);
                    videoPrice1.setVisibility(View.GONE);
                    videoPriceUnit1.setVisibility(View.GONE);
                }else{
                    videoPrice1.setText(priceStr);
                    videoPriceFree1.setVisibility(View.GONE);
                    videoPrice1.setVisibility(View.VISIBLE);
                    videoPriceUnit1.setVisibility(View.VISIBLE);
                }
                // 设置发布日期
                videoStatusUp1.setText(TimeUtils.getTimeRange(item1.getUpdatedAt()));
                // 设置热度
                if(item1.getStat() != null ){
                    videoStatusLeft1.setText(item1.getStat().getPurchase() + "人已购买");
                    videoStatusLeft1.setVisibility(View.VISIBLE);
                }else{
                    videoStatusLeft1.setVisibility(View.GONE);
                }
                // 设置item 记录id
                id1 = Integer.parseInt(item1.getId());
                type1 = item1.getType();

                ImageUtils.INSTANCE.showImage(image2, item2.getCover(), true);
                // 显示
                videoTitle2.setText(item2.getTitle());
                // 设置花费
                String priceStr2 = PriceUtils.formatPrice(item2.getPrice());
                if(priceStr2.equals("免费")){
                    videoPriceFree2.setText(priceStr2);
                    //播放文本价格，和单位隐藏
                    videoPriceFree2.setVisibility(View.VISIBLE);
                    videoPrice2.setVisibility(View.GONE);
                    videoPriceUnit2.setVisibility(View.GONE);
                }else{
                    videoPrice2.setText(priceStr2);
                    videoPriceFree2.setVisibility(View.GONE);
                    videoPrice2.setVisibility(View.VISIBLE);
                    videoPriceUnit2.setVisibility(View.VISIBLE);
                }
                // 设置发布日期
                videoStatusUp2.setText(TimeUtils.getTimeRange(item2.getUpdatedAt()));
                // 设置热度
                if(item2.getStat() != null ){
                    videoStatusLeft2.setText(item2.getStat().getPurchase() + "人已购买");
                    videoStatusLeft2.setVisibility(View.VISIBLE);
                }else{
                    videoStatusLeft2.setVisibility(View.GONE);
                }
                // 设置item 记录id
                id2 = Integer.parseInt(item2.getId());
                type2 = item2.getType();

            }
        }

    }

    // 猜你喜欢
    public class FourthHolder extends HomeAdapter.MyBaseHolder{
        /**
         * Guess-you-like section with three cards. How many are visible depends on the size of the
         * bound list.
         */
        private ConstraintLayout itemOne;
        private ConstraintLayout itemTwo;
        private ConstraintLayout itemThree;

        private String type1;
        private String type2;
        private String type3;

        private TextView videoSubtitle1;
        private TextView videoTime1;
        private TextView videoSubtitle2;
        private TextView videoTime2;
        private TextView videoSubtitle3;
        private TextView videoTime3;

        private ImageView image2;
        private TextView videoTitle2;
        private TextView videoStatusUp2;
        private TextView videoStatusLeft2;
        private TextView videoPrice2;
        private TextView videoPriceUnit2;
        private TextView videoPriceFree2;

        private ImageView image3;
        private TextView videoTitle3;
        private TextView videoStatusUp3;
        private TextView videoStatusLeft3;
        private TextView videoPrice3;
        private TextView videoPriceUnit3;
        private TextView videoPriceFree3;

        private ImageView image1;
        private TextView videoTitle1;
        private TextView videoStatusUp1;
        private TextView videoStatusLeft1;
        private TextView videoPrice1;
        private TextView videoPriceUnit1;
        private TextView videoPriceFree1;


        // 顺着push进列表的id
        private int id1 = -1;
        private int id2 = -1;
        private int id3 = -1;

        public FourthHolder(@NotNull View itemView) {
            super(itemView);
            //播放item
            itemOne = itemView.findViewById(R.id.item_one);
            itemTwo = itemView.findViewById(R.id.item_two);
            itemThree = itemView.findViewById(R.id.item_three);
            //播放image
            image1 = itemOne.findViewById(R.id.cover);
            videoTitle1 = itemOne.findViewById(R.id.title);
            videoStatusUp1 = itemOne.findViewById(R.id.status_up);
            videoStatusLeft1 = itemOne.findViewById(R.id.status_left);
            videoPrice1 = itemOne.findViewById(R.id.price);
            videoPriceUnit1 = itemOne.findViewById(R.id.price_unit);
            videoPriceFree1 = itemOne.findViewById(R.id.price_free);
            //播放image
            image2 = itemTwo.findViewById(R.id.cover);
            videoTitle2 = itemTwo.findViewById(R.id.title);
            videoStatusUp2 = itemTwo.findViewById(R.id.status_up);
            videoStatusLeft2 = itemTwo.findViewById(R.id.status_left);
            videoPrice2 = itemTwo.findViewById(R.id.price);
            videoPriceUnit2 = itemTwo.findViewById(R.id.price_unit);
            videoPriceFree2 = itemTwo.findViewById(R.id.price_free);
            //播放image
            image3 = itemThree.findViewById(R.id.cover);
            videoTitle3 = itemThree.findViewById(R.id.title);
            videoStatusUp3 = itemThree.findViewById(R.id.status_up);
            videoStatusLeft3 = itemThree.findViewById(R.id.status_left);
            videoPrice3 = itemThree.findViewById(R.id.price);
            videoPriceUnit3 = itemThree.findViewById(R.id.price_unit);
            videoPriceFree3 = itemThree.findViewById(R.id.price_free);

            // Each card's handler checks its own id, so a card that has never been filled ignores
            // taps.
            itemOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (id1 == -1) return;
                    // 跳转播放视频页
                    JumpUtils.jumpToPlay(mContext, id1, type1);
                }
            });
            itemTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (id2 == -1) return;
                    // 跳转播放视频页
                    JumpUtils.jumpToPlay(mContext, id2, type2);
                }
            });
            // Card three's handler only acts after a list of at least three items has set id3.
            itemThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (id3 == -1) return;
                    // 跳转播放视频页
                    JumpUtils.jumpToPlay(mContext, id3, type3);
                }
            });
        }

        /**
         * Writes its argument back into the adapter's guessList, so the field and the bound list
         * are the same object afterwards. The size checks below read guessList, which equals data
         * at that point.
         */
        public void setData(List<CommonItemBean> data) {
            guessList = data;
            // Null or empty input stops here, after guessList has already been set to that value,
            // and no card is changed.
            if (data == null || data.size() == 0)
                return;
            CommonItemBean item1 = data.get(0);
            Log.d(TAG, "guessList.size: " + guessList.size());

            // Card one is always filled when the list has at least one item, with the same price,
            // date and purchase-count rules as the recommendation cards.
            ImageUtils.INSTANCE.showImage(image1, item1.getCover(), true);

            // 显示
            videoTitle1.setText(item1.getTitle());
            // 设置花费
            String priceStr = PriceUtils.formatPrice(item1.getPrice());
            // A free item shows only the 免费 label; any other formatted price shows the number and
            // unit. All three visibilities are set either way.
            if (priceStr.equals("免费")) {
                videoPriceFree1.setText(priceStr);
                //播放文本价格，和单位隐藏
                videoPriceFree1.setVisibility(View.VISIBLE);
                videoPrice1.setVisibility(View.GONE);
                videoPriceUnit1.setVisibility(View.GONE);
            } else {
                videoPrice1.setText(priceStr);
                videoPriceFree1.setVisibility(View.GONE);
                videoPrice1.setVisibility(View.VISIBLE);
                videoPriceUnit1.setVisibility(View.VISIBLE);
            }
            // 设置发布日期
            videoStatusUp1.setText(TimeUtils.getTimeRange(item1.getUpdatedAt()));
            // 设置热度
            if (item1.getStat() != null) {
                // For example, a purchase count of 3 gives 3人已购买. Without a stat object the label
                // is hidden.
                videoStatusLeft1.setText(item1.getStat().getPurchase() + "人已购买");
                videoStatusLeft1.setVisibility(View.VISIBLE);
            } else {
                videoStatusLeft1.setVisibility(View.GONE);
            }
            // 设置item 记录id
            id1 = Integer.parseInt(item1.getId());
            // Card one's type, sent with id1 on tap.
            type1 = item1.getType();
            // Size 1: cards two and three are hidden and the method stops. GONE views receive no
            // clicks, so the older id2 and id3 values cannot be used.
            if(guessList.size() == 1){
                itemTwo.setVisibility(View.GONE);
                itemThree.setVisibility(View.GONE);
                return;
            }
            // Set VISIBLE again because an earlier bind with a shorter list may have hidden it.
            itemTwo.setVisibility(View.VISIBLE);
            CommonItemBean item2 = data.get(1);
            ImageUtils.INSTANCE.showImage(image2, item2.getCover(), true);
            // 显示
            videoTitle2.setText(item2.getTitle());
            // 设置花费
            String priceStr2 = PriceUtils.formatPrice(item2.getPrice());
            // Same free-or-priced switch for card two.
            if (priceStr2.equals("免费")) {
                videoPriceFree2.setText(priceStr2);
                //播放文本价格，和单位隐藏
                videoPriceFree2.setVisibility(View.VISIBLE);
                videoPrice2.setVisibility(View.GONE);
                videoPriceUnit2.setVisibility(View.GONE);
            } else {
                videoPrice2.setText(priceStr2);
                videoPriceFree2.setVisibility(View.GONE);
                videoPrice2.setVisibility(View.VISIBLE);
                videoPriceUnit2.setVisibility(View.VISIBLE);
            }
            // 设置发布日期
            videoStatusUp2.setText(TimeUtils.getTimeRange(item2.getUpdatedAt()));
            // 设置热度
            if (item2.getStat() != null) {
                // Card two's purchase-count label, hidden when stat is missing.
                videoStatusLeft2.setText(item2.getStat().getPurchase() + "人已购买");
                videoStatusLeft2.setVisibility(View.VISIBLE);
            } else {
                videoStatusLeft2.setVisibility(View.GONE);
            }
            // 设置item 记录id
            id2 = Integer.parseInt(item2.getId());
            type2 = item2.getType();

            // Size 2: only card three is hidden. With three or more items, for example a list of
            // 10, cards one to three show items 0 to 2 and the rest are not displayed.
            if(guessList.size() == 2){
                itemThree.setVisibility(View.GONE);
                return;
            }
            // Made visible again for the same reason as card two.
            itemThree.setVisibility(View.VISIBLE);
            // 第三个
            CommonItemBean item3 = data.get(2);
            // The third card is filled from data.get(2) with the same rules as the first two.
            ImageUtils.INSTANCE.showImage(image3, item3.getCover(), true);

            // 显示
            videoTitle3.setText(item3.getTitle());
            // 设置花费
            String priceStr3 = PriceUtils.formatPrice(item3.getPrice());
            // Same free-or-priced switch for card three.
            if (priceStr3.equals("免费")) {
                videoPriceFree3.setText(priceStr3);
                //播放文本价格，和单位隐藏
                videoPriceFree3.setVisibility(View.VISIBLE);
                videoPrice3.setVisibility(View.GONE);
                videoPriceUnit3.setVisibility(View.GONE);
            } else {
                videoPrice3.setText(priceStr3);
                videoPriceFree3.setVisibility(View.GONE);
                videoPrice3.setVisibility(View.VISIBLE);
                videoPriceUnit3.setVisibility(View.VISIBLE);
            }
            // 设置发布日期
            videoStatusUp3.setText(TimeUtils.getTimeRange(item3.getUpdatedAt()));
            // 设置热度
            if (item3.getStat() != null) {
                // Card three's purchase-count label, hidden when stat is missing.
                videoStatusLeft3.setText(item3.getStat().getPurchase() + "人已购买");
                videoStatusLeft3.setVisibility(View.VISIBLE);
            } else {
                videoStatusLeft3.setVisibility(View.GONE);
            }
            // 设置item 记录id
            id3 = Integer.parseInt(item3.getId());
            // Card three's type, sent with id3 when that card is tapped.
            type3 = item3.getType();

        }

    }




}
