/*
 * Binds a list of CommonItemBean to rows, where position 0 uses a header layout and every later
 * position uses a horizontal item layout. setDataList replaces the list and append extends it, and
 * both ignore null or empty input. Each view holder keeps the id and type of the item it last
 * bound. A click opens the play screen through JumpUtils only when that id is above 0.
 */
package com.prisavia.home.hotstoday;

import android.content.Context;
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
import com.prisavia.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class HotsAdapter extends RecyclerView.Adapter<HotsAdapter.HotsViewHolder> {

    /**
     * getItemViewType maps position 0 to the header. The header is therefore the first data item,
     * not an extra row, and the item count equals the list size.
     */
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    private Context mContext;
    private List<CommonItemBean> mDataList = new ArrayList<>();

    public HotsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public HotsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any other viewType, but getItemViewType only returns the two types above.
        HotsViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_HEADER: {
                holder = new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hots_item_header, parent, false));
                break;
            }
            case VIEW_TYPE_ITEM: {
                holder = new ItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.widget_item_hori_style_a, parent, false));
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(HotsViewHolder holder, int position) {
        // The position indexes mDataList directly, because the header shares index 0 with the
        // first item.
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
     * Adds to the end of the current list and redraws everything. Null or empty input changes
     * nothing.
     */
    public void append(List<CommonItemBean> list) {
        if (list != null && !list.isEmpty()) {
            mDataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the caller's list object itself, so later append calls add to that same list. Null or
     * empty input leaves the previous items on screen.
     */
    public void setDataList(List<CommonItemBean> list) {
        if (list != null && !list.isEmpty()) {
            mDataList = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_ITEM;
    }

    /**
     * Shared base, so onBindViewHolder can bind either layout with one bindData call.
     */
    public static abstract class HotsViewHolder extends RecyclerView.ViewHolder {

        public HotsViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bindData(CommonItemBean itemBean);
    }

    public class HeaderViewHolder extends HotsViewHolder{

        ImageView imageView;
        TextView title;
        TextView subTitle;
        TextView time;
        TextView playCount;

        /**
         * Click target, rewritten on every bind so a recycled holder never opens the previous
         * item.
         */
        int id;
        String type;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            // The play count goes into the view with id purchase in the header layout.
            playCount = itemView.findViewById(R.id.purchase);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // id is 0 while the bound item has no valid id, and then clicks do nothing.
                    if (id > 0) {
                        JumpUtils.jumpToPlay(mContext, id, type);
                    }
                }
            });
        }

        @Override
        public void bindData(CommonItemBean itemBean) {
            // Cover and title are only set when present, so a recycled header keeps its old cover
            // or title if the new item lacks one.
            if (itemBean.getCover() != null) {
                ImageUtils.INSTANCE.showImage(imageView, itemBean.getCover());
            }
            if (itemBean.getTitle() != null) {
                title.setText(itemBean.getTitle());
            }
            // String concatenation turns the getTimeRange result into text.
            time.setText("" + TimeUtils.getTimeRange(itemBean.getUpdatedAt()));
            if (itemBean.getStat() != null) {
                playCount.setVisibility(View.VISIBLE);
                // For example, a play count of 1200 shows as "1200人已播放". INVISIBLE keeps the
                // text's space in the layout when there is no stat.
                playCount.setText("" + itemBean.getStat().getPlay() + "人已播放");
            } else {
                playCount.setVisibility(View.INVISIBLE);
            }

            // Resetting first means an item without a valid id or type leaves the click inactive
            // instead of reusing earlier values.
            id = 0;
            type = null;
            if (StringUtils.isValid(itemBean.getId())) {
                id = Integer.parseInt(itemBean.getId());
            }
            if (StringUtils.isValid(itemBean.getType())) {
                type = itemBean.getType();
            }

        }
    }

    public class ItemViewHolder extends HotsViewHolder{

        private ImageView iv_cover;
        private TextView tv_title;
        private TextView tv_status_up;
        private TextView tv_status_left;
        private TextView tv_price_free;
        private TextView tv_price;
        private TextView tv_price_unit;

        private int id;
        private String type;

        public ItemViewHolder(View itemView) {
            super(itemView);

            iv_cover = itemView.findViewById(R.id.cover);
            tv_title = itemView.findViewById(R.id.title);
            tv_status_up = itemView.findViewById(R.id.status_up);
            tv_status_left = itemView.findViewById(R.id.status_left);
            tv_price_free = itemView.findViewById(R.id.price_free);
            tv_price = itemView.findViewById(R.id.price);
            tv_price_unit = itemView.findViewById(R.id.price_unit);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (id > 0) {
                        JumpUtils.jumpToPlay(mContext, id, type);
                    }
                }
            });
        }

        @Override
        public void bindData(CommonItemBean itemBean) {
            if (itemBean.getCover() != null) {
                ImageUtils.INSTANCE.showImage(iv_cover, itemBean.getCover(), true);
            }
            if (itemBean.getTitle() != null) {
                tv_title.setText(itemBean.getTitle());
            }

            // status_up is hidden for every row in this list, and status_left shows the update
            // time.
            tv_status_up.setVisibility(View.INVISIBLE);
            tv_status_left.setText(TimeUtils.getTimeRange(itemBean.getUpdatedAt()));

            // When formatPrice returns the literal "免费", only the free label shows; any other
            // string shows the price with its unit. Both branches set all three visibilities
            // because holders are recycled.
            String price = PriceUtils.formatPrice(itemBean.getPrice());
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

            // Same reset as in the header holder, so each bind fully decides the click target.
            id = 0;
            type = null;
            if (StringUtils.isValid(itemBean.getId())) {
                id = Integer.parseInt(itemBean.getId());
            }
            if (StringUtils.isValid(itemBean.getType())) {
                type = itemBean.getType();
            }

        }
    }
}
