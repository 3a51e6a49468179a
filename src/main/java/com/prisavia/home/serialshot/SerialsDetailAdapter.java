/*
 * Adapter for the detail list: position 0 is a header bound to one CommonItemBean, and positions 1
 * onward map to mDataList at position minus one. The activity calls setHeaderData with the detail
 * response, setDataList on refresh and append on load-more, and each of these ignores null or
 * empty input. Both holder types implement one abstract bindData, and item rows open the player
 * for their bound id on click.
 */
package com.prisavia.home.serialshot;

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
import com.prisavia.util.StringUtils;
import com.prisavia.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class SerialsDetailAdapter extends RecyclerView.Adapter<SerialsDetailAdapter.SerialsViewHolder> {

  private static final int VIEW_TYPE_HEADER = 0;
  private static final int VIEW_TYPE_ITEM = 1;

  /**
   * Starts as an empty bean so the header can bind before the detail response arrives; bindData
   * skips its null fields.
   */
  private CommonItemBean mHeaderData = new CommonItemBean();
  private List<CommonItemBean> mDataList = new ArrayList<>();

  @NonNull
  @Override
  public SerialsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // getItemViewType only produces 0 and 1; any other value would return null.
    SerialsViewHolder holder = null;
    switch (viewType) {
      case VIEW_TYPE_HEADER:
        holder = new HeaderViewHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.serials_detail_header, parent, false));
        break;
      case VIEW_TYPE_ITEM:
        holder = new ItemViewHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.widget_item_hori_style_a, parent, false));
        break;
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull SerialsViewHolder holder, int position) {
    if (holder instanceof HeaderViewHolder) {
      holder.bindData(mHeaderData);
    } else if (holder instanceof ItemViewHolder) {
      // Example: 3 rows give a count of 4, and positions 1 to 3 read indexes 0 to 2; the check
      // keeps position minus one below the list size.
      if (position < mDataList.size() + 1) {
        holder.bindData(mDataList.get(position - 1));
      }
    }
  }

  @Override
  public int getItemCount() {
    // mDataList starts non-null and setDataList rejects null, so this returns the row count plus
    // the header, which is 1 for an empty list.
    if (mDataList != null) {
      return mDataList.size() + 1;
    }

    return 0;
  }

  public void setHeaderData(CommonItemBean headerData) {
    if (headerData != null) {
      mHeaderData = headerData;
      // Rebinds only the header row; the other rows keep their views.
      notifyItemChanged(0);
    }
  }

  /**
   * Keeps the caller's list object itself, so later appends add to it. Null or empty input leaves
   * the current rows in place, so a refresh with no data does not clear the list.
   */
  public void setDataList(List<CommonItemBean> dataList) {
    if (dataList != null && !dataList.isEmpty()) {
      mDataList = dataList;
      notifyDataSetChanged();
    }
  }

  public void append(List<CommonItemBean> list) {
    if (list != null && !list.isEmpty()) {
      // Refreshes every row, header included, instead of notifying an insert for the new range.
      mDataList.addAll(list);
      notifyDataSetChanged();
    }
  }

  @Override
  public int getItemViewType(int position) {
    return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
  }

  /**
   * 抽象类作为Holder基类
   */
  public static abstract class SerialsViewHolder extends RecyclerView.ViewHolder {

    public SerialsViewHolder(@NonNull View itemView) {
      super(itemView);
    }

    /**
     * Fills the row's views from one bean; onBindViewHolder calls it on each bind.
     */
    public abstract void bindData(CommonItemBean data);
  }

  public static class HeaderViewHolder extends SerialsViewHolder {

    ImageView imageView;
    TextView title;
    TextView subTitle;
    TextView time;
    TextView purchase;

    public HeaderViewHolder(@NonNull View itemView) {
      super(itemView);
      imageView = itemView.findViewById(R.id.image);
      title = itemView.findViewById(R.id.title);
      subTitle = itemView.findViewById(R.id.subTitle);
      time = itemView.findViewById(R.id.time);
      purchase = itemView.findViewById(R.id.purchase);
    }

    /**
     * Null fields leave the text and image already in the views; without stats the subscriber
     * count is hidden with INVISIBLE, which keeps its layout space.
     */
    @Override
    public void bindData(CommonItemBean data) {
      if (data.getBanner() != null) {
        ImageUtils.INSTANCE.showImage(imageView, data.getBanner());
      }
      if (data.getName() != null) {
        title.setText(data.getName());
      }
      if (data.getDesc() != null) {
        subTitle.setText(data.getDesc());
      }
      time.setText(TimeUtils.getTimeRange(data.getUpdatedAt()));
      if (data.getStat() != null) {
        purchase.setVisibility(View.VISIBLE);
        purchase.setText(data.getStat().getSubscribe() + "人已订阅");
      } else {
        purchase.setVisibility(View.INVISIBLE);
      }
    }
  }

  public static class ItemViewHolder extends SerialsViewHolder {

    private ImageView iv_cover;
    private TextView tv_title;
    private TextView tv_status_up;
    private TextView tv_status_left;

    private TextView tv_price_free;
    private TextView tv_price;
    private TextView tv_price_unit;

    /**
     * Captured at bind time for the click handler. When the new item's id or type fails
     * StringUtils.isValid, they are 0 and null.
     */
    private int id;
    private String type;

    public ItemViewHolder(@NonNull View itemView) {
      super(itemView);
      iv_cover = itemView.findViewById(R.id.cover);
      tv_title = itemView.findViewById(R.id.title);
      tv_status_up = itemView.findViewById(R.id.status_up);
      tv_status_left = itemView.findViewById(R.id.status_left);
      tv_price_free = itemView.findViewById(R.id.price_free);
      tv_price = itemView.findViewById(R.id.price);
      tv_price_unit = itemView.findViewById(R.id.price_unit);

      // Set once per holder; the lambda reads id and type when clicked, so rebinding changes the
      // target without a new listener.
      itemView.setOnClickListener(v -> {
        // id is 0 while the bound item has no valid id, so such a row does not jump.
        if (id > 0) JumpUtils.jumpToPlay(v.getContext(), id, type);
      });
    }

    @Override
    public void bindData(CommonItemBean data) {
      if (data.getCover() != null) {
        ImageUtils.INSTANCE.showImage(iv_cover, data.getCover(), true);
      }
      if (data.getTitle() != null) {
        tv_title.setText(data.getTitle());
      }
      tv_status_up.setText(TimeUtils.getTimeRange(data.getUpdatedAt()) + "");
      if (data.getStat() != null) {
        tv_status_left.setText(data.getStat().getPlay() + "人已播放");
      } else {
        tv_status_left.setText("0人已播放");
      }

      String priceTxt = PriceUtils.formatPrice(data.getPrice());
      // Only the exact text "免费" from PriceUtils.formatPrice shows the free label; any other text
      // shows the price with its unit.
      if (priceTxt.equals("免费")) {
        tv_price_free.setText(priceTxt);
        tv_price_free.setVisibility(View.VISIBLE);
        tv_price.setVisibility(View.INVISIBLE);
        tv_price_unit.setVisibility(View.INVISIBLE);
      } else {
        tv_price.setText(priceTxt);
        tv_price_free.setVisibility(View.INVISIBLE);
        tv_price.setVisibility(View.VISIBLE);
        tv_price_unit.setVisibility(View.VISIBLE);
      }

      // Reset before reading the new item so a recycled holder does not keep the previous row's id
      // and type.
      id = 0;
      type = null;
      if (StringUtils.isValid(data.getId())) {
        id = Integer.parseInt(data.getId());
      }

      if (StringUtils.isValid(data.getType())) {
        type = data.getType();
      }
    }
  }
}
