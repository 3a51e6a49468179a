/*
 * Covers the video page against the backend: opening it from an episode row and from JumpUtils,
 * and the rows of its detail, series, related and comment groups. It also covers the play URL, the
 * trial-and-buy bar versus the plain play button, and checkout and its result. Finally it covers
 * the limit overlay at media end, and loading another video into the same screen through the
 * shared controller. Most checks read rows by adapter position, so they rely on the fixed backend
 * data; for video 101, rows 0 to 9 come before the comments, which start at row 10.
 */
package com.prisavia.video;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavia.R;
import com.prisavia.checkout.CheckoutActivity;
import com.prisavia.home.serialshot.SerialsDetailActivity;
import com.prisavia.login.LoginActivity;
import com.prisavia.model.SubscribeInfo;
import com.prisavia.openvip.OpenVipActivity;
import com.prisavia.util.Constants;
import com.prisavia.util.JumpUtils;
import com.prisavia.video.ui.VideoContentActivity;
import com.renvavan.mediaplayer.sdk.CNCVideoViewEx;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open the video page, its content, playback, the access gate, buying, related videos. */
public class VideoPageTest extends VideoPageBase {

    private static String started(Activity activity) {
        // Throws NullPointerException when the screen started nothing, so callers use it only
        // where an activity is expected.
        return next(activity).getComponent().getClassName();
    }

    private static boolean overlayShown(VideoContentActivity page) {
        // findViewById returning null for the purchase button means the limit overlay is not in
        // the view tree.
        return page.findViewById(R.id.purchase_btn) != null;
    }

    @Test
    public void episodeRowOpensVideoPage() throws Exception {
        SerialsDetailActivity serials = start(SerialsDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SerialsDetailActivity.class).putExtra("key_item_id", 1).putExtra("key_name", "宏观经济二十讲"));
        RecyclerView list = serials.findViewById(R.id.recyclerView);
        // A count above 1 means the episode rows have arrived after the first item.
        waitUntil(() -> list.getAdapter().getItemCount() > 1);
        row(list, 1).performClick();
        VideoContentActivity page = startNext(serials);
        // Row 1 is video 101, and the page receives its id and type as Intent extras.
        assertEquals(101, page.getIntent().getIntExtra(Constants.KEY_ID, 0));
        assertEquals("serials", page.getIntent().getStringExtra(Constants.KEY_TYPE));
        waitLoaded(page);
        assertEquals("第一讲 读懂GDP", rowText(page, 0, R.id.video_name));

