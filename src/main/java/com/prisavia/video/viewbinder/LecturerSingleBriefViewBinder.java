/*
 * Binds a short lecturer card with photo, name, follower count, summary and a follow checkbox. On
 * each bind, the checkbox is set from the item while its listener is detached, and then a new
 * listener is attached. For a logged-in user and a positive id, that listener sends a follow or
 * cancel request through RequestUtils, updates the label and posts a FollowEvent carrying the id
 * as a string. Otherwise it undoes the toggle, and if the user is not logged in it opens phone
 * login.
 */
package com.prisavia.video.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.event.FollowEvent;
import com.prisavia.login.UserManager;
import com.prisavia.util.ImageUtils;
import com.prisavia.util.RequestUtils;
import com.prisavia.video.bean.LecturerSingleBriefInfo;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

public class LecturerSingleBriefViewBinder extends
        ItemViewBinder<LecturerSingleBriefInfo, LecturerSingleBriefViewBinder.ViewHolder> {

    public LecturerSingleBriefViewBinder() {

    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.video_author_brief_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final LecturerSingleBriefInfo item) {
        ImageUtils.INSTANCE.showImage(holder.iv_photo, item.getPhotoUrl(),true);
        holder.tv_name.setText(item.getName());
        // The follower count gets a fixed suffix, e.g. 35 gives "35人已关注".
        holder.tv_follower_count.setText(item.getFollowedCount() + "人已关注");
        holder.tv_author_info.setText(item.getSummary());
        // The check state and label are set together, so the text matches the box on every bind.
        // The previous item's listener is dropped first, so setting the state sends nothing.
        holder.chb_follow.setOnCheckedChangeListener(null);
        if (item.isFollowed()) {
            holder.chb_follow.setChecked(true);
            holder.chb_follow.setText("已关注");
        } else {
            holder.chb_follow.setChecked(false);
            holder.chb_follow.setText("关注");
        }

        // The listener captures this bind's item and is replaced on every bind, so a recycled row
        // always acts on the lecturer it currently shows.
        holder.chb_follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(UserManager.isLogined() && item.getId() > 0){
                    if(isChecked){
                        // The label follows the new check state at once. This listener reads no
                        // result from the request call.
                        RequestUtils.requestFollow(item.getId());
                        compoundButton.setText("已关注");
                        EventBus.getDefault().post(new FollowEvent(true,String.valueOf(item.getId())));
                    }else{
                        RequestUtils.requestCancel(item.getId());
                        compoundButton.setText("关注");
                        EventBus.getDefault().post(new FollowEvent(false,String.valueOf(item.getId())));
                    }
                }else {
                    // revert the toggle when the follow request can't be made
                    if(isChecked) {
                        // Called from inside this listener, setChecked only stores the new state,
                        // because CompoundButton does not call its listener again while it is
                        // already dispatching. The undo therefore does not loop and sends no
                        // request. The label is left alone because it still matches the restored
                        // state.
                        compoundButton.setChecked(false);
                    }else {
                        compoundButton.setChecked(true);
                    }

                    // A logged-in user with an id of 0 or below only sees the toggle undone, with
                    // no login prompt.
                    if(!UserManager.isLogined()) {
                        UserManager.phoneLogin(compoundButton.getContext());
                    }

                }

            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_photo;
        private TextView tv_name;
        private TextView tv_author_info;
        private TextView tv_follower_count;
        private ImageView iv_follow;
        private TextView tv_follow;
        private CheckBox chb_follow;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.photo);
            tv_name = itemView.findViewById(R.id.name);
            tv_author_info = itemView.findViewById(R.id.author_info);
            tv_follower_count = itemView.findViewById(R.id.follower_count);

            iv_follow = itemView.findViewById(R.id.iv_is_follow);
            tv_follow = itemView.findViewById(R.id.is_follow);
            chb_follow = itemView.findViewById(R.id.follow);
        }
    }
}
