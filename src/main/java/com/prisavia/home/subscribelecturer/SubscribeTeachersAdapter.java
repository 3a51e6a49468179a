/*
 * Shows lecturers as vertical cards with photo, name, description, price and subscriber count, and
 * opens a lecturer's page when a card is tapped. The adapter keeps one list that append adds to
 * and setDataList replaces, and it redraws every row after each change. Each holder resets every
 * view on bind, with fallback image and empty text, and stores the item's id, which its click
 * listener reads at tap time.
 */
package com.prisavia.home.subscribelecturer;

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

public class SubscribeTeachersAdapter extends RecyclerView.Adapter<SubscribeTeachersAdapter.SubscribeTeacherViewHolder> {

    /**
     * The adapter's row list. append and setDataList change it in place.
     */
    private List<CommonItemBean> mDataList = new ArrayList<>();

    @Override
    public SubscribeTeacherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubscribeTeacherViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_item_vert_style_b, parent, false));
    }

    @Override
    public void onBindViewHolder(final SubscribeTeacherViewHolder holder, int position) {
        holder.bindData(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    /**
     * Null or empty input is ignored. Otherwise the items are added after the existing rows and
     * every row is redrawn.
     */
    public void append(final List<CommonItemBean> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            mDataList.addAll(dataList);
            SubscribeTeachersAdapter.this.notifyDataSetChanged();
        }
    }

    /**
     * Only a non-empty list replaces the rows. Null or empty input leaves the current rows shown.
     */
    public void setDataList(final List<CommonItemBean> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            mDataList.clear();
            mDataList.addAll(dataList);
            SubscribeTeachersAdapter.this.notifyDataSetChanged();
        }
    }

     public static class SubscribeTeacherViewHolder extends RecyclerView.ViewHolder {
         private ImageView iv_photo;
         private TextView tv_name;
         private TextView tv_subTitle;
         private TextView tv_status;
         private TextView tv_price_free;
         private TextView tv_price;
         private TextView tv_price_unit;

         /**
          * Lecturer id captured at bind time for the click handler. It is 0 while the bound item
          * has no valid id.
          */
         private int id;

         public SubscribeTeacherViewHolder(final View itemView) {
             super(itemView);
             iv_photo = itemView.findViewById(R.id.photo);
             tv_name = itemView.findViewById(R.id.name);
             tv_subTitle = itemView.findViewById(R.id.sub_title);
             tv_status = itemView.findViewById(R.id.status_left);
             tv_price = itemView.findViewById(R.id.price);
             tv_price_unit = itemView.findViewById(R.id.price_unit);
             tv_price_free = itemView.findViewById(R.id.price_free);

             // Set once per holder. The listener reads the id field when tapped, so it follows the
             // item bound most recently.
             itemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // Items without a valid id keep id at 0, and tapping them does nothing.
                     if (id > 0){
                         JumpUtils.jumpToLecturerPage(itemView.getContext(), id);
                     }
                 }
             });
         }

         public void bindData(final CommonItemBean data){
             // Each branch sets the view, including fallbacks, so a recycled holder never shows
             // the previous lecturer's photo or text.
             if (data.getCover() != null){
                 ImageUtils.INSTANCE.showImage(iv_photo, data.getCover(), true);
             }else{
                 ImageUtils.INSTANCE.showImage(iv_photo, R.drawable.default_image, true);
             }

             if (data.getName() != null){
                 tv_name.setText(data.getName());
             }else{
                 tv_name.setText("");
             }

             if (data.getDesc() != null){
                 tv_subTitle.setText(data.getDesc());
             }else{
                 tv_subTitle.setText("");
             }

             // If the formatted price equals the literal free label, only the free view shows.
             // Otherwise the price and its unit show. Hidden views stay INVISIBLE so the layout
             // keeps its shape.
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

             if (data.getStat() != null){
                 // A count of 12 shows as "12" followed by the fixed suffix. With no stat object
                 // the count shows as 0.
                 tv_status.setText(data.getStat().getSubscribe() + "人已订阅");
             }else{
                 tv_status.setText("0人已订阅");
             }

             // The id is reset before parsing so a recycled holder never keeps the old id.
             // Integer.parseInt throws if the text is not a decimal int.
             id = 0;
             if (StringUtils.isValid(data.getId())){
                 id = Integer.parseInt(data.getId());
             }
         }
     }
}
