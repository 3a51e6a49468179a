/*
 * Shows a vertical list of recommended items, each with cover, lecturer, title, play count and
 * price, and opens the player when an item is tapped. RecyclerView asks for a count, creates
 * holders from one layout and binds each position. bindData copies the bean into the views and
 * keeps the item's numeric id and type on the holder, and the click listener set in
 * onBindViewHolder reads them at tap time. setDataList replaces the list and append extends it,
 * and both redraw every row.
 */
package com.prisavia.selected.adapter;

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
import com.prisavia.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendAnalysisAdapter extends RecyclerView.Adapter<RecommendAnalysisAdapter.AnalysisViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before any data arrives. After setDataList this is
     * the caller's own list object, so append adds to that list.
     */
    private List<CommonItemBean> mDataList = new ArrayList<>();

    @Override
    public AnalysisViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnalysisViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_item_vert_style_b, parent, false));
    }

    @Override
    public void onBindViewHolder(final AnalysisViewHolder holder, int position) {
        holder.bindData(mDataList.get(position));
        // A new listener is set on each bind. It reads holder.id and holder.type when tapped
        // rather than capturing the bean, so it always acts on the row currently bound. An id of 0
        // opens nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.id > 0) {
                    JumpUtils.jumpToPlay(view.getContext(), holder.id, holder.type);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mDataList != null) {
            return mDataList.size();
        }
        return 0;
    }

    public void setDataList(List<CommonItemBean> dataList) {
        // A null or empty list is ignored, and the rows already shown stay.
        if (dataList != null && !dataList.isEmpty()) {
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    public void append(List<CommonItemBean> list) {
        if (list != null && !list.isEmpty()) {
            mDataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public static class AnalysisViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_photo;
        private TextView tv_name;
        private TextView tv_subTitle;
        private TextView tv_status;
        private TextView tv_price;
        private TextView tv_price_unit;
        private TextView tv_price_free;
        private int id;
        private String type;

        public AnalysisViewHolder(View view) {
            super(view);
            iv_photo = view.findViewById(R.id.photo);
            tv_name = view.findViewById(R.id.name);
            tv_subTitle = view.findViewById(R.id.sub_title);
            tv_status = view.findViewById(R.id.status_left);
            tv_price = view.findViewById(R.id.price);
            tv_price_unit = view.findViewById(R.id.price_unit);
            tv_price_free = view.findViewById(R.id.price_free);
        }

        public void bindData(CommonItemBean bean) {
            if (bean.getCover() != null) {
                ImageUtils.INSTANCE.showImage(iv_photo, bean.getCover(), true);
            }
            if (bean.getLecturer() != null) {
                tv_name.setText(bean.getLecturer());
            }
            if (bean.getTitle() != null) {
                tv_subTitle.setText(bean.getTitle());
            }
            String price = PriceUtils.formatPrice(bean.getPrice());
            // The free price goes in its own view. The number and its unit are hidden with
            // INVISIBLE rather than GONE, so the row keeps its layout space.
            if (price.equals("免费")) {
                tv_price_free.setText(price);
                tv_price_free.setVisibility(View.VISIBLE);
                tv_price.setVisibility(View.INVISIBLE);
                tv_price_unit.setVisibility(View.INVISIBLE);
            } else {
                tv_price.setText(price);
                tv_price_free.setVisibility(View.INVISIBLE);
                tv_price.setVisibility(View.VISIBLE);
                tv_price_unit.setVisibility(View.VISIBLE);
            }
            // A bean without stat still shows a zero play count instead of leaving the previous
            // row's text.
            if (bean.getStat() != null) {
                tv_status.setText(bean.getStat().getPlay() + "人已播放");
            } else {
                tv_status.setText("0人已播放");
            }
            // Both are cleared first, so a reused holder never keeps the previous row's id or
            // type. An id that fails isValid leaves 0, which the click listener treats as nothing
            // to open. parseInt still throws NumberFormatException for a non-numeric id.
            id = 0;
            type = null;
            if (StringUtils.isValid(bean.getId())) {
                id = Integer.parseInt(bean.getId());
            }
            if (StringUtils.isValid(bean.getType())) {
                type = bean.getType();
            }
        }
    }
}
