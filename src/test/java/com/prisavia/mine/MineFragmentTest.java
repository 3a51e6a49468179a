/*
 * Tests the Mine tab, reusing openTab and the tab list from MemberFragmentTest and finding rows by
 * position as the class comment lists them. One test checks the profile, the VIP expiry and the
 * balance. It also checks that a VIP purchase through the API lowers the balance after a pull, how
 * the rows navigate, and that signing in as another user clears the date. The other test checks
 * that a session refused on refresh switches to the signed-out header, after which the account
 * rows open login and contact us does not.
 */
package com.prisavia.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavia.R;
import com.prisavia.api.VipApi;
import com.prisavia.contact.ContactMeActivity;
import com.prisavia.login.LoginActivity;
import com.prisavia.main.MainActivity;
import com.prisavia.member.MemberFragmentTest;
import com.prisavia.mineaccount.MineAccount;
import com.prisavia.openvip.OpenVipActivity;
import com.prisavia.testing.AppTest;
import com.prisavia.util.RetrofitManager;

import org.junit.Test;

import java.text.SimpleDateFormat;

import static com.prisavia.member.MemberFragmentTest.openTab;
import static org.junit.Assert.assertEquals;

public class MineFragmentTest extends AppTest {
    // rows: 0 info, 2 my account, 3 purchased, 4 followed, 5 open vip, 6 recommend, 8 contact us

    private static RecyclerView list(MainActivity main) {
        return MemberFragmentTest.list(main, "MINE");
    }

    private static String opened(MainActivity main) {
        // Returns the class name from the intent of the screen the last tap started.
        return next(main).getComponent().getClassName();
    }

    @Test
    public void mineTabShowsProfileVipAndBalanceAndRefreshes() {
        MainActivity main = openTab("13800000003", R.id.tab_mine);
        View info = row(list(main), 0);
        assertEquals("138****0003", text(info, R.id.title_login));
        assertEquals(View.VISIBLE, info.findViewById(R.id.me_vip_icon_vip).getVisibility());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(1924905600000L) + "到期", text(info, R.id.time));
        assertEquals("2000仟仟币", text(row(list(main), 2), R.id.extra_content));

        RetrofitManager.getRetrofit().create(VipApi.class).openVip(json("{\"plan\":\"month\"}")).blockingFirst();
        pull(list(main), 400);
        // The balance falls from 2000 to 1970 after openVip with the month plan, so that plan
        // costs 30 here.
        waitUntil(() -> text(row(list(main), 2), R.id.extra_content).equals("1970仟仟币"));

        row(list(main), 0).performClick();
        assertEquals(MineAccount.class.getName(), opened(main));
        row(list(main), 0).findViewById(R.id.kaitong).performClick();
        assertEquals(OpenVipActivity.class.getName(), opened(main));

        // another account, without VIP: the earlier user's date goes
        signIn("13800000001");
        waitUntil(() -> text(row(list(main), 0), R.id.title_login).equals("138****0001"));
        assertEquals("", text(row(list(main), 0), R.id.time));
    }

    @Test
    public void expiredSessionLogsOutOnPullAndRowsThenNeedLogin() throws Exception {
        MainActivity main = openTab("13800000001", R.id.tab_mine);
        assertEquals(View.VISIBLE, row(list(main), 0).findViewById(R.id.me_vip_icon_unvip).getVisibility());
        assertEquals(View.INVISIBLE, row(list(main), 0).findViewById(R.id.me_vip_icon_vip).getVisibility());
        assertEquals("", text(row(list(main), 0), R.id.time));

        backend().reset();   // the server forgets the session: 401 on refresh
        pull(list(main), 400);
        waitUntil(() -> row(list(main), 0).findViewById(R.id.unlogin_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(list(main), 2).findViewById(R.id.extra_content).getVisibility());

        row(list(main), 0).findViewById(R.id.unlogin_layout).performClick();
        assertEquals(LoginActivity.class.getName(), opened(main));
        // Rows 2 to 5 (account, purchased, followed, open VIP) each open login when signed out.
        for (int position : new int[]{2, 3, 4, 5}) {
            row(list(main), position).performClick();
            assertEquals(LoginActivity.class.getName(), opened(main));
        }
        // Contact us at row 8 opens its own screen even when signed out.
        row(list(main), 8).performClick();
        assertEquals(ContactMeActivity.class.getName(), opened(main));
    }
}
