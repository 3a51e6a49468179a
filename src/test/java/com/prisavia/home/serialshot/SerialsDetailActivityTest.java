/*
 * Opens a serial's detail page the way a user does, by tapping a row of the hot serials list, then
 * checks its header, episode paging, video launch and subscribe bar. Signed out, the bar leads to
 * login; signed in, it leads to CheckoutActivity with a SubscribeInfo extra. One test pays through
 * CheckoutActivity and feeds its result back to the detail page. It then expects new price info
 * and the renew label. Hot-list position 4 is the paid serial priced at 50, and position 0 is the
 * free one whose episodes fit on one page.
 */
package com.prisavia.home.serialshot;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavia.R;
import com.prisavia.checkout.CheckoutActivity;
import com.prisavia.home.HomeTest;
import com.prisavia.login.LoginActivity;
import com.prisavia.model.SubscribeInfo;
import com.prisavia.video.ui.VideoContentActivity;

import org.junit.Test;

import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SerialsDetailActivityTest extends HomeTest {

    /** The detail page of the serial at the position of the hot serials list, with its bottom bar shown. */
    private static SerialsDetailActivity detail(int position) throws Exception {
        SerialsHotActivity hot = start(SerialsHotActivity.class);
        // Waiting for all 11 hot rows first means the row at position exists before it is clicked.
        waitUntil(() -> count(list(hot)) == 11);
        row(list(hot), position).performClick();
        SerialsDetailActivity detail = startNext(hot);
        // Returning only once bottom_nav is visible lets callers click it straight away.
        waitUntil(() -> detail.findViewById(R.id.bottom_nav).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Taps the bottom bar until the checkout it opens carries price info that passes the check. */
    private static Intent checkout(SerialsDetailActivity detail, Predicate<SubscribeInfo> check) {
        // A one-element array lets the lambda store each intent, since a lambda may only capture
        // effectively final locals; the intent from the last, passing tap is returned.
        Intent[] intent = new Intent[1];
        waitUntil(() -> {
            // Each try clicks again, so price info that arrives late is picked up by a later tap,
            // and the check lets a caller wait for a given state such as a new expiry after
            // payment.
            detail.findViewById(R.id.bottom_nav).performClick();
            intent[0] = next(detail);
            SubscribeInfo info = (SubscribeInfo) intent[0].getSerializableExtra("key_subscribe_info");
            // A tap whose intent carries no SubscribeInfo counts as not ready rather than failing.
            return info != null && check.test(info);
        });
        assertEquals(CheckoutActivity.class.getName(), intent[0].getComponent().getClassName());
        return intent[0];
    }

    private static SubscribeInfo info(Intent checkout) {
        return (SubscribeInfo) checkout.getSerializableExtra("key_subscribe_info");
    }

    @Test
    public void headerPriceEpisodesAndPaging() throws Exception {
        SerialsDetailActivity detail = detail(4);
        RecyclerView list = list(detail);
        // The title check waits until row 0 is this serial's header, not only until the count
        // matches.
        waitUntil(() -> count(list) == 11 && "宏观经济二十讲".equals(text(row(list, 0), R.id.title)));
        assertEquals("宏观经济二十讲", text(detail, R.id.nav_title));
        assertEquals("从GDP到利率，系统理解宏观经济", text(row(list, 0), R.id.subTitle));
        assertEquals("260人已订阅", text(row(list, 0), R.id.purchase));
        assertEquals("50仟仟币 订阅", text(detail, R.id.subscribe));
        assertEquals("第一讲 读懂GDP", text(row(list, 1), R.id.title));
        // 13 is the header row plus twelve episodes, which is why row 12 then holds the twelfth
        // episode.
        loadMore(detail, 13);
        assertEquals("没有更多数据了", footer(list));
        assertEquals("第十二讲 总结与展望", text(row(list, 12), R.id.title));
        assertEquals("serials", opens(detail, row(list, 1), VideoContentActivity.class, "key_item_id", 101)
                .getStringExtra("key_item_type"));
    }

    // a programme whose episodes fit in one page shows them once; a pull-up ends the list
    @Test
    public void onePageProgrammeKeepsItsEpisodesOnce() throws Exception {
        SerialsDetailActivity detail = detail(0);
        RecyclerView list = list(detail);
        // Four rows: the header plus the three episodes of the single page.
        waitUntil(() -> count(list) == 4);
        pull(list, -200);
        waitUntil(() -> "没有更多数据了".equals(footer(list)));
        // Still four after the pull-up, so load-more appended no repeated episodes.
        assertEquals(4, count(list));
    }

    @Test
    public void paidSubscriptionReturns1000AndThePriceIsAskedAgain() throws Exception {
        signIn("13800000003");
        SerialsDetailActivity detail = detail(4);
        // The first checkout waits for the month price of 50; with no subscription yet its expiry
        // is 0.
        Intent intent = checkout(detail, info -> "50".equals(info.getPrice().getMonth()));
        assertEquals(0, info(intent).getExpiredAt());
        assertEquals("宏观经济二十讲", intent.getStringExtra("key_name"));
        assertEquals(1, intent.getIntExtra("key_video_id", 0));
        CheckoutActivity pay = start(CheckoutActivity.class, intent);
        click(pay, R.id.block_one);
        click(pay, R.id.button);
        waitUntil(pay::isFinishing);
        assertEquals("订阅成功", toast());
        // receiveResult passes the pay screen's result code back to the detail page for the
        // request made with this intent.
        shadowOf(detail).receiveResult(intent, shadowOf(pay).getResultCode(), null);
        // Expiry is compared in seconds, so the current time in milliseconds is divided by 1000.
        checkout(detail, info -> info.getExpiredAt() > System.currentTimeMillis() / 1000);
        pull(list(detail), 200);
        waitUntil(() -> "立即续费".equals(text(detail, R.id.subscribe)));
    }

    @Test
    public void loginGateAndFreeSerials() throws Exception {
        SerialsDetailActivity paid = detail(4);
        // Signed out, the bottom bar opens the login screen; the two nulls leave the extra
        // unchecked.
        opens(paid, paid.findViewById(R.id.bottom_nav), LoginActivity.class, null, null);
        signIn("13800000002");
        SerialsDetailActivity free = detail(0);
        assertEquals("免费订阅", text(free, R.id.subscribe));
        // i -> true accepts the first SubscribeInfo the bar's intent carries.
        SubscribeInfo info = info(checkout(free, i -> true));
        assertEquals("serials", info.getType());
        assertEquals(2, info.getId());
        assertNull(info.getPrice().getSingle());
        assertEquals("0", info.getPrice().getMonth());
        assertEquals("0", info.getPrice().getYear());
    }
}
