/*
 * Works the lecturer home page opened from the follow tab: its header and paged video list,
 * subscribing through checkout, sharing to WeChat, following, and refreshes that end empty or
 * fail. checkout taps subscribe until the price has arrived, and the expiry in its extra shows
 * whether the page knows of a subscription. dropVideos and networkDown change the backend or the
 * app's Retrofit instance for the rest of a test. installWeChat registers a package carrying the
 * signature the SDK compares against, so the share actions reach the WeChat intent.
 */
package com.prisavia.selected;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.prisavia.R;
import com.prisavia.api.LecturerApi;
import com.prisavia.checkout.CheckoutActivity;
import com.prisavia.login.LoginActivity;
import com.prisavia.model.SubscribeInfo;
import com.prisavia.util.RetrofitManager;
import com.prisavia.video.ui.VideoContentActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lecturer home page, subscribe and share, and following on the lecturer and video pages. */
public class LecturerHomePageTest extends ListTest {

    @Test
    public void lecturerPageShowsInfoPriceAndVideos() throws Exception {
        // Row 0 of the list of lecturers to follow is lecturer 1.
        LecturerHomePageActivity page = openLecturerPage(0);
        assertEquals("王明远", text(page, R.id.name));
        assertEquals("1860", text(page, R.id.follower_num));
        assertEquals("320", text(page, R.id.purchase_num));
        assertEquals("宏观策略分析师", text(page, R.id.expandable_text));
        assertEquals("30仟仟币 立即订阅", text(page, R.id.subscribe_now));
        RecyclerView list = page.findViewById(R.id.recycler_view);
        waitRows(list, 10);
        assertEquals("早盘策略：关注成交量", text(row(list, 0), R.id.title));
        // Paging adds the second 10 videos, 20 in all, and the footer then reports that no more
        // data remains.
        pull(list, -200);
        waitRows(list, 20);
        assertEquals("第一讲 读懂GDP", text(row(list, 19), R.id.title));
        assertEquals("没有更多数据了", footer(list));
        // Row 6 is video 201, and its intent also names the list it came from.
        row(list, 6).performClick();
        Intent play = opened(page, VideoContentActivity.class);
        assertEquals(201, play.getIntExtra("key_item_id", 0));
        assertEquals("lecturer", play.getStringExtra("key_item_type"));
        // A refresh goes back to the first page of 10 rows.
        pull(list, 200);
        waitRows(list, 10);
        click(page, R.id.back_btn);
        assertTrue(page.isFinishing());
    }

    @Test
    public void subscribeOpensCheckoutAndAsksThePriceAgainAfterPaying() throws Exception {
        LecturerHomePageActivity page = openLecturerPage(0);
        click(page, R.id.subscribe_now);
        // Without a session, subscribing opens login first.
        opened(page, LoginActivity.class);

        signIn("13800000001");
        Intent checkout = checkout(page);
        SubscribeInfo price = (SubscribeInfo) checkout.getSerializableExtra("key_subscribe_info");
        assertEquals(1, price.getId());
        assertEquals(0, price.getExpiredAt());
        assertEquals("王明远", checkout.getStringExtra("key_name"));
        assertEquals(-1, checkout.getIntExtra("key_video_id", 0));

        // what checkout does when the user pays a month
        RetrofitManager.getRetrofit().create(LecturerApi.class)
                .subscribeLecturer(1, json("{\"plan\":\"month\",\"price\":\"30\",\"expiredAt\":0}")).blockingFirst();
        // A cancelled result does not fetch the price again, so a new checkout still carries
        // expiry 0 even though the server already holds the month.
        shadowOf(page).receiveResult(checkout, Activity.RESULT_CANCELED, null);
        assertEquals(0, subscription(checkout(page)));
        // Result code 1000, unlike the cancel, makes the page fetch the price again, and the new
        // expiry then lies in the future.
        shadowOf(page).receiveResult(checkout, 1000, null);
        waitUntil(() -> subscription(checkout(page)) > System.currentTimeMillis() / 1000);

        RecyclerView list = page.findViewById(R.id.recycler_view);
        pull(list, 200);
        // The button switches to its subscribed text with the expiry year only after a refresh,
        // and the purchase count goes from 320 to 321.
        waitUntil(() -> text(page, R.id.subscribe_now).startsWith("已订阅 有效期至 20"));
        assertEquals("321", text(page, R.id.purchase_num));
    }

