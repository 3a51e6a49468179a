/*
 * Lists lecturers with photo, name, subscriber and follower counts, update time, description and a
 * follow checkbox. Each row's click listener opens the lecturer page, using the String id that
 * LecturerHolder.bindData stored as the row tag. onBindViewHolder binds the bean and then attaches
 * a checkbox listener. For a logged-in user and an id above 0, that listener sends a follow or
 * cancel request, changes the label, and writes the follow flag into the bean's link so later
 * rebinds show the new state. Otherwise it reverts the box and, if nobody is logged in, starts
 * phone login. setDataList replaces the list and append extends it.
 */
package com.prisavia.selected.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.home.adapter.HomeAdapter;
import com.prisavia.login.UserManager;
import com.prisavia.model.CommonItemBean;
import com.prisavia.util.ImageUtils;
import com.prisavia.util.JumpUtils;
import com.prisavia.util.RequestUtils;
import com.prisavia.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FamousLecturerAdapter extends RecyclerView.Adapter<HomeAdapter.MyBaseHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<CommonItemBean> mDataList = new ArrayList<>();
    private static String TAG_FOLLOW = "TAG_FOLLOW";
    private static String TAG_UNFOLLOW = "TAG_UNFOLLOW";

    public FamousLecturerAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public HomeAdapter.MyBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HomeAdapter.MyBaseHolder holder;
        View view = mLayoutInflater.inflate(R.layout.selected_follow_famous_lecturer_item, parent, false);
        holder = new LecturerHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the String id stored in LecturerHolder.bindData; a row without an id
                // has none and opens nothing.
                if (v.getTag() != null) {
                    // bindData parses this same string into the holder's id, so the tag carries
                    // the same number as a String.
                    int id = Integer.parseInt((String) v.getTag());
                    JumpUtils.jumpToLecturerPage(mContext, id);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeAdapter.MyBaseHolder holder, final int position) {
        // getItemCount equals the list size, so this check passes for every position the
        // RecyclerView asks for.
        if (position < mDataList.size()) {
            final LecturerHolder lecturerHolder = (LecturerHolder) holder;
            // Detaching the old listener first matters because bindData calls setChecked. Without
            // this, a recycled row's listener would fire and send a follow or cancel request for
            // the new row's lecturer.
            lecturerHolder.chb_follow.setOnCheckedChangeListener(null);

            holder.bindData(mDataList.get(position));
            lecturerHolder.chb_follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Rows without an id have id 0 and never send requests, even for a logged-in
                    // user.
                    if (UserManager.isLogined() && lecturerHolder.id > 0) {
                        if (isChecked) {
                            RequestUtils.requestFollow(lecturerHolder.id);
                            //已关注
                            buttonView.setText("已关注");
                            // Storing the flag in the bean's link lets bindData show the box
                            // checked when the row is rebound. A bean without a link does not keep
                            // the change.
                            if (mDataList.get(position).getLink() != null) {
                                mDataList.get(position).getLink().setFollow(1);
                            }
                        } else {
                            RequestUtils.requestCancel(lecturerHolder.id);
                            //关注
                            buttonView.setText("关注");
                            if (mDataList.get(position).getLink() != null) {
                                mDataList.get(position).getLink().setFollow(0);
                            }
                        }
                    } else {
                        // Undoes the user's toggle so the box keeps the state it was bound with. A
                        // logged-in user on a row with id 0 only gets the revert and no login
                        // prompt.
                        if (isChecked) {
                            buttonView.setChecked(false);
                        } else {
                            buttonView.setChecked(true);
                        }
                        if (!UserManager.isLogined())
                            UserManager.phoneLogin(mContext);
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setDataList(List<CommonItemBean> dataList) {
        // Null input is ignored and the previous list stays; an empty list clears it. The caller's
        // list is kept by reference, so later append calls add into it.
        if (dataList != null) {
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    public void append(List<CommonItemBean> dataList) {
        // Null or empty input changes nothing; otherwise every row is rebound, not just the new
        // ones.
        if (dataList != null && !dataList.isEmpty()) {
            mDataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }


    /**
     * Caches one row's views. bindData fills them from a bean and sets the row tag and id that the
     * click and checkbox listeners read.
     */
    public class LecturerHolder extends HomeAdapter.MyBaseHolder {
        TextView tv_name;
        TextView tv_subscribe_num;
        TextView tv_follower_num;
        TextView tv_update_time;
        TextView tv_description;
        TextView tv_is_follow;
        ImageView iv_photo;
        ImageView iv_is_follow;
        CheckBox chb_follow;
        /**
         * Parsed from the bean id in bindData; 0 for a bean without an id.
         */
        int id;

        public LecturerHolder(@NotNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.name);
            tv_subscribe_num = itemView.findViewById(R.id.subscribe_num);
            tv_follower_num = itemView.findViewById(R.id.follower_num);
            tv_update_time = itemView.findViewById(R.id.update_time);
            tv_is_follow = itemView.findViewById(R.id.is_follow);
            iv_is_follow = itemView.findViewById(R.id.iv_is_follow);
            tv_description = itemView.findViewById(R.id.description);
            iv_photo = itemView.findViewById(R.id.photo);
            chb_follow = itemView.findViewById(R.id.follow);
        }

        @Override
        public void bindData(CommonItemBean bean) {
            super.bindData();
            if (bean.getCover() != null)
                ImageUtils.INSTANCE.showImage(iv_photo, bean.getCover(), true);

            if (bean.getName() != null)
                tv_name.setText(bean.getName());
            if (bean.getStat() != null) {
                // For example, a subscribe stat of 12 shows as "12人已订阅". The follower count uses
                // the same pattern.
                tv_subscribe_num.setText(bean.getStat().getSubscribe() + "人已订阅");
                tv_follower_num.setText(bean.getStat().getFollow() + "人已关注");
            }
            // The update time is always set, even when other fields are missing, using
            // TimeUtils.getTimeRange followed by a fixed suffix.
            tv_update_time.setText(TimeUtils.getTimeRange(bean.getUpdatedAt()) + "更新");
            if (bean.getDesc() != null) {
                tv_description.setText(bean.getDesc());
            }
            // When the bean has an id, the tag holds the raw String for the row click and the
            // parsed int goes to follow requests. When it has none, both are cleared so a recycled
            // row keeps nothing from its previous lecturer.
            if (bean.getId() != null) {
                itemView.setTag(bean.getId());
                id = Integer.parseInt(bean.getId());
            } else {
                itemView.setTag(null);
                id = 0;
            }
            // Only a link whose follow flag is 1 shows as followed; any other value, or no link,
            // shows the unfollowed label. This runs while the checkbox listener is detached.
            if (bean.getLink() != null && bean.getLink().getFollow() == 1) {
                chb_follow.setChecked(true);
                chb_follow.setText("已关注");
            } else {
                chb_follow.setChecked(false);
                chb_follow.setText("关注");
            }
        }


    }
}
