/*
 * Runs NavigatorActivity under Robolectric with a fixed location taken from the "amap.location"
 * system property. It checks the walking route the activity asks AMapNavi for, the texts
 * SpeechSynthesizer records, the exit prompt on back, and the toast and finish when the coordinate
 * extras are missing. Each test resets the static lastWalkRoute and spokenTexts first, because
 * those statics outlive a single test. Cleanup destroys the controller and clears the property.
 * The open helper runs the whole lifecycle and then idles the main looper, so posted callbacks
 * have run before anything is asserted.
 */
package com.fennemex.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Walking navigation with the map and speech stand-ins, opened as a hotel or an order page opens it. */
@RunWith(RobolectricTestRunner.class)
public class NavigatorActivityTest {
    private ActivityController<NavigatorActivity> controller;

    @Before
    public void placeTheFix() {
        // Every expected route start comes from this property, so changing it means changing those
        // expected first route points too.
        System.setProperty("amap.location", "23.1291,113.2644");
        // Cleared so anEngineReadyBeforeTheFixWalksFromTheFix can assert that no route was
        // requested, instead of seeing the previous test's route.
        AMapNavi.lastWalkRoute = null;
        SpeechSynthesizer.spokenTexts.clear();
    }

    @After
    public void closeTheScreen() {
        // Destroying it takes its listeners off the navigation stand-in, which outlives the test.
        if (controller != null) controller.pause().stop().destroy();
        System.clearProperty("amap.location");
    }

    @Test
    public void walksFromTheFixToThePointAndSpeaksTheNavigationTexts() throws Exception {
        NavigatorActivity navigator = open(22.9898, 113.2693);

        // The route holds two points: index 0 is the fix from the property and index 1 is the
        // point from the intent extras.
        assertEquals("23.1291,113.2644", AMapNavi.lastWalkRoute[0].toString());
        assertEquals("22.9898,113.2693", AMapNavi.lastWalkRoute[1].toString());
        // The list comparison checks order and size, so the start text must come before the
        // arrival text and nothing else may be spoken.
        assertEquals(Arrays.asList("开始步行导航", "到达目的地附近，本次导航结束"), SpeechSynthesizer.spokenTexts);
        assertFalse(navigator.isFinishing());
    }

    @Test
    public void anEngineReadyBeforeTheFixWalksFromTheFix() throws Exception {
        // Only create() runs, so the engine reports ready before the activity has a location, and
        // no route may be requested yet.
        controller = Robolectric.buildActivity(NavigatorActivity.class, new Intent(RuntimeEnvironment.getApplication(), NavigatorActivity.class)
                .putExtra("latitude", 22.9898).putExtra("longitude", 113.2693)).create();
        controller.get().onInitNaviSuccess();
        assertNull(AMapNavi.lastWalkRoute);

        // Finishing the lifecycle and idling lets the fix arrive, and only then does the route
        // start, at the fix.
        controller.start().postCreate(null).resume().visible();
        // The looper is idled several times so that work posted by earlier callbacks has run
        // before the route is read.
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idle();
        assertEquals("23.1291,113.2644", AMapNavi.lastWalkRoute[0].toString());
    }

    @Test
    public void backAsksAndConfirmingCloses() throws Exception {
        NavigatorActivity navigator = open(22.9898, 113.2693);

        // A single back key-down event opens the confirmation dialog and does not finish the
        // activity by itself.
        navigator.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出导航?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(navigator.isFinishing());

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Anything the positive click posts runs here, before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(navigator.isFinishing());
    }

    @Test
    public void missingCoordinatesToastAndClose() throws Exception {
        // The intent has no latitude or longitude extras, so after setup the activity has shown
        // its error toast and finished itself.
        controller = Robolectric.buildActivity(NavigatorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NavigatorActivity.class)).setup();

        assertEquals("导航初始化错误", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
    }

    /** NavigatorActivity with the double extras its callers pass. */
    private NavigatorActivity open(double latitude, double longitude) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigatorActivity.class)
                .putExtra("latitude", latitude).putExtra("longitude", longitude);
        controller = Robolectric.buildActivity(NavigatorActivity.class, intent).setup();
        for (int i = 0; i < 10; i++) shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }
}
