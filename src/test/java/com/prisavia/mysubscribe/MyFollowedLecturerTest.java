/*
 * Reaches the followed-lecturers screen from the Mine tab's fifth row and checks what it lists for
 * a user who follows two lecturers and for a user who follows none. tapMyFollowed only clicks and
 * returns the main activity, and each test then takes the launched screen with startNext.
 * Unfollowing goes through the row checkboxes and is confirmed on the backend with followed()
 * before the list is refreshed.
 */
package com.prisavia.mysubscribe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.prisavia.R;
import com.prisavia.main.MainActivity;
import com.prisavia.selected.LecturerHomePageActivity;
import com.prisavia.selected.ListTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My followed lecturers, from the Mine tab. */
public class MyFollowedLecturerTest extends ListTest {

    /** Taps the Mine tab's "我的关注" row. */
    private MainActivity tapMyFollowed() {
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_mine);
        RecyclerView mine = main.getSupportFragmentManager().findFragmentByTag("MINE").getView().findViewById(R.id.recyclerView);
        // The row's label is checked before the click, so a reordered Mine list fails here instead
        // of opening some other screen.
        View row = row(mine, 4);
        assertEquals("我的关注", text(row, R.id.item_name));
        row.performClick();
        return main;
    }

    @Test
    public void myFollowedLecturersListsTheFollowedOnes() throws Exception {
        signIn("13800000003");
        MyFollowedLecturerActivity mine = startNext(tapMyFollowed());
        assertEquals("我的关注", text(mine, R.id.nav_title));
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        waitRows(list, 2);
        assertEquals("李思涵", text(row(list, 0), R.id.name));
        assertEquals("王明远", text(row(list, 1), R.id.name));
        // Every lecturer in this list is followed, so its checkbox is expected to be checked.
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.follow)).isChecked());
        row(list, 1).performClick();
        // The second row belongs to lecturer 1, whose home page opens with that id.
        assertEquals(1, opened(mine, LecturerHomePageActivity.class).getIntExtra("key_lecturer_id", 0));
    }

    @Test
    public void unfollowingEveryoneEmptiesTheListOnRefresh() throws Exception {
        signIn("13800000003");
        MyFollowedLecturerActivity mine = startNext(tapMyFollowed());
        RecyclerView list = mine.findViewById(R.id.recycler_view);
        waitRows(list, 2);
        row(list, 0).findViewById(R.id.follow).performClick();
        row(list, 1).findViewById(R.id.follow).performClick();
        // Both unfollow requests must reach the server before the refresh, or the refreshed list
        // could still contain them.
        waitUntil(() -> followed().isEmpty());
        pull(list, 200);
        // The refresh header reaching its done state is the signal that the refreshed answer has
        // been applied.
        waitUntil(() -> header(mine.findViewById(R.id.refresh_layout)).equals("刷新完成"));
        waitRows(list, 0);
    }

    @Test
    public void noFollowedLecturersShowsAnEmptyEndedList() throws Exception {
        // (the row's login gate is in MineFragmentTest)
        signIn("13800000001");
        MyFollowedLecturerActivity mine = startNext(tapMyFollowed());
        // The footer shows that the first page has ended, and only after that does a row count of
        // 0 mean an empty result.
        waitUntil(() -> footer(mine.findViewById(R.id.recycler_view)).equals("没有更多数据了"));
        assertEquals(0, rows(mine.findViewById(R.id.recycler_view)));
    }
}
