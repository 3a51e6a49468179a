/*
 * Covers the today's-hots list opened from the home screen's view-more button. It checks the first
 * page of ten with titles and play counts, pages to the last row, refreshes back to ten rows and
 * taps a row that opens a video; a second test checks that refreshing an empty list ends.
 */
package com.prisavia.home.hotstoday;

import android.support.v7.widget.RecyclerView;

import com.prisavia.R;
import com.prisavia.home.HomeTest;
import com.prisavia.video.ui.VideoContentActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HotsActivityTest extends HomeTest {

    @Test
    public void todaysHotsLoadPageToTheEndRefreshAndOpenAVideo() throws Exception {
        HotsActivity hots = fromHome(12, R.id.btnViewMore);
        RecyclerView list = list(hots);
        waitUntil(() -> count(list) == 10);
        assertEquals("今日热点", text(hots, R.id.nav_title));
        assertEquals("什么是股票", text(row(list, 0), R.id.title));
        assertEquals("8800人已播放", text(row(list, 0), R.id.purchase));
        assertEquals("什么是基金", text(row(list, 1), R.id.title));
        // Passes 20, 30 and 40 in turn, one call for each further page; the call with 44 then
        // reaches the footer, since the last page holds only four.
        for (int size = 20; size <= 40; size += 10) {
            loadMore(hots, size);
        }
        loadMore(hots, 44);
        assertEquals("没有更多数据了", footer(list));
        pull(list, 200);
        waitUntil(() -> count(list) == 10);
        loadMore(hots, 20);
        opens(hots, row(list, 1), VideoContentActivity.class, "key_item_id", 114);
    }

    // a pull-down on an empty list ends its refresh
    @Test
    public void refreshOfAnEmptyListEnds() throws Exception {
        backend().reset(EMPTY);
        refreshEnds(start(HotsActivity.class));
    }
}
