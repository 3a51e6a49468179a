/*
 * Lists lecturers the user does not follow, each with cover, name, description, subscriber count
 * and a follow checkbox. Tapping a row opens the lecturer page, using the id string kept as the
 * row view's tag. The checkbox sends a follow or cancel request for the id kept on the holder. It
 * then writes the new follow flag back into the bean, so a later rebind shows the same state. A
 * toggle needs a logged-in user and a positive id; otherwise the box is put back and, when the
 * user is logged out, phone login starts. setDataList replaces the rows.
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
import com.prisavia.login.UserManager;
import com.prisavia.model.CommonItemBean;
import com.prisavia.util.ImageUtils;
import com.prisavia.util.JumpUtils;
import com.prisavia.util.RequestUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class UnFollowedAdapter extends RecyclerView.Adapter<UnFollowedAdapter.UnFollowedLecturerHolder> {

    private List<CommonItemBean> mDataList = new ArrayList<>();

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    /**
     * The same context inflates the rows and is passed to the lecturer-page jump and the login
     * call.
     */
    public UnFollowedAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public UnFollowedLecturerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row click listener is attached once per holder here, not on each bind. That is why
        // it reads the current row from the view tag instead of from a captured bean.
        final View view = mLayoutInflater.inflate(R.layout.widget_item_vert_style_c, parent, false);
        final UnFollowedLecturerHolder holder = new UnFollowedLecturerHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the String id set in bindData. A row whose bean had no id has no tag
                // and opens nothing.
                if (holder.itemView.getTag() != null) {
                    int id = Integer.parseInt((String) holder.itemView.getTag());
                    JumpUtils.jumpToLecturerPage(mContext, id);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final UnFollowedLecturerHolder holder, final int position) {
        // The old listener is removed before bindData calls setChecked. Otherwise restoring the
        // box for the new row would fire the listener left from the previous row and send a follow
        // or cancel request the user never made.
        holder.chb_follow.setOnCheckedChangeListener(null);
        holder.bindData(mDataList.get(position));
        holder.chb_follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Only a logged-in user with a real id reaches the request. The bean at the bound
                // position gets follow set to 1 or 0, so the box and its text survive recycling
                // and rebinding.
                if (UserManager.isLogined() && holder.id > 0) {
                    if (checked) {
                        RequestUtils.requestFollow(holder.id);
                        button.setText("已关注");
                        if (mDataList.get(position).getLink() != null) {
                            mDataList.get(position).getLink().setFollow(1);
                        }
                    } else {
                        RequestUtils.requestCancel(holder.id);
                        button.setText("关注");
                        if (mDataList.get(position).getLink() != null) {
                            mDataList.get(position).getLink().setFollow(0);
                        }
                    }
                } else {
                    // Puts the box back to its state before the tap. A logged-out user, or a row
                    // whose id is 0, ends with nothing changed, and the button text was never
                    // touched.
                    if (checked) {
                        button.setChecked(false);
                    } else {
                        button.setChecked(true);
                    }
                    if (!UserManager.isLogined()) {
                        UserManager.phoneLogin(mContext);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    public void setDataList(List<CommonItemBean> dataList) {
        // A null or empty list is ignored and the previous rows stay. Otherwise the caller's list
        // object itself becomes the adapter's list.
        if (dataList != null && !dataList.isEmpty()) {
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    class UnFollowedLecturerHolder extends RecyclerView.ViewHolder {

        private ImageView iv_photo;
        private TextView tv_name;
        private TextView tv_subtitle;
        private CheckBox chb_follow;
        private TextView tv_status;
        private int id;

        public UnFollowedLecturerHolder(@NotNull View view) {
            super(view);
            iv_photo = view.findViewById(R.id.photo);
            tv_name = view.findViewById(R.id.name);
            tv_subtitle = view.findViewById(R.id.sub_title);
            chb_follow = view.findViewById(R.id.follow);
            tv_status = view.findViewById(R.id.status_left);
        }

        public void bindData(CommonItemBean bean) {
            if (bean.getCover() != null) {
                ImageUtils.INSTANCE.showImage(iv_photo, bean.getCover(), true);
            }
            if (bean.getName() != null) {
                tv_name.setText(bean.getName());
            }
            if (bean.getDesc() != null) {
                tv_subtitle.setText(bean.getDesc());
            }
            // With no stat, the status view is hidden with INVISIBLE, so it keeps its space in the
            // layout.
            if (bean.getStat() != null) {
                tv_status.setText(bean.getStat().getSubscribe() + "人已订阅");
            } else {
                tv_status.setVisibility(View.INVISIBLE);
            }
            // The row counts as followed only when a link exists and its follow value is 1. A
            // missing link reads as not followed.
            if (bean.getLink() != null && bean.getLink().getFollow() == 1) {
                chb_follow.setText("已关注");
                chb_follow.setChecked(true);
            } else {
                chb_follow.setText("关注");
                chb_follow.setChecked(false);
            }
            // The tag feeds the row click, and id feeds the follow toggle. Both come from the same
            // bean id, and both are cleared for a bean without one.
            if (bean.getId() != null) {
                itemView.setTag(bean.getId());
                id = Integer.parseInt(bean.getId());
            } else {
                itemView.setTag(null);
                id = 0;
            }
        }
    }

}
