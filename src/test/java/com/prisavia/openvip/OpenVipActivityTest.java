/*
 * Buys VIP on the plan screen and checks the balance, the plan blocks, the button label and what
 * follows a purchase. plansLoaded waits for the first plan block to become visible before any
 * assertion or click. The first test buys the third block with enough coins and follows the result
 * back to My Account and to the server's user record. The second test covers a balance too small
 * for a purchase, where the button leads to top-up, and a server refusal after the coins were
 * spent elsewhere.
 */
package com.prisavia.openvip;

import android.view.View;

import com.prisavia.R;
import com.prisavia.api.UserApi;
import com.prisavia.api.VipApi;
import com.prisavia.main.MainActivity;
import com.prisavia.member.MemberFragmentTest;
import com.prisavia.mineaccount.MineAccount;
import com.prisavia.mineaccount.MineAccountTest;
import com.prisavia.model.UserInfo;
import com.prisavia.testing.AppTest;
import com.prisavia.util.RetrofitManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OpenVipActivityTest extends AppTest {

    private static OpenVipActivity plansLoaded(OpenVipActivity vip) {
        waitUntil(() -> vip.findViewById(R.id.block_one).getVisibility() == View.VISIBLE);
        return vip;
    }

    @Test
    public void buyingAPlanDebitsExtendsVipClosesAndMyAccountReloads() throws Exception {
        MineAccount account = MineAccountTest.openAccount("13800000001");
        click(account, R.id.my_vip_layout);
        OpenVipActivity vip = plansLoaded(startNext(account));
        // The title shows the user's mobile number with its middle digits masked.
        assertEquals("138****0001", text(vip, R.id.title));
        // Before any purchase the expiry line stays hidden for this user.
        assertEquals(View.GONE, vip.findViewById(R.id.time).getVisibility());
        assertEquals("500仟仟币", text(vip, R.id.balance));
        assertEquals("1个月", text(vip.findViewById(R.id.block_one), R.id.title));
        assertEquals("30", text(vip.findViewById(R.id.block_one), R.id.qqb_price));
        assertEquals("298", text(vip.findViewById(R.id.block_three), R.id.qqb_price));

        click(vip, R.id.block_three);
        assertEquals("开通会员", text(vip, R.id.kaitong));
        click(vip, R.id.kaitong);
        waitUntil(() -> "续费成功".equals(toast()));
        assertTrue(vip.isFinishing());
        // 500 − 298 = 202 coins are left after paying for the third block.
        waitUntil(() -> text(account, R.id.number).equals("202"));   // OpenVipEvent reloads my account
        assertTrue(text(account, R.id.expire_time).endsWith("到期"));
        UserInfo user = RetrofitManager.getRetrofit().create(UserApi.class).getUserInfo().blockingFirst().getData();
        // The server's VIP end, in seconds, must lie more than 360 days past now.
        assertTrue(user.getVip() > System.currentTimeMillis() / 1000 + 360 * 86400);
    }

    @Test
    public void shortBalanceOffersTopUpAndARefusalShowsTheServersMessage() throws Exception {
        MainActivity main = MemberFragmentTest.openTab("13800000002", R.id.tab_mine);
        // Row 5 of the Mine list opens the VIP screen directly.
        row(MemberFragmentTest.list(main, "MINE"), 5).performClick();
        OpenVipActivity vip = plansLoaded(startNext(main));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.warning_text).getVisibility());   // month chosen, 0 < 30
        // With 0 coins the button switches to its top-up label and opens My Account instead of
        // buying.
        assertEquals("立即充值", text(vip, R.id.kaitong));
        click(vip, R.id.kaitong);
        assertEquals(MineAccount.class.getName(), next(vip).getComponent().getClassName());

        signIn("13800000001");   // 500 coins, of which the server spends 298 behind the screen's back
        OpenVipActivity stale = plansLoaded(start(OpenVipActivity.class));
        // Paying 298 through the API leaves 202, but the screen still holds the old balance of
        // 500, so the warning stays hidden and the purchase is left for the server to refuse.
        RetrofitManager.getRetrofit().create(VipApi.class).openVip(json("{\"plan\":\"year\"}")).blockingFirst();
        click(stale, R.id.block_three);
        assertEquals(View.GONE, stale.findViewById(R.id.warning_text).getVisibility());
        click(stale, R.id.kaitong);
        waitUntil(() -> "余额不足，请先充值".equals(toast()));
        // A refusal keeps the screen open, unlike the success in the first test.
        assertFalse(stale.isFinishing());
    }
}
