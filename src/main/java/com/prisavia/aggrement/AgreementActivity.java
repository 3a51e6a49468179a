package com.prisavia.aggrement;

import com.prisavia.webview.WebViewActivity;

/**
 * 协议页面：与 WebViewActivity 相同，读取同样的 KEY_NAME 和 KEY_URL。
 */
public class AgreementActivity extends WebViewActivity {
}
