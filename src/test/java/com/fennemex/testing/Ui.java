package com.fennemex.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.activity.main.LoginActivity;
import com.fennemex.activity.main.MainActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.model.view.UserViewModel;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** What a user does on a screen under Robolectric, and waiting for the app's answers. */
public final class Ui {
    private Ui() {
    }

    /** Runs the main looper (and lets the network answer) until done holds; fails after 10 s. */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked before any idling, so one that already holds returns at once.
        // Each pass idles, then sleeps 10 ms; the 10000 ms limit is wall-clock time.
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for half a second, for checking that nothing more happens. */
    public static void settle() throws InterruptedException {
        // 25 passes of 20 ms make the half second.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Starts the activity of the intent (one an activity started), through its whole setup. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next intent the activity started for a screen of this type (skipping other intents), or null. */
    public static Intent started(Activity activity, Class<? extends Activity> type) {
        // getNextStartedActivity removes each intent from the queue, so intents skipped on the way
        // to a match are gone for later calls. Implicit intents without a component never match.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) return intent;
        }
        return null;
    }

    /** Types the text into the shown EditText with this hint. */
    public static void type(Activity activity, String hint, String text) {
        EditText field = field(activity, hint);
        assertTrue("no field " + hint, field != null);
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view with this id. */
    public static void click(Activity activity, int id) {
        // A missing id gives a NullPointerException here rather than an assertion message.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through LoginActivity with this mobile and password; returns the screen once it answered. */
    public static LoginActivity logIn(String mobile, String password) throws InterruptedException {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, "请输入手机号", mobile);
        type(login, "请输入密码", password);
        // Cleared so that a toast left from an earlier step does not count as the login's answer.
        ShadowToast.reset();
        click(login, R.id.login);
        // The login answers either by finishing the screen or by showing a toast, so either one
        // ends the wait.
        await("the login answer", () -> login.isFinishing() || ShadowToast.shownToastCount() > 0);
        return login;
    }

    /** Logs a user in (e.g. Server.MOBILE, Server.PASSWORD) and fails unless that worked; returns the app's user. */
    public static UserViewModel.User loginAs(String mobile, String password) throws InterruptedException {
        logIn(mobile, password);
        // The latest toast text goes into the failure message, to show why the login did not take.
        assertTrue("logged in as " + mobile + ": " + ShadowToast.getTextOfLatestToast(),
                MainApplication.getUserInfo().isLogin() && mobile.equals(MainApplication.getUserInfo().getMobile()));
        return MainApplication.getUserInfo();
    }

    /** Clicks an entry of the main screen's centre tab (R.id.centre_info, ...) and starts the screen of this type it opened. */
    public static <T extends Activity> T fromCentre(int id, Class<T> type) {
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, id);
        Intent intent = started(main, type);
        assertTrue("the centre entry opened " + type.getSimpleName(), intent != null);
        return start(type, intent);
    }

    /** The first TextView under the view showing exactly this text, or null. */
    public static TextView withText(View view, String text) {
        // The match is on the whole text. The view is checked before its children, depth-first, so
        // the first match in layout order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The shown EditText with this hint, or null. */
    public static EditText field(Activity activity, String hint) {
        return field(activity.getWindow().getDecorView(), hint);
    }

    private static EditText field(View view, String hint) {
        // isShown needs the view and every ancestor visible and attached. String.valueOf turns a
        // null hint into "null" instead of throwing.
        if (view instanceof EditText && view.isShown() && hint.equals(String.valueOf(((EditText) view).getHint()))) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText field = field(((ViewGroup) view).getChildAt(i), hint);
                if (field != null) return field;
            }
        }
        return null;
    }
}
