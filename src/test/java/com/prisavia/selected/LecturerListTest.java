/*
 * Checks the famous-lecturer list reached from the lecturer strip on the followed feed, and
 * following from both the strip and the list. strip signs in the user who follows lecturers 1 and
 * 2 and waits for the strip to fill, and famous taps the strip's last entry and waits for a first
 * page of 10. strip must run before famous, because famous starts from main, which openFollowTab
 * sets.
 */
package com.prisavia.selected;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.prisavia.R;
import com.prisavia.selected.fragment.FollowedFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The famous lecturer list, and following from the lecturer strip and the list. */
public class LecturerListTest extends ListTest {

    /** The strip of lecturers on the followed feed of a user who follows lecturers 1 and 2. */
    private RecyclerView strip() {
        signIn("13800000003");
        RecyclerView strip = row(openFollowTab(FollowedFragment.class, 11), 0).findViewById(R.id.rv_unfollowed);
        // The strip holds seven entries: six lecturers and a trailing entry that opens the full
        // list.
        waitRows(strip, 7);
        return strip;
    }

    private FamousLecturerListActivity famous(RecyclerView strip) throws Exception {
        row(strip, 6).performClick(); // "更多名师"
        FamousLecturerListActivity famous = startNext(main);
        waitRows(famous.findViewById(R.id.recycler_view), 10);
        return famous;
    }

    @Test
    public void famousLecturerListLoadsPagesAndOpensLecturer() throws Exception {
        FamousLecturerListActivity famous = famous(strip());
        assertEquals("名师列表", text(famous, R.id.nav_title));
        RecyclerView list = famous.findViewById(R.id.recycler_view);
        View first = row(list, 0);
        assertEquals("王明远", text(first, R.id.name));
        assertEquals("320人已订阅", text(first, R.id.subscribe_num));
        assertEquals("1860人已关注", text(first, R.id.follower_num));
        assertEquals("宏观策略分析师", text(first, R.id.description));
        // This user follows lecturer 1, so that row's box starts checked.
        assertTrue(((CheckBox) first.findViewById(R.id.follow)).isChecked());
        pull(list, -200);
        // The second page adds two rows, 12 in all, and row 11 then opens lecturer 12.
        waitRows(list, 12);
        assertEquals("没有更多数据了", footer(list));
        row(list, 11).performClick();
        assertEquals(12, opened(famous, LecturerHomePageActivity.class).getIntExtra("key_lecturer_id", 0));
        click(famous, R.id.nav_btn_left);
        assertTrue(famous.isFinishing());
    }

    @Test
    public void followFromStripAndListIsRecorded() throws Exception {
        RecyclerView strip = strip();
        CheckBox inStrip = row(strip, 0).findViewById(R.id.is_follow); // 陈国栋, lecturer 3
        inStrip.performClick();
        assertEquals("已关注", inStrip.getText().toString());
        waitUntil(() -> followed().contains("3"));

        FamousLecturerListActivity famous = famous(strip);
        RecyclerView list = famous.findViewById(R.id.recycler_view);
        assertEquals("991人已关注", text(row(list, 2), R.id.follower_num));
        CheckBox first = row(list, 0).findViewById(R.id.follow);
        first.performClick();
        assertEquals("关注", first.getText().toString());
        // The unfollow is confirmed on the server before the refresh, so the refreshed row
        // reflects it.
        waitUntil(() -> !followed().contains("1"));
        pull(list, 200);
        // After the refresh lecturer 1 shows 1860 − 1 = 1859 followers and an unchecked box.
        waitUntil(() -> text(row(list, 0), R.id.follower_num).equals("1859人已关注"));
        assertFalse(((CheckBox) row(list, 0).findViewById(R.id.follow)).isChecked());
    }
}
