/*
 * Runs the app under Robolectric against a local stub server and saves PNG screenshots. launch
 * points the HTTP layer at the stub through a system property and starts the manifest's launcher
 * activity. It then turns the guide to its last page, clicks its button and builds the activity
 * that click started. start runs each activity through its full lifecycle, and settle lets queued
 * work and server replies arrive. The property is cleared and the server stopped even when a step
 * fails.
 */
package com.fennemex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.yolanda.nohttp.rest.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import stubserver.StubServer;

/**
 * The host's part, as an example: starts the server stand-in, then the app as Android does (the
 * manifest's launcher, through MainApplication), and saves a screenshot of each screen it reaches
 * under target/screenshots. Run: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        // Started with port 0; the port actually used is read back from server.port().
        StubServer server = StubServer.start(0);
        // Set before any activity starts, so the app's requests go to the stub. It is cleared in
        // finally so later tests in the same JVM are not affected.
        System.setProperty(Request.SERVER_PROPERTY, "127.0.0.1:" + server.port());
        try {
            Context context = RuntimeEnvironment.getApplication();
            // The same intent a home-screen tap uses, resolved from the manifest's launcher
            // activity.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity guide = start(launch);
            screenshot(guide, "guide");

            // The guide's last page, then its button.
            ((android.support.v4.view.ViewPager) guide.findViewById(R.id.pager)).setCurrentItem(1, false);
            settle();
            screenshot(guide, "guide-last");
            // Only a Button reached through visible views can be clicked, so buttons on hidden
            // pages are never hit.
            clickVisible(guide.getWindow().getDecorView(), "skipMain");

            // Robolectric records started activities instead of launching them, so the next screen
            // is built from the recorded intent.
            Activity main = start(shadowOf(guide).getNextStartedActivity());
            screenshot(main, "main");
        } finally {
            System.clearProperty(Request.SERVER_PROPERTY);
            server.stop();
        }
    }

    private static Activity start(Intent intent) throws Exception {
        // The class named in the intent's component; asSubclass throws if it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the server's answers and the main looper's work arrive. */
    private static void settle() throws InterruptedException {
        // 50 rounds of 20 ms, about one second, alternating between running the main looper's
        // queued tasks and giving background threads time to post replies.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Clicks the visible view that the layout wires to the given onClick method. */
    private static boolean clickVisible(View view, String method) {
        // Invisible views and everything under them are skipped.
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // Depth first; the first child that matches ends the search.
            for (int i = 0; i < group.getChildCount(); i++) if (clickVisible(group.getChildAt(i), method)) return true;
        }
        // Checked after the children, so a view is clicked only when nothing beneath it matched.
        // performClick returns whether a listener handled the click.
        if (view.hasOnClickListeners() && view instanceof android.widget.Button) return view.performClick();
        return false;
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sized from the decor view's current layout; NATIVE graphics mode makes draw produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory, so the files land under target when the test runs
        // from the project root.
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
