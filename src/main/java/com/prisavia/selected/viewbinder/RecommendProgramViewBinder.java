/*
 * Binds a RecommendProgramBean into a horizontal card with a cover, title, play count, price,
 * lecturer and description. Each created view gets one click listener that reads the id and type
 * tags written by onBindViewHolder and opens playback through JumpUtils.
 */
package com.prisavia.selected.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.selected.bean.RecommendProgramBean;
import com.prisavia.util.ImageUtils;
import com.prisavia.util.JumpUtils;
import com.prisavia.util.PriceUtils;
import com.prisavia.util.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

public class RecommendProgramViewBinder extends ItemViewBinder<RecommendProgramBean,RecommendProgramViewBinder.ViewHolder> {


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.widget_item_hori_style_c, parent, false);
        ViewHolder holder = new ViewHolder(rootView);
        //item点击事件处理
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 使用通用跳转方式,参考 @JumpUtils.jumpToPlay 的使用
                JumpUtils.jumpToPlay(v.getContext(), (Integer) v.getTag(R.id.tag_id), (String) v.getTag(R.id.tag_type));
            }
        });
        return holder;
    }


    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RecommendProgramBean item) {
        if (item.getCover() != null) {
            ImageUtils.INSTANCE.showImage(holder.iv_cover, item.getCover(), true);
        }
        if (item.getTitle() != null) {
            holder.tv_title.setText(item.getTitle());
        }
        // A missing stat object shows an explicit zero count instead of leaving the previous text.
        if (item.getStat() != null) {
            holder.tv_status.setText(item.getStat().getPlay() + "人已播放");
        } else {
            holder.tv_status.setText("0人已播放");
        }
        // The free label replaces the price and unit only when formatPrice returns the free text.
        // Every branch sets all three visibilities because holders are reused across items, and
        // INVISIBLE keeps the layout space reserved.
        String priceTip = PriceUtils.formatPrice(item.getPrice());
        if (priceTip.equals("免费")) {
            holder.tv_price_free.setText(priceTip);
            holder.tv_price_free.setVisibility(View.VISIBLE);
            holder.tv_price.setVisibility(View.INVISIBLE);
            holder.tv_price_unit.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_price.setText(priceTip);
            holder.tv_price_free.setVisibility(View.INVISIBLE);
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_price_unit.setVisibility(View.VISIBLE);
        }
        // Lecturer and description are written only when StringUtils.isValid accepts them;
        // otherwise these text views are left as they are.
        if (StringUtils.isValid(item.getLecturer())) {
            holder.tv_lecturer.setText(item.getLecturer());
        }
        if (StringUtils.isValid(item.getDesc())) {
            holder.tv_lecturer_info.setText(item.getDesc());
        }
        // 绑定内容项id
        holder.itemView.setTag(R.id.tag_id, Integer.parseInt(item.getId()));
        // The id tag set above is parsed from the bean's string id to match the Integer cast in
        // the click listener, so a non-numeric id throws NumberFormatException during binding.
        holder.itemView.setTag(R.id.tag_type, item.getType());
    }


    /**
     * Holds the card's child views, looked up once when the layout is inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_cover;
        private TextView tv_title;
        private TextView tv_status;
        private TextView tv_price;
        private TextView tv_price_free;
        private TextView tv_price_unit;
        private TextView tv_lecturer;
        private TextView tv_lecturer_info;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_cover = itemView.findViewById(R.id.cover);
            tv_title = itemView.findViewById(R.id.title);
            tv_status = itemView.findViewById(R.id.status);
            tv_price = itemView.findViewById(R.id.price);
            tv_price_free = itemView.findViewById(R.id.price_free);
            tv_price_unit = itemView.findViewById(R.id.price_unit);
            tv_lecturer = itemView.findViewById(R.id.lecturer);
            tv_lecturer_info = itemView.findViewById(R.id.lecturer_info);
        }
    }

}
