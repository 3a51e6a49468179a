/*
 * Checks the home tab's feed of 29 rows: its texts once loaded, the pull-down reload, and pull-up
 * paging of the guess rows from position 19. It also covers the change-batch button, the screens
 * each row, button, banner and strip card opens, and empty strips. home starts MainActivity and
 * waits until the feed is complete. first and strip read the first card of a horizontal strip row.
 * The HomeTest helpers list, count, loadMore, pull and opens drive the list and check the Intents.
 */
package com.prisavia.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.prisavia.R;
import com.prisavia.home.courselist.CourseListActivity;
import com.prisavia.home.hotstoday.HotsActivity;
import com.prisavia.home.serialshot.SerialsDetailActivity;
import com.prisavia.home.serialshot.SerialsHotActivity;
import com.prisavia.home.subscribelecturer.SubscribeTeachersActivity;
import com.prisavia.main.MainActivity;
import com.prisavia.selected.LecturerHomePageActivity;
import com.prisavia.video.ui.VideoContentActivity;
import com.prisavia.webview.WebViewActivity;

import com.prisavia.api.VideoApi;
import com.prisavia.model.CommonItemBean;
import com.prisavia.util.PriceUtils;
import com.prisavia.util.RetrofitManager;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends HomeTest {

    /** The home tab (shown first), with its feed loaded; the welcome page on top is dropped. */
    private MainActivity home() {
        MainActivity main = start(MainActivity.class);
        next(main);
        RecyclerView list = list(main);
        // The wait covers the row count, texts in rows 3 and 9, and a titled first card in each
        // strip at 7, 13, 15 and 17, so no assertion reads a row that is still filling.
        waitUntil(() -> count(list) == 29 && "王明远".equals(text(row(list, 3), R.id.name))
                && "早盘策略：关注成交量".equals(text(row(list, 9), R.id.sub_title))
                && !strip(list, 7).isEmpty() && !strip(list, 13).isEmpty() && !strip(list, 15).isEmpty()
                && !strip(list, 17).isEmpty());
        return main;
    }

    /** The first card of the horizontal strip at the position. */
    private static View first(RecyclerView list, int position) {
        // getChildAt gives null when the strip has no card laid out.
        return ((ViewGroup) row(list, position).findViewById(R.id.recyclerView)).getChildAt(0);
    }

    /** The title on the first card of that strip, "" while it has none. */
    private static String strip(RecyclerView list, int position) {
        View card = first(list, position);
        return card == null ? "" : text(card, R.id.title);
    }

    @Test
    public void feedIsFilledAndPullDownReloadsIt() {
        MainActivity main = home();
        RecyclerView list = list(main);
        assertEquals("李思涵", text(row(list, 4), R.id.name));
        assertEquals("320人已订阅", text(row(list, 3), R.id.status_left));
        assertEquals("86人正在观看", text(row(list, 9), R.id.status_left));
        assertEquals("投资入门公开课", strip(list, 7));
        assertEquals("什么是股票", strip(list, 13));
        assertEquals("早盘策略：关注成交量", strip(list, 15));
        assertEquals("早盘策略：关注成交量", strip(list, 17));
        assertEquals("一小时看懂资产配置", text(row(list, 19), R.id.title));
        // Paging adds 10 rows, 29 → 39; pulling down reloads the feed back to 29 and resets the
        // footer text.
        loadMore(main, 39);
        pull(list, 200);
        waitUntil(() -> count(list) == 29);
        assertEquals("上拉加载更多", footer(list));
    }

    @Test
    public void guessYouLikeLoadsMoreUntilNoMoreData() {
        MainActivity main = home();
        RecyclerView list = list(main);
        // Each pull-up adds 10 guess rows, giving 39, 49 and 59; the next page brings only 4, 59 +
        // 4 = 63, and the footer switches to the no-more text.
        for (int size = 39; size <= 59; size += 10) {
            loadMore(main, size);
            assertEquals("加载完成", footer(list));
        }
        loadMore(main, 63);
        assertEquals("没有更多数据了", footer(list));
        // Once the data has ended, another pull-up changes nothing and the count stays 63.
        pull(list, -200);
        idle();
        assertEquals(63, count(list));
        assertEquals("没有更多数据了", footer(list));
    }

    @Test
    public void changeItemsShowsTheNextPageOfOngoingAnalyses() {
        RecyclerView list = list(home());
        assertEquals("换一批", text(row(list, 8), R.id.btnViewMore));
        String[] firsts = {"午间点评：资金流向", "早盘策略：消费板块"};
        // Each tap swaps row 9 to the next page, and the loop waits for that page's expected first
        // sub-title.
        for (String first : firsts) {
            row(list, 8).findViewById(R.id.btnViewMore).performClick();
            waitUntil(() -> first.equals(text(row(list, 9), R.id.sub_title)));
        }
        // after the last page the next batch is empty, and the rows stay
        row(list, 8).findViewById(R.id.btnViewMore).performClick();
        // There is no change to wait for, so half a second of real time passes before checking
        // that the last page's row is still shown.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals("早盘策略：消费板块", text(row(list, 9), R.id.sub_title));
    }

    // scrolled guess rows are reused, and each shows its own item's price
    @Test
    public void guessRowsShowTheirOwnPrice() {
        MainActivity main = home();
        // After one page there are 20 guess rows at positions 19 to 38, matched one by one with
        // the items fetched below.
        loadMore(main, 39);
        List<CommonItemBean> guess = RetrofitManager.getRetrofit().create(VideoApi.class).getSuggest(20, null)
                .blockingFirst().getData();
        for (int i = 0; i < guess.size(); i++) {
            String price = PriceUtils.formatPrice(guess.get(i).getPrice());
            // Where formatPrice returns 免费 the row shows it alone; any other price gets the coin
            // unit 仟仟币 appended.
            assertEquals(price.equals("免费") ? price : price + "仟仟币", price(row(list(main), 19 + i)));
        }
    }

    @Test
    public void rowsButtonsAndTitlesOpenTheirScreens() {
        MainActivity main = home();
        RecyclerView list = list(main);
        // Rows open by kind: lecturer row 3 opens lecturer 1, analysis row 9 a morning video,
        // guess row 19 a video, and strip cards their video or serial.
        opens(main, row(list, 3), LecturerHomePageActivity.class, "key_lecturer_id", 1);
        assertEquals("morning", opens(main, row(list, 9), VideoContentActivity.class, "key_item_id", 501)
                .getStringExtra("key_item_type"));
        opens(main, first(list, 13), VideoContentActivity.class, "key_item_id", 113);
        assertEquals("video", opens(main, row(list, 19), VideoContentActivity.class, "key_item_id", 301)
                .getStringExtra("key_item_type"));
        assertEquals("投资入门公开课", opens(main, first(list, 7), SerialsDetailActivity.class, "key_item_id", 2)
                .getStringExtra("key_name"));
        View buttons = row(list, 1);
        opens(main, buttons.findViewById(R.id.btn_video), CourseListActivity.class, "page_type", 0);
        opens(main, buttons.findViewById(R.id.btn_free), CourseListActivity.class, "page_type", 2);
        opens(main, buttons.findViewById(R.id.btn_teacher), SubscribeTeachersActivity.class, null, null);
        opens(main, buttons.findViewById(R.id.btn_serials_hot), SerialsHotActivity.class, null, null);
        opens(main, more(list, 2), SubscribeTeachersActivity.class, null, null);
        opens(main, more(list, 6), SerialsHotActivity.class, null, null);
        opens(main, more(list, 12), HotsActivity.class, null, null);
        opens(main, more(list, 14), CourseListActivity.class, "page_type", 2);
        opens(main, more(list, 16), CourseListActivity.class, "page_type", 0);
    }

    private static View more(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.btnViewMore);
    }

    @Test
    public void bannerAndMallOpenTheWebView() throws Exception {
        MainActivity main = home();
        View banner = ((ViewGroup) row(list(main), 0).findViewById(R.id.banner)).getChildAt(0);
        String base = main.getString(R.string.api_base_url) + "page/";
        assertEquals("新课上线", opens(main, banner, WebViewActivity.class, "key_url", base + "banner/1")
                .getStringExtra("key_name"));
        // Advancing the main looper's clock by 3.5 seconds lets the banner turn, after which the
        // same first child opens the second banner.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("会员特惠", opens(main, banner, WebViewActivity.class, "key_url", base + "banner/2")
                .getStringExtra("key_name"));
        // The mall entry in the bar opens the WebView screen, whose WebView has loaded the base
        // URL plus mall.
        main.findViewById(R.id.nav_right_hint).performClick();
        WebViewActivity web = startNext(main);
        assertEquals("商城", text(web, R.id.nav_title));
        assertEquals(base + "mall", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    // strips with no courses show no blank cards
    @Test
    public void emptyStripsShowNoCards() throws Exception {
        // Resetting the backend with EMPTY before the app starts leaves the strips at 13, 15 and
        // 17 with no first card.
        backend().reset(EMPTY);
        MainActivity main = start(MainActivity.class);
        next(main);
        for (int position : new int[]{13, 15, 17}) {
            assertNull(first(list(main), position));
        }
    }
}
