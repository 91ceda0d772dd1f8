/*
 * Drives RegisterActivity under Robolectric in both of its modes, which the boolean extra
 * "isRegister" selects: false gives the code login and true gives registration. Each test types
 * into fields found by their hint text through Ui, clicks views by id, and waits with Ui.await
 * until the screen finishes or a toast shows. The Server rule's accounts hold the SMS codes the
 * app asked for and the accounts the asserts read. requestCode is the shared first step, and it
 * has to come before the code field is filled, because a code exists only after the server
 * recorded one for that mobile and purpose.
 */
package com.fennemex.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.fennemex.R;
import com.fennemex.activity.centre.DataInfoActivity;
import com.fennemex.activity.other.UniversalWebActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.testing.Server;
import com.fennemex.testing.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** RegisterActivity as 动态码登录 (SMS-code login) and as 手机号注册 (register), against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * Used only by the registration test; afterwards that test finds an account under this number
     * and maps the app's token to it.
     */
    private static final String NEW_MOBILE = "13700137000";

    @Rule
    public final Server server = new Server();

    @Test
    public void theCodeButtonSendsTheCodeAndCountsDownSixtySeconds() throws Exception {
        RegisterActivity screen = Ui.start(RegisterActivity.class, new Intent().putExtra("isRegister", false));
        Button button = screen.findViewById(R.id.click_code);
        // With no mobile typed the code button cannot be clicked; requestCode checks that it
        // becomes clickable once a mobile is in the field.
        assertFalse(button.isClickable());

        requestCode(screen, Server.MOBILE, "password");
        assertEquals("验证码发送成功", ShadowToast.getTextOfLatestToast());
        // During the countdown the label is digits followed by 秒 and the button stays unclickable,
        // so a second code cannot be requested.
        assertTrue(button.getText().toString().matches("\\d+秒"));
        assertFalse(button.isClickable());

        // idleFor moves Robolectric's main-looper clock 60 seconds ahead, so the whole countdown
        // runs with no real waiting and the label and clickability should be back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isClickable());
    }

    @Test
    public void theSmsCodeLogsIn() throws Exception {
        RegisterActivity screen = Ui.start(RegisterActivity.class, new Intent().putExtra("isRegister", false));
        // requestCode returns the code the server recorded for this mobile under purpose
        // "password", which is the purpose the login mode asks for.
        Ui.type(screen, "请输入验证码", requestCode(screen, Server.MOBILE, "password"));
        Ui.click(screen, R.id.login);
        // A successful login finishes the screen, so isFinishing is the signal the await polls.
        Ui.await("the login", screen::isFinishing);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(MainApplication.getUserInfo().isLogin());
        assertEquals(Server.MOBILE, MainApplication.getUserInfo().getMobile());
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        RegisterActivity screen = Ui.start(RegisterActivity.class, new Intent().putExtra("isRegister", false));
        String code = requestCode(screen, Server.MOBILE, "password");
        // Picks a code that surely differs from the real one: if the real code is 000000 it types
        // 000001, otherwise 000000.
        Ui.type(screen, "请输入验证码", code.equals("000000") ? "000001" : "000000");
        // Clears the earlier "验证码发送成功" toast so that the await below wakes only on the toast the
        // login click brings.
        ShadowToast.reset();
        Ui.click(screen, R.id.login);
        Ui.await("the answer", () -> ShadowToast.shownToastCount() > 0);

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(MainApplication.getUserInfo().isLogin());
    }

    @Test
    public void registeringMakesTheAccountLogsInAndOpensTheProfileScreen() throws Exception {
        RegisterActivity screen = Ui.start(RegisterActivity.class, new Intent().putExtra("isRegister", true));
        // The registration mode requests its code under purpose "register", not "password".
        Ui.type(screen, "请输入验证码", requestCode(screen, NEW_MOBILE, "register"));
        Ui.type(screen, "请设置密码", "abc123");
        Ui.click(screen, R.id.login);
        Ui.await("the registration", screen::isFinishing);

        // Registration must create the server account and also log the app in, so the token in the
        // user info resolves to the new mobile.
        assertNotNull(server.stub.accounts.byMobile(NEW_MOBILE));
        assertEquals(NEW_MOBILE, server.stub.accounts.userOf(MainApplication.getUserInfo().getToken()).mobile);
        // Ui.started returns the intent the screen started for DataInfoActivity; its extras pass
        // the login state and the mobile on to the profile screen.
        Intent profile = Ui.started(screen, DataInfoActivity.class);
        assertTrue(profile.getBooleanExtra("isLogin", false));
        assertEquals(NEW_MOBILE, profile.getStringExtra("mobile"));
    }

    @Test
    public void theAgreementLinkOpensTheAgreementPage() throws Exception {
        RegisterActivity screen = Ui.start(RegisterActivity.class, new Intent().putExtra("isRegister", true));
        Ui.click(screen, R.id.agreement);

        Intent page = Ui.started(screen, UniversalWebActivity.class);
        assertEquals("file:///android_asset/agreement.html", page.getStringExtra("url"));
        // open throws when the asset is absent, so this line checks that the page the URL names
        // ships with the app.
        screen.getAssets().open("agreement.html").close();
    }

    /** Types the mobile, clicks the code button once it is enabled and returns the code the phone received. */
    private String requestCode(RegisterActivity screen, String mobile, String purpose) throws Exception {
        Ui.type(screen, "请输入手机号", mobile);
        assertTrue(screen.findViewById(R.id.click_code).isClickable());
        Ui.click(screen, R.id.click_code);
        // Waits for both the stored code and a toast, so callers can assert on the send's toast
        // right after this returns.
        Ui.await("the SMS code", () -> server.stub.accounts.lastSmsCode(mobile, purpose) != null && ShadowToast.shownToastCount() > 0);
        return server.stub.accounts.lastSmsCode(mobile, purpose);
    }
}
