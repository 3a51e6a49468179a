/*
 * Screen that shows a trade history list: onCreate inflates the layout, sets the back icon and
 * title, then wires a vertical RecyclerView to a TradeHistoryAdapter. onResume and onPause report
 * the page to the MobclickAgent analytics session.
 */
package com.prisavia.tradehistory;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.prisavia.R;
import com.prisavia.app.BaseActivity;
import com.prisavia.tradehistory.adapter.TradeHistoryAdapter;
import com.umeng.analytics.MobclickAgent;

public class TradeHistory extends BaseActivity{

    private TradeHistoryAdapter adapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_history);
        showBackIcon();
        setTitle("交易记录");

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Fixed size tells RecyclerView that item changes don't alter its own dimensions, so it
        // can skip relaying out the list's bounds.
        recyclerView.setHasFixedSize(true);
        adapter = new TradeHistoryAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
