/*
 * Builds a member screen as one RecyclerView list: position 0 is the user and VIP row, 1 is a
 * two-card recommendation block, 2 is a fixed title, and positions 3 and up are guess-list items.
 * getItemViewType maps a position to one of four view types, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder routes each holder to its data by its class.
 * The recommendation and guess lists are replaced or extended through the setters, which refresh
 * the whole list. Taps on the switch area go to an optional ISwitchListener, while card taps open
 * playback through JumpUtils.
 */
package com.prisavia.member.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prisavia.R;
import com.prisavia.home.adapter.HomeAdapter;
import com.prisavia.login.LoginActivity;
import com.prisavia.login.UserManager;
import com.prisavia.model.CommonItemBean;
import com.prisavia.model.UserInfo;
import com.prisavia.openvip.OpenVipActivity;
import com.prisavia.util.ImageUtils;
import com.prisavia.util.JumpUtils;
import com.prisavia.util.PriceUtils;
import com.prisavia.util.StringUtils;
import com.prisavia.util.TimeUtils;
import com.prisavia.util.VipUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyMemberAdapter extends RecyclerView.Adapter<HomeAdapter.MyBaseHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<CommonItemBean> mRecommendationList;
    private List<CommonItemBean> mGuessList;
    private static final String TAG = MyMemberAdapter.class.getSimpleName();

    private static final int PART_VIP_INFO = 0;
    private static final int PART_RECOMMENDATION = 1;
    private static final int TYPE_GUESS_LIKES_TITLE = 2;
    private static final int TYPE_GUESS_LIKES_ITEM = 3;
    /**
     * Lists the view types of the fixed rows in display order; its length of 3 is the number of
     * leading rows, used both to size the list and to offset guess items.
     */
    private static int[] viewTypes = new int[] {PART_VIP_INFO, PART_RECOMMENDATION, TYPE_GUESS_LIKES_TITLE};


    /**
     * May be null; the switch click handler checks it before calling, so removeSwitchListener
     * simply stops further switch taps from being reported.
     */
    private ISwitchListener mListener;

    public MyMemberAdapter(Context context) {
        mRecommendationList = new ArrayList<>();
        mGuessList = new ArrayList<>();
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setSwitchListener(ISwitchListener listener) {
        this.mListener = listener;
    }
    public void removeSwitchListener() {
        this.mListener = null;
    }
    /**
     * Passes PART_VIP_INFO as a position, which works because the user row is the one at position
     * 0; it redraws that row from UserManager's current state.
     */
    public void updateUserData() {
        notifyItemChanged(PART_VIP_INFO);
    }

    /**
     * A null or empty list is ignored and the old list is kept. Otherwise the caller's list object
     * itself is stored, not a copy.
     */
    public void setRecommendationList(List<CommonItemBean> list) {
        if (list != null && list.size() > 0) {
            mRecommendationList = list;
            notifyDataSetChanged();
        }
    }
    public void setGuessList(List<CommonItemBean> list) {
        if (list != null && list.size() > 0) {
            mGuessList = list;
            notifyDataSetChanged();
        }
    }
    /**
     * Adds into whichever list is held, which after setGuessList is the caller's own list object.
     * Null or empty input is ignored.
     */
    public void appendGuessList(List<CommonItemBean> list) {
        if (list != null && list.size() > 0) {
            mGuessList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public HomeAdapter.MyBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        HomeAdapter.MyBaseHolder holder;
        // getItemViewType only returns the four values handled here, so the default branch is not
        // reached for this adapter's positions.
        switch (viewType) {
            case PART_VIP_INFO:
                view = mLayoutInflater.inflate(R.layout.member_first_item, parent, false);
                holder = new UserInfoHolder(view);
                break;
            case PART_RECOMMENDATION:
                view = mLayoutInflater.inflate(R.layout.member_third_part, parent, false);
                holder = new RecommendHolder(view);
                break;
            case TYPE_GUESS_LIKES_TITLE:
                view = mLayoutInflater.inflate(R.layout.home_common_title, parent, false);
                holder = new TitleViewHolder(view);
                break;
            case TYPE_GUESS_LIKES_ITEM:
                view = mLayoutInflater.inflate(R.layout.widget_item_hori_style_a, parent, false);
                holder = new GuessLikeViewHolder(view);
                break;
            default:
                holder = null;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeAdapter.MyBaseHolder holder, int position) {
        // Holders are told apart by class, not by position. Only guess items need the position,
        // and only to find their list index.
        if (holder instanceof UserInfoHolder) {
            ((UserInfoHolder) holder).setData();
        } else if (holder instanceof RecommendHolder) {
            ((RecommendHolder) holder).setData(mRecommendationList);
        } else if (holder instanceof TitleViewHolder) {
            holder.bindData();
        } else if (holder instanceof GuessLikeViewHolder) {
            // Subtracts the three fixed rows, so position 3 reads guess item 0; with 5 guess
            // items, position 7 reads index 4. The bound check skips binding when the list shrank
            // before the bind.
            int pos = position - 3;
            if (pos < mGuessList.size()) {
                holder.bindData(mGuessList.get(pos));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Three fixed rows plus one per guess item, for example 3 + 5 = 8 rows. The fixed rows are
        // counted even when both lists are empty.
        return viewTypes.length + mGuessList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 2 read their type from viewTypes; every later position is a guess item.
        if (position < viewTypes.length) {
            return viewTypes[position];
        } else {
            return TYPE_GUESS_LIKES_ITEM;
        }
    }

    /**
     * Shows either the logged-in user's account, avatar and VIP expiry with a renew control, or a
     * logged-out state with a login control.
     */
    public class UserInfoHolder extends HomeAdapter.MyBaseHolder {

        private TextView title;
        private TextView time;
        private SimpleDraweeView photoImage;
        private TextView denglu;//的登录
        private TextView xufei;//的继续续费
        public UserInfoHolder(@NotNull View view) {
            super(view);
            photoImage = view.findViewById(R.id.photo_image);
            title = view.findViewById(R.id.title);
            time = view.findViewById(R.id.time);
            denglu = view.findViewById(R.id.denglu);
            xufei = view.findViewById(R.id.jixu);
            // The renew control starts hidden and is shown only when setData finds a logged-in
            // user.
            xufei.setVisibility(View.GONE);
        }

        public void setData() {
            if (UserManager.isLogined()) {
                // Right after a restart only the session is restored: a blank info until the LoginEvent
                // of its refresh rebinds this row.
                UserInfo mUserInfo = UserManager.getUserInfo() != null ? UserManager.getUserInfo() : new UserInfo();
                xufei.setVisibility(View.VISIBLE);
                denglu.setVisibility(View.GONE);
                // Account and avatar are only set from valid strings; an invalid account leaves
                // whatever title the row already showed.
                if (StringUtils.isValid(mUserInfo.getAccount())) {
                    title.setText(mUserInfo.getAccount());
                }
                if (StringUtils.isValid(mUserInfo.getAvatar())) {
                    Uri mUri =  Uri.parse(mUserInfo.getAvatar());
                    photoImage.setImageURI(mUri);
                } else {
                    photoImage.setImageResource(R.drawable.acount_null_data_icon);
                }
                // The expiry line is shown only for a valid VIP value that VipUtils accepts;
                // otherwise this branch leaves the time view's text and visibility as they were.
                if (StringUtils.isValid(String.valueOf(mUserInfo.getVip())) && VipUtils.isVip(mUserInfo.getVip())) {
                    // The date formatted by TimeUtils with the literal suffix appended.
                    time.setText(TimeUtils.getDashFormattedDate(mUserInfo.getVip()) + "到期");
                    time.setVisibility(View.VISIBLE);
                }
            } else {
                xufei.setVisibility(View.GONE);
                denglu.setVisibility(View.VISIBLE);
                title.setText("未登录");
                time.setVisibility(View.GONE);
                photoImage.setImageResource(R.drawable.me_user_icon);
            }
            // Both listeners are set on each bind, which replaces the previous ones; each just
            // starts its activity from the adapter's context.
            xufei.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mContext.startActivity(new Intent(mContext, OpenVipActivity.class));
                }
            });
            denglu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(mIntent);
                }
            });
        }
    }



    /**
     * Shows the first two entries of the recommendation list as two cards plus a switch control
     * that reports taps to the adapter's listener.
     */
    public class RecommendHolder extends HomeAdapter.MyBaseHolder{

        private ConstraintLayout itemOne;
        private ConstraintLayout itemTwo;

        private ImageView image1;
        private TextView  videoTitle1;
        private TextView videoStatusUp1;
        private TextView videoStatusLeft1;
        private TextView videoPrice1;
        private TextView videoPriceUnit1;
        private TextView videoPriceFree1;

        private ImageView image2;
        private TextView  videoTitle2;
        private TextView videoStatusUp2;
        private TextView videoStatusLeft2;
        private TextView videoPrice2;
        private TextView videoPriceUnit2;
        private TextView videoPriceFree2;

        private LinearLayout recommendSwitch;

        /**
         * -1 marks a card that has not been bound yet; its click handler returns early until
         * setData stores a parsed id.
         */
        private int id1 = -1;
        private String type1;

        private int id2 = -1;
        private String type2;


        public RecommendHolder(@NotNull View view) {
            super(view);
            itemOne = view.findViewById(R.id.item_one);
            itemTwo = view.findViewById(R.id.item_two);
            image2 = itemTwo.findViewById(R.id.cover);
            videoTitle2 = itemTwo.findViewById(R.id.title);
            videoStatusUp2 = itemTwo.findViewById(R.id.status_up);
            videoStatusLeft2 = itemTwo.findViewById(R.id.status_left);
            videoPrice2 = itemTwo.findViewById(R.id.price);
            videoPriceUnit2 = itemTwo.findViewById(R.id.price_unit);
            videoPriceFree2 = itemTwo.findViewById(R.id.price_free);

            image1 = itemOne.findViewById(R.id.cover);
            videoTitle1 = itemOne.findViewById(R.id.title);
            videoStatusUp1 = itemOne.findViewById(R.id.status_up);
            videoStatusLeft1 = itemOne.findViewById(R.id.status_left);
            videoPrice1 = itemOne.findViewById(R.id.price);
            videoPriceUnit1 = itemOne.findViewById(R.id.price_unit);
            videoPriceFree1 = itemOne.findViewById(R.id.price_free);

            recommendSwitch = view.findViewById(R.id.ll_switch);
            // The listener is read at tap time, so a listener set or removed after this holder was
            // built still takes effect.
            recommendSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.onSwitchItem();
                    }
                }
            });
            itemOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (id1 == -1) {
                        return;
                    }
                    JumpUtils.jumpToPlay(mContext, id1, type1);
                }
            });
            itemTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (id2 == -1) {
                        return;
                    }
                    JumpUtils.jumpToPlay(mContext, id2, type2);
                }
            });
        }

        /**
         * An empty list, which is the state before setRecommendationList gets data, only logs and
         * leaves both cards as they were.
         */
        public void setData(List<CommonItemBean> recommendationList) {
            if (recommendationList == null || recommendationList.size() == 0) {
                Log.i(TAG, "data size is wrong");
                return;
            }

            // With a single entry, data2 stays null and the second card keeps its earlier content
            // and id.
            CommonItemBean data1 = null, data2 = null;
            if (recommendationList.size() >= 1) {
                data1 = recommendationList.get(0);
            }
            if (recommendationList.size() >= 2) {
                data2 = recommendationList.get(1);
            }

            if (data1 != null) {
                ImageUtils.INSTANCE.showImage(image1, data1.getCover(), true);
                videoTitle1.setText(data1.getTitle());
                String price = PriceUtils.formatPrice(data1.getPrice());
                // formatPrice's free label switches to the free text view and hides the number and
                // unit, which use GONE here so they take no space.
                if(price.equals("免费")){
                    videoPriceFree1.setText(price);
                    videoPriceFree1.setVisibility(View.VISIBLE);
                    videoPrice1.setVisibility(View.GONE);
                    videoPriceUnit1.setVisibility(View.GONE);
                }else{
                    videoPrice1.setText(price);
                    videoPriceFree1.setVisibility(View.GONE);
                    videoPrice1.setVisibility(View.VISIBLE);
                    videoPriceUnit1.setVisibility(View.VISIBLE);
                }

                videoStatusUp1.setText(TimeUtils.getTimeRange(data1.getUpdatedAt()));
                // A missing stat shows a play count of 0 instead of failing.
                if (data1.getStat() != null) {
                    videoStatusLeft1.setText(data1.getStat().getPlay()+"人已播放");
                } else {
                    videoStatusLeft1.setText("0人已播放");
                }
                // Integer.parseInt throws NumberFormatException if the id is not a whole number,
                // so item ids must be numeric strings.
                id1 = Integer.parseInt(data1.getId());
                type1 = data1.getType();
            }

            if (data2 != null) {
                ImageUtils.INSTANCE.showImage(image2, data2.getCover(), true);
                videoTitle2.setText(data2.getTitle());
                String price = PriceUtils.formatPrice(data2.getPrice());
                if(price.equals("免费")){
                    videoPriceFree2.setText(price);
                    videoPriceFree2.setVisibility(View.VISIBLE);
                    videoPrice2.setVisibility(View.GONE);
                    videoPriceUnit2.setVisibility(View.GONE);
                }else {
                    videoPrice2.setText(price);
                    videoPriceFree2.setVisibility(View.GONE);
                    videoPrice2.setVisibility(View.VISIBLE);
                    videoPriceUnit2.setVisibility(View.VISIBLE);
                }
                videoStatusUp2.setText(TimeUtils.getTimeRange(data2.getUpdatedAt()));
                if ((data2.getStat() != null)) {
                    videoStatusLeft2.setText(data2.getStat().getPlay()+"人已播放");
                } else {
                    videoStatusLeft2.setText("0人已播放");
                }
                id2 = Integer.parseInt(data2.getId());
                type2 = data2.getType();
            }
        }
    }

    /**
     * Binds one guess-list item and opens playback when tapped, provided the bound item had a
     * positive id.
     */
    public class GuessLikeViewHolder extends HomeAdapter.MyBaseHolder {

        private ImageView iv_cover;
        private TextView tv_title;
        private TextView tv_status_up;
        private TextView tv_status_left;
        private TextView tv_price_free;
        private TextView tv_price;
        private TextView tv_price_unit;

        /**
         * The fields are read by the click listener set in the constructor, so a recycled holder
         * acts on whatever item was bound last.
         */
        private int id;
        private String type;
        public GuessLikeViewHolder(View view) {
            super(view);
            iv_cover = view.findViewById(R.id.cover);
            tv_title = view.findViewById(R.id.title);
            tv_status_up = view.findViewById(R.id.status_up);
            tv_status_left = view.findViewById(R.id.status_left);
            tv_price_free = view.findViewById(R.id.price_free);
            tv_price = view.findViewById(R.id.price);
            tv_price_unit = view.findViewById(R.id.price_unit);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only positive ids are opened, and bindData resets id to 0, so an item with
                    // no valid id does nothing when tapped.
                    if (id > 0) {
                        JumpUtils.jumpToPlay(view.getContext(), id, type);
                    }
                }
            });
        }

        @Override
        public void bindData(CommonItemBean item) {
            // A null cover or title is skipped, so a recycled holder keeps the previous item's
            // cover or title.
            if (item.getCover() != null) {
                ImageUtils.INSTANCE.showImage(iv_cover, item.getCover(), true);
            }
            if (item.getTitle() != null) {
                tv_title.setText(item.getTitle());
            }
            tv_status_up.setText(TimeUtils.getTimeRange(item.getUpdatedAt()) + "");
            if (item.getStat() != null) {
                tv_status_left.setText(item.getStat().getPlay()+"人已播放");
            } else {
                tv_status_left.setText("0人已播放");
            }
            String price = PriceUtils.formatPrice(item.getPrice());
            // INVISIBLE rather than GONE keeps the hidden price views' space, so the row layout
            // does not shift between free and paid items.
            if(price.equals("免费")){
                tv_price_free.setText(price);
                tv_price_free.setVisibility(View.VISIBLE);
                tv_price.setVisibility(View.INVISIBLE);
                tv_price_unit.setVisibility(View.INVISIBLE);
            }else {
                tv_price.setText(price);
                tv_price_free.setVisibility(View.INVISIBLE);
                tv_price.setVisibility(View.VISIBLE);
                tv_price_unit.setVisibility(View.VISIBLE);
            }

            // id and type are cleared first, so an item without a valid id ignores clicks. They and
            // their view tags are set only for valid values.
            id = 0;
            type = null;
            if (StringUtils.isValid(item.getId())) {
                // A valid but non-numeric id makes Integer.parseInt throw NumberFormatException
                // during binding.
                id = Integer.parseInt(item.getId());
                itemView.setTag(R.id.tag_id, id);
            }
            if (StringUtils.isValid(item.getType())) {
                type = item.getType();
                itemView.setTag(R.id.tag_type, type);
            }
        }
    }

    /**
     * Used for the single row at position 2, the heading above the guess items.
     */
    public class TitleViewHolder extends HomeAdapter.MyBaseHolder {

        private TextView title;
        private TextView btnMore;
        private View line;
        public TitleViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            btnMore = view.findViewById(R.id.btnViewMore);
            line = view.findViewById(R.id.line);
        }

        /**
         * The text is fixed and the more button and divider are hidden each time, so no data is
         * needed for this row.
         */
        @Override
        public void bindData() {
            title.setText("猜你喜欢");
            btnMore.setVisibility(View.INVISIBLE);
            line.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reports a tap on the recommendation switch area; the adapter keeps no other state for it,
     * and what to load next is left to the implementer.
     */
    public interface ISwitchListener {
        void onSwitchItem();
    }
}
