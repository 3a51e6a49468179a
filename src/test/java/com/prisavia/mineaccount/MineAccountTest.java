/*
 * Tests the account screen reached from the Mine tab. It checks the balance, the VIP expiry and
 * the six top-up packs, and that the pay button opens ChargeActivity for the chosen pack. A new
 * user shows no expiry and the VIP row opens OpenVipActivity, and once the session is gone a
 * request-failed toast appears. openAccount opens the screen as a user would and returns only once
 * it has loaded.
 */
package com.prisavia.mineaccount;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavia.R;
import com.prisavia.charge.ChargeActivity;
import com.prisavia.main.MainActivity;
import com.prisavia.member.MemberFragmentTest;
import com.prisavia.openvip.OpenVipActivity;
import com.prisavia.testing.AppTest;

import org.junit.Test;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;

public class MineAccountTest extends AppTest {

    /** Mine tab → "我的账户" row, as the user opens it; waits for the balance and the packs. */
    public static MineAccount openAccount(String mobile) throws Exception {
        MainActivity main = MemberFragmentTest.openTab(mobile, R.id.tab_mine);
        row(MemberFragmentTest.list(main, "MINE"), 2).performClick();
        MineAccount account = startNext(main);
        // Returns only once both the balance text and all six packs are shown.
        waitUntil(() -> !text(account, R.id.number).isEmpty() && packs(account).getAdapter().getItemCount() == 6);
        return account;
    }

    private static RecyclerView packs(MineAccount account) {
        return account.findViewById(R.id.charge_list);
    }

    @Test
    public void accountShowsBalanceExpiryAndTopsUpTheChosenPack() throws Exception {
        MineAccount account = openAccount("13800000003");
        assertEquals("我的账户", text(account, R.id.nav_title));
        assertEquals("2000", text(account, R.id.number));
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(1924905600000L) + "到期", text(account, R.id.expire_time));
        View third = row(packs(account), 2);
        // Packs pair coins with money: the third gives 680 coins for 68, ten to one.
        assertEquals("680", text(third, R.id.token_num));
        assertEquals("68", text(third, R.id.money_num));

        click(account, R.id.kaitong);   // the first pack is chosen by default
        // With no choice made, pack 0 is charged, showing 6.
        assertEquals("6", text(startNext(account), R.id.money_num));
        // Tapping the third row makes it the choice, so the next charge shows 68.
        third.performClick();
        click(account, R.id.kaitong);
        ChargeActivity charge = startNext(account);
        assertEquals("68", text(charge, R.id.money_num));
    }

    @Test
    public void newUserShowsNoExpiryAndLostSessionShowsRequestFailed() throws Exception {
        MineAccount account = openAccount("13900000009");
        assertEquals("0", text(account, R.id.number));
        assertEquals("", text(account, R.id.expire_time));
        click(account, R.id.my_vip_layout);
        assertEquals(OpenVipActivity.class.getName(), next(account).getComponent().getClassName());

        backend().reset();   // the server forgets the session
        MineAccount again = start(MineAccount.class);
        // Without a session the account request fails, so the balance stays empty.
        waitUntil(() -> "请求失败，请稍后重试".equals(toast()));
        assertEquals("", text(again, R.id.number));
    }
}
