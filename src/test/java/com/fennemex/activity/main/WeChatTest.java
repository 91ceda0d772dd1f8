/*
 * Tests WeChat sign-in from LoginActivity and binding a mobile to the WeChat account.
 * WXAPIFactory.setWXAppInstalled decides whether the app sees WeChat as installed.
 * signInWithWeChat plays WeChat's part: it asks the server's accounts for a code tied to an openid
 * and hands a SendAuth.Resp to WXEntryActivity, which signs in and starts BindWeChatActivity.
 * Binding then needs an SMS code under purpose "bind" and ends either on the profile screen or in
 * a dialog when the mobile already belongs to another openid.
 */
package com.fennemex.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.activity.centre.DataInfoActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.testing.Server;
import com.fennemex.testing.Ui;
import com.fennemex.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** WeChat sign-in (LoginActivity, WXEntryActivity) and binding a mobile to it (BindWeChatActivity). */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    @Rule
    public final Server server = new Server();

    @After
    public void uninstallWeChat() {
        // Reset after each test, so the next one starts with WeChat absent unless it installs it
        // itself.
        WXAPIFactory.setWXAppInstalled(false);
    }

    @Test
    public void withoutWeChatTheButtonSaysItIsNotInstalled() throws Exception {
        LoginActivity login = Ui.start(LoginActivity.class, new Intent());
        Ui.click(login, R.id.wechat);

        // Without WeChat the tap only toasts and nothing is started.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWeChatSignInThenBindingAMobileLogsInAndOpensTheProfileScreen() throws Exception {
        BindWeChatActivity bind = signInWithWeChat("wx-openid-new");
        Ui.type(bind, "请输入验证码", requestCode(bind, Server.MOBILE));
        Ui.click(bind, R.id.login);
        Ui.await("the binding", bind::isFinishing);

        Intent profile = Ui.started(bind, DataInfoActivity.class);
        assertTrue(profile.getBooleanExtra("isLogin", false));
        assertEquals(Server.MOBILE, profile.getStringExtra("mobile"));
        // The account for Server.MOBILE now carries the openid of this sign-in, and the app's
        // token resolves to that account.
        assertEquals("wx-openid-new", server.stub.accounts.byMobile(Server.MOBILE).openid);
        assertEquals(Server.MOBILE, server.stub.accounts.userOf(MainApplication.getUserInfo().getToken()).mobile);
    }

    @Test
    public void aMobileBoundToAnotherWeChatAccountBringsTheDialog() throws Exception {
        BindWeChatActivity bind = signInWithWeChat("wx-openid-new");
        // From the last assert, this mobile is already bound to wx-openid-10002.
        Ui.type(bind, "请输入验证码", requestCode(bind, "13900139000"));
        Ui.click(bind, R.id.login);
        Ui.await("the dialog", () -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该手机号已绑定其他微信账号，请选择其他手机号绑定",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(dialog.isShowing());
        assertFalse(bind.isFinishing());
        // The refused binding leaves the mobile's existing openid as it was.
        assertEquals("wx-openid-10002", server.stub.accounts.byMobile("13900139000").openid);
    }

    /** Taps 微信登录 with WeChat installed, has WeChat grant a code and returns the binding screen WXEntryActivity opens. */
    private BindWeChatActivity signInWithWeChat(String openid) throws Exception {
        WXAPIFactory.setWXAppInstalled(true);
        LoginActivity login = Ui.start(LoginActivity.class, new Intent());
        Ui.click(login, R.id.wechat);
        // With WeChat installed the tap shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        SendAuth.Resp resp = new SendAuth.Resp();
        // The server maps this code to the given openid, so the sign-in that follows concerns that
        // openid.
        resp.code = server.stub.accounts.weChatCode(openid);
        resp.state = WXEntryActivity.WX_STATE;
        WXEntryActivity entry = Ui.start(WXEntryActivity.class, new Intent().putExtra("resp", resp));
        Ui.await("the WeChat sign-in", entry::isFinishing);

        Intent bind = Ui.started(entry, BindWeChatActivity.class);
        assertNotNull(bind);
        // The sign-in already gives the app a token before any mobile is bound.
        assertNotEquals(null, MainApplication.getUserInfo().getToken());
        return Ui.start(BindWeChatActivity.class, bind);
    }

    private String requestCode(BindWeChatActivity bind, String mobile) throws Exception {
        Ui.type(bind, "请输入手机号", mobile);
        Ui.click(bind, R.id.click_code);
        // Waits only for the stored code, not for a toast as the register test does.
        Ui.await("the SMS code", () -> server.stub.accounts.lastSmsCode(mobile, "bind") != null);
        return server.stub.accounts.lastSmsCode(mobile, "bind");
    }
}
