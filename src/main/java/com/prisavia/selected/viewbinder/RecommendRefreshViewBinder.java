/*
 * Binds a RecommendRefreshBean into a refresh row. Its only behavior is passing taps on the
 * refresh area to an optional IRefreshClickListener, and the binder reads no data from the bean.
 * Owners attach the listener with setClickListener and detach it with removeClickListener.
 */
package com.prisavia.selected.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prisavia.R;
import com.prisavia.selected.bean.RecommendRefreshBean;

import me.drakeet.multitype.ItemViewBinder;

public class RecommendRefreshViewBinder extends ItemViewBinder<RecommendRefreshBean,RecommendRefreshViewBinder.ViewHolder> {

    /**
     * Checked on each click, so while it is null taps do nothing, and a change applies to rows
     * already shown.
     */
    IRefreshClickListener listener;

    public void setClickListener(IRefreshClickListener listener) {
        this.listener = listener;
    }

    public void removeClickListener() {
        this.listener = null;
    }

    @NonNull
    @Override
    protected RecommendRefreshViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.selected_recommend_refresh_item, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RecommendRefreshBean item) {
        // Set on every bind, but the click reads the field, not a captured listener, so recycled
        // rows always call the current one.
        holder.ll_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_refresh;

        public ViewHolder(View itemView) {
            super(itemView);
            ll_refresh = itemView.findViewById(R.id.ll_refresh);
        }
    }

    /**
     * Takes no arguments because the row has no data to pass on.
     */
    public interface IRefreshClickListener {
        public void onClick();
    }

}
