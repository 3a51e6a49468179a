/*
 * Adapter that keeps the course rows in one list, which the host replaces with setData or extends
 * with append. bindData fills a row's cover, title, update time, play count and price from a
 * CommonItemBean. It also caches the bean's numeric id and type, and the row's click listener
 * opens playback with those cached values.
 */
package com.prisavia.home.courselist;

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

public class CourseListItemAdapter extends RecyclerView.Adapter<CourseListItemAdapter.CourseListItemViewHolder> {

    private final List<CommonItemBean> commonItemBeanList = new ArrayList<>();
    private int pageType;

    public CourseListItemAdapter(int pageType) {
        super();
        this.pageType = pageType;
    }

    /**
     * Without an argument, the page type defaults to VALUE_PAGE_TYPE_VIDEO.
     */
    public CourseListItemAdapter() {
        this(CourseListActivity.VALUE_PAGE_TYPE_VIDEO);
    }

    public void append(List<CommonItemBean> beanList) {
        // A null or empty page is ignored, so no rows change and no notify is sent.
        if (beanList == null || beanList.isEmpty()) {
            return;
        }
        commonItemBeanList.addAll(beanList);
        notifyDataSetChanged();
    }

    public void setData(List<CommonItemBean> beanList) {
        // A null or empty list returns before clear(), so the rows already shown stay in place
        // instead of the list being emptied.
        if (beanList == null || beanList.isEmpty()) {
            return;
        }
        commonItemBeanList.clear();
        commonItemBeanList.addAll(beanList);
        notifyDataSetChanged();
    }

    @Override
    public CourseListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CourseListItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.widget_item_hori_style_a, parent, false));
    }

    @Override
    public void onBindViewHolder(CourseListItemViewHolder holder, int position) {
        holder.bindData(commonItemBeanList.get(position));
    }

    @Override
    public int getItemCount() {
        return commonItemBeanList.size();
    }

    /**
     * Holds one row's views, found once in the constructor, plus the id and type of the bean last
     * bound to it.
     */
    public static class CourseListItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_cover;
        private TextView tv_title;
        private TextView tv_status_up;
        private TextView tv_status_left;

        private TextView tv_price;
        private TextView tv_price_free;
        private TextView tv_price_unit;
        /**
         * Set on every bind: 0 and null when the bound bean's id or type is not valid.
         */
        private int id;// block type 使用后跳转
        private String type;// block type 使用后跳转

        public CourseListItemViewHolder(View itemView) {
            super(itemView);
            iv_cover = itemView.findViewById(R.id.cover);
            tv_title = itemView.findViewById(R.id.title);
            tv_status_up = itemView.findViewById(R.id.status_up);
            tv_status_left = itemView.findViewById(R.id.status_left);
            tv_price_free = itemView.findViewById(R.id.price_free);
            tv_price = itemView.findViewById(R.id.price);
            tv_price_unit = itemView.findViewById(R.id.price_unit);
            // The listener is set once per holder and reads id and type at click time, so it
            // always follows the most recent bindData.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // id is 0 while the bound item has no valid id, so such rows do nothing when
                    // tapped.
                    if (id > 0) {
                        JumpUtils.jumpToPlay(v.getContext(), id, type);
                    }
                }
            });
        }

        public void bindData(CommonItemBean bean) {

            // Each view is set on both branches, with fallbacks for null, because a recycled
            // holder still shows the previous bean's content until it is overwritten.
            if (bean.getCover() != null) {
                ImageUtils.INSTANCE.showImage(iv_cover, bean.getCover(), true);
            } else {
                ImageUtils.INSTANCE.showImage(iv_cover, R.drawable.default_image, true);
            }
            if (bean.getTitle() != null) {
                tv_title.setText(bean.getTitle());
            } else {
                tv_title.setText("");
            }
            // Concatenating with an empty string turns whatever getTimeRange returns into text for
            // setText.
            tv_status_up.setText("" + TimeUtils.getTimeRange(bean.getUpdatedAt()));

            // A missing stat object shows a play count of 0 with the same suffix text.
            if (bean.getStat() != null) {
                tv_status_left.setText(bean.getStat().getPlay() + "人已播放");
            } else {
                tv_status_left.setText("0人已播放");
            }

            String formatPrice = PriceUtils.formatPrice(bean.getPrice());
            // When the formatted price equals the literal compared here, that text goes to
            // tv_price_free and the price and unit views are hidden; otherwise the reverse
            // happens. INVISIBLE rather than GONE keeps the hidden views' space, so the row layout
            // does not shift between the two cases.
            if (formatPrice.equals("免费")) {
                tv_price_free.setText(formatPrice);
                tv_price_free.setVisibility(View.VISIBLE);
                tv_price.setVisibility(View.INVISIBLE);
                tv_price_unit.setVisibility(View.INVISIBLE);
            } else {
                tv_price.setText(formatPrice);
                tv_price_free.setVisibility(View.INVISIBLE);
                tv_price.setVisibility(View.VISIBLE);
                tv_price_unit.setVisibility(View.VISIBLE);
            }
            // Resetting before the checks stops a recycled holder from keeping the previous bean's
            // id or type. Example: an id of "42" that passes StringUtils.isValid is parsed to 42
            // and makes the row clickable.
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
