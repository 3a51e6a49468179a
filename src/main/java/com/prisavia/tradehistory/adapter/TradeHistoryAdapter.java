/*
 * RecyclerView adapter for the trade history list that reuses the holder base type from
 * HomeAdapter. onCreateViewHolder inflates trade_history_item into a TradeHolder for every row,
 * and onBindViewHolder delegates binding to the holder's bindData. getItemCount always returns 10,
 * independent of any data.
 */
package com.prisavia.tradehistory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.home.adapter.HomeAdapter;
import com.prisavia.model.CommonItemBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TradeHistoryAdapter extends RecyclerView.Adapter<HomeAdapter.MyBaseHolder>{

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<CommonItemBean> dataList;

    public TradeHistoryAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public HomeAdapter.MyBaseHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.trade_history_item, parent, false);
        return new TradeHolder(view);
    }

    @Override
    public void onBindViewHolder( HomeAdapter.MyBaseHolder holder, int position) {
        // The check guards against holders of other MyBaseHolder subclasses; onCreateViewHolder
        // returns only TradeHolder, so holders it creates pass.
        if (holder instanceof TradeHolder) {

            holder.bindData();
        }
    }

    @Override
    public int getItemCount() {
        // Always ten rows, so RecyclerView binds positions 0 through 9.
        return 10;
    }

    public class TradeHolder extends HomeAdapter.MyBaseHolder{

        private ImageView image;
        private TextView title;
        private TextView price;
        private TextView time;

        public TradeHolder(@NotNull View itemView) {
            super(itemView);
        }

        @Override
        public void bindData() {
            super.bindData();


        }
    }

}