        // With no active network, the same row click only shows a toast and starts nothing.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        row(list, 1).performClick();
        assertEquals("请检查网络", toast());
        assertNull(next(serials));
    }

    // a row with no type, from the application context
    @Test
    public void jumpWithoutTypeSendsOthersInNewTask() {
        // With a null type and an application context, the Intent gets TYPE_OTHERS and
        // FLAG_ACTIVITY_NEW_TASK.
        JumpUtils.jumpToPlay(RuntimeEnvironment.getApplication(), 302, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Constants.TYPE_OTHERS, intent.getStringExtra(Constants.KEY_TYPE));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void pageShowsDetailGroupsAndComments() {
        VideoContentActivity page = open(101, "serials");
        // There are 20 items: the detail row, series and related groups, the comments header at
        // row 9, and the first 10 comments from row 10 on.
        assertEquals(20, items(page).size());
        assertEquals("第一讲 读懂GDP", rowText(page, 0, R.id.video_name));
        assertEquals("系列视频", rowText(page, 1, R.id.category_name));
        assertEquals("第三讲 利率是什么", rowText(page, 4, R.id.title));
        assertEquals("相关视频", rowText(page, 5, R.id.category_name));
        // The related title is compared with the backend's first suggestion, not with a fixed
        // string.
        assertEquals(videoApi().getSuggest(3, null).blockingFirst().getData().get(0).getTitle(), rowText(page, 6, R.id.title));
        assertEquals("12条评论", rowText(page, 9, R.id.comments_count));
        assertEquals("有没有配套讲义？", rowText(page, 10, R.id.content));
        assertEquals(View.VISIBLE, page.findViewById(R.id.cover).getVisibility());
    }

    // a video loaded in the same screen reaches the list the page shows on the main thread, all
    // rows together with the comments
    @Test
    public void rowsReachTheListTogether() throws Exception {
        VideoContentActivity page = open(301, "video");
        JumpUtils.jumpToPlay(page, 101, "serials");
        this.page.newIntent(next(page));
        // Polls up to 1000 times, 10 ms apart. Background threads must never change the adapter
        // between idles, so the count stays 0 until the new video's rows land together in one
        // main-thread update. That update holds the same 20 items as a fresh open.
        for (int i = 0; i < 1000 && !loaded(page); i++) {
            Thread.sleep(10);
            assertEquals(0, items(page).size());
            idle();
        }
        assertEquals(20, items(page).size());
    }

    // another lecturer's video loaded in the same screen: its follow state and follow count
    @Test
    public void anotherLecturersVideoFollowsItsOwnLecturer() {
        signIn("13800000003");
        VideoContentActivity page = open(301, "video");
        JumpUtils.jumpToPlay(page, 302, "video");
        this.page.newIntent(next(page));
        waitLoaded(page);
        // Row 2 shows the follower count, and the follow button sits on row 1. Tapping it must
        // raise the count from 640 to 641.
        assertEquals("640", rowText(page, 2, R.id.follower_num));
        row(list(page), 1).findViewById(R.id.follow).performClick();
        waitUntil(() -> "641".equals(rowText(page, 2, R.id.follower_num)));
        assertEquals(1, videoApi().getVideoDetailInfo(301).blockingFirst().getData().getLecturer().getLink().getFollow());
    }

    // a video that is not part of a series shows its lecturer, and its "series" are his other videos
    @Test
    public void singleVideoShowsLecturerRows() {
        VideoContentActivity page = open(501, "morning");
        // For a single video the lecturer's row comes at 1, the series header at 3, and the
        // comment count on the second-to-last item.
        assertEquals("王明远", rowText(page, 1, R.id.name));
        assertEquals("系列视频", rowText(page, 3, R.id.category_name));
        assertEquals("1条评论", rowText(page, items(page).size() - 2, R.id.comments_count));
    }

    // the related rows show their prices after the free episodes, on rows the page may reuse
    @Test
    public void groupRowsShowTheirOwnPrice() {
        VideoContentActivity page = open(113, "serials");
        // Expected prices for rows 2 to 8. The null entry skips row 5, and price returns the free
        // label or the price with its unit.
        String[] prices = {"免费", "免费", "免费", null, "20仟仟币", "12仟仟币", "12仟仟币"};
        for (int i = 0; i < prices.length; i++) {
            if (prices[i] != null) assertEquals(prices[i], price(row(list(page), 2 + i)));
        }
    }

    @Test
    public void playUrlReachesPlayerWhichRefusesWithoutLicence() {
        VideoContentActivity page = open(101, "serials");
        // The page must hand the player exactly the URL that the backend's play info returns.
        String url = videoApi().getVideoPlayInfo(101).blockingFirst().getData().getUrl();
        CNCVideoViewEx player = page.findViewById(R.id.video_view);
        assertEquals(url, player.getUrl());
        View controller = page.findViewById(R.id.media_controller);
        // The player reports its refusal in the media controller. Tapping play afterwards leaves
        // the cover and the message in place.
        waitUntil(() -> shows(controller, "播放器未授权("));
        click(page, R.id.play_it);
        assertEquals(View.VISIBLE, page.findViewById(R.id.cover).getVisibility());
        assertTrue(shows(controller, "播放器未授权("));
    }

    @Test
    public void paidVideoOffersTrialAndBuy() {
        VideoContentActivity page = open(301, "video");
        // For unpaid video 301 the trial-and-buy bar shows and the play button is hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_trial_buy).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.play_it).getVisibility());
        assertEquals("20仟仟币 购买完整版", text(page, R.id.buy));
        assertEquals("免费试看", text(page, R.id.free_trial));
    }

    // free, bought or subscribed: only "play", and no limit overlay when the media ends
    @Test
    public void freeBoughtOrSubscribedOnlyPlay() throws Exception {
        signIn("13800000001");
        // Buying video 301 and subscribing to series 1 before opening makes videos 101, 301 and
        // 103 all show only play.
        videoApi().subscribeVideo(301).blockingFirst();
        videoApi().subscribeSerials(1, json("{\"plan\":\"month\"}")).blockingFirst();
        for (int id : new int[]{101, 301, 103}) {
            VideoContentActivity page = open(id, id == 301 ? "video" : "serials");
            assertEquals(View.VISIBLE, page.findViewById(R.id.play_it).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.ll_trial_buy).getVisibility());
        }
        VideoContentActivity bought = open(301, "video");
        // After the end-of-media event, a bought video shows no limit overlay.
        complete(bought);
        assertFalse(overlayShown(bought));
    }

    @Test
    public void buyOpensCheckoutAndPaidResultReloadsPrice() {
        signIn("13800000001");
        VideoContentActivity page = open(301, "video");
        click(page, R.id.buy);
        // Buy starts checkout for a result with request code 0. The extras carry the video id, its
        // name and the current subscription info.
        ShadowActivity.IntentForResult checkout = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CheckoutActivity.class.getName(), checkout.intent.getComponent().getClassName());
        assertEquals(0, checkout.requestCode);
        assertEquals(301, checkout.intent.getIntExtra(Constants.KEY_VIDEO_ID, 0));
        assertEquals("一小时看懂资产配置", checkout.intent.getStringExtra(Constants.KEY_NAME));
        // An expiredAt of 0 is what the subscription info carries before the purchase.
        assertEquals(0, info(checkout.intent).getExpiredAt());

        videoApi().subscribeVideo(301).blockingFirst();
        // Result code 1000 is delivered after the backend records the purchase. The reload is
        // asynchronous, so the loop keeps clicking buy until the checkout Intent carries an
        // expiredAt above 0.
        shadowOf(page).receiveResult(checkout.intent, 1000, null);
        waitUntil(() -> {
            click(page, R.id.buy);
            return info(next(page)).getExpiredAt() > 0;
        });
    }

    private static SubscribeInfo info(Intent intent) {
        return (SubscribeInfo) intent.getSerializableExtra(Constants.KEY_SUBSCRIBE_INFO);
    }

    // logged out, buying and the overlay's vip button ask for login; the overlay's buttons
    @Test
    public void limitOverlayButtons() throws Exception {
        VideoContentActivity page = open(103, "serials");
        // Logged out, buy starts LoginActivity before any overlay is shown.
        click(page, R.id.buy);
        assertEquals(LoginActivity.class.getName(), started(page));
        // Video 103 is a series episode, so the overlay shows the series tip and a price of 6.
        complete(page);
        assertEquals("试看已结束\n订阅本节目即可观看完整内容", text(page, R.id.tips));
        assertEquals("6仟仟币 立即购买", text(page, R.id.purchase_btn));
        click(page, R.id.purchase_btn);
        assertEquals(LoginActivity.class.getName(), started(page));
        click(page, R.id.open_vip_btn);
        assertEquals(LoginActivity.class.getName(), started(page));

        // The overlay stays on screen; after signIn the same buttons open OpenVipActivity and
        // CheckoutActivity without reopening the page.
        signIn("13800000001");
        click(page, R.id.open_vip_btn);
        assertEquals(OpenVipActivity.class.getName(), started(page));
        click(page, R.id.purchase_btn);
        assertEquals(CheckoutActivity.class.getName(), started(page));
        click(page, R.id.back_btn);
        assertTrue(page.isFinishing());
    }

    // from a single video's page, a series row and a related lecturer video, which loads in the same
    // screen with its own type's limit overlay
    @Test
    public void relatedAndSeriesRowsOpenTheirPage() throws Exception {
        VideoContentActivity page = open(301, "video");
        // On video 301, row 4 is a series row leading to video 501. Row 9 is a related video of
        // type "lecturer", which then loads into the same screen.
        row(list(page), 4).performClick();
        assertEquals(501, next(page).getIntExtra(Constants.KEY_ID, 0));
        row(list(page), 9).performClick();
        Intent related = next(page);
        assertEquals("lecturer", related.getStringExtra(Constants.KEY_TYPE));
        this.page.newIntent(related);
        waitLoaded(page);
        assertEquals("年度宏观展望", rowText(page, 0, R.id.video_name));
        complete(page);
        // The lecturer type's overlay shows a different tip from the one for series episodes.
        assertEquals("试看已结束\n购买后即可观看完整视频", text(page, R.id.tips));
        click(page, R.id.open_vip_btn);
        assertEquals(LoginActivity.class.getName(), started(page));
    }
}
