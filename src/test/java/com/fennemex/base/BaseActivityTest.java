/*
 * Checks BaseActivity's shared behaviour through the calls its screens make: exit() on one screen
 * finishes every screen started before it as well as itself, and toast works on a bare
 * BaseActivity that never set a title.
 */
package com.fennemex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fennemex.activity.centre.AboutActivity;
import com.fennemex.activity.centre.SettingActivity;
import com.fennemex.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What every screen gets from BaseActivity, through the calls its screens make. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @Test
    public void exitFinishesEveryOpenScreen() {
        AboutActivity about = Ui.start(AboutActivity.class, new Intent());
        SettingActivity setting = Ui.start(SettingActivity.class, new Intent());
        // exit is called only on the later screen, so the earlier AboutActivity must be finished
        // through it.
        setting.exit();

        assertTrue(about.isFinishing());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void aToastBeforeAnyTitleShows() {
        // A bare BaseActivity has no subclass layout or title, the case this test covers.
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        screen.toast("请稍后再试");

        assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
    }
}
