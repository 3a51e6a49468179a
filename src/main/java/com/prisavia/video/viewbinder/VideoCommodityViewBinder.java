/*
 * Binds a horizontal card for a video item, showing cover, title, update range, play count and
 * price, and opens playback on tap. The click listener is attached once, when the holder is
 * created, and holds no item. Each bind stores the item's id and type as view tags, and the
 * listener reads them back on tap. A row must therefore be bound before it is tapped, and
 * rebinding sends later taps to the new item.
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
import com.prisavia.model.CommonItemBean;
import com.prisavia.util.ImageUtils;
import com.prisavia.util.JumpUtils;
import com.prisavia.util.PriceUtils;
import com.prisavia.util.TimeUtils;

import me.drakeet.multitype.ItemViewBinder;

public class VideoCommodityViewBinder extends ItemViewBinder<CommonItemBean, VideoCommodityViewBinder.ViewHolder> {

    public VideoCommodityViewBinder() {
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.widget_item_hori_style_a, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The casts match what bind stores: an Integer under tag_id and the type string
                // under tag_type.
                JumpUtils.jumpToPlay(view.getContext(),(Integer) view.getTag(R.id.tag_id),(String) view.getTag(R.id.tag_type));
            }
        });

        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CommonItemBean item) {
        // A null cover or title leaves that view as it was, while the other fields are written on
        // every bind.
        if (item.getCover() != null)
            ImageUtils.INSTANCE.showImage(holder.iv_cover, item.getCover(),true);
        if (item.getTitle() != null)
            holder.tv_title.setText(item.getTitle());
        holder.tv_status_up.setText(""+ TimeUtils.getTimeRange(item.getUpdatedAt()));
        // With no stat object the play count reads as zero, "0人已播放"; otherwise the play value is
        // used, e.g. 120 gives "120人已播放".
        if (item.getStat() != null)
            holder.tv_status_left.setText(item.getStat().getPlay() + "人已播放");
        else
            holder.tv_status_left.setText("0人已播放");

        String price = PriceUtils.formatPrice(item.getPrice());
        // The free case is detected by comparing the formatted text with "免费". In that case only
        // the free label is visible; otherwise the price and its unit are shown. INVISIBLE keeps
        // the space of the hidden views.
        if (price.equals("免费")) {
            holder.tv_price_free.setText(price);
            holder.tv_price_free.setVisibility(View.VISIBLE);
            holder.tv_price.setVisibility(View.INVISIBLE);
            holder.tv_price_unit.setVisibility(View.INVISIBLE);

        } else {
            holder.tv_price.setText(price);
            holder.tv_price_free.setVisibility(View.INVISIBLE);
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_price_unit.setVisibility(View.VISIBLE);

        }

        // The id arrives as a string and is parsed here, so a null or non-numeric id makes
        // Integer.parseInt throw NumberFormatException during bind.
        holder.itemView.setTag(R.id.tag_id,Integer.parseInt(item.getId()));
        holder.itemView.setTag(R.id.tag_type,item.getType());
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_cover;
        private TextView tv_title;
        private TextView tv_status_up;
        private TextView tv_status_left;
        private TextView tv_price_free;
        private TextView tv_price;
        private TextView tv_price_unit;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_cover = itemView.findViewById(R.id.cover);
            tv_title = itemView.findViewById(R.id.title);
            tv_status_up = itemView.findViewById(R.id.status_up);
            tv_status_left = itemView.findViewById(R.id.status_left);
            tv_price_free = itemView.findViewById(R.id.price_free);
            tv_price = itemView.findViewById(R.id.price);
            tv_price_unit = itemView.findViewById(R.id.price_unit);
        }
    }
}
