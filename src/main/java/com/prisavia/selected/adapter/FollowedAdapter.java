/*
 * Shows one header row followed by one row per followed item. Position 0 is always an
 * UnFollowViewHolder that hosts a horizontal RecyclerView of unfollowed lecturers fed from
 * mUnFollowDataList. Positions 1 and up map to mFollowDataList at position minus 1 and show cover,
 * title, update time, play count and price. Because getItemCount is the followed size plus one,
 * the header row exists even before any followed items are loaded. FollowViewHolder.bindData
 * stores each row's id and type as view tags, and the click listener reads them to open playback.
 */
package com.prisavia.selected.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.home.adapter.HomeAdapter;
import com.prisavia.model.CommonItemBean;
import com.prisavia.util.ImageUtils;
import com.prisavia.util.JumpUtils;
import com.prisavia.util.PriceUtils;
import com.prisavia.util.StringUtils;
import com.prisavia.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FollowedAdapter extends RecyclerView.Adapter<HomeAdapter.MyBaseHolder> {
    private List<CommonItemBean> mFollowDataList = new ArrayList<>();
    private List<CommonItemBean> mUnFollowDataList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * View types chosen by getItemViewType: the single header row and the followed-item rows below
     * it.
     */
    private static final int UN_FOLLOW_PART = 0;
    private static final int FOLLOW_PART = 1;

    public FollowedAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public HomeAdapter.MyBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only the two cases in this switch, so a holder is always
        // assigned before it is returned.
        HomeAdapter.MyBaseHolder holder = null;
        View view;
        switch (viewType) {
            case UN_FOLLOW_PART:
                view = mLayoutInflater.inflate(R.layout.selected_followed_unfollowed_lecturers, parent, false);
                holder = new FollowedAdapter.UnFollowViewHolder(view);
                break;
            case FOLLOW_PART:
                view = mLayoutInflater.inflate(R.layout.widget_item_hori_style_a, parent, false);
                holder = new FollowedAdapter.FollowViewHolder(view);
                // This is set after the FollowViewHolder constructor, so it replaces the listener
                // installed there, and keeps its check that there is an id.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the tags that bindData sets from the bean's id and type. The id is
                        // stored as a boxed int, which is why it is cast to Integer; a row without
                        // a valid id has no id tag and opens nothing.
                        Integer id = (Integer) v.getTag(R.id.tag_id);
                        String type = (String) v.getTag(R.id.tag_type);
                        if (id != null && id > 0) {
                            JumpUtils.jumpToPlay(v.getContext(), id, type);
                        }
                    }
                });
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(HomeAdapter.MyBaseHolder holder, int position) {
        // The header receives the whole unfollowed list. Followed rows skip the header, so for
        // example position 3 binds index 2.
        if (holder instanceof UnFollowViewHolder) {
            holder.bindData(mUnFollowDataList);
        } else if (holder instanceof FollowViewHolder) {
            int index = position - 1;
            // position is at most the followed size, so index is at most size minus 1 and this
            // check passes for every position requested.
            if (index < mFollowDataList.size()) {
                holder.bindData(mFollowDataList.get(index));
            }
        }
    }

    @Override
    public int getItemCount() {
        Log.d("FollowedAdapter", "getItemCount: " + (mFollowDataList.size() + 1));
        // The extra row is the header. For example, 5 followed items give 6 rows, and an empty
        // followed list still gives 1.
        return (mFollowDataList.size() + 1);
    }

    /**
     * Null input is ignored; an empty list clears the followed rows. The list is kept by
     * reference, and appendFollowVideoList adds into it.
     */
    public void setFollowVideoList(List<CommonItemBean> followDataList) {
        if (followDataList != null) {
            mFollowDataList = followDataList;
            notifyDataSetChanged();
        }
    }

    /**
     * Null or empty input changes nothing; new items go into the list that setFollowVideoList
     * stored, and every row is rebound.
     */
    public void appendFollowVideoList(List<CommonItemBean> followDataList) {
        if (followDataList != null && !followDataList.isEmpty()) {
            mFollowDataList.addAll(followDataList);
            notifyDataSetChanged();
            Log.d("FollowedAdapter", "mFollowDataList: " + mFollowDataList.size());

        }
    }

    /**
     * Unlike setFollowVideoList, an empty list is ignored here too, so the header keeps its
     * previous lecturers. The list is kept by reference.
     */
    public void setUnFollowDataList(List<CommonItemBean> unfollowDataList) {
        if (unfollowDataList != null && !unfollowDataList.isEmpty()) {
            mUnFollowDataList = unfollowDataList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, matching the offset of one in onBindViewHolder.
        if (position == 0)
            return UN_FOLLOW_PART;
        else
            return FOLLOW_PART;
    }

    /**
     * Header row. Each holder creates its own horizontal UnFollowedSmallAdapter, and bindData
     * passes the unfollowed list on to it.
     */
    public class UnFollowViewHolder extends HomeAdapter.MyBaseHolder {
        RecyclerView recyclerView;
        UnFollowedSmallAdapter adapter;

        public UnFollowViewHolder(@NotNull View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.rv_unfollowed);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new UnFollowedSmallAdapter(mContext);
            recyclerView.setAdapter(adapter);
        }


        @Override
        public void bindData(@NotNull List<? extends CommonItemBean> dataList) {
            super.bindData(dataList);
            // The raw List cast drops the wildcard element type so the list can be handed to the
            // inner adapter.
            adapter.setDataList((List) dataList);
        }
    }


    public class FollowViewHolder extends HomeAdapter.MyBaseHolder {

        private ImageView iv_cover;
        private TextView tv_title;
        private TextView tv_status_up;
        private TextView tv_status_left;
        private TextView tv_price_free;
        private TextView tv_price;
        private TextView tv_price_unit;
        /**
         * Set by bindData together with the view tags; the click listener installed in
         * onCreateViewHolder reads the tags instead.
         */
        private int id;
        private String type;

        public FollowViewHolder(View itemView) {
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
                public void onClick(View v) {
                    if (id > 0) {
                        JumpUtils.jumpToPlay(v.getContext(), id, type);
                    }
                }
            });
        }

        @Override
        public void bindData(CommonItemBean bean) {
            // A row without a cover shows the default drawable, so a recycled row does not keep
            // its previous image.
            if (bean.getCover() != null)
                ImageUtils.INSTANCE.showImage(iv_cover, bean.getCover(), true);
            else
                ImageUtils.INSTANCE.showImage(iv_cover, R.drawable.default_image, true);
            if (bean.getTitle() != null)
                tv_title.setText(bean.getTitle());
            else
                tv_title.setText("");
            // Concatenating with "" turns the TimeUtils result into text, whatever type it
            // returns.
            tv_status_up.setText("" + TimeUtils.getTimeRange(bean.getUpdatedAt()));
            // For example, a play stat of 30 shows as "30人已播放". A bean without stats shows a count
            // of 0.
            if (bean.getStat()!= null)
                tv_status_left.setText(bean.getStat().getPlay() + "人已播放");
            else
                tv_status_left.setText("0人已播放");
            // The formatted price is compared with the free label. If it matches, only the free
            // view is shown; otherwise the price and its unit are shown. Hidden views use
            // INVISIBLE, so the row keeps its layout space.
            String priceStr = PriceUtils.formatPrice(bean.getPrice());
            if (priceStr.equals("免费")) {
                tv_price_free.setText(priceStr);
                tv_price_free.setVisibility(View.VISIBLE);
                tv_price.setVisibility(View.INVISIBLE);
                tv_price_unit.setVisibility(View.INVISIBLE);
            } else {
                tv_price.setText(priceStr);
                tv_price_free.setVisibility(View.INVISIBLE);
                tv_price.setVisibility(View.VISIBLE);
                tv_price_unit.setVisibility(View.VISIBLE);
            }
            // id and type are taken from the new bean when valid and cleared otherwise, so a
            // recycled holder keeps nothing from its previous row.
            if (StringUtils.isValid(bean.getId())) {
                id = Integer.parseInt(bean.getId());
                itemView.setTag(R.id.tag_id, id);
            } else {
                id = 0;
                itemView.setTag(R.id.tag_id, null);
            }
            if (StringUtils.isValid(bean.getType())) {
                type = bean.getType();
                itemView.setTag(R.id.tag_type, type);
            } else {
                type = null;
                itemView.setTag(R.id.tag_type, null);
            }
        }
    }
}