    /** Taps subscribe until the price has come and checkout opens. */
    private static Intent checkout(Activity page) {
        // The one-element array lets the lambda pass the intent out.
        Intent[] opened = new Intent[1];
        waitUntil(() -> {
            // Clicks are repeated because a click made before the price has arrived opens nothing,
            // as the unknown-lecturer test shows.
            page.findViewById(R.id.subscribe_now).performClick();
            return (opened[0] = next(page)) != null;
        });
        assertEquals(CheckoutActivity.class.getName(), opened[0].getComponent().getClassName());
        return opened[0];
    }

    private static long subscription(Intent checkout) {
        // The expiry is 0 before any subscription and seconds since the epoch afterwards, as the
        // comparison with currentTimeMillis / 1000 shows.
        return ((SubscribeInfo) checkout.getSerializableExtra("key_subscribe_info")).getExpiredAt();
    }

    @Test
    public void shareSendsTheServersPageUrl() throws Exception {
        LecturerHomePageActivity page = openLecturerPage(0);
        View panel = page.findViewById(R.id.share_root);
        click(page, R.id.share_btn);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Before installWeChat the SDK finds no WeChat, so a toast reports it and no intent is
        // fired.
        click(page, R.id.share_click_view_one);
        assertEquals("未安装微信", toast());
        assertNull(next(page));

        installWeChat();
        click(page, R.id.share_click_view_one);
        // The first share view sends scene 1 and the second sends scene 0, both with the page URL
        // the server gave for lecturer 1.
        assertSharedToWeChat(page, 1, "/page/share/lecturer/1");
        click(page, R.id.share_click_view_two);
        assertSharedToWeChat(page, 0, "/page/share/lecturer/1");
        click(page, R.id.share_click_view_three); // QQ: there is no QQ here, the page stays
        assertNull(next(page));
        click(page, R.id.share_cancle);
        assertEquals(View.GONE, panel.getVisibility());
        click(page, R.id.share_btn);
        // Back with the panel open closes only the panel, and the activity stays.
        page.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(page.isFinishing());

        row(page.findViewById(R.id.recycler_view), 6).performClick();
        VideoContentActivity video = startNext(page);
        // The share and follow tests wait for more than two rows before using the video page.
        waitUntil(() -> rows(video.findViewById(R.id.recycler_view)) > 2);
        click(video, R.id.share_btn);
        click(video, R.id.share_click_view_one);
        assertSharedToWeChat(video, 1, "/page/share/video/201");
        video.onBackPressed();
        assertEquals(View.GONE, video.findViewById(R.id.share_root).getVisibility());
    }

