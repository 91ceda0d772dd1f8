/*
 * Tests drive UniversalAdapter by hand, calling onCreateViewHolder and onBindViewHolder as a
 * RecyclerView would. They then check that getBinding(position) follows the holder whose data
 * binding last showed each row, after rebinding, removeAt, remove, insert and replaceItem. The
 * fields are instance fields, so every test starts from a new adapter over a, b and c. x is never
 * in that list.
 */
package com.fennemex.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.fennemex.R;
import com.fennemex.model.view.MealViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** UniversalAdapter's holders by row, through the calls a RecyclerView makes and the list changes the screens make. */
@RunWith(RobolectricTestRunner.class)
public class UniversalAdapterTest {
    private final MealViewModel.Type a = new MealViewModel.Type().setType("a"), b = new MealViewModel.Type().setType("b"),
            c = new MealViewModel.Type().setType("c"), x = new MealViewModel.Type().setType("x");
    private final UniversalAdapter<MealViewModel.Type> adapter =
            new UniversalAdapter<>(R.layout.item_meal_type, 80, new ArrayList<>(Arrays.asList(a, b, c)));

    @Test
    public void aRowBoundAgainInAnotherHolderGivesThatHoldersBinding() {
        RecyclerView.ViewHolder first = bound(0), other = holder();
        adapter.onBindViewHolder(first, 2);
        adapter.onBindViewHolder(other, 0);

        // After first moves to row 2 and other takes row 0, row 0 belongs to other and first no
        // longer answers for it.
        assertSame(binding(other), adapter.getBinding(0));
        assertSame(binding(first), adapter.getBinding(2));
    }

    @Test
    public void removingAnEarlyRowMovesEveryLaterHolderUp() {
        bound(0);
        RecyclerView.ViewHolder second = bound(1), third = bound(2);
        // Removing row 0 shifts the holders of rows 1 and 2 to rows 0 and 1, and leaves row 2 with
        // no binding.
        adapter.removeAt(0);

        assertSame(binding(second), adapter.getBinding(0));
        assertSame(binding(third), adapter.getBinding(1));
        assertNull(adapter.getBinding(2));
    }

    @Test
    public void removingAnItemNotInTheListChangesNothing() {
        RecyclerView.ViewHolder first = bound(0), second = bound(1);

        // An item not in the list returns -1 and moves neither items nor holders.
        assertEquals(-1, adapter.remove(x));
        assertEquals(Arrays.asList(a, b, c), adapter.getItems());
        assertSame(binding(first), adapter.getBinding(0));
        assertSame(binding(second), adapter.getBinding(1));
    }

    @Test
    public void insertingBeforeBoundRowsMovesTheirHoldersDown() {
        RecyclerView.ViewHolder first = bound(0), second = bound(1);
        // The inserted row 0 has no holder yet, and every bound row moves down by one.
        adapter.insert(0, x);

        assertNull(adapter.getBinding(0));
        assertSame(binding(first), adapter.getBinding(1));
        assertSame(binding(second), adapter.getBinding(2));
    }

    @Test
    public void replacingARowNotBoundYetChangesTheItem() {
        bound(0);
        adapter.insert(0, x);
        // Replacing a row that no holder shows must still change the item at that position.
        adapter.replaceItem(0, c);

        assertSame(c, adapter.getItem(0));
    }

    private RecyclerView.ViewHolder holder() {
        // The FrameLayout only serves as the parent for inflation, and the layout id doubles as
        // the view type.
        return adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), R.layout.item_meal_type);
    }

    private RecyclerView.ViewHolder bound(int position) {
        RecyclerView.ViewHolder holder = holder();
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private static ViewDataBinding binding(RecyclerView.ViewHolder holder) {
        // Reads the binding attached to the holder's root view, which is what getBinding should
        // hand back.
        return DataBindingUtil.getBinding(holder.itemView);
    }
}
