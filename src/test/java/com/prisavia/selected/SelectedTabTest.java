/*
 * Covers the selected tab: the recommend feed with its two sections, the best-analysis list opened
 * from that feed, and both forms of the follow tab. The server picks the follow tab's form, which
 * is the lecturers to follow for a user without follows and the followed feed for a user with
 * follows. Each test opens the tab through openSelected or openFollowTab, which set main and
 * pager, and then reads rows by index, so the row positions follow the layouts given in the count
 * comments. backend().reset(EMPTY) and networkDown make refreshes come back empty or fail.
 */
package com.prisavia.selected;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.prisavia.R;
import com.prisavia.home.courselist.CourseListActivity;
import com.prisavia.login.LoginActivity;
import com.prisavia.selected.fragment.FollowedFragment;
import com.prisavia.selected.fragment.UnFollowedFragment;
import com.prisavia.video.ui.VideoContentActivity;

import org.junit.Test;

import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The selected tab, its recommend feed, the followed feed and the unfollowed lecturers. */
public class SelectedTabTest extends ListTest {

    @Test
    public void recommendFeedLoadsPagesAndOpensItems() {
        openSelected(UnFollowedFragment.class);
        TabLayout tabs = main.findViewById(R.id.tab_selected_fragment);
        assertEquals("推荐", tabs.getTabAt(0).getText());
        assertEquals("关注", tabs.getTabAt(1).getText());
        View page = page(pager, 0);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        waitRows(list, 16); // header, 3 analyses, refresh row, header, 10 clips
        assertEquals("解盘精华", text(row(list, 0), R.id.name));
        assertEquals("早盘策略：关注成交量", text(row(list, 1), R.id.sub_title));
        assertEquals("节目要点精剪", text(row(list, 5), R.id.name));
        assertEquals("三分钟看懂CPI", text(row(list, 6), R.id.title));

        // The check-all button in each section header opens that section's full list.
        row(list, 0).findViewById(R.id.check_all).performClick();
        opened(main, RecommendAnalysisActivity.class);
        row(list, 5).findViewById(R.id.check_all).performClick();
        // From the clips section the course list opens with page type 3.
        assertEquals(3, opened(main, CourseListActivity.class).getIntExtra("page_type", 0));
        row(list, 6).performClick();
        Intent play = opened(main, VideoContentActivity.class);
        assertEquals(401, play.getIntExtra("key_item_id", 0));
        assertEquals("clips", play.getStringExtra("key_item_type"));

        // Paging adds two clips, 18 rows in all.
        pull(list, -200);
        waitRows(list, 18);
        assertEquals("回测的陷阱", text(row(list, 16), R.id.title));
        assertEquals("没有更多数据了", footer(list));

        // the refresh row reloads the first pages, and paging starts again
        row(list, 4).findViewById(R.id.ll_refresh).performClick();
        // The count drops back to 16, so the paged clips were removed, and the next pull adds two
        // again.
        waitRows(list, 16);
        pull(list, -200);
        waitRows(list, 18);
    }

    @Test
    public void bestAnalysisListOpensFromRecommendFeed() throws Exception {
        openSelected(UnFollowedFragment.class);
        RecyclerView feed = page(pager, 0).findViewById(R.id.recycler_view);
        waitRows(feed, 16);
        row(feed, 0).findViewById(R.id.check_all).performClick();
        RecommendAnalysisActivity best = startNext(main);
        assertEquals("解盘精华", text(best, R.id.nav_title));
        RecyclerView list = best.findViewById(R.id.recyclerView);
        waitRows(list, 7); // the analyses watched now, most watched first: three free, then four paid
        assertEquals("王明远", text(row(list, 0), R.id.name));
        // The first three rows are free, and the paid rows follow them.
        assertEquals("免费", price(row(list, 0)));
        list.scrollBy(0, list.getHeight()); // the cards of the rows scrolled out take the rows coming in
        for (int i = 3; i < 7; i++) {
            assertEquals("5仟仟币", price(row(list, i)));
        }
        assertEquals("午间点评：资金流向", text(row(list, 3), R.id.sub_title));
        row(list, 3).performClick();
        assertEquals(505, opened(best, VideoContentActivity.class).getIntExtra("key_item_id", 0));
        View layout = best.findViewById(R.id.refresh_layout);
        pull(list, 200);
        waitUntil(() -> header(layout).equals("刷新完成"));
        // A refresh with unchanged data keeps all 7 rows.
        assertEquals(7, rows(list));

        backend().reset(EMPTY); // no analyses any more
        pull(list, 200);
        // The refresh must still finish when the answer is empty.
        waitUntil(() -> header(layout).equals("刷新完成"));
    }

