package com.prisavia.main;

import com.prisavia.R;
import com.prisavia.login.LoginWelcomeActivity;
import com.prisavia.testing.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTest {

    @Test
    public void startWithoutSessionOpensWelcomePage() throws Exception {
        MainActivity main = start(MainActivity.class);
        assertEquals("首页", text(main.findViewById(R.id.tab_home), R.id.tab_name));
        assertEquals(LoginWelcomeActivity.class, startNext(main).getClass());
    }
}
