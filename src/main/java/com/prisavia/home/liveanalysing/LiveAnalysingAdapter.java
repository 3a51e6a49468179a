/*
 * Binds a list of CommonItemBean to one row layout for live items. setDataList replaces the whole
 * list and redraws. Each bind fills the cover (with a default image as fallback), the lecturer as
 * the title, and the item title as the subtitle. It also sets the playing count and the raw update
 * time, stores the id as the row's tag, and sets a fixed button label.
 */
package com.prisavia.home.liveanalysing;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.model.CommonItemBean;
import com.prisavia.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveAnalysingAdapter extends RecyclerView.Adapter<LiveAnalysingAdapter.LiveAnalysingViewHolder> {

    /**
     * Starts empty and is replaced as a whole by setDataList.
     */
    private List<CommonItemBean> mDataList = new ArrayList<>();

    @Override
    public LiveAnalysingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LiveAnalysingViewHolder holder = new LiveAnalysingViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.live_analysing_item, parent, false));
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(LiveAnalysingViewHolder holder, int position) {
        holder.bindData(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    /**
     * Keeps the caller's list object. Null or empty input leaves the current rows unchanged.
     */
    public void setDataList(List<CommonItemBean> list) {
        if (list != null && !list.isEmpty()) {
            mDataList = list;
            notifyDataSetChanged();
        }
    }

    public static class LiveAnalysingViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView title;
        TextView subTitle;
        TextView time;
        TextView count;

        TextView button;

        public LiveAnalysingViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.sub_title);
            time = itemView.findViewById(R.id.time);
            count = itemView.findViewById(R.id.count);
            button = itemView.findViewById(R.id.button);
        }

        public void bindData(CommonItemBean itemBean) {
            // Every field is set in both branches, so a recycled row never shows the previous
            // item's cover, names or count.
            if (itemBean.getCover() != null) {
                ImageUtils.INSTANCE.showImage(imageView, itemBean.getCover(),true);
            } else {
                ImageUtils.INSTANCE.showImage(imageView, R.drawable.default_image, true);
            }
            if (itemBean.getLecturer() != null) {
                title.setText(itemBean.getLecturer());
            } else {
                title.setText("");
            }
            if (itemBean.getTitle() != null) {
                subTitle.setText(itemBean.getTitle());
            } else {
                subTitle.setText("");
            }
            if (itemBean.getStat() != null) {
                // For example, 56 viewers show as "56人正在观看". Without stat, the count is empty.
                count.setText("" + itemBean.getStat().getPlaying() + "人正在观看");
            } else {
                count.setText("");
            }
            // The update time is shown as its raw value through concatenation, with no formatting.
            time.setText("" + itemBean.getUpdatedAt());

            // The row view's tag holds the item id of the current bind.
            itemView.setTag(itemBean.getId());
            button.setText("立即观看");
        }

    }
}
