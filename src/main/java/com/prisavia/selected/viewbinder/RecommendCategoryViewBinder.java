/*
 * Binds a RecommendCategoryBean into a category header row showing the category name and a fixed
 * "check all" link. A click on that link is passed, with the bound bean, to an optional
 * IMoreClickListener. Owners register the listener with setClickListener and detach it with
 * removeClickListener.
 */
package com.prisavia.selected.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.selected.bean.RecommendCategoryBean;

import me.drakeet.multitype.ItemViewBinder;

public class RecommendCategoryViewBinder extends ItemViewBinder<RecommendCategoryBean, RecommendCategoryViewBinder.ViewHolder> {


    /**
     * Read when a click happens, not when a row is bound, so setting or removing it also affects
     * rows already on screen; while it is null, clicks do nothing.
     */
    IMoreClickListener listener;

    public void setClickListener(IMoreClickListener listener) {
        this.listener = listener;
    }

    public void removeClickListener() {
        this.listener = null;
    }

    @NonNull
    @Override
    protected RecommendCategoryViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.selected_recommend_category_item, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RecommendCategoryBean item) {
        if (item != null) {
            if (item.getCategoryName() != null) {
                holder.tv_category.setText(item.getCategoryName());
            }
            holder.tv_check_all.setText("查看今日全部");
            // 查看更多
            holder.tv_check_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMoreClick(item);
                    }
                }
            });
        }
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_category;
        private TextView tv_check_all;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_category = itemView.findViewById(R.id.name);
            tv_check_all = itemView.findViewById(R.id.check_all);
        }
    }

    /**
     * Receives the bean of the header whose "check all" link was tapped.
     */
    public interface IMoreClickListener {
        public void onMoreClick(RecommendCategoryBean bean);
    }
}
