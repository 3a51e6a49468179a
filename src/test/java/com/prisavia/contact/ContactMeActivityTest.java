/*
 * Starts MainActivity and drops the screen it starts first. On each tab it then taps that tab's
 * customer-service view and checks that the Intent fired targets ContactMeActivity, finding the
 * tab fragments by their tags.
 */
package com.prisavia.contact;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisavia.R;
import com.prisavia.main.MainActivity;
import com.prisavia.testing.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ContactMeActivityTest extends AppTest {

    /** Customer service opens from the home, selected, member and mine screens. */
    @Test
    public void opensFromEveryTab() throws Exception {
        MainActivity main = start(MainActivity.class);
        next(main);
        view(main, "HOME").findViewById(R.id.nav_btn_right).performClick();
        assertEquals("联系客服", text(startNext(main), R.id.nav_title));
        click(main, R.id.tab_selected);
        view(main, "SELECTED").findViewById(R.id.icon_service).performClick();
        assertContact(main);
        click(main, R.id.tab_member);
        view(main, "MEMBER").findViewById(R.id.contact_me).performClick();
        assertContact(main);
        click(main, R.id.tab_mine);
        RecyclerView rows = view(main, "MINE").findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so row 8 is
        // scrolled into view and the looper idled first.
        rows.scrollToPosition(8);
        idle();
        rows.findViewHolderForAdapterPosition(8).itemView.performClick();
        assertContact(main);
    }

    private static View view(MainActivity main, String tab) {
        // findFragmentByTag returns null for a tab never shown, so each tab is clicked before its
        // fragment is read.
        return main.getSupportFragmentManager().findFragmentByTag(tab).getView();
    }

    private static void assertContact(MainActivity main) {
        assertEquals(ContactMeActivity.class.getName(), next(main).getComponent().getClassName());
    }
}
