/*
 * Lists lecturer items from CommonItemBean, each showing a cover image, a name and a follow
 * button. Follow state lives only in the row view's tag under R.id.tag_follow: a tap sets the tag
 * and switches the label, colour and icon, with no request in this code. bindData resets every row
 * to unfollowed, so a follow is lost whenever the row is rebound or recycled. setDataList replaces
 * the list only when the new list is non-empty.
 */
package com.prisavia.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.model.CommonItemBean;
import com.prisavia.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SerialsLecturerAdapter extends RecyclerView.Adapter<SerialsLecturerAdapter.LecturerInfoHolder> {

    private static final int ITEM_DATA = 0;
    private static final int ITEM_MORE_BTN = 1;

    /**
     * The value stored under R.id.tag_follow once a row is followed; the click handler compares
     * against it with equals.
     */
    private static String TAG_FOLLOW = "TAG_FOLLOW";
    private static String TAG_UNFOLLOW = "TAG_UNFOLLOW";

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<CommonItemBean> mDataList = new ArrayList<>();

    public SerialsLecturerAdapter(Context mContext) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public LecturerInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout for every row; viewType is ignored.
        return new LecturerInfoHolder(mLayoutInflater.inflate(R.layout.video_serials_lecturer_item,parent,false));
    }

    @Override
    public void onBindViewHolder(LecturerInfoHolder holder, int position) {
        if(holder instanceof LecturerInfoHolder){
            // Guards the list lookup; positions are already limited by getItemCount.
            if(position < mDataList.size()){
                holder.bindData(mDataList.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The null check gives 0 rows, though mDataList starts as an empty list and setDataList
        // never stores null.
        return mDataList != null ? mDataList.size() : 0;
    }

    public void setDataList(List<CommonItemBean> mDataList) {
        // Null or empty input keeps the previous list, so this method cannot clear the adapter.
        if(mDataList != null && !mDataList.isEmpty()){
            this.mDataList = mDataList;
            notifyDataSetChanged();
        }
    }

    class LecturerInfoHolder extends RecyclerView.ViewHolder{

        private ImageView iv_photo;
        private TextView tv_name;
        private TextView tv_follow;
        private ImageView iv_follow;
        private LinearLayout ll_follow;

        public LecturerInfoHolder(@NotNull View view) {
            super(view);
            iv_photo = view.findViewById(R.id.photo);
            tv_name = view.findViewById(R.id.name);
            tv_follow = view.findViewById(R.id.label_follow);
            iv_follow = view.findViewById(R.id.icon_follow);
            ll_follow = view.findViewById(R.id.ll_follow);
            // Set once per holder rather than per bind; it reads the tag from itemView, so it
            // applies to whichever item is currently bound.
            ll_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Once marked followed, later clicks do nothing. bindData clears the tag for the
                    // next item.
                    if(itemView.getTag(R.id.tag_follow) != null && itemView.getTag(R.id.tag_follow).equals(TAG_FOLLOW)){
                        return;
                    }
                    // The tag is set before the view changes so the check above stops repeat taps
                    // from doing anything further.
                    itemView.setTag(R.id.tag_follow,TAG_FOLLOW);
                    tv_follow.setText("已关注");
                    tv_follow.setTextColor(mContext.getResources().getColor(R.color.followed_text_gray));
                    // Only the view changes; CommonItemBean is not updated, so the follow is not
                    // kept in the data.
                    ImageUtils.INSTANCE.showImage(iv_follow,R.drawable.follow_button_right);
                }
            });
        }

        public void bindData(CommonItemBean bean){
            // Null cover or name shows the default image or no name.
            if(bean.getCover() != null) {
                ImageUtils.INSTANCE.showImage(iv_photo, bean.getCover(), true);
            } else {
                ImageUtils.INSTANCE.showImage(iv_photo, R.drawable.default_image, true);
            }
            if(bean.getName() != null){
                tv_name.setText(bean.getName());
            } else {
                tv_name.setText("");
            }
            // Every item starts unfollowed, as the layout shows it.
            itemView.setTag(R.id.tag_follow, null);
            tv_follow.setText("关注");
            tv_follow.setTextColor(mContext.getResources().getColor(R.color.main_theme_gold));
            // Clears the icon that a follow tap set, leaving no follow icon on an unfollowed row.
            iv_follow.setImageDrawable(null);
        }
    }
}
