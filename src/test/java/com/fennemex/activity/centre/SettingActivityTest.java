/*
 * Tests drive the settings screen and the screens it opens, and check the result through toasts,
 * the stub server, MainApplication's user and cache, and the intents each click starts. The
 * password test takes a real SMS code from the stub, changes the password, and then logs in again
 * with both the old and the new password. The version tests set the version on the stub before the
 * check. A refused change is shown to send nothing because the latest dialog stays the same before
 * and after the click.
 */
package com.fennemex.activity.centre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.base.MainApplication;
import com.fennemex.testing.Server;
import com.fennemex.testing.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

/** The settings screen: changing the password (UpdatePwdActivity), logging out, cache, contact, version, about. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * A fresh stub server for each test. It holds the accounts, the issued SMS codes, the served
     * versions and the schemes each request arrived over.
     */
    @Rule
    public final Server server = new Server();

    @Test
    public void afterAPasswordChangeTheOldPasswordNoLongerLogsInAndTheNewOneDoes() throws Exception {
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        UpdatePwdActivity update = openUpdatePwd();
        EditText phone = Ui.field(update, "请输入手机号");
        // The phone field is prefilled with the logged-in user's mobile and disabled, so the code
        // can only be sent to that number.
        assertEquals(Server.MOBILE, phone.getText().toString());
        assertFalse(phone.isEnabled());
        Ui.click(update, R.id.click_code);
        // The stub keeps the last SMS code for each mobile and purpose. The password screen
        // requests codes for the purpose "password".
        Ui.await("the SMS code", () -> server.stub.accounts.lastSmsCode(Server.MOBILE, "password") != null);
        // Types the very code the stub issued, so the server accepts it.
        Ui.type(update, "请输入验证码", server.stub.accounts.lastSmsCode(Server.MOBILE, "password"));
        Ui.type(update, "请输入新密码", "new-secret");
        Ui.type(update, "请再次输入新密码", "new-secret");
        Ui.click(update, R.id.login);
        Ui.await("the change", update::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        // server.schemes gives the set of schemes over which that request arrived. A set holding
        // only https means every such call used https.
        assertEquals(Collections.singleton("https"), server.schemes("POST /v1/authorize/app/new/password"));
        assertEquals(Collections.singleton("https"), server.schemes("POST /v1/sms/app/password"));

        // Ui.logIn only tries a login. The toast then shows that the old password is now refused.
        Ui.logIn(Server.MOBILE, Server.PASSWORD);
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        // The new password logs in through the same helper the other tests use for their setup.
        Ui.loginAs(Server.MOBILE, "new-secret");
    }

    @Test
    public void aRepeatThatDiffersIsRefusedBeforeAnyRequest() throws Exception {
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        UpdatePwdActivity update = openUpdatePwd();
        // Any code will do here: the mismatched repeat is refused before the code matters.
        Ui.type(update, "请输入验证码", "123456");
        Ui.type(update, "请输入新密码", "new-secret");
        Ui.type(update, "请再次输入新密码", "new-secret2");
        // The loading dialog of the login is still the latest one. Any request from the click
        // would show a newer loading dialog.
        Dialog loginsLoading = ShadowDialog.getLatestDialog();
        Ui.click(update, R.id.login);
        Ui.settle();

        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertSame("no loading dialog: no request", loginsLoading, ShadowDialog.getLatestDialog());
        assertFalse(update.isFinishing());
    }

    @Test
    public void loggingOutClearsTheUser() throws Exception {
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        SettingActivity setting = Ui.start(SettingActivity.class, new Intent());
        Ui.click(setting, R.id.setting_exit);

        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(MainApplication.getUserInfo().isLogin());
        // Logging out also removes the stored "token" entry from the app cache.
        assertNull(MainApplication.getCache().getAsString("token"));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void loggingOutWhileLoggedOutSaysSo() throws Exception {
        // No login here, so the logout takes its not-logged-in branch.
        SettingActivity setting = Ui.start(SettingActivity.class, new Intent());
        Ui.click(setting, R.id.setting_exit);

        assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingTheCacheEmptiesItAndTheCacheFolder() throws Exception {
        SettingActivity setting = Ui.start(SettingActivity.class, new Intent());
        // Seeds both a cache entry and a file in the cache folder, so that clearing can be seen in
        // both.
        MainApplication.getCache().put("isGuide", "true");
        File cached = new File(setting.getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());
        Ui.click(setting, R.id.setting_clean);

        assertEquals("缓存已清理", ShadowToast.getTextOfLatestToast());
        assertNull(MainApplication.getCache().getAsString("isGuide"));
        assertFalse(cached.exists());
    }

    @Test
    public void contactDialsTheServiceNumber() throws Exception {
        SettingActivity setting = Ui.start(SettingActivity.class, new Intent());
        Ui.click(setting, R.id.setting_relation);

        Intent dial = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-00000000", dial.getDataString());
    }

    @Test
    public void aNewerVersionOnTheServerBringsTheUpdateDialog() throws Exception {
        // The stub serves a newer version than the app's own, 3.0.1 as the dialog text shows, so
        // the check finds an update.
        server.stub.railway.versions.setProperty("android.number", "3.1.0");
        SettingActivity setting = Ui.start(SettingActivity.class, new Intent());
        Ui.click(setting, R.id.setting_version);
        // The version check goes to the server, so the test waits for the dialog.
        Ui.await("the update dialog", () -> ShadowDialog.getLatestDialog() != null);

        assertEquals("发现新版本", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog names both versions as old >> new, each with a v prefix.
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "v3.0.1 >> v3.1.0"));
    }

    @Test
    public void theSameVersionOnTheServerSaysItIsTheNewest() throws Exception {
        SettingActivity setting = Ui.start(SettingActivity.class, new Intent());
        Ui.click(setting, R.id.setting_version);
        // With the stub's default version nothing new is found. Only a toast appears, so the test
        // waits on the toast count.
        Ui.await("the version check", () -> ShadowToast.shownToastCount() > 0);

        assertEquals("您当前版本为最新版本", ShadowToast.getTextOfLatestToast());
        // No dialog of any kind was shown.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        SettingActivity setting = Ui.start(SettingActivity.class, new Intent());
        Ui.click(setting, R.id.setting_about);
        AboutActivity about = Ui.start(AboutActivity.class, Ui.started(setting, AboutActivity.class));

        assertTrue(hasText(about.getWindow().getDecorView(), "版本号：V3.0.1"));
    }

    private UpdatePwdActivity openUpdatePwd() {
        SettingActivity setting = Ui.start(SettingActivity.class, new Intent());
        Ui.click(setting, R.id.setting_password);
        return Ui.start(UpdatePwdActivity.class, Ui.started(setting, UpdatePwdActivity.class));
    }

    private static boolean hasText(View view, String text) {
        // Searches the view and all its descendants depth-first for a TextView whose whole text
        // equals the given text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
