/*
 * Binds the video summary row: name, count, update date and price, all written as plain text built
 * by string concatenation. The holder finds the four views once at creation, and every bind writes
 * all of them.
 */
package com.prisavia.video.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.util.TimeUtils;
import com.prisavia.video.bean.VideoInstruction;

import me.drakeet.multitype.ItemViewBinder;

public class VideoIntroViewBinder extends ItemViewBinder<VideoInstruction, VideoIntroViewBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.video_brief_info_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull VideoInstruction instruction) {
        holder.tv_video_name.setText(instruction.getName());
        // The purchased count gets a fixed suffix, e.g. 200 gives "200人已播放".
        holder.tv_purchase_count.setText(instruction.getPurchasedCount() + "人已播放");
        // The short date from TimeUtils is followed by the suffix "更新".
        holder.tv_update_time.setText(TimeUtils.getShortFormattedDate(instruction.getUpdateTime()) + "更新");
        // The price follows the ￥ sign in Java's default string form for its type, with no further
        // formatting applied here.
        holder.tv_price.setText("￥" + instruction.getPrice());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_video_name;
        private TextView tv_update_time;
        private TextView tv_purchase_count;
        private TextView tv_price;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_video_name = itemView.findViewById(R.id.video_name);
            tv_update_time = itemView.findViewById(R.id.update_time);
            tv_purchase_count = itemView.findViewById(R.id.purchase_count);
            tv_price = itemView.findViewById(R.id.price);
        }
    }

}
