/*
 * Drives the top-up flow across screens. A pack row on MineAccount opens ChargeActivity, and
 * paying there closes it and opens ChargeResultActivity with the order in its Intent. The result
 * screen asks Pingpp for the payment outcome, which each test sets with setNextResultForTest.
 * Coins reach the account when webhook posts the succeeded event for that order to the backend.
 * balance reads the balance straight from the server through Retrofit, apart from what any screen
 * shows.
 */
package com.prisavia.charge;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pingplusplus.android.Pingpp;
import com.prisavia.R;
import com.prisavia.api.UserApi;
import com.prisavia.app.MyApp;
import com.prisavia.checkout.CheckoutActivity;
import com.prisavia.checkout.CheckoutTest;
import com.prisavia.mineaccount.MineAccount;
import com.prisavia.openvip.OpenVipActivity;
import com.prisavia.testing.AppTest;
import com.prisavia.util.RetrofitManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static com.prisavia.checkout.CheckoutTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChargeTest extends AppTest {

    /** Taps the pack at the given row of my account, then its pay button, and starts the top-up screen. */
    private static ChargeActivity charge(MineAccount account, int row) throws Exception {
        // getChildCount counts only laid-out children, so the wait ends once the row at that
        // position exists; tapping it selects the pack before kaitong is tapped.
        RecyclerView list = account.findViewById(R.id.charge_list);
        waitUntil(() -> list.getChildCount() > row);
        list.getChildAt(row).performClick();
        click(account, R.id.kaitong);
        return startNext(account);
    }

    /** Creates the order on the top-up screen and returns the Intent of the result screen it opens. */
    private static Intent order(ChargeActivity charge) {
        click(charge, R.id.charge_to_pay);
        // Paying closes the top-up screen; waiting for that makes sure the order request has
        // answered before the started Intent is read.
        waitUntil(charge::isFinishing);
        Intent result = next(charge);
        assertEquals(ChargeResultActivity.class.getName(), result.getComponent().getClassName());
        return result;
    }

    private static JsonObject bean(Intent result) {
        // Gson turns the Serializable extra into a JSON tree, so the order's fields are read by
        // name; with no such extra the tree is JsonNull and getAsJsonObject throws
        // IllegalStateException.
        return new Gson().toJsonTree(result.getSerializableExtra("key_order_bean")).getAsJsonObject();
    }

    /** What the payment service does once the charge is paid. */
    private static void webhook(Intent result) throws Exception {
        // The event names the order by its id as data.object.id; the call runs synchronously on
        // the test thread and the response is closed unread, so the request has been answered
        // before the next step.
        String body = "{\"type\":\"charge.succeeded\",\"data\":{\"object\":{\"id\":\"" + bean(result).get("id").getAsString() + "\"}}}";
        new OkHttpClient().newCall(new Request.Builder().url(MyApp.INSTANCE.getString(R.string.api_base_url) + "charge/webhook")
                .post(json(body)).build()).execute().close();
    }

    private static String balance() {
        return RetrofitManager.getRetrofit().create(UserApi.class).getUserInfo().blockingFirst().getData().getBalance();
    }

    @Test
    public void topUpCreatesTheOrderAndOpensThePayment() throws Exception {
        signIn("13800000001");
        ChargeActivity charge = charge(start(MineAccount.class), 1);
        // Pack row 1 costs 30, and the order amount checked below is 100 times that: 30 × 100 =
        // 3000.
        assertEquals("30", text(charge, R.id.money_num));
        assertEquals("30", text(charge, R.id.charge_total_amount));
        click(charge, R.id.charge_type_alipay);
        assertTrue(shown(charge, R.id.charge_ali_selected));
        assertFalse(shown(charge, R.id.charge_wechat_selected));
        JsonObject order = bean(order(charge));
        assertEquals("alipay", order.get("channel").getAsString());
        assertEquals(3000, order.get("amount").getAsInt());
        assertEquals("充值300仟仟币", order.get("subject").getAsString());
        // Creating the order credits nothing, so the balance stays at 500.
        assertEquals("500", balance());
    }

    @Test
    public void orderErrorShowsToast() throws Exception {
        signIn("13800000001");
        ChargeActivity charge = charge(start(MineAccount.class), 0);
        backend().reset();  // the session has expired on the server
        click(charge, R.id.charge_to_pay);
        waitUntil(() -> toast() != null);
        assertEquals("请求充值数据失败", toast());
        // The top-up screen stays open when the order cannot be created.
        assertFalse(charge.isFinishing());
    }

    @Test
    public void unpaidThenPaidAfterTheChargeWebhook() throws Exception {
        signIn("13800000001");
        MineAccount account = start(MineAccount.class);
        Intent intent = order(charge(account, 0));
        ChargeResultActivity result = start(ChargeResultActivity.class, intent);
        // No result was set before this screen started, and its first payment attempt reports
        // failure with only the retry button shown.
        assertEquals("支付失败", toast());
        assertEquals("支付失败", text(result, R.id.charge_result_status));
        assertEquals("再试一次", text(result, R.id.charge_result_btn_down));
        assertFalse(shown(result, R.id.charge_result_btn_up));

        Pingpp.setNextResultForTest("success");
        // The webhook goes out before the retry, so the successful retry reports 60 coins
        // credited, and the account screen's 500 turns into 560 asynchronously, hence the wait.
        webhook(intent);
        click(result, R.id.charge_result_btn_down);
        assertEquals("支付成功", toast());
        assertEquals("您已成功充值60仟仟币", text(result, R.id.charge_result_text));
        assertEquals("去开通会员", text(result, R.id.charge_result_btn_up));
        assertEquals("继续充值", text(result, R.id.charge_result_btn_down));
        waitUntil(() -> "560".equals(text(account, R.id.number)));
        click(result, R.id.charge_result_btn_up);
        assertEquals(OpenVipActivity.class.getName(), next(result).getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    @Test
    public void everyOtherResultOffersARetryAndOnlyTheWebhookCredits() throws Exception {
        signIn("13800000001");
        Intent intent = order(charge(start(MineAccount.class), 0));
        // This result leaves the status pending with no retry button, although a failure toast
        // still shows; a fresh result screen is then started for the cases below.
        Pingpp.setNextResultForTest("");
        ChargeResultActivity result = start(ChargeResultActivity.class, intent);
        assertEquals("支付失败", toast());
        assertEquals("支付中…", text(result, R.id.charge_result_status));
        assertFalse(shown(result, R.id.charge_result_btn_down));

        result = start(ChargeResultActivity.class, intent);
        String[][] cases = {{"cancel", "支付取消"}, {"invalid", "微信客户端未安装"}, {"unknown", "支付程序异常"}, {"other", "支付失败"}};
        // Each outcome code gives its own toast, and each leaves the retry button in place.
        for (String[] c : cases) {
            Pingpp.setNextResultForTest(c[0]);
            click(result, R.id.charge_result_btn_down);
            assertEquals(c[1], toast());
            assertEquals("再试一次", text(result, R.id.charge_result_btn_down));
        }

        Pingpp.setNextResultForTest("success");
        click(result, R.id.charge_result_btn_down);
        assertEquals("支付成功", text(result, R.id.charge_result_status));
        // A success from Pingpp alone credits nothing: without the webhook the balance stays 500.
        assertEquals("500", balance());
        // After a success the lower button leads back to MineAccount and closes the result screen.
        click(result, R.id.charge_result_btn_down);
        assertEquals(MineAccount.class.getName(), next(result).getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    @Test
    public void aRecreatedResultScreenKeepsItsResultAndPaysNoMore() throws Exception {
        signIn("13800000001");
        Intent intent = order(charge(start(MineAccount.class), 0));
        Pingpp.setNextResultForTest("success");
        ActivityController<ChargeResultActivity> result = Robolectric.buildActivity(ChargeResultActivity.class, intent).setup();
        // idle lets the first payment attempt finish before the screen is recreated.
        idle();
        result.recreate();   // the screen turns: a second payment would answer 支付失败
        idle();
        // The recreated screen still shows success and the continue button, so it kept its result
        // instead of starting a payment.
        assertEquals("支付成功", toast());
        assertEquals("支付成功", text(result.get(), R.id.charge_result_status));
        assertEquals("继续充值", text(result.get(), R.id.charge_result_btn_down));
    }

    @Test
    public void checkoutReReadsTheBalanceAfterATopUp() throws Exception {
        signIn("13800000002");
        // The second user starts with 0 coins, so with the 50-coin first plan selected the
        // checkout's button leads to MineAccount, where pack row 0 is ordered and then credited by
        // the webhook.
        CheckoutActivity checkout = CheckoutTest.serialCheckout(1);
        click(checkout, R.id.block_one);
        click(checkout, R.id.button);
        Intent intent = order(charge(startNext(checkout), 0));
        Pingpp.setNextResultForTest("success");
        webhook(intent);
        start(ChargeResultActivity.class, intent);
        // Starting the result screen is enough for the still-open checkout to re-read the balance:
        // 0 + 60 = 60 covers the 50 plan, so the pay button returns and the shortfall note hides.
        waitUntil(() -> "60.00仟仟币".equals(text(checkout, R.id.balance)));
        assertEquals("立即支付", text(checkout, R.id.button));
        assertFalse(shown(checkout, R.id.balance_not_enough));
    }
}
