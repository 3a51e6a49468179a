/*
 * Tests the member tab and provides openTab and list, which the mine and account tests reuse.
 * openTab signs in when a mobile is given, starts MainActivity, taps a tab and clears the welcome
 * intent. memberTab then waits for the 13 rows and the bound hot cards. vipHot calls VipApi
 * directly and blocks to get the card data the list should show. The tests cover the card pair and
 * its switch, paging the guess list, the VIP expiry in the header, and the header before the user
 * info arrives.
 */
package com.prisavia.member;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavia.R;
import com.prisavia.api.VipApi;
import com.prisavia.login.LoginActivity;
import com.prisavia.login.UserManager;
import com.prisavia.main.MainActivity;
import com.prisavia.model.CommonItemBean;
import com.prisavia.openvip.OpenVipActivity;
import com.prisavia.testing.AppTest;
import com.prisavia.util.RetrofitManager;
import com.prisavia.video.ui.VideoContentActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class MemberFragmentTest extends AppTest {

    /** Starts the app (signed in as mobile, or not) and opens a tab: tabId R.id.tab_member etc. */
    public static MainActivity openTab(String mobile, int tabId) {
        if (mobile != null) {
            signIn(mobile);
        }
        MainActivity main = start(MainActivity.class);
        click(main, tabId);
        next(main);   // the welcome page a start without session opens
        return main;
    }

    /** A tab's own list (the tabs use the same ids): tag "MEMBER" or "MINE". */
    public static RecyclerView list(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recyclerView);
    }

    private static RecyclerView list(MainActivity main) {
        return list(main, "MEMBER");
    }

    private static MainActivity memberTab(String mobile) {
        MainActivity main = openTab(mobile, R.id.tab_member);
        // Count alone is not enough: row 1's title is empty until the hot data is bound, so both
        // conditions are waited for.
        waitUntil(() -> list(main).getAdapter().getItemCount() == 13 && !text(row(list(main), 1), R.id.title).isEmpty());
        return main;
    }

    private static List<CommonItemBean> vipHot() {
        // Calls the same API the app uses and blocks on the first emission, returning its data
        // list.
        return RetrofitManager.getRetrofit().create(VipApi.class).getVipHot(4, null).blockingFirst().getData();
    }

    @Test
    public void memberTabLoadsPagesRefreshesAndOpensVideos() {
        MainActivity main = memberTab("13800000001");
        CommonItemBean first = vipHot().get(0);
        View cards = row(list(main), 1);
        assertEquals(first.getTitle(), text(cards.findViewById(R.id.item_one), R.id.title));
        assertEquals(vipHot().get(1).getTitle(), text(cards.findViewById(R.id.item_two), R.id.title));

        cards.findViewById(R.id.item_one).performClick();
        Intent play = next(main);
        assertEquals(VideoContentActivity.class.getName(), play.getComponent().getClassName());
        // The id is a string in the bean but an int extra in the intent, hence parseInt.
        assertEquals(Integer.parseInt(first.getId()), play.getIntExtra("key_item_id", 0));
        assertEquals(first.getType(), play.getStringExtra("key_item_type"));

        // Row 3's title is saved so the refresh below can be checked to bring the same first guess
        // back.
        String guess = text(row(list(main), 3), R.id.title);
        row(list(main), 3).performClick();
        assertEquals(VideoContentActivity.class.getName(), next(main).getComponent().getClassName());

        // A pull-up of -400 loads more: 23 is the 13 rows plus a further page of ten.
        pull(list(main), -400);
        waitUntil(() -> list(main).getAdapter().getItemCount() == 23);
        // Opening VIP through the API makes the user VIP on the backend without going through the
        // UI.
        RetrofitManager.getRetrofit().create(VipApi.class).openVip(json("{\"plan\":\"month\"}")).blockingFirst();
        pull(list(main), 400);   // reloads the user (now VIP) and both lists
        // Dropping back to 13 shows the refresh replaced the paged rows; the 到期 suffix shows the
        // header now carries a VIP expiry.
        waitUntil(() -> list(main).getAdapter().getItemCount() == 13 && text(row(list(main), 0), R.id.time).endsWith("到期"));
        assertEquals(guess, text(row(list(main), 3), R.id.title));
    }

    @Test
    public void switchShowsTheNextPairAndRefreshBringsBackTheFirst() {
        MainActivity main = memberTab(null);
        List<CommonItemBean> hot = vipHot();
        // ll_switch moves the pair on by two: entries 2 and 3 replace 0 and 1.
        row(list(main), 1).findViewById(R.id.ll_switch).performClick();
        waitUntil(() -> text(row(list(main), 1).findViewById(R.id.item_one), R.id.title).equals(hot.get(2).getTitle()));
        assertEquals(hot.get(3).getTitle(), text(row(list(main), 1).findViewById(R.id.item_two), R.id.title));

        // A refresh puts entries 0 and 1 back in the pair.
        pull(list(main), 400);
        waitUntil(() -> text(row(list(main), 1).findViewById(R.id.item_one), R.id.title).equals(hot.get(0).getTitle()));
    }

    @Test
    public void headerShowsLoginOrAccountAndVipExpiry() {
        MainActivity main = memberTab(null);
        View header = row(list(main), 0);
        assertEquals("未登录", text(header, R.id.title));
        assertEquals(View.GONE, header.findViewById(R.id.time).getVisibility());
        // denglu on the signed-out header opens the login screen.
        header.findViewById(R.id.denglu).performClick();
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());

        signIn("13800000001");   // the login screen's LoginEvent rebinds the header: no VIP, no expiry
        idle();
        assertEquals("138****0001", text(row(list(main), 0), R.id.title));
        assertEquals("", text(row(list(main), 0), R.id.time));

        signIn("13800000003");
        idle();
        // The expected date is formatted from the same millisecond value in the local time zone,
        // so the check holds in any zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(1924905600000L) + "到期", text(row(list(main), 0), R.id.time));
        row(list(main), 0).findViewById(R.id.jixu).performClick();
        assertEquals(OpenVipActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void afterARestartTheHeaderWaitsForTheUserInfo() throws Exception {
        signIn("13800000001");
        // Reflection reaches UserManager's singleton to clear its userInfo while keeping the
        // session.
        Field manager = UserManager.class.getDeclaredField("sInstance");
        Field info = UserManager.class.getDeclaredField("userInfo");
        manager.setAccessible(true);
        info.setAccessible(true);
        info.set(manager.get(null), null);   // a restart restores the session only
        MainActivity main;
        synchronized (backend()) {   // holds the stand-in's answers back while the tab opens
            main = openTab(null, R.id.tab_member);
            // Before the user info arrives, the header shows jixu.
            assertEquals(View.VISIBLE, row(list(main), 0).findViewById(R.id.jixu).getVisibility());
        }
        // Once the lock is released the user info loads and the masked number appears.
        waitUntil(() -> text(row(list(main), 0), R.id.title).equals("138****0001"));
    }
}
