/*
 * Shows one web page inside the app, taking its title and URL from the launching Intent's extras.
 */
package com.prisavia.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prisavia.R;
import com.prisavia.app.BaseActivity;
import com.prisavia.util.Constants;

import org.jetbrains.annotations.Nullable;

/**
 * 网页页面：标题取 Constants.KEY_NAME，地址取 Constants.KEY_URL；地址为空时不加载。
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        showBackIcon();
        setTitle(getIntent().getStringExtra(Constants.KEY_NAME));

        WebView webView = findViewById(R.id.web_view);
        // 在本页内打开链接，不跳到外部浏览器
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(Constants.KEY_URL);
        // Only a null extra is skipped; an empty string would still be passed to loadUrl.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
