/*
 * Static helpers that open app screens by building an explicit Intent, putting extras under the
 * Constants keys and starting the activity from the given context. Only jumpToPlay checks the
 * network first and adds FLAG_ACTIVITY_NEW_TASK for an Application context. jumpToCheckout starts
 * for a result with request code 0, and jumpToMallBrowser sends an implicit ACTION_VIEW intent for
 * the system to resolve.
 */
package com.prisavia.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.prisavia.aggrement.AgreementActivity;
import com.prisavia.checkout.CheckoutActivity;
import com.prisavia.contact.ContactMeActivity;
import com.prisavia.home.serialshot.SerialsDetailActivity;
import com.prisavia.model.SubscribeInfo;
import com.prisavia.selected.LecturerHomePageActivity;
import com.prisavia.video.ui.VideoContentActivity;
import com.prisavia.webview.WebViewActivity;

public class JumpUtils {
    /**
     * 跳转到播放界面
     *
     * @param context
     * @param itemId
     * @param type
     */
    public static void jumpToPlay(Context context, int itemId, String type) {
        // Without a connection it only shows a toast and returns, so no screen opens.
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtils.INSTANCE.showToast("请检查网络");
            return;
        }

        Intent intent = new Intent(context, VideoContentActivity.class);
        // A type that isValid rejects is replaced by TYPE_OTHERS, so the player always receives
        // the "others" tag instead.
        if (!StringUtils.isValid(type)) {
            type = Constants.TYPE_OTHERS;
        }

        // Starting an activity from the Application context requires FLAG_ACTIVITY_NEW_TASK; other
        // non-Activity contexts, such as a Service, get no flag here.
        if (context instanceof Application) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(Constants.KEY_ID, itemId);
        intent.putExtra(Constants.KEY_TYPE, type);

        context.startActivity(intent);
    }

    /**
     * 跳转到合集详情页
     *
     * @param context
     * @param itemId
     * @param name
     */
    public static void jumpToSerialsDetail(Context context, int itemId, String name) {
        // This and the other helpers below add no NEW_TASK flag, so passing an Application context
        // here can make startActivity throw.
        Intent intent = new Intent(context, SerialsDetailActivity.class);
        intent.putExtra(Constants.KEY_ID, itemId);
        intent.putExtra(Constants.KEY_NAME, name);
        context.startActivity(intent);
    }

    /**
     * 跳转到讲师详情页
     *
     * @param context
     * @param lecturerId
     */
    public static void jumpToLecturerPage(Context context, int lecturerId) {
        Intent intent = new Intent(context, LecturerHomePageActivity.class);
        intent.putExtra(Constants.KEY_LECTURER_ID, lecturerId);
        context.startActivity(intent);
    }

    /**
     * SubscribeInfo travels as a Parcelable or Serializable extra; the outcome returns to the
     * calling activity's onActivityResult with request code 0.
     */
    public static void jumpToCheckout(Activity activity, SubscribeInfo subscribeInfo, String imageUrl, String name, String subtitle, int videoId) {
        Intent intent = new Intent(activity, CheckoutActivity.class);
        intent.putExtra(Constants.KEY_SUBSCRIBE_INFO, subscribeInfo);
        intent.putExtra(Constants.KEY_IMAGE_URL, imageUrl);
        intent.putExtra(Constants.KEY_NAME, name);
        intent.putExtra(Constants.KEY_SUBTITLE, subtitle);
        intent.putExtra(Constants.KEY_VIDEO_ID, videoId);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * 联系客服
     * @param context
     */
    public static void jumpToService(Context context) {
        context.startActivity(new Intent(context, ContactMeActivity.class));

    }

    /**
     * 用浏览器打开链接
     *
     * @param context
     * @param url
     */
    public static void jumpToMallBrowser(Context context, String url) {
        // The system picks a browser or other handler for the URI; if none matches, startActivity
        // throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * 跳转到协议页面
     *
     * @param context
     */
    public static void jumpToAgreement(Context context, String url, String name) {
        Intent intent = new Intent(context, AgreementActivity.class);
        intent.putExtra(Constants.KEY_NAME, name);
        intent.putExtra(Constants.KEY_URL, url);
        context.startActivity(intent);
    }

    public static void jumpToWebView(Context context, String url, String name) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(Constants.KEY_NAME, name);
        intent.putExtra(Constants.KEY_URL, url);
        context.startActivity(intent);
    }
}
