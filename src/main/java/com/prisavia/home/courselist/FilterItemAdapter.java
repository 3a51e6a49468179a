/*
 * Adapter for a fixed list of twenty filter rows that all show the same content. Tapping a row
 * toggles its selected state, and the choice is kept per adapter position in selectFlags so that
 * it survives view recycling.
 */
package com.prisavia.home.courselist;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.util.ImageUtils;

public class FilterItemAdapter extends RecyclerView.Adapter<FilterItemAdapter.FilterItemViewHolder> {


    private SparseBooleanArray selectFlags = new SparseBooleanArray();

    public FilterItemAdapter() {
        super();
    }

    @Override
    public FilterItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final FilterItemViewHolder holder = new FilterItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.courselist_filter_item, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                // holder.position is set in onBindViewHolder, so the flag is stored under the
                // position this holder was last bound to.
                selectFlags.put(holder.position, v.isSelected());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(FilterItemViewHolder holder, int position) {
        holder.bindData();
        // Selection is restored from selectFlags on every bind, because a recycled view may still
        // carry another row's selected state; positions never tapped read as false.
        holder.itemView.setSelected(selectFlags.get(position, false));
        holder.position = position;
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at 20 and does not depend on any data.
        return 20;
    }

    public static class FilterItemViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView title;
        TextView subTitle;

        int position;

        public FilterItemViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.sub_title);
        }

        public void bindData() {
            ImageUtils.INSTANCE.showImage(imageView, "http://pic32.photophoto.cn/20140706/0013026472380593_b.jpg", true);
            title.setText("张晓明");
            subTitle.setText("最近更新：18.04.27 19:00");
        }


    }

}
