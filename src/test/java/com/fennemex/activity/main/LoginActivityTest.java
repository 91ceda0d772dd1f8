/*
 * Drives the password login screen end to end against the in-process server, through the real
 * views and the real login request. The happy path opens login from the main screen's passenger
 * entry and checks four things: the toast, that the request went over https, which screen opens
 * next, and that the user and phone are kept. The other tests cover an account with no profile and
 * a wrong password. They also check that an empty or malformed phone is refused on the device,
 * with no request sent.
 */
package com.fennemex.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fennemex.R;
import com.fennemex.activity.centre.DataInfoActivity;
import com.fennemex.activity.centre.PassengerActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.model.view.UserViewModel;
import com.fennemex.testing.Server;
import com.fennemex.testing.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Password login (LoginActivity) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final Server server = new Server();

    @Test
    public void theRightPasswordSavesTheUserAndOpensThePendingScreen() throws Exception {
        MainActivity main = Ui.start(MainActivity.class, new Intent());
        Ui.click(main, R.id.centre_passenger);
        // Login is started with the intent that MainActivity fired for the passenger entry, not an
        // empty one, so the later PassengerActivity launch can be checked.
        LoginActivity login = Ui.start(LoginActivity.class, Ui.started(main, LoginActivity.class));
        Ui.type(login, "请输入手机号", Server.MOBILE);
        Ui.type(login, "请输入密码", Server.PASSWORD);
        Ui.click(login, R.id.login);
        Ui.await("the login", login::isFinishing);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A singleton set means every POST to the authorize path used https; any plain-http
        // attempt would add a second scheme and fail the test.
        assertEquals(Collections.singleton("https"), server.schemes("POST /v1/authorize/app"));
        assertNotNull(Ui.started(login, PassengerActivity.class));
        UserViewModel.User user = MainApplication.getUserInfo();
        assertEquals("小明", user.getName());
        // The saved token must resolve, in the server's own account table, to the phone that was
        // typed, so the stored user is the one that logged in.
        assertEquals(Server.MOBILE, server.stub.accounts.userOf(user.getToken()).mobile);
        // A fresh LoginActivity with an empty intent shows the phone pre-filled, which proves the
        // number outlived the finished screen.
        LoginActivity next = Ui.start(LoginActivity.class, new Intent());
        assertEquals(Server.MOBILE, Ui.field(next, "请输入手机号").getText().toString());
    }

    @Test
    public void anAccountWithoutAProfileOpensTheProfileScreen() throws Exception {
        LoginActivity login = Ui.logIn("13900139000", "654321");

        Intent profile = Ui.started(login, DataInfoActivity.class);
        // The profile screen is told it was reached from login and is given the phone, and the
        // user already counts as logged in before any profile exists.
        assertTrue(profile.getBooleanExtra("isLogin", false));
        assertEquals("13900139000", profile.getStringExtra("mobile"));
        assertTrue(MainApplication.getUserInfo().isLogin());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = Ui.logIn(Server.MOBILE, "000000");

        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        // The screen stays open and no user is stored, so only the server's message reports the
        // failure.
        assertFalse(login.isFinishing());
        assertFalse(MainApplication.getUserInfo().isLogin());
    }

    @Test
    public void anEmptyPhoneIsRefusedBeforeAnyRequest() throws Exception {
        assertRefusedWithoutRequest("", "手机号码不能为空");
    }

    @Test
    public void aMalformedPhoneIsRefusedBeforeAnyRequest() throws Exception {
        assertRefusedWithoutRequest("12800138000", "手机号码格式不正确");
    }

    /**
     * Shared by both refusal cases: the password is valid, so only the phone can cause the
     * refusal.
     */
    private void assertRefusedWithoutRequest(String phone, String message) throws Exception {
        LoginActivity login = Ui.start(LoginActivity.class, new Intent());
        Ui.type(login, "请输入手机号", phone);
        Ui.type(login, "请输入密码", Server.PASSWORD);
        Ui.click(login, R.id.login);
        Ui.settle();

        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // A loading dialog appears only once a request starts, so its absence shows validation
        // stopped before the network.
        assertNull("no loading dialog: no request", ShadowDialog.getLatestDialog());
        assertFalse(login.isFinishing());
    }
}
