/*
 * Checks the hot serials list, which arrives in a single page of eleven rows. It checks the title,
 * the first row and its subscriber count, and confirms the list does not grow on a pull-up. It
 * also checks that row 4 opens its detail page with id 1 and the serial's name, and the empty case
 * checks that a refresh ends.
 */
package com.prisavia.home.serialshot;

import android.support.v7.widget.RecyclerView;

import com.prisavia.R;
import com.prisavia.home.HomeTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SerialsHotActivityTest extends HomeTest {

    @Test
    public void hotSerialsLoadInOnePageAndOpenASerial() throws Exception {
        SerialsHotActivity page = fromHome(1, R.id.btn_serials_hot);
        RecyclerView list = list(page);
        waitUntil(() -> count(list) == 11);
        assertEquals("热门节目", text(page, R.id.nav_title));
        assertEquals("投资入门公开课", text(row(list, 0), R.id.title));
        assertEquals("980人已订阅", text(row(list, 0), R.id.status_left));
        pull(list, -200);
        // A fixed sleep followed by idle gives any load-more time to finish, so the unchanged
        // count of 11 shows nothing was appended.
        Thread.sleep(300);
        idle();
        assertEquals(11, count(list));
        assertEquals("宏观经济二十讲", opens(page, row(list, 4), SerialsDetailActivity.class, "key_item_id", 1)
                .getStringExtra("key_name"));
    }

    // a pull-down on an empty list ends its refresh
    @Test
    public void refreshOfAnEmptyListEnds() throws Exception {
        backend().reset(EMPTY);
        refreshEnds(start(SerialsHotActivity.class));
    }
}
