/*
 * Opens the screen behind the Mine tab's fourth row and checks its three tabs, first for a user
 * with purchases and subscriptions and then for a user with none. The helpers chain together: open
 * taps the row and takes the activity it started, page gets a tab's fragment view from the pager
 * adapter, list finds that view's recycler, and tap clicks a tab's top row and returns the intent
 * that click fired. The first test makes its purchases through the Retrofit APIs before opening
 * the screen, so the lists load with data the server already holds.
 */
package com.prisavia.minecombine;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavia.R;
import com.prisavia.api.LecturerApi;
import com.prisavia.api.VideoApi;
import com.prisavia.main.MainActivity;
import com.prisavia.home.serialshot.SerialsDetailActivity;
import com.prisavia.member.MemberFragmentTest;
import com.prisavia.selected.adapter.BasePagerAdapter;
import com.prisavia.testing.AppTest;
import com.prisavia.util.RetrofitManager;
import com.prisavia.video.ui.VideoContentActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MineCombineActivityTest extends AppTest {

    /** Mine tab → "已购课程" row, as the user opens it. */
    private static MineCombineActivity open(String mobile) throws Exception {
        // The first test signs in itself and passes null, while the second passes the number of a
        // user who has bought nothing.
        MainActivity main = MemberFragmentTest.openTab(mobile, R.id.tab_mine);
        // Index 3 picks the purchases row, so reordering the Mine list changes which screen
        // startNext hands back.
        row(MemberFragmentTest.list(main, "MINE"), 3).performClick();
        return startNext(main);
    }

    private static View page(MineCombineActivity combine, int tab) {
        // Reading through the adapter reaches every tab's fragment view without selecting the tab,
        // which is why no test here clicks a tab.
        return ((BasePagerAdapter) ((ViewPager) combine.findViewById(R.id.view_pager)).getAdapter()).getItem(tab).getView();
    }

    private static RecyclerView list(MineCombineActivity combine, int tab) {
        return page(combine, tab).findViewById(R.id.recyclerView);
    }

    private static Intent tap(MineCombineActivity combine, int tab) {
        // Row 0 is the top item, and next then returns the intent that this click started.
        row(list(combine, tab), 0).performClick();
        return next(combine);
    }

    @Test
    public void purchasesAndSubscriptionsPageAndOpenTheirScreens() throws Exception {
        signIn("13800000003");
        VideoApi videos = RetrofitManager.getRetrofit().create(VideoApi.class);
        // Eleven videos are one more than a first page of 10, so the list shows 10 rows at first
        // and 11 after paging, with 301 bought last.
        for (int id : new int[]{103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 301}) {
            assertTrue(videos.subscribeVideo(id).blockingFirst().isSuccess());
        }
        // One lecturer and one serial on a monthly plan give tabs 1 and 2 one row each.
        RetrofitManager.getRetrofit().create(LecturerApi.class).subscribeLecturer(1, json("{\"plan\":\"month\"}")).blockingFirst();
        videos.subscribeSerials(1, json("{\"plan\":\"month\"}")).blockingFirst();

        MineCombineActivity combine = open(null);
        TabLayout tabs = combine.findViewById(R.id.tab_selected_fragment);
        assertEquals("购买的视频", tabs.getTabAt(0).getText());
        assertEquals("订阅名师", tabs.getTabAt(1).getText());
        assertEquals("订阅节目", tabs.getTabAt(2).getText());
        // All three tabs load without being selected, so one wait covers them together.
        waitUntil(() -> list(combine, 0).getAdapter().getItemCount() == 10 && list(combine, 1).getAdapter().getItemCount() == 1
                && list(combine, 2).getAdapter().getItemCount() == 1);
        // The negative pull asks for the next page: 10 + 1 = 11 rows, after which the footer
        // reports that no more data remains.
        pull(list(combine, 0), -400);
        waitUntil(() -> list(combine, 0).getAdapter().getItemCount() == 11);
        assertEquals("没有更多数据了", footer(list(combine, 0)));

        Intent play = tap(combine, 0);   // the latest purchase first
        assertEquals(VideoContentActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(301, play.getIntExtra("key_item_id", 0));
        // Lecturer 1 is the lecturer subscribed above, and its row carries that id to the next
        // screen.
        assertEquals(1, tap(combine, 1).getIntExtra("key_lecturer_id", 0));
        Intent serial = tap(combine, 2);
        assertEquals(SerialsDetailActivity.class.getName(), serial.getComponent().getClassName());
        // The serial's detail screen is given the serial's name as an extra, not only an id.
        assertEquals("宏观经济二十讲", serial.getStringExtra("key_name"));
    }

    @Test
    public void nothingBoughtShowsEachTabsEmptyTextAndBackCloses() throws Exception {
        MineCombineActivity combine = open("13800000001");
        String[] empty = {"您暂无购买的视频", "您暂无订阅的名师", "您暂无订阅的节目"};
        for (int tab = 0; tab < 3; tab++) {
            // The loop variable changes, so the lambda needs this final copy.
            int t = tab;
            waitUntil(() -> footer(list(combine, t)).equals("没有更多数据了"));   // the first page came back empty
            assertEquals(View.VISIBLE, page(combine, tab).findViewById(R.id.empty_tips).getVisibility());
            assertEquals(empty[tab], text(page(combine, tab), R.id.empty_tips));
        }
        // The left nav button finishes the activity instead of opening another screen.
        click(combine, R.id.nav_btn_left);
        assertTrue(combine.isFinishing());
    }
}
