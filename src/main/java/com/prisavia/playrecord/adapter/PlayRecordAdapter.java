/*
 * Shows a grouped play-record list from one mixed List<Object>: each String entry is a group
 * header and every other entry is a record row. getItemViewType picks the type by checking for
 * String, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only
 * headers, casting the entry to String. The list passed in is kept by reference, so changes to it
 * reach the screen only after the caller notifies the adapter.
 */
package com.prisavia.playrecord.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.R;

import java.util.List;

//播放记录列表适配器，分组标题和记录是分开的两个Type
public class PlayRecordAdapter <T>extends RecyclerView.Adapter<PlayRecordAdapter.MyBaseViewHolder> {

    /**
     * view type of the title
     */
    private static final int VIEW_TYPE_TITLE = 0;
    /**
     * view type of the item
     */
    private static final int VIEW_TYPE_ITEM = 1;

    private List<Object> records;

    public PlayRecordAdapter(List<Object> list) {
        this.records = list;
    }

    @Override
    public MyBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_TITLE:
                return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.play_record_group_title, parent, false));

            case VIEW_TYPE_ITEM:
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.play_record_item, parent, false));
        }

        // Reached only for a view type other than 0 or 1, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(MyBaseViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            final TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            //first item hide DividerLine
            titleViewHolder.dividerLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

            // The cast holds because getItemViewType gives the title type only to String entries;
            // for example records ["Today", r1, r2, "Earlier", r3] give types 0, 1, 1, 0, 1, and
            // only the header at position 0 hides its divider.
            titleViewHolder.title.setText((String) records.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        return records.get(position) instanceof String ? VIEW_TYPE_TITLE : VIEW_TYPE_ITEM;
    }

    //播放记录列表的分组头
    public static class TitleViewHolder extends MyBaseViewHolder {
        View dividerLine;
        TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            dividerLine = itemView.findViewById(R.id.dividerLine);
            title = itemView.findViewById(R.id.title);
        }
    }

    //播放记录列表界面每一个记录Item
    public static class ItemViewHolder extends MyBaseViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

    }

    public static class MyBaseViewHolder extends RecyclerView.ViewHolder {

        public MyBaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
