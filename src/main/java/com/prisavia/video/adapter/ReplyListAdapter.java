/*
 * Shows a comment thread: row 0 is the top comment held in mTopData, row 1 a title, and rows from
 * 2 on are the replies in mDataList, so a reply's adapter position is its list index plus 2.
 * setTopData refreshes only row 0, while setDataList replaces and appendData extends the reply
 * list, both ignoring null or empty input. Both comment holders toggle likes the same way: check
 * login, call SendHelper to like or unlike, and on success update the stored bean and rebind the
 * row. The top comment also posts a LikeEvent carrying mParentPos on the default EventBus and
 * offers a report action that opens ComplainDialogFragment.
 */
package com.prisavia.video.adapter;

import android.content.Context;
import android.os.Bundle;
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
import com.prisavia.video.ui.ComplainDialogFragment;
import com.prisavia.video.ui.VideoContentActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReplyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View types are fixed by position in getItemViewType: 0 is the top comment, 1 the title, and
     * every later position a reply.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_TOP_COMMENT = 1;
    private static final int TYPE_REPLY = 2;

    /**
     * Set once in the constructor and used only as the position field of each LikeEvent posted
     * from the top comment.
     */
    private int mParentPos;

    public ReplyListAdapter(Context mContext,int mParentPos) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(this.mContext);
        this.mParentPos = mParentPos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the three constants, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder holder = null;
        View view;
        if(viewType == TYPE_TOP_COMMENT){
            view = mLayoutInflater.inflate(R.layout.video_comment_item,parent,false);
            holder = new TopCommentHolder(view);
        }else if(viewType == TYPE_TITLE){
            view = mLayoutInflater.inflate(R.layout.video_reply_title_item,parent,false);
            holder = new TitleViewHolder(view);
        }else if(viewType == TYPE_REPLY){
            view = mLayoutInflater.inflate(R.layout.video_reply_item,parent,false);
            holder = new ReplyHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // TitleViewHolder has no data, so title rows fall through both branches without binding.
        if(holder instanceof TopCommentHolder){
            ((TopCommentHolder)holder).bindData(mTopData);
        }else if(holder instanceof ReplyHolder){
            // the first two rows are the top comment and the title
            int replyIndex = position - 2;
            // With getItemCount at size plus 2, replyIndex always stays below size; for example, 3
            // replies give positions 2 to 4 and indices 0 to 2.
            if(replyIndex < mDataList.size()){
                ((ReplyHolder) holder).bindData(mDataList.get(replyIndex),position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // There are always at least 2 rows, so the top comment and title show even before any
        // replies arrive.
        return mDataList.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position from 2 up keeps this default and is bound as a reply.
        int type = TYPE_REPLY;
        switch (position){
            case 0:
                type = TYPE_TOP_COMMENT;
                break;
            case 1:
                type = TYPE_TITLE;
                break;
        }
        return type;
    }

    public void setTopData(CommentsBean mTopData) {
        this.mTopData = mTopData;
        // Only row 0 reads mTopData, so only that row is rebound.
        notifyItemChanged(0);
    }

    public void appendData(List<CommentsBean> dataList){
        // Null or empty pages are skipped without a refresh.
        if(dataList == null || dataList.isEmpty()){
            return;
        }
        // Adds to whatever list is currently held, which after setDataList is the caller's own
        // list object.
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setDataList(List<CommentsBean> dataList) {
        // Null or empty input keeps the previous replies, so this method cannot clear the list.
        if(dataList != null && !dataList.isEmpty()){
            // Keeps the caller's list reference; later appendData calls add into that same object.
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<CommentsBean> mDataList = new ArrayList<>();
    /**
     * Starts as an empty bean so row 0 can bind before setTopData is called.
     */
    private CommentsBean mTopData = new CommentsBean();

    class TitleViewHolder extends RecyclerView.ViewHolder{

        public TitleViewHolder(View view) {
            super(view);
        }
    }

    class ReplyHolder extends RecyclerView.ViewHolder{

        private ImageView iv_photo;
        private TextView tv_name;
        private ImageView iv_like;
        private TextView tv_like_count;
        private TextView tv_content;
        private TextView tv_time;

        /**
         * The per-holder state from the last bind; the like click handler reads comment_id and
         * isLike when tapped.
         */
        private int comment_id;
        private int like_count;
        private boolean isLike;

        public ReplyHolder(View view) {
            super(view);
            iv_photo = view.findViewById(R.id.photo);
            tv_name = view.findViewById(R.id.name);
            iv_like = view.findViewById(R.id.like_icon);
            tv_like_count = view.findViewById(R.id.like_count);
            tv_content = view.findViewById(R.id.content);
            tv_time = view.findViewById(R.id.time);
            isLike = false;
        }

        /**
         * pos is the adapter position at bind time; the like callbacks later use pos - 2 to find
         * the reply in mDataList.
         */
        public void bindData(CommentsBean bean,int pos){
            comment_id = bean.getId();
            // Without a user, the default avatar and no name are shown.
            if(bean.getUser() != null){
                if(StringUtils.isValid(bean.getUser().getAvatar())){
                    ImageUtils.INSTANCE.showCircleImage(iv_photo,bean.getUser().getAvatar());
                }else {
                    ImageUtils.INSTANCE.showCircleImage(iv_photo, R.drawable.acount_null_data_icon);
                }
                tv_name.setText(bean.getUser().getName());
            }else {
                ImageUtils.INSTANCE.showCircleImage(iv_photo, R.drawable.acount_null_data_icon);
                tv_name.setText("");
            }
            like_count = bean.getLikeCount();
            tv_like_count.setText(CommonUtils.formatNumber(like_count));
            // Only the value 1 counts as liked; any other value shows the unliked icon.
            if(bean.getLike() == 1){
                ImageUtils.INSTANCE.showImage(iv_like,R.drawable.comments_like);
                isLike = true;
            }else {
                ImageUtils.INSTANCE.showImage(iv_like,R.drawable.comments_unlike);
                isLike = false;
            }

            // Replaced on every bind so a recycled holder acts on its current comment and
            // position.
            iv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users are sent to phone login and no like request is made.
                    if(!UserManager.isLogined()){
                        UserManager.phoneLogin(mContext);
                        return;
                    }
                    // isLike reflects the last bind or the last successful toggle, and it decides
                    // whether this tap unlikes or likes.
                    if(isLike){
                        SendHelper.UnLikeComment(comment_id, new SendHelper.ILikeListener() {
                            @Override
                            public void onSuccess() {
                                ImageUtils.INSTANCE.showImage(iv_like,R.drawable.comments_unlike);
                                isLike = false;
                                // Maps the row back to its reply, for example row 4 to mDataList
                                // index 2, so the bean keeps the new state on later rebinds.
                                CommentsBean bean = mDataList.get(pos - 2);
                                bean.setLike(0);
                                bean.setLikeCount(bean.getLikeCount() - 1);
                                // Rebinding reads the updated bean, so the count text changes, for
                                // example from 5 to 4, and the icon and isLike are set again from
                                // the bean.
                                notifyItemChanged(pos);
                            }

                            @Override
                            public void onFailure() {
                                // On failure neither the bean nor the icon changes; only a toast
                                // is shown.
                                ToastUtils.INSTANCE.showToast("取消点赞失败");
                            }
                        });
                    }else{
                        SendHelper.LikeComment(comment_id, new SendHelper.ILikeListener() {
                            @Override
                            public void onSuccess() {
                                ImageUtils.INSTANCE.showImage(iv_like,R.drawable.comments_like);
                                isLike = true;
                                CommentsBean bean = mDataList.get(pos - 2);
                                bean.setLike(1);
                                bean.setLikeCount(bean.getLikeCount() + 1);
                                notifyItemChanged(pos);
                            }

                            @Override
                            public void onFailure() {
                                ToastUtils.INSTANCE.showToast("点赞失败");
                            }
                        });
                    }
                }
            });
            tv_content.setText(bean.getContent());
            tv_time.setText(TimeUtils.getFormattedTime(bean.getCreatedAt()));
        }
    }

    class TopCommentHolder extends RecyclerView.ViewHolder{

        private ImageView iv_photo;
        private TextView tv_name;
        private ImageView iv_like;
        private TextView tv_like_count;
        private TextView tv_content;
        private TextView tv_time;
        private TextView tv_extra;

        private int comment_id;
        private int like_count;
        private boolean isLike;

        public TopCommentHolder(View view) {
            super(view);
            iv_photo = view.findViewById(R.id.photo);
            tv_name = view.findViewById(R.id.name);
            iv_like = view.findViewById(R.id.like_icon);
            tv_like_count = view.findViewById(R.id.like_count);
            tv_content = view.findViewById(R.id.content);
            tv_time = view.findViewById(R.id.time);
            tv_extra = view.findViewById(R.id.extra);
            isLike = false;
        }

        public void bindData(CommentsBean bean){
            // Row 0 always binds mTopData, so this bean and the mTopData updated in the callbacks
            // below are the same object.
            comment_id = bean.getId();
            if(bean.getUser() != null){
                if(StringUtils.isValid(bean.getUser().getAvatar())){
                    ImageUtils.INSTANCE.showCircleImage(iv_photo,bean.getUser().getAvatar());
                }else {
                    ImageUtils.INSTANCE.showCircleImage(iv_photo, R.drawable.acount_null_data_icon);
                }
                tv_name.setText(bean.getUser().getName());
            }
            like_count = bean.getLikeCount();
            tv_like_count.setText(CommonUtils.formatNumber(like_count));
            if(bean.getLike() == 1){
                ImageUtils.INSTANCE.showImage(iv_like,R.drawable.comments_like);
                isLike = true;
            }else {
                ImageUtils.INSTANCE.showImage(iv_like,R.drawable.comments_unlike);
                isLike = false;
            }

            // Same toggle flow as in ReplyHolder, except that success updates mTopData and also
            // posts a LikeEvent.
            iv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!UserManager.isLogined()){
                        UserManager.phoneLogin(mContext);
                        return;
                    }
                    if(isLike){
                        SendHelper.UnLikeComment(comment_id, new SendHelper.ILikeListener() {
                            @Override
                            public void onSuccess() {
                                ImageUtils.INSTANCE.showImage(iv_like,R.drawable.comments_unlike);
                                isLike = false;
                                // Updating mTopData keeps the new state when row 0 rebinds from it
                                // on the next line.
                                mTopData.setLike(0);
                                mTopData.setLikeCount(mTopData.getLikeCount() - 1);
                                notifyItemChanged(0);
                                // Posted after the local refresh; the first argument is false here
                                // for an unlike and true in the like branch, and mParentPos is
                                // passed through unchanged.
                                EventBus.getDefault().post(new LikeEvent(false,mParentPos,true));
                            }

                            @Override
                            public void onFailure() {
                                ToastUtils.INSTANCE.showToast("取消点赞失败");
                            }
                        });
                    }else{
                        SendHelper.LikeComment(comment_id, new SendHelper.ILikeListener() {
                            @Override
                            public void onSuccess() {
                                ImageUtils.INSTANCE.showImage(iv_like,R.drawable.comments_like);
                                isLike = true;
                                mTopData.setLike(1);
                                mTopData.setLikeCount(mTopData.getLikeCount() + 1);
                                notifyItemChanged(0);
                                EventBus.getDefault().post(new LikeEvent(true,mParentPos,true));
                            }

                            @Override
                            public void onFailure() {
                                ToastUtils.INSTANCE.showToast("点赞失败");
                            }
                        });
                    }
                }
            });
            tv_content.setText(bean.getContent());
            tv_time.setText(TimeUtils.getFormattedTime(bean.getCreatedAt()));
            // Report link, set on every bind along with its colour and click handler.
            tv_extra.setText("举报");
            tv_extra.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            tv_extra.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reporting also requires login; otherwise phone login starts and no dialog is
                    // shown.
                    if(!UserManager.isLogined()){
                        UserManager.phoneLogin(mContext);
                        return;
                    }
                    ComplainDialogFragment fragment = ComplainDialogFragment.newInstance();
                    Bundle bundle = new Bundle();
                    // The dialog learns which comment is reported only through this argument.
                    bundle.putInt(ComplainDialogFragment.KEY_COMMENT_ID,comment_id);
                    fragment.setArguments(bundle);
                    // The cast needs mContext to be a VideoContentActivity, the same requirement
                    // as in ComplainItemAdapter.
                    fragment.show(((VideoContentActivity)mContext).getSupportFragmentManager(),"Complain");
                }
            });
        }
    }
}
