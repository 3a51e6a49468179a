/*
 * Supplies the fixed rows of the screen in the order of viewTypes: a user info header, gray
 * dividers and option rows. Rows keep no data of their own; each bind reads the current state from
 * UserManager, so updateData only has to rebind every row. The header and the account option both
 * write the adapter-wide userInfo field, which is overwritten on every such bind. Click handlers
 * check login at tap time. The account screen is opened with startActivityForResult on the
 * constructor's Context cast to Activity, so that Context must be an Activity.
 */
package com.prisavia.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prisavia.R;
import com.prisavia.home.adapter.HomeAdapter;
import com.prisavia.login.LoginActivity;
import com.prisavia.login.UserManager;
import com.prisavia.mineaccount.MineAccount;
import com.prisavia.minecombine.MineCombineActivity;
import com.prisavia.model.UserInfo;
import com.prisavia.mysubscribe.MyFollowedLecturerActivity;
import com.prisavia.openvip.OpenVipActivity;
import com.prisavia.sharemakemoney.ShareMakeMoneyActivity;
import com.prisavia.util.JumpUtils;
import com.prisavia.util.StringUtils;
import com.prisavia.util.TimeUtils;
import com.prisavia.util.VipUtils;

import org.jetbrains.annotations.NotNull;

public class MyIGXAdapter extends RecyclerView.Adapter<HomeAdapter.MyBaseHolder> {

    /**
     * Shared by MyInfoHolder and OptionItemHolder; holds whatever UserManager returned at the most
     * recent bind of either.
     */
    private UserInfo userInfo;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Types 1 and 2 get their own holders; every other value, 3 to 8 here, becomes an
     * OptionItemHolder that tells options apart by this number.
     */
    private static final int TYPE_MY_INFO = 1;
    private static final int TYPE_SPACE_DIVIDER = 2;
    private static final int TYPE_OPTION_MY_ACCOUNT = 3;
    private static final int TYPE_OPTION_MY_PURCHASED = 4;
    private static final int TYPE_OPTION_MY_FOLLOWED = 5;
    private static final int TYPE_OPTION_MY_VIP = 6;
    private static final int TYPE_OPTION_RECOMMEND = 7;
    private static final int TYPE_OPTION_CONTACT_US = 8;
    /**
     * This array is the whole list: position i shows viewTypes[i], giving 9 rows with the divider
     * type at positions 1 and 7; reordering it reorders the screen, and a new option type also
     * needs cases in OptionItemHolder.
     */
    private static int[] viewTypes = {TYPE_MY_INFO, TYPE_SPACE_DIVIDER, TYPE_OPTION_MY_ACCOUNT, TYPE_OPTION_MY_PURCHASED,
            TYPE_OPTION_MY_FOLLOWED, TYPE_OPTION_MY_VIP, TYPE_OPTION_RECOMMEND, TYPE_SPACE_DIVIDER, TYPE_OPTION_CONTACT_US};

