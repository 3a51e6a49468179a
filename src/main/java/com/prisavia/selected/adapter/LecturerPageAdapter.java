/*
 * Shows a category header row followed by one program row per item of mDataList. Position 0 is a
 * CategoryItemHolder. Each later position is a ProgramItemHolder bound to the item at position
 * minus 1, showing cover, play and clock icons, title, description, update time, play count and
 * price. getItemCount returns 0 while the list is empty, so the header appears only when there is
 * at least one program. setDataList replaces the list only when given a non-empty one.
 */
package com.prisavia.selected.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.home.adapter.HomeAdapter;
import com.prisavia.model.CommonItemBean;
import com.prisavia.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LecturerPageAdapter extends RecyclerView.Adapter<HomeAdapter.MyBaseHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<CommonItemBean> mDataList = new ArrayList<>();
    /**
     * View types returned by getItemViewType: the header at position 0 and the program rows after
     * it.
     */
    private static final int CATEGORY_ITEM = 0,PROGRAM_ITEM = 1;

    public LecturerPageAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public HomeAdapter.MyBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields only these two values, so one branch below always assigns the
        // holder.
        HomeAdapter.MyBaseHolder holder = null;
        View view;
        if(viewType == PROGRAM_ITEM) {
            view = mLayoutInflater.inflate(R.layout.video_commodity_item, parent, false);
            holder = new ProgramItemHolder(view);
        } else if(viewType == CATEGORY_ITEM) {
            view = mLayoutInflater.inflate(R.layout.lecturer_page_category_item, parent, false);
            holder = new CategoryItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeAdapter.MyBaseHolder holder, int position) {
        if(holder instanceof CategoryItemHolder) {

        } else if(holder instanceof ProgramItemHolder) {
            // The header takes position 0, so position 1 binds index 0. With 3 items, positions 1
            // to 3 bind indices 0 to 2, all of which pass this check.
            if(position < mDataList.size() + 1)
                holder.bindData(mDataList.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives no rows at all, so the header is hidden as well.
        if (mDataList != null && mDataList.size() > 0) {
            return mDataList.size() + 1;
        }
        return 0;
    }

    /**
     * Null or empty input is ignored, so this method never clears rows that are already shown.
     */
    public void setDataList(List<CommonItemBean> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            mDataList = dataList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0)
            return CATEGORY_ITEM;
        else
            return PROGRAM_ITEM;
    }

    public class CategoryItemHolder extends HomeAdapter.MyBaseHolder {

        private TextView tv_name;

        public CategoryItemHolder(@NotNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.category_name);
        }

        @Override
        public void bindData() {
            super.bindData();
            tv_name.setText("今日最新");
        }
    }

    public class ProgramItemHolder extends HomeAdapter.MyBaseHolder {
        private ImageView iv_cover;
        private ImageView iv_play;
        private ImageView iv_clock;
        private TextView tv_title;
        private TextView tv_subtitle;
        private TextView tv_time;
        private TextView tv_play_count;
        private TextView tv_price;
        private TextView tv_discount;

        public ProgramItemHolder(@NotNull View itemView) {
            super(itemView);
            iv_cover = itemView.findViewById(R.id.cover);
            iv_play = itemView.findViewById(R.id.label_play);
            iv_clock = itemView.findViewById(R.id.label_clock);
            tv_title = itemView.findViewById(R.id.title);
            tv_subtitle = itemView.findViewById(R.id.sub_title);
            tv_time = itemView.findViewById(R.id.time);
            tv_play_count = itemView.findViewById(R.id.play_count);
            tv_price = itemView.findViewById(R.id.price);
            tv_discount = itemView.findViewById(R.id.discount);
            // The price color is set once, when the holder is created, and stays the same across
            // rebinds.
            tv_price.setTextColor(Color.parseColor("#2372FA"));
        }

        @Override
        public void bindData(CommonItemBean bean) {
            ImageUtils.INSTANCE.showImage(iv_cover, bean.getCover(), true);
            // The play and clock icons are fixed drawables, set again on each bind.
            ImageUtils.INSTANCE.showImage(iv_play, R.drawable.video_main_play);
            ImageUtils.INSTANCE.showImage(iv_clock, R.drawable.video_main_time);
            if (bean.getTitle() != null)
                tv_title.setText(bean.getTitle());
            if (bean.getDesc() != null) {
                tv_subtitle.setText(bean.getDesc());
            }
            // The raw updatedAt value is shown as text, with no formatting through TimeUtils.
            tv_time.setText("" + bean.getUpdatedAt());
            // Without stats, both the play count and its icon are hidden.
            if(bean.getStat() != null)
                tv_play_count.setText("" + bean.getStat().getPlay());
            else {
                tv_play_count.setVisibility(View.INVISIBLE);
                iv_play.setVisibility(View.INVISIBLE);
            }
            if (bean.getPrice() != null) {
                tv_price.setText(bean.getPrice());
            }
            // The discount view always shows the same fixed label, whatever the bean holds.
            tv_discount.setText("点播本集");
        }
    }
}
