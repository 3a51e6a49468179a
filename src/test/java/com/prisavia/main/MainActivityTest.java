package com.prisavia.main;

import android.content.Intent;

import com.prisavia.R;
import com.prisavia.login.LoginWelcomeActivity;
import com.prisavia.testing.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTest {

    @Test
    public void startWithoutSessionOpensWelcomePage() {
        MainActivity main = start(MainActivity.class);
        assertEquals("首页", text(main.findViewById(R.id.tab_home), R.id.tab_name));
        Intent welcome = next(main);
        assertEquals(LoginWelcomeActivity.class.getName(), welcome.getComponent().getClassName());
    }
}
