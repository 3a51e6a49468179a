/*
 * Shows a list of series items as horizontal cards and opens a series detail page when a card is
 * tapped. The adapter owns one list that append adds to the end of and setDataList replaces, and
 * each change redraws every row. Each view holder copies the bound item's id and name into fields,
 * which its click listener reads at tap time, so a tap always uses the latest binding.
 */
package com.prisavia.home.serialshot;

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

public class SerialsHotListItemAdapter extends RecyclerView.Adapter<SerialsHotListItemAdapter.CourseListItemViewHolder> {

    /**
     * The adapter's own copy of the rows; it is final, so it is changed in place and never swapped
     * for another list.
     */
    private final List<CommonItemBean> commonItemBeanList = new ArrayList<>();

    /**
     * A null or empty page is ignored. Otherwise the items go after the existing rows and the
     * whole list is redrawn.
     */
    public void append(final List<CommonItemBean> commonItemBeanList) {
        if (commonItemBeanList != null && !commonItemBeanList.isEmpty()) {
            SerialsHotListItemAdapter.this.commonItemBeanList.addAll(commonItemBeanList);
            SerialsHotListItemAdapter.this.notifyDataSetChanged();
        }
    }


    /**
     * Null or empty input does nothing, so the rows already shown stay. Only a non-empty list
     * clears and replaces them.
     */
    public void setDataList(final List<CommonItemBean> commonItemBeanList) {
        if (commonItemBeanList != null && !commonItemBeanList.isEmpty()) {
            SerialsHotListItemAdapter.this.commonItemBeanList.clear();
            SerialsHotListItemAdapter.this.commonItemBeanList.addAll(commonItemBeanList);
            SerialsHotListItemAdapter.this.notifyDataSetChanged();
        }
    }

    @Override
    public CourseListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, because RecyclerView attaches the row itself.
        return new CourseListItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_item_hori_style_a, parent, false));
    }

    @Override
    public void onBindViewHolder(CourseListItemViewHolder holder, int position) {
        holder.bindData(commonItemBeanList.get(position));
    }

    @Override
    public int getItemCount() {
        return commonItemBeanList.size();
    }

    public static class CourseListItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_cover;
        private TextView tv_title;
        private TextView tv_status_up;
        private TextView tv_status_left;
        private TextView tv_price_free;
        private TextView tv_price;
        private TextView tv_price_unit;
        /**
         * Series id and name are captured at bind time for the click handler. id is 0 while the
         * bound item has no valid id.
         */
        private int id;
        private String name;

        public CourseListItemViewHolder(final View itemView) {
            super(itemView);
            iv_cover = itemView.findViewById(R.id.cover);
            tv_title = itemView.findViewById(R.id.title);
            tv_status_up = itemView.findViewById(R.id.status_up);
            tv_status_left = itemView.findViewById(R.id.status_left);
            tv_price_free = itemView.findViewById(R.id.price_free);
            tv_price = itemView.findViewById(R.id.price);
            tv_price_unit = itemView.findViewById(R.id.price_unit);
            // Set once per holder, not per bind. The listener reads the id and name fields when
            // tapped, so it follows whatever item the holder shows now.
            itemView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // An id of 0 means the item had no valid id, so the tap does nothing.
                    if (id > 0){
                        JumpUtils.jumpToSerialsDetail(itemView.getContext(), id, name);
                    }
                }

            });
        }


        public void bindData(final CommonItemBean data) {
            if (data.getCover() != null) {
                ImageUtils.INSTANCE.showImage(iv_cover, data.getCover(), true);
            }

            // A null name leaves the title text and the name field from this holder's previous
            // binding in place.
            if (data.getName() != null) {
                name = data.getName();
                tv_title.setText(data.getName());
            }

            // INVISIBLE rather than GONE, so the hidden view keeps its space in the card layout.
            tv_status_up.setVisibility(View.INVISIBLE);

            // The subscriber count is joined to a fixed suffix, so a count of 25 shows as "25"
            // followed by that suffix. With no stat object the count shows as 0.
            if (data.getStat() != null){
                tv_status_left.setText(data.getStat().getSubscribe() + "人已订阅");
            }else{
                tv_status_left.setText("0人已订阅");
            }

            // When the formatted text equals the literal free label, only the free view shows.
            // Otherwise the price and its unit show. Hidden views stay INVISIBLE so the layout
            // does not shift.
            String price = PriceUtils.formatPrice(data.getPrice());
            if (price.equals("免费")){
                tv_price_free.setText(price);tv_price_free.setVisibility(View.VISIBLE);
                tv_price.setVisibility(View.INVISIBLE);
                tv_price_unit.setVisibility(View.INVISIBLE);
            }else{
                tv_price.setText(price);
                tv_price_free.setVisibility(View.INVISIBLE);
                tv_price.setVisibility(View.VISIBLE);
                tv_price_unit.setVisibility(View.VISIBLE);
            }

            // The id is reset before parsing so a recycled holder never keeps the previous item's
            // id. Integer.parseInt throws if the text is not a decimal int.
            id = 0;
            if (StringUtils.isValid(data.getId())) {
                id = Integer.parseInt(data.getId());
            }
        }
    }
}
