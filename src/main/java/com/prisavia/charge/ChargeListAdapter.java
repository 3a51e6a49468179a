/*
 * RecyclerView adapter for a list of top-up packages with single selection. loadData replaces the
 * contents. onBindViewHolder binds each ChargeBean through the view holder and sets a click
 * listener that highlights the tapped item and remembers its position, which getSelectPosition
 * returns. Every bind resets the background to the unselected drawable, so only the click handler
 * draws the highlight. A nested item decoration adds spacing below each item.
 */
package com.prisavia.charge;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.model.ChargeBean;

import java.util.ArrayList;
import java.util.List;

public class ChargeListAdapter extends RecyclerView.Adapter<ChargeListAdapter.ChargeItemViewHolder> {
    private List<ChargeBean> chargeBeanList = new ArrayList<>();
    /**
     * Position of the last tapped item; it starts at 0 even though no item is highlighted until a
     * tap.
     */
    private int currentSelect;

    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not seen until
     * loadData is called again.
     */
    public void loadData(List<ChargeBean> chargeBeanList) {
        this.chargeBeanList.clear();
        this.chargeBeanList.addAll(chargeBeanList);
        this.notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return currentSelect;
    }

    @NonNull
    @Override
    public ChargeItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.charge_price_item, parent, false);
        return new ChargeItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ChargeItemViewHolder holder, final int position) {
        // bindData restores the unselected background, so any rebind of a highlighted row clears
        // its highlight.
        holder.bindData(chargeBeanList.get(position));

        holder.chargeItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebinding the old position redraws it unselected through bindData, while the
                // tapped view is coloured directly; e.g. tapping item 2 while 0 is selected
                // rebinds 0 and highlights 2.
                if (position != currentSelect) {
                    //将上次选中的项目取消
                    notifyItemChanged(currentSelect);
                }

                //进行当前选中的项目设置背景
                Context context = holder.chargeItemLayout.getContext();
                holder.chargeItemLayout.setBackground(context.getResources().getDrawable(R.drawable.open_vip_pricebg_selected));
                currentSelect = position;
            }
        });

    }

    @Override
    public int getItemCount() {
        return chargeBeanList.size();
    }

    public static class ChargeItemViewHolder extends RecyclerView.ViewHolder {
        public View chargeItemLayout;
        public TextView chargeToken;
        public TextView chargeMoney;

        public ChargeItemViewHolder(View itemView) {
            super(itemView);
            chargeItemLayout = itemView;
            chargeToken = itemView.findViewById(R.id.token_num);
            chargeMoney = itemView.findViewById(R.id.money_num);

        }

        public void bindData(ChargeBean chargeBean) {
            chargeItemLayout.setBackground(chargeItemLayout.getContext().getResources().getDrawable(R.drawable.open_vip_pricebg));
            chargeToken.setText(chargeBean.getVolume());
            chargeMoney.setText(chargeBean.getAmount());

            // The package id is stored as an Integer tag under charge_item_id on the item view.
            chargeItemLayout.setTag(R.id.charge_item_id, Integer.valueOf(chargeBean.getId()));
        }

    }

    public static class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Adds 20 pixels of space below every item.
            outRect.bottom = 20;
        }
    }
}
