/*
 * Opens the checkout the way a user reaches it. A JumpUtils call on the application starts a
 * content page, and page builds that page from the Intent Robolectric recorded. checkout then taps
 * the buy view until an Intent carrying subscription info appears and builds CheckoutActivity from
 * it. The tests read the shown balance, plan prices and button state, pay with coins, and check
 * the outcome on the server through Retrofit: the new balance, and a subscribe or purchase time
 * later than now. The first and second test users start with 500 and 0 coins.
 */
package com.prisavia.checkout;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.prisavia.R;
import com.prisavia.api.LecturerApi;
import com.prisavia.api.SerialsApi;
import com.prisavia.api.UserApi;
import com.prisavia.api.VideoApi;
import com.prisavia.home.serialshot.SerialsDetailActivity;
import com.prisavia.login.UserManager;
import com.prisavia.mineaccount.MineAccount;
import com.prisavia.selected.LecturerHomePageActivity;
import com.prisavia.testing.AppTest;
import com.prisavia.util.Constants;
import com.prisavia.util.JumpUtils;
import com.prisavia.util.RetrofitManager;
import com.prisavia.video.ui.VideoContentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckoutTest extends AppTest {

    /** The page a list row opens with JumpUtils (given here the application as context). */
    static <T extends Activity> T page(Class<T> type) {
        // JumpUtils was given the application as context, so the started Intent is recorded on the
        // application's shadow rather than on an activity.
        return start(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Taps the page's buy view, as a user does until the price has loaded, and starts the checkout it opens. */
    static CheckoutActivity checkout(Activity page, int buyId) {
        // A one-element array lets the lambda hand out the last Intent, since a lambda cannot
        // assign a local variable.
        Intent[] opened = new Intent[1];
        waitUntil(() -> {
            // Each try taps again and takes the next started Intent; when it is missing or lacks
            // KEY_SUBSCRIBE_INFO, waitUntil tries again.
            page.findViewById(buyId).performClick();
            opened[0] = next(page);
            return opened[0] != null && opened[0].getSerializableExtra(Constants.KEY_SUBSCRIBE_INFO) != null;
        });
        assertEquals(CheckoutActivity.class.getName(), opened[0].getComponent().getClassName());
        return start(CheckoutActivity.class, opened[0]);
    }

    public static CheckoutActivity serialCheckout(int serialId) {
        JumpUtils.jumpToSerialsDetail(RuntimeEnvironment.getApplication(), serialId, "");
        return checkout(page(SerialsDetailActivity.class), R.id.bottom_nav);
    }

    static String price(Activity checkout, int block) {
        // Every plan block holds a view with id qqb_price, so the lookup is scoped to the given
        // block.
        return text(checkout.findViewById(block), R.id.qqb_price);
    }

    public static boolean shown(Activity activity, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false, and an id absent from the
        // layout throws NullPointerException.
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String balance() {
        return RetrofitManager.getRetrofit().create(UserApi.class).getUserInfo().blockingFirst().getData().getBalance();
    }

    private static long now() {
        // Seconds since the epoch, the scale on which the subscribe and purchase times are
        // compared.
        return System.currentTimeMillis() / 1000;
    }

    @Test
    public void serialCheckoutShowsBalanceAndPlans() {
        signIn("13800000001");
        CheckoutActivity checkout = serialCheckout(1);
        assertEquals("宏观经济二十讲", text(checkout, R.id.title));
        assertEquals("从GDP到利率，系统理解宏观经济", text(checkout, R.id.sub_title));
        assertEquals("500.00仟仟币", text(checkout, R.id.balance));
        assertFalse(shown(checkout, R.id.vodSelectorLayout));
        // The three plans cost 50, 138 and 498; the last still fits the balance, 498 ≤ 500, so the
        // button offers payment.
        assertEquals("50 138 498", price(checkout, R.id.block_one) + " " + price(checkout, R.id.block_two)
                + " " + price(checkout, R.id.block_three));
        click(checkout, R.id.block_three);
        assertEquals("立即支付", text(checkout, R.id.button));
        assertFalse(shown(checkout, R.id.balance_not_enough));
    }

    @Test
    public void payingAPlanWithCoinsSubscribesAndCloses() {
        signIn("13800000001");
        CheckoutActivity checkout = serialCheckout(1);
        click(checkout, R.id.block_one);
        click(checkout, R.id.button);
        waitUntil(checkout::isFinishing);
        assertEquals("订阅成功", toast());
        assertEquals(1000, shadowOf(checkout).getResultCode());
        // 500 − 50 = 450 on the server; the locally held user info catches up later, hence the
        // wait below.
        assertEquals("450", balance());
        assertTrue(RetrofitManager.getRetrofit().create(SerialsApi.class).getSerialsDetailInfo(1).blockingFirst()
                .getData().getLink().getSubscribe() > now());
        waitUntil(() -> "450".equals(UserManager.getUserInfo().getBalance()));
    }

    @Test
    public void lecturerPlanAndSingleEpisodeGoToTheirOwnPurchase() {
        signIn("13800000003");
        JumpUtils.jumpToLecturerPage(RuntimeEnvironment.getApplication(), 1);
        CheckoutActivity checkout = checkout(page(LecturerHomePageActivity.class), R.id.subscribe_now);
        assertFalse(shown(checkout, R.id.vodSelectorLayout));
        click(checkout, R.id.block_two);
        click(checkout, R.id.button);
        waitUntil(checkout::isFinishing);
        // Lecturer 1's second plan brings this user's balance to 1920.
        assertEquals("1920", balance());
        assertTrue(RetrofitManager.getRetrofit().create(LecturerApi.class).getLecturerInfo(1).blockingFirst()
                .getData().getLink().getSubscribe() > now());

        // an episode of lecturer 2 offers "播放本集" at its own price beside the lecturer's plans
        JumpUtils.jumpToPlay(RuntimeEnvironment.getApplication(), 203, "lecturer");
        checkout = checkout(page(VideoContentActivity.class), R.id.buy);
        assertEquals("播放本集 12", text(checkout.findViewById(R.id.vodSelectorLayout), R.id.title)
                + " " + price(checkout, R.id.vodSelectorLayout));
        assertEquals("20", price(checkout, R.id.block_one));
        click(checkout, R.id.vodSelectorLayout);
        click(checkout, R.id.button);
        waitUntil(checkout::isFinishing);
        // Buying the episode costs only its own 12 coins, 1920 − 12 = 1908; it sets the video's
        // purchase time and leaves lecturer 2's subscribe time at 0.
        assertEquals("1908", balance());
        assertTrue(RetrofitManager.getRetrofit().create(VideoApi.class).getVideoDetailInfo(203).blockingFirst()
                .getData().getLink().getPurchase() > now());
        assertEquals(0, RetrofitManager.getRetrofit().create(LecturerApi.class).getLecturerInfo(2).blockingFirst()
                .getData().getLink().getSubscribe());
    }

    @Test
    public void videoShowsItsOnePriceAndARefusalShowsTheServersMessage() throws Exception {
        signIn("13800000002");
        JumpUtils.jumpToPlay(RuntimeEnvironment.getApplication(), 301, "video");
        CheckoutActivity checkout = checkout(page(VideoContentActivity.class), R.id.buy);
        assertEquals("20仟仟币", text(checkout, R.id.price));
        // A single video shows one price and hides the plan blocks.
        assertFalse(shown(checkout, R.id.option_block));
        click(checkout, R.id.button);
        waitUntil(() -> toast() != null);
        assertEquals("余额不足，请先充值", toast());
        assertFalse(checkout.isFinishing());
        // The server refused the purchase, so its message is the toast, the checkout stays open
        // and no coin is taken.
        assertEquals("0", balance());

        backend().reset();  // the session has expired on the server
        click(checkout, R.id.button);
        // The refusal toast is still the latest, so the wait is for a different one; with the
        // session gone, the generic request_failed text shows.
        waitUntil(() -> !"余额不足，请先充值".equals(toast()));
        assertEquals(checkout.getString(R.string.request_failed), toast());
    }

    @Test
    public void buttonFollowsBalanceAndPrices() {
        signIn("13800000002");
        CheckoutActivity checkout = serialCheckout(1);
        assertEquals("0.00仟仟币", text(checkout, R.id.balance));
        click(checkout, R.id.block_one);
        // 0 coins against the 50-coin first plan shows the shortfall note and turns the button
        // into top-up, which opens MineAccount.
        assertTrue(shown(checkout, R.id.balance_not_enough));
        assertEquals("立即充值", text(checkout, R.id.button));
        click(checkout, R.id.button);
        assertEquals(MineAccount.class.getName(), next(checkout).getComponent().getClassName());

        // a free serial: every plan "0", shown grey and not clickable, and the button disabled
        checkout = serialCheckout(2);
        assertFalse(checkout.findViewById(R.id.button).isEnabled());
        assertFalse(checkout.findViewById(R.id.block_one).isClickable());
    }
}
