/*
 * Binds a category header row showing the category name plus a "more" label and icon. Both "more"
 * views are set invisible on every bind. The label still gets a click handler that passes the
 * bound Category to the binder's single listener, when one is set.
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
import com.prisavia.video.bean.Category;

import me.drakeet.multitype.ItemViewBinder;

public class VideoCategoryViewBinder extends ItemViewBinder<Category, VideoCategoryViewBinder.ViewHolder> {

    /**
     * Shared by all rows and read at click time, so setting or removing it applies to rows already
     * shown.
     */
    private IMoreClickListener listener;

    public VideoCategoryViewBinder() {
    }

    public void setOnMoreClickListener(IMoreClickListener listener){
        this.listener = listener;
    }

    public void removeMoreClickListener(){
        listener = null;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.video_category_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final Category item) {
        holder.tv_category_name.setText(item.getName());
        // INVISIBLE hides the views but keeps their space, so the row's layout does not shift.
        holder.iv_more.setVisibility(View.INVISIBLE);
        holder.tv_more.setVisibility(View.INVISIBLE);
        holder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The handler captures this bind's item, and rebinding replaces the handler,
                    // so a recycled row reports its current category.
                    listener.onMoreClick(item);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_category_name;
        private TextView tv_more;
        private ImageView iv_more;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_category_name = itemView.findViewById(R.id.category_name);
            tv_more = itemView.findViewById(R.id.label_more);
            iv_more = itemView.findViewById(R.id.icon_more);
        }
    }

    public interface IMoreClickListener {
        void onMoreClick(Category item);
    }
}
