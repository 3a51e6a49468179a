package com.prisavia.sharemakemoney;

import android.view.View;

import com.prisavia.R;
import com.prisavia.main.MainActivity;
import com.prisavia.member.MemberFragmentTest;
import com.prisavia.testing.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ShareMakeMoneyActivityTest extends AppTest {

    @Test
    public void recommendRowOpensShareToEarnWithoutLogin() throws Exception {
        MainActivity main = MemberFragmentTest.openTab(null, R.id.tab_mine);
        View recommend = row(MemberFragmentTest.list(main, "MINE"), 6);
        assertEquals("推荐给好友", text(recommend, R.id.item_name));
        recommend.performClick();
        ShareMakeMoneyActivity share = startNext(main);
        assertEquals("推荐给好友", text(share, R.id.nav_title));
        share.findViewById(R.id.nav_btn_left).performClick();
        assertEquals(true, share.isFinishing());
    }
}
