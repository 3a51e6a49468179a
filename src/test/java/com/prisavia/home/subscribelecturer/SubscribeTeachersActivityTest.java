/*
 * Opens the lecturer subscription list from the home screen's teacher button and checks the title
 * and the first lecturer's name, subscriber count and price. It pages to twelve rows and the end
 * footer, then opens a lecturer's home page by id; the empty case checks that refresh ends.
 */
package com.prisavia.home.subscribelecturer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavia.R;
import com.prisavia.home.HomeTest;
import com.prisavia.selected.LecturerHomePageActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SubscribeTeachersActivityTest extends HomeTest {

    @Test
    public void lecturersLoadPageAndOpenALecturer() throws Exception {
        SubscribeTeachersActivity page = fromHome(1, R.id.btn_teacher);
        RecyclerView list = list(page);
        waitUntil(() -> count(list) == 10);
        assertEquals("订阅名师", text(page, R.id.nav_title));
        assertEquals("王明远", text(row(list, 0), R.id.name));
        assertEquals("320人已订阅", text(row(list, 0), R.id.status_left));
        assertEquals("30", text(row(list, 0), R.id.price));
        // Row 3 is checked through the price_free view's visibility rather than through price
        // text.
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.price_free).getVisibility());
        // Twelve rows: the first page of ten plus a final page of two.
        loadMore(page, 12);
        assertEquals("没有更多数据了", footer(list));
        opens(page, row(list, 1), LecturerHomePageActivity.class, "key_lecturer_id", 2);
    }

    // a pull-down on an empty list ends its refresh
    @Test
    public void refreshOfAnEmptyListEnds() throws Exception {
        backend().reset(EMPTY);
        refreshEnds(start(SubscribeTeachersActivity.class));
    }
}
