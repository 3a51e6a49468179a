/*
 * Drives the course list screen through Robolectric, opening it either from the home screen or by
 * an intent carrying a page_type extra. Each run waits for the first ten rows, then checks the
 * title and first row, and pages on until the no-more-data footer appears. For page type 1 the
 * test also refreshes and opens a video, while the empty-backend case only checks that a pull-down
 * refresh ends.
 */
package com.prisavia.home.courselist;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.prisavia.R;
import com.prisavia.home.HomeTest;
import com.prisavia.video.ui.VideoContentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class CourseListActivityTest extends HomeTest {

    @Test
    public void videoAnalysesLoadPageRefreshAndOpenAVideo() throws Exception {
        CourseListActivity page = fromHome(1, R.id.btn_video);
        RecyclerView list = list(page);
        // The first load is expected to hold ten rows; larger counts come only from loadMore.
        waitUntil(() -> count(list) == 10);
        assertEquals("视频解盘", text(page, R.id.nav_title));
        assertEquals("早盘策略：关注成交量", text(row(list, 0), R.id.title));
        loadMore(page, 12);
        assertEquals("没有更多数据了", footer(list));
        pull(list, 200);
        waitUntil(() -> count(list) == 10);
        loadMore(page, 12);   // the refresh ended the no-more-data state
        opens(page, row(list, 1), VideoContentActivity.class, "key_item_id", 502);
    }

    @Test
    public void eachPageTypeReadsItsOwnListToTheEnd() {
        // Each row holds the page_type extra, the expected page title, the first row's title, and
        // the row count passed to loadMore when the list reaches its end.
        Object[][] types = {{1, "热门节目", "投资入门公开课", 11}, {2, "免费试听", "早盘策略：关注成交量", 14},
                {3, "节目要点精剪", "三分钟看懂CPI", 12}};
        for (Object[] type : types) {
            CourseListActivity page = start(CourseListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    CourseListActivity.class).putExtra("page_type", (int) type[0]));
            RecyclerView list = list(page);
            waitUntil(() -> count(list) == 10);
            assertEquals(type[1], text(page, R.id.nav_title));
            assertEquals(type[2], text(row(list, 0), R.id.title));
            loadMore(page, (int) type[3]);
            assertEquals("没有更多数据了", footer(list));
        }
    }

    // a pull-down on a list with no courses ends its refresh
    @Test
    public void refreshOfAnEmptyListEnds() throws Exception {
        backend().reset(EMPTY);
        refreshEnds(start(CourseListActivity.class));
    }
}
