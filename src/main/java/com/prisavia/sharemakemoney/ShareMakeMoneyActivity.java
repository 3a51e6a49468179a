package com.prisavia.sharemakemoney;

import android.os.Bundle;

import com.prisavia.R;
import com.prisavia.app.BaseActivity;

import org.jetbrains.annotations.Nullable;

/**
 * 推荐给好友
 */
public class ShareMakeMoneyActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_make_money);
        showBackIcon();
        setTitle(R.string.mine_recommend_igx);
    }
}