    @Test
    public void followTabWithoutFollowsListsLecturersToFollow() {
        RecyclerView list = openFollowTab(UnFollowedFragment.class, 12);
        View first = row(list, 0);
        assertEquals("王明远", text(first, R.id.name));
        assertEquals("320人已订阅", text(first, R.id.status_left));
        first.performClick();
        // Row 0 is lecturer 1.
        assertEquals(1, opened(main, LecturerHomePageActivity.class).getIntExtra("key_lecturer_id", 0));

        // not logged in: the box goes back and the login screen opens
        CheckBox follow = row(list, 2).findViewById(R.id.follow);
        follow.performClick();
        assertFalse(follow.isChecked());
        opened(main, LoginActivity.class);

        signIn("13800000001");
        follow.performClick();
        assertEquals("已关注", follow.getText().toString());
        // Row 2 of this list is lecturer 3, so the follow is recorded under that id.
        waitUntil(() -> followed().contains("3"));
    }

    @Test
    public void followedFeedShowsLecturerStripAndDailyVideos() {
        signIn("13800000003");
        RecyclerView list = openFollowTab(FollowedFragment.class, 11); // lecturer strip and 10 videos
        RecyclerView strip = row(list, 0).findViewById(R.id.rv_unfollowed);
        waitRows(strip, 7); // 6 lecturers the user doesn't follow and "more"
        assertEquals("陈国栋", text(row(strip, 0), R.id.name));
        row(strip, 0).performClick();
        // Strip entry 0 is lecturer 3, the first lecturer this user does not follow.
        assertEquals(3, opened(main, LecturerHomePageActivity.class).getIntExtra("key_lecturer_id", 0));
        row(strip, 6).performClick();
        opened(main, FamousLecturerListActivity.class);

        assertEquals("早盘策略：关注成交量", text(row(list, 1), R.id.title));
        row(list, 1).performClick();
        assertEquals(501, opened(main, VideoContentActivity.class).getIntExtra("key_item_id", 0));

        pull(list, -200);
        // Paging adds two more videos, 13 rows in all.
        waitRows(list, 13);
        assertEquals("收盘复盘：一周总结", text(row(list, 12), R.id.title));
        assertEquals("没有更多数据了", footer(list));
        pull(list, 200);
        waitRows(list, 11);
        // Neither the paging nor the refresh opens a screen.
        assertNull(next(main));
    }

    @Test
    public void followedFeedRefreshedEmptyEndsWithNoRows() throws Exception {
        signIn("13800000003");
        RecyclerView list = openFollowTab(FollowedFragment.class, 11);
        pull(list, -200);
        waitUntil(() -> footer(list).equals("没有更多数据了"));
        backend().reset(EMPTY);
        pull(list, 200);
        // The header, not the row count, shows that the empty answer has been handled.
        waitUntil(() -> header((View) list.getParent()).equals("刷新完成"));
        waitRows(list, 1); // the lecturer strip alone
    }

    @Test
    public void recommendFeedEndsAFailedRefresh() throws Exception {
        openSelected(UnFollowedFragment.class);
        RecyclerView list = page(pager, 0).findViewById(R.id.recycler_view);
        waitRows(list, 16);
        networkDown();
        pull(list, 200);
        waitUntil(() -> header((View) list.getParent()).equals("刷新完成"));
        // A failed refresh keeps the 16 rows already on screen.
        assertEquals(16, rows(list));
    }
}
