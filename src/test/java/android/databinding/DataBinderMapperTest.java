/*
 * Checks the data-binding mapper against the app's layouts and two XML binding adapters. The first
 * test walks every R.layout field and looks up its "_0" tag. For each mapped layout, it compares
 * the mapper's binding class with DataBindingUtil's and checks that every final view or binding
 * field was filled. Faults are gathered and reported together. The second test sets margins and
 * padding from strings and reads back two converted values.
 */
package android.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fennemex.R;
import com.fennemex.utils.Utils;
import com.fennemex.utils.XmlWidgetBind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/** Every layout in the mapper's table, inflated through DataBindingUtil as an AppCompat activity would; the binding adapters. */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperTest {
    @Test
    public void everyMappedLayoutInflatesIntoItsBindingWithEverySlotFilled() throws Exception {
        DataBinderMapper mapper = new DataBinderMapper();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        FrameLayout parent = new FrameLayout(activity);
        List<String> faults = new ArrayList<>();
        int layouts = 0;
        for (Field layout : R.layout.class.getFields()) {
            // The mapper returns 0 for a tag it doesn't know; those layouts are skipped and not
            // counted.
            int id = mapper.getLayoutId("layout/" + layout.getName() + "_0");
            if (id == 0) continue;
            layouts++;
            try {
                // The id found by tag must be the same resource as the field the tag was built
                // from.
                assertEquals(layout.getInt(null), id);
                // A binding built by the mapper directly from an inflated view, with no component.
                Class<?> mapped = mapper.getDataBinder(null, inflater.inflate(id, parent, false), id).getClass();
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, id, parent, false);
                assertEquals(mapped, binding.getClass());
                // Every final view or included binding, public or private, is a slot.
                for (Field slot : binding.getClass().getDeclaredFields()) {
                    slot.setAccessible(true);
                    String name = mapped.getSimpleName() + "." + slot.getName();
                    if (Modifier.isStatic(slot.getModifiers()) || !Modifier.isFinal(slot.getModifiers())) continue;
                    if (!View.class.isAssignableFrom(slot.getType())
                            && !ViewDataBinding.class.isAssignableFrom(slot.getType())) continue;
                    if (slot.get(binding) == null) faults.add(name + " is null");
                }
            } catch (Throwable e) {
                faults.add(layout.getName() + ": " + e);
            }
        }
        assertTrue(faults.toString(), faults.isEmpty());
        // Pins how many layouts the mapper covers; adding or removing a bound layout changes the
        // count and fails here.
        assertEquals(60, layouts);
    }

    @Test
    public void theMarginAndPaddingAdaptersTakeValuesWithASpaceAfterEachComma() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View view = new View(activity);
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(0, 0));
        // Values are in dp, in the order left, top, right, bottom, as the assertions read them.
        XmlWidgetBind.setAllMargin(view, "4, 8, 12, 16");
        XmlWidgetBind.setAllPadding(view, "1, 2, 3, 4");

        // The third value, 12, becomes the right margin after dp-to-pixel conversion; the second,
        // 2, becomes the top padding.
        assertEquals(Utils.dip2px(activity, 12), ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).rightMargin);
        assertEquals(Utils.dip2px(activity, 2), view.getPaddingTop());
    }
}
