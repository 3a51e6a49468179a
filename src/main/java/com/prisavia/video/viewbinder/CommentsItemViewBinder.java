/*
 * Binds one comment row: author avatar and name, like icon and count, text, time and reply count,
 * and handles taps on the like icon and on the row. On bind, the comment's id, like count and
 * liked flag are copied into the holder, and the like click handler reads them from there, so
 * after recycling it acts on the comment bound last. A like tap requires login, then calls
 * SendHelper to like or unlike depending on the flag. On success it posts a LikeEvent on the
 * default EventBus. Row taps go to an optional listener.
 */
package com.prisavia.video.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.event.LikeEvent;
import com.prisavia.login.UserManager;
import com.prisavia.model.comments.CommentsBean;
import com.prisavia.util.CommonUtils;
import com.prisavia.util.ImageUtils;
import com.prisavia.util.StringUtils;
import com.prisavia.util.TimeUtils;
import com.prisavia.util.ToastUtils;
import com.prisavia.video.helper.SendHelper;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论
 *
 */
public class CommentsItemViewBinder extends ItemViewBinder<CommentsBean,CommentsItemViewBinder.ViewHolder> {

    /**
     * Optional receiver of row taps; it is read at click time, so it can be set or removed while
     * rows are on screen.
     */
    private IItemClickListener mItemClickListener;
    public CommentsItemViewBinder(){

    }

    public void setItemClickListener(IItemClickListener listener){
        mItemClickListener = listener;
    }

    public void removeItemClickListener(){
        mItemClickListener = null;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.video_comment_item,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull final CommentsBean item) {
        // Both branches set the avatar and the name, so a recycled row never keeps the previous
        // comment's author. A missing user, or an avatar string that StringUtils rejects, falls
        // back to the placeholder drawable.
        if(item.getUser() != null){
            if (StringUtils.isValid(item.getUser().getAvatar())){
                ImageUtils.INSTANCE.showCircleImage(holder.iv_photo,item.getUser().getAvatar());
            } else {
                ImageUtils.INSTANCE.showCircleImage(holder.iv_photo,R.drawable.acount_null_data_icon);
            }

            holder.tv_name.setText(item.getUser().getName());
        } else {
            ImageUtils.INSTANCE.showCircleImage(holder.iv_photo,R.drawable.acount_null_data_icon);
            holder.tv_name.setText("");
        }
        holder.comment_id = item.getId();
        holder.like_count = item.getLikeCount();
        holder.tv_like_count.setText(CommonUtils.formatNumber(holder.like_count));
        // Only a value of exactly 1 counts as liked; any other value, such as 0, shows the unliked
        // icon and clears the flag.
        if(item.getLike() == 1){
            ImageUtils.INSTANCE.showImage(holder.iv_like,R.drawable.comments_like);
            holder.isLike = true;
        }else{
            ImageUtils.INSTANCE.showImage(holder.iv_like,R.drawable.comments_unlike);
            holder.isLike = false;
        }

        // A new listener replaces the old one on each bind. It captures the holder rather than the
        // item, so the holder's flag and id decide whether a tap likes or unlikes, and which
        // comment.
        holder.iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // Without login the tap only opens phone login; no request is sent and the icon
                // stays as it is.
                if(!UserManager.isLogined()) {
                    UserManager.phoneLogin(view.getContext());
                    return;
                }

                // The position is read at click time and reused by both callbacks below.
                final int pos = holder.getAdapterPosition();
                // The icon and isLike change only in onSuccess, and only while the row still shows
                // that position; on failure both stay as they were and a toast is shown.
                // tv_like_count is not changed here; the LikeEvent with pos is the only notice of
                // the change.
                if(holder.isLike) {
                    SendHelper.UnLikeComment(holder.comment_id, new SendHelper.ILikeListener() {
                        @Override
                        public void onSuccess() {
                            if (holder.getAdapterPosition() == pos) {
                                ImageUtils.INSTANCE.showImage(holder.iv_like,R.drawable.comments_unlike);
                                holder.isLike = false;
                            }
                            EventBus.getDefault().post(new LikeEvent(false,pos));
                        }

                        @Override
                        public void onFailure() {
                            ToastUtils.INSTANCE.showToast("取消点赞失败");
                        }
                    });
                }else {
                    SendHelper.LikeComment(holder.comment_id, new SendHelper.ILikeListener() {
                        @Override
                        public void onSuccess() {
                            if (holder.getAdapterPosition() == pos) {
                                ImageUtils.INSTANCE.showImage(holder.iv_like,R.drawable.comments_like);
                                holder.isLike = true;
                            }
                            // The event's first argument is the new liked state: true here, false
                            // in the unlike branch.
                            EventBus.getDefault().post(new LikeEvent(true,pos));
                        }

                        @Override
                        public void onFailure() {
                            ToastUtils.INSTANCE.showToast("点赞失败");
                        }
                    });
                }
            }
        });

        holder.tv_content.setText(item.getContent());
        holder.tv_time.setText(TimeUtils.getFormattedTime(item.getCreatedAt()));
        // The reply count gets a fixed suffix, e.g. 3 gives "3条回复".
        holder.tv_extra.setText(item.getReplyCount()+"条回复");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mItemClickListener != null) {
                    // The position is read at tap time, not at bind time, so it follows moves in
                    // the adapter. RecyclerView returns NO_POSITION (-1) if the row is no longer
                    // tied to an adapter position.
                    mItemClickListener.onItemClick(item, holder.getAdapterPosition());
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * Per-row copies of the bound comment's id, like count and liked flag. The like callbacks
         * flip isLike, and the next bind overwrites all three.
         */
        private int comment_id;
        private int like_count;
        private boolean isLike;
        private ImageView iv_photo;
        private TextView tv_name;
        private ImageView iv_like;
        private TextView tv_like_count;
        private TextView tv_content;
        private TextView tv_time;
        private TextView tv_extra;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.photo);
            tv_name = itemView.findViewById(R.id.name);
            iv_like = itemView.findViewById(R.id.like_icon);
            tv_like_count = itemView.findViewById(R.id.like_count);
            tv_content = itemView.findViewById(R.id.content);
            tv_time = itemView.findViewById(R.id.time);
            tv_extra = itemView.findViewById(R.id.extra);

            isLike = false;
        }
    }

    /**
     * Receives the tapped comment together with its adapter position at the moment of the tap.
     */
    public interface IItemClickListener {
        void onItemClick(CommentsBean commentsBean,int position);
    }
}
