/*
 * Checks that a login survives a simulated process restart, and how StartActivity's refresh then
 * treats that session. Ui.loginAs logs in through the server and saves the session; restart builds
 * a second MainApplication over the same base context, so its onCreate reads what the first one
 * stored. StartActivity then asks the server to renew the token: a live session ends with a new
 * token in both the user info and the cache, and a revoked one ends with a toast and a logout.
 */
package com.fennemex.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fennemex.base.MainApplication;
import com.fennemex.testing.Server;
import com.fennemex.testing.Ui;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Staying logged in: the session restored after a restart and StartActivity's refresh. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @Rule
    public final Server server = new Server();

    @Test
    public void afterARestartTheSessionComesBackAndItsTokensAreRenewed() throws Exception {
        String token = Ui.loginAs(Server.MOBILE, Server.PASSWORD).getToken();
        restart();
        // Right after the restart, and before any refresh, the token equals the saved one, which
        // shows it came from storage.
        assertEquals(token, MainApplication.getUserInfo().getToken());

        Ui.start(StartActivity.class, new Intent());
        // The change of token is the only sign that the refresh has finished, so the await waits
        // for it.
        Ui.await("the refresh", () -> !token.equals(MainApplication.getUserInfo().getToken()));

        assertTrue("still logged in", MainApplication.getUserInfo().isLogin());
        String renewed = MainApplication.getUserInfo().getToken();
        assertEquals(Server.MOBILE, server.stub.accounts.userOf(renewed).mobile);
        // The server no longer resolves the old token to a user, so only the renewed one works.
        assertNull(server.stub.accounts.userOf(token));
        // The renewed token is written to the cache under "token", so the next restart restores it
        // and not the old one.
        assertEquals(renewed, MainApplication.getCache().getAsString("token"));
    }

    @Test
    public void aSessionTheServerRevokedLogsTheUserOut() throws Exception {
        Ui.loginAs(Server.MOBILE, Server.PASSWORD);
        server.stub.accounts.revoke(Server.MOBILE);
        restart();
        // Before StartActivity reaches the server, the restored session still counts as logged in
        // locally.
        assertTrue(MainApplication.getUserInfo().isLogin());

        ShadowToast.reset();
        Ui.start(StartActivity.class, new Intent());
        Ui.await("the refresh", () -> ShadowToast.shownToastCount() > 0);

        assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(MainApplication.getUserInfo().isLogin());
    }

    /** A new process: a new MainApplication over the same files, whose onCreate restores the session. */
    private static void restart() {
        MainApplication app = new MainApplication();
        // Attaches the new application to the running app's base context, so it reads the same
        // stored files as the first.
        shadowOf(app).callAttach(RuntimeEnvironment.getApplication().getBaseContext());
        app.onCreate();
    }
}
