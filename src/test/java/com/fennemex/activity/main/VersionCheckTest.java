/*
 * Tests MainActivity's update check against three release properties the server serves
 * (android.number, android.last_number and android.is_install), with the app itself at 3.0.1. Each
 * test sets the release through release, builds MainActivity and waits for the dialog with
 * awaitDialog. From the cases, a higher number alone brings a cancellable dialog, and the forced
 * kind comes when last_number is above the app's version, when is_install is "1", or when the
 * major number is higher. The two download tests replace DownloadManager's shadow with Downloads,
 * which records every cursor the progress polling opens.
 */
package com.fennemex.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennemex.testing.Server;
import com.fennemex.testing.Ui;
import com.fennemex.utils.VersionUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** MainActivity's version check against the server's release (the app is 3.0.1). */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    @Rule
    public final Server server = new Server();

    @Before
    public void forgetTheLastCheck() throws Exception {
        // Each test is a fresh start of the app; Robolectric keeps static fields from test to test.
        Field instance = VersionUtils.class.getDeclaredField("mInstance");
        // VersionUtils keeps its instance in a private static field, so reflection is the only way
        // to clear it here.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void theSameVersionBringsNoDialog() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No event marks the absence of a dialog, so this idles the looper and sleeps 20 ms fifty
        // times, about one second, so the background check can answer before the assert.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aNewerNumberBringsAnUpdateDialogWhoseCancelOnlyCloses() throws Exception {
        // 3.1.0 is above 3.0.1 while last_number 3.0.0 is below it and is_install is "0", which
        // gives the plain update case.
        release("3.1.0", "3.0.0", "0");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = awaitDialog();
        String text = text(dialog.getWindow().getDecorView());
        // text joins every visible TextView with "|", so one string holds the title, the version
        // line and the release note.
        assertTrue(text, text.contains("版本更新") && text.contains("v3.0.1 >> v3.1.0") && text.contains("修复已知问题"));
        assertFalse(text, text.contains("重要更新"));

        // The neutral button is the dialog's cancel; in the plain case it only closes the dialog
        // and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aNewerLastNumberForcesTheUpdate() throws Exception {
        // last_number 3.1.0 is above the app's 3.0.1, which forces the update although is_install
        // is "0".
        release("3.1.0", "3.1.0", "0");
        assertForced();
    }

    @Test
    public void isInstallForcesTheUpdate() throws Exception {
        release("3.1.0", "3.0.0", "1");
        assertForced();
    }

    @Test
    public void aNewerMajorNumberForcesTheUpdate() throws Exception {
        // Here only the major part rises, 3 to 4, with last_number and is_install as in the plain
        // case.
        release("4.0.0", "3.0.0", "0");
        assertForced();
    }

    @Test
    @Config(shadows = Downloads.class)
    public void theDownloadsProgressClosesEachCursorItReads() throws Exception {
        ProgressDialog progress = startTheDownload();
        // By the third read the first two cursors must be closed; the third may still be in use.
        // The cancel click stops the polling so it does not run on into the next test.
        Ui.await("three progress reads", () -> Downloads.cursors.size() >= 3);
        assertTrue(Downloads.cursors.get(0).isClosed() && Downloads.cursors.get(1).isClosed());
        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    @Config(shadows = Downloads.class)
    public void cancellingTheDownloadStopsReadingItsProgress() throws Exception {
        ProgressDialog progress = startTheDownload();
        Ui.await("a progress read", () -> !Downloads.cursors.isEmpty());
        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());
        // The first pause lets a read already under way finish before counting; equal counts 300
        // ms apart show that the polling stopped.
        Thread.sleep(300);
        int reads = Downloads.cursors.size();
        Thread.sleep(300);
        assertEquals(reads, Downloads.cursors.size());
    }

    /** The download manager, keeping each cursor that a query opened. */
    @Implements(DownloadManager.class)
    public static class Downloads extends ShadowDownloadManager {
        /**
         * Static because Robolectric creates the shadow instances itself, and a copy-on-write list
         * because the progress reads add from another thread while the test reads the list.
         */
        static final List<Cursor> cursors = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            // Delegates the query to the default shadow and records the cursor before handing it
            // back.
            Cursor cursor = super.query(query);
            cursors.add(cursor);
            return cursor;
        }
    }

    /** Confirms a newer version's update dialog; returns the download's progress dialog. */
    private ProgressDialog startTheDownload() throws Exception {
        Downloads.cursors.clear();
        release("3.1.0", "3.0.0", "0");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The negative button confirms the update and starts the download; idling lets the
        // progress dialog appear.
        awaitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        return (ProgressDialog) ShadowDialog.getLatestDialog();
    }

    private void release(String number, String lastNumber, String isInstall) {
        server.stub.railway.versions.setProperty("android.number", number);
        server.stub.railway.versions.setProperty("android.last_number", lastNumber);
        server.stub.railway.versions.setProperty("android.is_install", isInstall);
    }

    /** The dialog is marked important, can't be cancelled, and its cancel button leaves the app. */
    private void assertForced() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = awaitDialog();
        assertTrue(text(dialog.getWindow().getDecorView()).contains("(重要更新)"));
        // Not cancelable, so back or an outside touch cannot dismiss the forced dialog.
        assertFalse(shadowOf(dialog).isCancelable());

        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Cancelling a forced update finishes the activity.
        assertTrue(activity.isFinishing());
    }

    private static AlertDialog awaitDialog() throws InterruptedException {
        Ui.await("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the update dialog", dialog);
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static String text(View view) {
        // Views that are not visible add nothing, so a hidden "重要更新" label does not count in the
        // plain case.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Each text ends with "|", which keeps neighbouring labels apart in the joined string.
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) text.append(text(group.getChildAt(i)));
        }
        return text.toString();
    }
}
