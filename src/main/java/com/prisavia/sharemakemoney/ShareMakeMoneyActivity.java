/*
 * Share screen with three buttons that send the same link, title and text. The first two go
 * through WXShare to WeChat Moments (scene 1) and a WeChat chat (scene 0). The third goes to QQ,
 * with this activity as the result listener. WXShare is created and registered in onCreate before
 * any listener is attached, so every tap finds it ready.
 */
package com.prisavia.sharemakemoney;

import android.os.Bundle;
import android.view.View;

import com.prisavia.R;
import com.prisavia.app.BaseActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.jetbrains.annotations.Nullable;

/**
 * 推荐给好友：把应用的分享页分享到微信朋友圈、微信好友或 QQ
 */
public class ShareMakeMoneyActivity extends BaseActivity implements IUiListener {

    /**
     * Assigned and registered in onCreate before the click listeners exist, so it is non-null by
     * the time any tap arrives.
     */
    private WXShare wxShare;
    // The app's share page, as the lecturer and video pages share it when the backend gives none.
    private String shareTitle = "示例讲堂";
    private String shareText = "散户的守护神，自始至终，初心未改。";
    private String shareUrl = "http://share.example/wap/";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_make_money);
        showBackIcon();
        setTitle(R.string.mine_recommend_igx);
        wxShare = new WXShare(this);
        wxShare.register();
        findViewById(R.id.share_click_view_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WXShare.shareUrl takes url, title, text in that order, while shareToQQ takes
                // title, text, url, so the arguments differ between the buttons.
                wxShare.shareUrl(1, ShareMakeMoneyActivity.this, shareUrl, shareTitle, shareText);
            }
        });
        findViewById(R.id.share_click_view_two).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxShare.shareUrl(0, ShareMakeMoneyActivity.this, shareUrl, shareTitle, shareText);
            }
        });
        findViewById(R.id.share_click_view_three).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxShare.shareToQQ(ShareMakeMoneyActivity.this, shareTitle, shareText, shareUrl, ShareMakeMoneyActivity.this);
            }
        });
    }

    /**
     * The QQ share callbacks take no action, as on the lecturer and video pages.
     */
    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }
}
