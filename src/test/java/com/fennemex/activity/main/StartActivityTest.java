/*
 * Tests StartActivity's two paths, which the "isGuide" entry in ACache selects: with no entry it
 * shows the two-page guide, and with "true" it shows the splash and moves on to MainActivity after
 * a delay. The first test also shows that displaying the guide already writes "isGuide", so the
 * next start takes the splash path. Views are reached by their place in the layout: the guide is
 * the pager's parent, the enter button is the guide's third child, and the splash is the second
 * child of the guide's parent.
 */
package com.fennemex.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennemex.R;
import com.fennemex.testing.Server;
import com.fennemex.testing.Ui;
import com.fennemex.utils.ACache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** StartActivity: the guide on the first start, the splash on later ones. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Rule
    public final Server server = new Server();

    @Test
    public void theFirstStartShowsTheTwoGuidePagesWhoseLastButtonOpensMain() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        ViewGroup guide = (ViewGroup) pager.getParent();
        ViewGroup dots = activity.findViewById(R.id.start_dots);
        // The enter button is found by position as the guide's third child, so reordering that
        // layout breaks this test.
        View button = guide.getChildAt(2);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        // assertDots compares the resource each dot's drawable came from: the solid dot marks the
        // current page and the bordered one the other page.
        assertDots(dots, R.drawable.dot_style_white_solid, R.drawable.dot_style_white_border);
        assertEquals(View.GONE, button.getVisibility());
        // The flag is written as soon as the guide shows, not when it is left.
        assertEquals("true", ACache.get(activity).getAsString("isGuide"));

        pager.setCurrentItem(1, false);
        // Running the looper delivers the page change, which swaps the dots and shows the button
        // on the last page.
        shadowOf(Looper.getMainLooper()).idle();
        assertDots(dots, R.drawable.dot_style_white_border, R.drawable.dot_style_white_solid);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLaterStartShowsTheSplashThenOpensMainAfterTwoSeconds() throws Exception {
        // Stored before the activity is built, so onCreate already sees the guide as seen.
        ACache.get(RuntimeEnvironment.getApplication()).put("isGuide", "true");
        long start = System.currentTimeMillis();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        ViewGroup guide = (ViewGroup) activity.findViewById(R.id.pager).getParent();
        View splash = ((ViewGroup) guide.getParent()).getChildAt(1);
        assertEquals(View.GONE, guide.getVisibility());
        assertEquals(View.VISIBLE, splash.getVisibility());
        // Nothing may start at once; the jump to MainActivity only comes after the delay.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Ui.await polls in real time, so the delayed start happens while this waits.
        Ui.await("MainActivity started", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The start time was taken before the activity was built, so at least 2000 ms of real time
        // must pass between creation and the jump.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static void assertDots(ViewGroup dots, int first, int second) {
        assertEquals(first, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(second, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
    }
}
