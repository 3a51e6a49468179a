/*
 * Binds the header row above a comment list, showing the comment count and turning the row's text
 * box into a tap target. The box is made unfocusable on every bind, so a tap does not raise a
 * keyboard. Instead, its click handler calls the single listener held by this binder, which
 * callers set and clear through the two methods below.
 */
package com.prisavia.video.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.video.bean.CommentsCategory;

import me.drakeet.multitype.ItemViewBinder;

public class CommentsCategoryViewBinder extends ItemViewBinder<CommentsCategory,CommentsCategoryViewBinder.ViewHolder> {
    /**
     * One listener is shared by every row this binder creates, and it is read at tap time, so
     * setting or clearing it also affects rows already on screen.
     */
    private IEditClickListener listener;
    public CommentsCategoryViewBinder() {
    }

    public void setEditClickListener(IEditClickListener listener){
        this.listener = listener;
    }

    public void removeEditClickListener(){
        listener = null;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.video_comments_category_item,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CommentsCategory commentsCategory) {
        if(commentsCategory!=null){
            // The count is followed by a fixed suffix, so a count of 12 is shown as "12条评论".
            holder.tv_count.setText(commentsCategory.getCommentsCount()+"条评论");
        }
        // Without focus the text box never takes typed input here; the click listener set next is
        // what gives it meaning, and each bind replaces that listener.
        holder.et_write.setFocusable(false);
        holder.et_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored before a listener is set or after removeEditClickListener.
                if (listener != null) {
                    listener.onEditClick();
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_name;
        private TextView tv_count;
        private EditText et_write;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.category_name);
            tv_count = itemView.findViewById(R.id.comments_count);
            et_write = itemView.findViewById(R.id.content);
        }
    }

    public interface IEditClickListener {
        void onEditClick();
    }
}