    @Test
    public void unknownLecturerShowsNothingAndSharesTheDefaultUrl() throws Exception {
        signIn("13800000001");
        installWeChat();
        // Lecturer 99 is unknown to the backend, so the page is started directly with that id
        // instead of from a list row.
        LecturerHomePageActivity page = start(LecturerHomePageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LecturerHomePageActivity.class).putExtra("key_lecturer_id", 99));
        // No visible change is expected, so settle just gives the requests time to answer.
        settle();
        assertEquals("", text(page, R.id.name));
        click(page, R.id.subscribe_now); // no price: nothing opens
        assertNull(next(page));
        click(page, R.id.share_btn);
        click(page, R.id.share_click_view_two);
        // Without a page URL from the server, the share uses the default address.
        assertEquals("http://share.example/wap/", next(page).getStringExtra("_wxwebpageobject_webpageUrl"));
    }

    @Test
    public void followOnLecturerAndVideoPagesNeedsLoginAndCounts() throws Exception {
        LecturerHomePageActivity page = openLecturerPage(0);
        row(page.findViewById(R.id.recycler_view), 6).performClick();
        VideoContentActivity video = startNext(page);
        RecyclerView rows = video.findViewById(R.id.recycler_view);
        waitUntil(() -> rows(rows) > 2);
        CheckBox onVideo = row(rows, 1).findViewById(R.id.follow);
        CheckBox follow = page.findViewById(R.id.follow);
        // Both boxes are tried while signed out, and each one unchecks itself and opens login.
        for (CheckBox box : new CheckBox[]{follow, onVideo}) {
            box.performClick();
            assertFalse(box.isChecked());
            opened(page, LoginActivity.class);
        }

        signIn("13800000001");
        follow.performClick();
        assertEquals("已关注", follow.getText().toString());
        // The count goes from 1860 to 1861 on screen at once, and the wait that follows is for the
        // server to record the follow.
        assertEquals("1861", text(page, R.id.follower_num));
        waitUntil(() -> followed().contains("1"));
        follow.performClick();
        assertEquals("关注", follow.getText().toString());
        assertEquals("1860", text(page, R.id.follower_num));
        waitUntil(() -> followed().isEmpty());

        onVideo.performClick();
        assertEquals("已关注", onVideo.getText().toString());
        // On the video page the box is in row 1 and the follower count is read from row 2.
        assertEquals("1861", text(row(rows, 2), R.id.follower_num));
        waitUntil(() -> followed().contains("1"));

        // the page of a followed lecturer shows the state and the server's count, and follows nothing more
        LecturerHomePageActivity again = start(LecturerHomePageActivity.class, page.getIntent());
        waitUntil(() -> ((CheckBox) again.findViewById(R.id.follow)).isChecked());
        assertEquals("1861", text(again, R.id.follower_num));
    }

    @Test
    public void refreshEndsWhenTheLecturerHasNoVideosLeftOrTheNetworkIsDown() throws Exception {
        LecturerHomePageActivity page = openLecturerPage(0);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // The list is paged to its end first, so the later refreshes start from a list that holds
        // every page.
        pull(list, -200);
        waitUntil(() -> footer(list).equals("没有更多数据了"));

        // the lecturer's videos are gone: the empty first page ends the refresh
        dropVideos();
        // The header must reach its done text even though the answer holds no videos.
        pull(list, 200);
        waitUntil(() -> header((View) list.getParent()).equals("刷新完成"));

        // no network: the failed requests (the price among them) end the refresh, and nothing crashes
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
        // Any exception that reaches the main thread's handler during the offline refresh becomes
        // an assertion failure.
        main.setUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError("the app crashed", e);
        });
        try {
            networkDown();
            pull(list, 200);
            waitUntil(() -> header((View) list.getParent()).equals("刷新完成"));
            // settle runs the looper longer, so late failures such as the price request reach the
            // handler before it is restored.
            settle();
        } finally {
            // Restoring the handler in finally keeps the change out of later tests.
            main.setUncaughtExceptionHandler(handler);
        }
    }

    /** Has the backend keep its lecturers and users but lose every video. */
    private static void dropVideos() throws Exception {
        // The path is relative, so it resolves against the working directory, which must contain
        // stubs/backend.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Only the videos array is replaced with an empty one, so lecturers and users stay intact.
        data.add("videos", new JsonArray());
        File file = File.createTempFile("no-videos", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The backend reloads from the temporary copy, and that file is deleted when the JVM
        // exits.
        backend().reset(file.getPath());
    }

    /** Makes the device look as if WeChat were installed (the SDK checks WeChat's signature). */
    public static void installWeChat() {
        try {
            // The expected signature is read by reflection from the SDK's own private constant, so
            // it is the exact value the SDK compares against.
            Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            signature.setAccessible(true);
            PackageInfo weChat = new PackageInfo();
            weChat.packageName = "com.tencent.mm";
            weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        } catch (ReflectiveOperationException e) {
            // If the class or field cannot be found, the test fails at once.
            throw new AssertionError(e);
        }
    }

    private static void assertSharedToWeChat(Activity from, int scene, String page) {
        Intent weChat = next(from);
        assertEquals("com.tencent.mm", weChat.getComponent().getPackageName());
        // With -1 as the default, a missing scene extra fails both the 0 and the 1 check.
        assertEquals(scene, weChat.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        // Only the end of the URL is compared, because the full address comes from the server.
        assertTrue(weChat.getStringExtra("_wxwebpageobject_webpageUrl").endsWith(page));
    }
}
