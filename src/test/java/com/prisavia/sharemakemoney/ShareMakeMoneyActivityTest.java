/*
 * Follows the recommend row of the logged-out Mine list to the share screen, then taps its three
 * share views. With no messaging app installed, the first only shows a toast. After
 * LecturerHomePageTest's install helper runs, the second starts an Intent carrying the page URL,
 * and the third starts nothing. The left nav button finishes the screen.
 */
package com.prisavia.sharemakemoney;

import android.view.View;

import com.prisavia.R;
import com.prisavia.main.MainActivity;
import com.prisavia.member.MemberFragmentTest;
import com.prisavia.selected.LecturerHomePageTest;
import com.prisavia.testing.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ShareMakeMoneyActivityTest extends AppTest {

    // No login needed; the app's share page goes to WeChat moments or friends, or to QQ
    @Test
    public void recommendRowSharesTheAppsPage() throws Exception {
        MainActivity main = MemberFragmentTest.openTab(null, R.id.tab_mine);
        // Row 6 of the Mine list is the recommend row; its label is checked before it is clicked.
        View recommend = row(MemberFragmentTest.list(main, "MINE"), 6);
        assertEquals("推荐给好友", text(recommend, R.id.item_name));
        recommend.performClick();
        ShareMakeMoneyActivity share = startNext(main);
        assertEquals("推荐给好友", text(share, R.id.nav_title));
        click(share, R.id.share_click_view_one);
        assertEquals("未安装微信", toast());

        LecturerHomePageTest.installWeChat();
        click(share, R.id.share_click_view_two);
        assertEquals("http://share.example/wap/", next(share).getStringExtra("_wxwebpageobject_webpageUrl"));
        click(share, R.id.share_click_view_three); // QQ: the stand-in reports an error to the screen
        // A null Intent means the third view's click started no activity.
        assertNull(next(share));
        share.findViewById(R.id.nav_btn_left).performClick();
        assertEquals(true, share.isFinishing());
    }
}