    public MyIGXAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Always 9, whether or not the user is logged in; login state only changes what each row
        // shows.
        return viewTypes.length;
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes[position];
    }

    @Override
    public HomeAdapter.MyBaseHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        HomeAdapter.MyBaseHolder holder = null;
        View view = null;
        switch (viewType) {
            case TYPE_MY_INFO:
                view = mLayoutInflater.inflate(R.layout.my_space_info_item, viewGroup, false);
                holder = new MyInfoHolder(view);
                break;
            case TYPE_SPACE_DIVIDER:
                view = mLayoutInflater.inflate(R.layout.my_space_gray_divider_item, viewGroup, false);
                holder = new SpaceDividerHolder(view);
                break;
            // Any unlisted type falls here, so an unknown number still yields an option row, with
            // no label and no click action.
            default:
                view = mLayoutInflater.inflate(R.layout.my_space_option_item, viewGroup, false);
                holder = new OptionItemHolder(view, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeAdapter.MyBaseHolder viewHolder, int i) {
        // The header's tap target depends on login state at tap time: the account screen when
        // logged in, otherwise LoginActivity; the listener is set again on every bind, replacing
        // the earlier one.
        if (viewHolder instanceof MyInfoHolder) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserManager.isLogined()) {
                        Intent intent = new Intent(mContext, MineAccount.class);
                        ((Activity)mContext).startActivityForResult(intent, 0);
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
        // Dividers use the base bindData unchanged; the other two holders override it.
        viewHolder.bindData();
    }

    /**
     * Full rebind with no per-row diff, which is cheap for 9 rows.
     */
    public void updateData() {
        notifyDataSetChanged();
    }

    public class SpaceDividerHolder extends HomeAdapter.MyBaseHolder {

        public SpaceDividerHolder(@NotNull View itemView) {
            super(itemView);
        }
    }

    /**
     * One holder class for all six option types; the type passed in at creation decides its label,
     * extra text and click target, and stays valid because RecyclerView reuses a holder only for
     * its own view type.
     */
    public class OptionItemHolder extends HomeAdapter.MyBaseHolder {

        private View line;
        private int viewType;
        private TextView tv_name;
        private TextView tv_extra;

        public OptionItemHolder(@NotNull View itemView, final int viewType) {
            super(itemView);
            this.viewType = viewType;
            tv_name = itemView.findViewById(R.id.item_name);
            tv_extra = itemView.findViewById(R.id.extra_content);
            line = itemView.findViewById(R.id.line);
            // Set once here rather than in bindData, since the action depends only on the fixed
            // viewType.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Recommend and contact options work without login
                    if (viewType == TYPE_OPTION_RECOMMEND) {
                        Intent intent = new Intent(mContext, ShareMakeMoneyActivity.class);
                        mContext.startActivity(intent);
                        return;
                    }
                    if (viewType == TYPE_OPTION_CONTACT_US) {
                        JumpUtils.jumpToService(mContext);
                        return;
                    }

                    // The remaining options need login; when logged out, each of them opens
                    // LoginActivity instead of its own screen.
                    if (UserManager.isLogined()) {
                        switch (viewType) {
                            case TYPE_OPTION_MY_ACCOUNT:
                                Intent intent = new Intent(mContext, MineAccount.class);
                                ((Activity)mContext).startActivityForResult(intent, 0);
                                break;
                            case TYPE_OPTION_MY_PURCHASED:
                                intent = new Intent(mContext, MineCombineActivity.class);
                                mContext.startActivity(intent);
                                break;
                            case TYPE_OPTION_MY_FOLLOWED:
                                intent = new Intent(mContext, MyFollowedLecturerActivity.class);
                                mContext.startActivity(intent);
                                break;
                            case TYPE_OPTION_MY_VIP:
                                intent = new Intent(mContext, OpenVipActivity.class);
                                mContext.startActivity(intent);
                                break;
                            // Unreachable for the types in viewTypes: recommend and contact return
                            // earlier, and the other four have cases.
                            default:
                                break;
                        }
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        @Override
        public void bindData() {
            super.bindData();
            switch(viewType){
                case TYPE_OPTION_MY_ACCOUNT:
                    tv_name.setText(mContext.getResources().getString(R.string.mine_my_account));
                    // Read fresh on each bind so the balance follows refreshes and logins without
                    // passing data into the adapter.
                    userInfo = UserManager.getUserInfo();
                    if(userInfo != null){
                        // The balance shows only when logged in and the value is valid; a balance
                        // of "120" is shown as "120" followed by the currency suffix.
                        if (UserManager.isLogined() && StringUtils.isValid(userInfo.getBalance())) {
                            tv_extra.setText(userInfo.getBalance() + "仟仟币");
                            tv_extra.setVisibility(View.VISIBLE);
                        }else{
                            // Hidden explicitly in both else branches because this holder can
                            // still show a balance from an earlier bind made while logged in.
                            tv_extra.setVisibility(View.GONE);
                        }
                    }else{
                        tv_extra.setVisibility(View.GONE);
                    }
                    break;
                case TYPE_OPTION_MY_PURCHASED:
                    tv_name.setText(mContext.getResources().getString(R.string.mine_purchased_course));
                    break;
                case TYPE_OPTION_MY_FOLLOWED:
                    tv_name.setText(mContext.getResources().getString(R.string.mine_my_attention));
                    break;
                case TYPE_OPTION_MY_VIP:
                    tv_name.setText(mContext.getResources().getString(R.string.mine_open_vip));
                    break;
                case TYPE_OPTION_RECOMMEND:
                    tv_name.setText(mContext.getResources().getString(R.string.mine_recommend_igx));
                    break;
                case TYPE_OPTION_CONTACT_US:
                    tv_name.setText(mContext.getResources().getString(R.string.mine_contact_us));
                    // Only the contact row hides its line; INVISIBLE keeps the space, so the row
                    // keeps the same height as the others.
                    line.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * Header row that toggles between a logged-out layout and a logged-in layout with name, avatar
     * and VIP expiry.
     */
    public class MyInfoHolder extends HomeAdapter.MyBaseHolder {

        private SimpleDraweeView imageLogin;
        private ConstraintLayout unLoginLayout;
        private ConstraintLayout loginLayout;
        private TextView open_btn;
        private ImageView vipIcon;
        private ImageView unVipIcon;
        private TextView name;
        private TextView time;

        public MyInfoHolder(@NotNull View itemView) {
            super(itemView);
            imageLogin = itemView.findViewById(R.id.image_login);
            unLoginLayout = itemView.findViewById(R.id.unlogin_layout);
            loginLayout = itemView.findViewById(R.id.login_layout);
            open_btn = itemView.findViewById(R.id.kaitong);
            vipIcon = itemView.findViewById(R.id.me_vip_icon_vip);
            unVipIcon = itemView.findViewById(R.id.me_vip_icon_unvip);
            name = itemView.findViewById(R.id.title_login);
            time = itemView.findViewById(R.id.time);

            unLoginLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This layout is shown only when logged out, but the login state is re-checked
                    // at tap time in case it changed since the last bind: then it opens the account
                    // screen, as the logged-in header does.
                    if(UserManager.isLogined()){
                        ((Activity)mContext).startActivityForResult(new Intent(mContext, MineAccount.class), 0);
                    }else{
                        UserManager.phoneLogin(mContext);
                    }
                }
            });

            // Opens the VIP page without a login check, unlike the VIP option row.
            open_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, OpenVipActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public void bindData() {
            super.bindData();
            // When logged out, only the layouts are switched; the hidden logged-in views keep
            // their old contents until the next logged-in bind.
            if (!UserManager.isLogined()) {
                unLoginLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
            } else {
                unLoginLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
                userInfo = UserManager.getUserInfo();
                if (userInfo != null) {
                    // Cleared to "" when invalid so a previous account's name does not stay on
                    // screen.
                    if(StringUtils.isValid(userInfo.getAccount())){
                        name.setText(userInfo.getAccount());
                    }else{
                        name.setText("");
                    }
                    if (StringUtils.isValid(userInfo.getAvatar())) {
                        // The avatar string is parsed as a URI and handed to the SimpleDraweeView,
                        // which loads the image itself.
                        Uri uri = Uri.parse(userInfo.getAvatar());
                        imageLogin.setImageURI(uri);
                    } else {
                        imageLogin.setImageResource(R.drawable.acount_null_data_icon);
                    }
                    // VIP expiry date and icon
                    if(StringUtils.isValid(String.valueOf(userInfo.getVip()))){
                        // VIP users see the formatted expiry date with the VIP icon. Others see
                        // the non-VIP icon and no date, and the two icons are always toggled together.
                        if (VipUtils.isVip(userInfo.getVip())){
                            // The expiry text is the VIP value formatted by TimeUtils, followed by
                            // an expiry suffix.
                            time.setText(TimeUtils.getDashFormattedDate(userInfo.getVip()) + "到期");
                            vipIcon.setVisibility(View.VISIBLE);
                            unVipIcon.setVisibility(View.INVISIBLE);
                        }else{
                            time.setText("");
                            vipIcon.setVisibility(View.INVISIBLE);
                            unVipIcon.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Logged in with no user info yet: only the avatar is reset, and name and
                    // expiry text keep their earlier values.
                    imageLogin.setImageResource(R.drawable.me_user_icon);
                }
            }
        }
    }
}
