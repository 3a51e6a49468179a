/*
 * Checks the settings screen reached from the Mine tab. Opened with no session, it hides logout
 * and starts the trade history, feedback and agreement screens. Opened after signIn, its logout
 * clears the stored session and switches the Member and Mine headers to their logged-out views.
 * Both tests enter settings through openSettings, which builds the started screen with startNext
 * while MainActivity stays alive. Its fragments can then be inspected after settings acts.
 */
package com.prisavia.setting;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavia.R;
import com.prisavia.aggrement.AgreementActivity;
import com.prisavia.feedback.FeedBackActivity;
import com.prisavia.login.UserManager;
import com.prisavia.main.MainActivity;
import com.prisavia.testing.AppTest;
import com.prisavia.tradehistory.TradeHistory;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MySettingActivityTest extends AppTest {

    /** Settings opens from the Mine tab (no login) and opens trade history, feedback and the agreement. */
    @Test
    public void settingsOpensFromMineAndOpensItsPages() throws Exception {
        MainActivity main = start(MainActivity.class);
        // Takes whatever Intent MainActivity queued while launching, so that startNext in
        // openSettings picks up the settings Intent and not an earlier one.
        next(main);
        MySettingActivity settings = openSettings(main);
        assertEquals("设置", text(settings, R.id.nav_title));
        assertEquals(View.GONE, settings.findViewById(R.id.logout).getVisibility());

        click(settings, R.id.trade_history);
        TradeHistory trades = startNext(settings);
        assertEquals("交易记录", text(trades, R.id.nav_title));
        // The trade history list must already hold its 10 items here, because start idles the main
        // looper after setup.
        assertEquals(10, ((RecyclerView) trades.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        click(settings, R.id.feedback);
        assertFalse(((FeedBackActivity) startNext(settings)).isFinishing());
        click(settings, R.id.agreement);
        // The agreement screen is only checked through the class of the Intent it was started
        // with; it is never built.
        assertEquals(AgreementActivity.class.getName(), next(settings).getComponent().getClassName());
    }

    /** Logout removes the session and the Member and Mine headers show the logged-out state. */
    @Test
    public void logoutShowsLoggedOutHeaders() throws Exception {
        signIn("13800000001");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_member);
        View member = main.getSupportFragmentManager().findFragmentByTag("MEMBER").getView();
        // The tab's lists arrive while it shows: a hidden list lays out (and rebinds its header) only when shown again.
        RecyclerView list = member.findViewById(R.id.recyclerView);
        // Here 13 items and a non-empty title on row 1 mean the Member list has loaded and bound
        // its header. openSettings switches to the Mine tab and hides this list, so it has to wait
        // until after this point.
        waitUntil(() -> list.getAdapter().getItemCount() == 13 && !text(row(list, 1), R.id.title).isEmpty());
        MySettingActivity settings = openSettings(main);
        View mine = main.getSupportFragmentManager().findFragmentByTag("MINE").getView();
        // These header views were captured before logout and are checked again in place, so they
        // must update without either tab being shown again.
        assertEquals("138****0001", text(member, R.id.title));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.login_layout).getVisibility());

        click(settings, R.id.logout);
        // Logout must do three things: finish settings, clear the in-memory login, and remove the
        // "session" key from the "usermanager" preferences.
        assertTrue(settings.isFinishing());
        assertFalse(UserManager.isLogined());
        assertNull(main.getSharedPreferences("usermanager", Context.MODE_PRIVATE).getString("session", null));
        assertEquals("未登录", text(member, R.id.title));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.unlogin_layout).getVisibility());
    }

    /**
     * The settings icon lives in the Mine fragment's view, so the tab click (which idles) must
     * come first. performClick does not idle, and startNext builds settings from the Intent the
     * click queued.
     */
    private static MySettingActivity openSettings(MainActivity main) throws Exception {
        click(main, R.id.tab_mine);
        main.findViewById(R.id.setting_icon).performClick();
        return startNext(main);
    }
}
