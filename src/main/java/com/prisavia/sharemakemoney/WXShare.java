/*
 * Sends web page links through the WeChat and QQ share SDKs. The constructor creates the WeChat
 * API handle, register must run before shareUrl is used, and unregister detaches the handle.
 * shareUrl checks that WeChat is installed, builds a webpage message for the chosen scene and
 * shows a toast if sending fails. shareToQQ builds a parameter Bundle and creates a QQ instance on
 * each call.
 */
package com.prisavia.sharemakemoney;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.prisavia.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * 分享网页到微信（会话/朋友圈）和 QQ
 */
public class WXShare {

    /** 微信开放平台的 AppID：项目里没有，换成自己的 */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    /** QQ 互联的 AppID：项目里没有，换成自己的 */
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    private final IWXAPI api;

    public WXShare(Context context) {
        this.api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
    }

    public void register() {
        api.registerApp(WX_APP_ID);
    }

    /** VideoContentActivity calls it in onDestroy: releases this helper's WeChat API handle */
    public void unregister() {
        api.detach();
    }

    /**
     * @param scene 0 微信会话，1 朋友圈
     */
    public void shareUrl(int scene, Context context, String url, String title, String text) {
        if (!api.isWXAppInstalled()) {
            ToastUtils.INSTANCE.showToast("未安装微信");
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Suffixing the current time keeps each request's transaction tag distinct.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // Any scene other than 1 goes to a chat, not just 0.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // sendReq only reports whether the request was handed off; true says nothing about what
        // the user finally does.
        if (!api.sendReq(req)) {
            ToastUtils.INSTANCE.showToast("分享失败");
        }
    }

    /**
     * 分享网页到 QQ，结果回调给 listener
     */
    public void shareToQQ(Activity activity, String title, String text, String url, IUiListener listener) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", text);
        params.putString("targetUrl", url);
        Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext()).shareToQQ(activity, params, listener);
    }
}
