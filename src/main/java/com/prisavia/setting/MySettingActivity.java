/*
 * Settings screen: onCreate makes this activity the click listener for the four rows, and onClick
 * dispatches on the clicked view's id. The rows open trade history, open feedback, show the
 * agreement page bundled with the app, or log out and close. The logout row's visibility is
 * decided once, when the screen is created, from UserManager.
 */
package com.prisavia.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prisavia.R;
import com.prisavia.app.BaseActivity;
import com.prisavia.feedback.FeedBackActivity;
import com.prisavia.login.UserManager;
import com.prisavia.tradehistory.TradeHistory;
import com.prisavia.util.JumpUtils;

import org.jetbrains.annotations.Nullable;

/**
 * 设置：交易记录、意见反馈、用户协议，登录后可退出登录
 */
public class MySettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        showBackIcon();
        setTitle("设置");

        findViewById(R.id.trade_history).setOnClickListener(this);
        findViewById(R.id.feedback).setOnClickListener(this);
        findViewById(R.id.agreement).setOnClickListener(this);
        View logout = findViewById(R.id.logout);
        logout.setOnClickListener(this);
        // 未登录时不显示退出登录
        logout.setVisibility(UserManager.isLogined() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trade_history:
                startActivity(new Intent(this, TradeHistory.class));
                break;
            case R.id.feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.agreement:
                JumpUtils.jumpToAgreement(this, "file:///android_asset/agreements.html", "用户协议");
                break;
            case R.id.logout:
                UserManager.onLogout();
                // Finishing right after onLogout returns to the previous screen, so the logout row
                // does not need to be hidden here.
                finish();
                break;
        }
    }
}
