/*
 * Exercises login through the UI: the welcome page leading to phone login, sending a code with its
 * 61-second countdown, and the input checks in order. It also covers a full login started from the
 * Mine tab, which writes the session to the usermanager preferences and updates the Mine header,
 * and the agreement page. requestCode types the number, taps send and waits for the resulting
 * toast, after which backend().lastCode gives the code sent for that number. type sets a field's
 * text directly.
 */
package com.prisavia.login;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.prisavia.R;
import com.prisavia.aggrement.AgreementActivity;
import com.prisavia.main.MainActivity;
import com.prisavia.testing.AppTest;

import org.junit.Test;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {
    /**
     * The number whose code is read back from the backend; the Mine header later masks it as
     * 138****0001.
     */
    private static final String MOBILE = "13800000001";

    /** The welcome page opens the phone login screen and closes itself. */
    @Test
    public void welcomeOpensPhoneLogin() throws Exception {
        // Starting MainActivity without a session opens the welcome page, which startNext picks
        // up.
        LoginWelcomeActivity welcome = startNext(start(MainActivity.class));
        click(welcome, R.id.btn);
        assertTrue(welcome.isFinishing());
        assertEquals(LoginActivity.class, startNext(welcome).getClass());
    }

    /** A code is sent after the human check, and the button counts down 61 s. */
    @Test
    public void requestCodeCountsDown() throws Exception {
        LoginWelcomeActivity welcome = startNext(start(MainActivity.class));
        click(welcome, R.id.btn);
        LoginActivity login = startNext(welcome);
        requestCode(login, MOBILE);
        TextView button = login.findViewById(R.id.btn_send_code);
        assertEquals(login.getString(R.string.send_success), toast());
        // A non-null lastCode shows the send reached the backend for this number.
        assertTrue(backend().lastCode(MOBILE) != null);
        assertFalse(button.isEnabled());
        assertEquals("61", button.getText().toString());
        // idleFor advances the main looper's clock: one second takes 61 to 60, and the further 60
        // seconds run the countdown out, re-enabling the button with its send label.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("60", button.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(button.isEnabled());
        assertEquals(login.getString(R.string.send_code), button.getText().toString());
    }

    /** No number, no request; a number the server refuses shows its message and keeps the button. */
    @Test
    public void requestCodeErrors() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_send_code);
        assertEquals("请输入手机号", toast());
        type(login, R.id.input_phone, "123");
        click(login, R.id.btn_send_code);
        // The first toast still reads the empty-number message, so the test waits for the server's
        // reply to replace it.
        waitUntil(() -> !"请输入手机号".equals(toast()));
        assertEquals("请求失败：手机号格式不正确", toast());
        assertTrue(login.findViewById(R.id.btn_send_code).isEnabled());
    }

    /** The right code logs in, stores the session and the Mine header (LoginEvent) shows the user. */
    @Test
    public void loginWithCode() throws Exception {
        MainActivity main = start(MainActivity.class);
        // Clears the welcome-page intent the sessionless start queued, so the later startNext gets
        // the login screen.
        next(main);
        click(main, R.id.tab_mine);
        View mine = main.getSupportFragmentManager().findFragmentByTag("MINE").getView();
        mine.findViewById(R.id.unlogin_layout).performClick();
        LoginActivity login = startNext(main);
        requestCode(login, MOBILE);
        // The code typed is the one the backend generated for MOBILE.
        type(login, R.id.input_code, backend().lastCode(MOBILE));
        click(login, R.id.check_box);
        click(login, R.id.btn_login);
        // Success finishes the login screen, so isFinishing marks the end of the request.
        waitUntil(login::isFinishing);
        assertEquals(login.getString(R.string.login_success), toast());
        assertTrue(UserManager.isLogined());
        assertEquals(UserManager.getSession(),
                login.getSharedPreferences("usermanager", Context.MODE_PRIVATE).getString("session", null));
        // idle runs the queued main-thread work, which includes the header update after login.
        idle();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.login_layout).getVisibility());
        // The middle digits are masked: 13800000001 becomes 138****0001.
        assertEquals("138****0001", text(mine, R.id.title_login));
    }

    /** Number, code and agreement box are checked in that order; a wrong code is refused. */
    @Test
    public void loginChecksInOrder() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_login);
        assertEquals("请输入手机号", toast());
        type(login, R.id.input_phone, MOBILE);
        click(login, R.id.btn_login);
        assertEquals("请输入验证码", toast());
        // The code 1 passes the local checks and is refused only after the request, hence the wait
        // below.
        type(login, R.id.input_code, "1");
        click(login, R.id.btn_login);
        assertEquals("请看协议", toast());
        click(login, R.id.check_box);
        click(login, R.id.btn_login);
        // The agreement toast lingers, so the wait is for it to be replaced by the server's
        // answer.
        waitUntil(() -> !"请看协议".equals(toast()));
        assertEquals("验证码错误", toast());
        assertFalse(UserManager.isLogined());
        assertFalse(login.isFinishing());
    }

    /** The agreement opens in the web view screen, titled 用户协议, on the bundled page. */
    @Test
    public void agreementOpensInWebView() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.agreements);
        AgreementActivity agreement = startNext(login);
        assertEquals("用户协议", text(agreement, R.id.nav_title));
        String url = shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals("file:///android_asset/agreements.html", url);
        // available() above zero shows the bundled asset exists and is not empty.
        assertTrue(agreement.getAssets().open("agreements.html").available() > 0);
    }

    private static void requestCode(LoginActivity login, String mobile) {
        type(login, R.id.input_phone, mobile);
        click(login, R.id.btn_send_code);
        // Any toast, success or error, is taken as the sign that the send request finished.
        waitUntil(() -> toast() != null);
    }

    private static void type(LoginActivity login, int id, String text) {
        ((TextView) login.findViewById(id)).setText(text);
    }
}
