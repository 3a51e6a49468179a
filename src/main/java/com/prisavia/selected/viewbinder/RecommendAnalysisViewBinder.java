/*
 * Binds a RecommendAnalysisBean into a vertical card showing the cover, lecturer, title, price and
 * live viewer count in a multitype RecyclerView list. onCreateViewHolder attaches one click
 * listener to each view it creates. onBindViewHolder stores the item's id and type as view tags,
 * so the listener reads whichever item is bound at click time and opens playback through
 * JumpUtils.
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
import com.prisavia.selected.bean.RecommendAnalysisBean;
import com.prisavia.util.ImageUtils;
import com.prisavia.util.JumpUtils;
import com.prisavia.util.PriceUtils;

import me.drakeet.multitype.ItemViewBinder;

public class RecommendAnalysisViewBinder extends ItemViewBinder<RecommendAnalysisBean, RecommendAnalysisViewBinder.ViewHolder> {


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.widget_item_vert_style_b, parent, false);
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
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RecommendAnalysisBean item) {
        if (item.getCover() != null) {
            ImageUtils.INSTANCE.showImage(holder.iv_photo, item.getCover(), true);
        }
        if (item.getLecturer() != null) {
            holder.tv_name.setText(item.getLecturer());
        }
        if (item.getTitle() != null) {
            holder.tv_subTitle.setText(item.getTitle());
        }
        // The formatted price decides which views show: the free label alone when formatPrice
        // returns the free text, otherwise the price and its unit. Both branches set all three
        // visibilities because a recycled holder may carry the opposite state from its previous
        // item, and INVISIBLE keeps their layout space so the card does not shift.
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
        // Without stats the count is left out and only the suffix text is shown.
        if (item.getStat() != null) {
            holder.tv_status.setText(item.getStat().getPlaying() + "人正在观看");
        } else {
            holder.tv_status.setText("人正在观看");
        }


        // 绑定内容项id
        holder.itemView.setTag(R.id.tag_id, Integer.parseInt(item.getId()));
        // Together with the id tag set just above, this supplies the Integer and String that the
        // click listener casts; the id is parsed from the bean's string, so a non-numeric id
        // throws NumberFormatException during binding.
        holder.itemView.setTag(R.id.tag_type, item.getType());
    }

    /**
     * Caches the card's child views once per inflated layout so that binding does no view lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_photo;
        private TextView tv_name;
        private TextView tv_subTitle;
        private TextView tv_status;
        private TextView tv_price;
        private TextView tv_price_unit;
        private TextView tv_price_free;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.photo);
            tv_name = itemView.findViewById(R.id.name);
            tv_subTitle = itemView.findViewById(R.id.sub_title);
            tv_status = itemView.findViewById(R.id.status_left);
            tv_price = itemView.findViewById(R.id.price);
            tv_price_unit = itemView.findViewById(R.id.price_unit);
            tv_price_free = itemView.findViewById(R.id.price_free);
        }
    }


}
