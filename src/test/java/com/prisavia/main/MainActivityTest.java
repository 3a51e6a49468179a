/*
 * Checks the main screen in three areas. First, start-up wiring of MyApp, Fresco and the refresh
 * header. Second, switching among the four fragments tagged HOME, SELECTED, MEMBER and MINE.
 * Third, what start-up does with no session, with a valid session, and with a session the backend
 * no longer knows. Fragments are looked up by tag in the support fragment manager. assertShown
 * checks fragment visibility and tab selection together for every TabItem.
 */
package com.prisavia.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.prisavia.R;
import com.prisavia.app.MyApp;
import com.prisavia.home.HomeFragment;
import com.prisavia.login.LoginWelcomeActivity;
import com.prisavia.login.UserManager;
import com.prisavia.member.MemberFragment;
import com.prisavia.mine.MineFragment;
import com.prisavia.model.UserInfo;
import com.prisavia.selected.fragment.SelectedFragment;
import com.prisavia.testing.AppTest;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    /** MyApp.onCreate ran whole, up to the refresh headers that it builds on the app context. */
    @Test
    public void appStartSetsUpLibraries() {
        MainActivity main = start(MainActivity.class);
        assertSame(RuntimeEnvironment.getApplication(), MyApp.INSTANCE);
        assertTrue(Fresco.hasBeenInitialized());
        // Child 1 of refresh_layout is taken as the header view.
        View header = ((ViewGroup) main.findViewById(R.id.refresh_layout)).getChildAt(1);
        assertTrue(header instanceof ClassicsHeader);
        assertSame(MyApp.INSTANCE, header.getContext());
    }

    /** Each tab shows its own fragment, created once; a tap on the current tab changes nothing. */
    @Test
    public void tabsSwitchFragments() {
        MainActivity main = start(MainActivity.class);
        assertShown(main, "HOME");
        assertTrue(tab(main, "HOME") instanceof HomeFragment);
        // Held for a later identity check: after more switching the same instances must come back,
        // so fragments are hidden and shown rather than re-created.
        Fragment home = tab(main, "HOME");
        click(main, R.id.tab_selected);
        assertShown(main, "SELECTED");
        assertTrue(tab(main, "SELECTED") instanceof SelectedFragment);
        click(main, R.id.tab_member);
        assertShown(main, "MEMBER");
        assertTrue(tab(main, "MEMBER") instanceof MemberFragment);
        click(main, R.id.tab_mine);
        assertShown(main, "MINE");
        Fragment mine = tab(main, "MINE");
        assertTrue(mine instanceof MineFragment);
        click(main, R.id.tab_mine);
        assertShown(main, "MINE");
        click(main, R.id.tab_home);
        assertShown(main, "HOME");
        click(main, R.id.tab_mine);
        assertShown(main, "MINE");
        assertSame(home, tab(main, "HOME"));
        assertSame(mine, tab(main, "MINE"));
    }

    /** No session opens the welcome page. */
    @Test
    public void startWithoutSessionOpensWelcomePage() throws Exception {
        MainActivity main = start(MainActivity.class);
        assertEquals("首页", text(main.findViewById(R.id.tab_home), R.id.tab_name));
        assertEquals(LoginWelcomeActivity.class, startNext(main).getClass());
    }

    /** A stored session refreshes the user info; one the server no longer knows (HTTP 401) logs out. */
    @Test
    public void startWithSessionRefreshesUserOrLogsOutOn401() throws Exception {
        signIn("13800000001");
        UserInfo cached = UserManager.getUserInfo();
        MainActivity main = start(MainActivity.class);
        // Compares by reference: a new UserInfo object means a refresh from the server replaced
        // the cached one.
        waitUntil(() -> UserManager.getUserInfo() != cached);
        assertTrue(UserManager.isLogined());
        // With a session, no other screen is started, so next returns null.
        assertNull(next(main));

        // reset drops the backend's sessions, so the start below sends a stored session that gets
        // refused.
        backend().reset();
        main = start(MainActivity.class);
        // Opening the Mine tab gives a fragment whose unlogin_layout can be checked after the
        // logout.
        click(main, R.id.tab_mine);
        waitUntil(() -> !UserManager.isLogined());
        // Logout also removes the stored session from usermanager.
        assertNull(main.getSharedPreferences("usermanager", Context.MODE_PRIVATE).getString("session", null));
        assertEquals(View.VISIBLE, tab(main, "MINE").getView().findViewById(R.id.unlogin_layout).getVisibility());
    }

    private static Fragment tab(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Only the given tab's fragment is visible and only its tab view is selected. */
    private static void assertShown(MainActivity main, String shown) {
        // ids is indexed by TabItem.getIndex, so its order must match those indices: home,
        // selected, member, mine.
        int[] ids = {R.id.tab_home, R.id.tab_selected, R.id.tab_member, R.id.tab_mine};
        for (MainActivity.TabItem item : MainActivity.TabItem.values()) {
            boolean current = item.name().equals(shown);
            Fragment fragment = tab(main, item.name());
            // A tab never visited has no fragment, so for a non-current tab null is accepted as
            // well as hidden.
            assertTrue(item.name(), current ? fragment.isVisible() : fragment == null || fragment.isHidden());
            assertEquals(item.name(), current, main.findViewById(ids[item.getIndex()]).isSelected());
        }
    }
}
