/*
 * Binds the main screen's two-tab bar. A position value checks one of two radio buttons, a titles
 * list supplies their labels, and a click on either button moves the ViewPager to page 0 or 1.
 * setPosition and setTitles set dirty bits 0x1 and 0x2, invalidateAll sets 0x4, and
 * executeBindings reads and clears these bits to decide which views to update. Clicks pass through
 * OnClickListener wrappers created with source ids 1 and 2, which call back into
 * _internalCallbackOnClick. The included header title bar is invalidated, checked and executed
 * with this binding.
 */
package com.fennemex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.fennemex.R;
import com.fennemex.utils.XmlWidgetBind;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class MainActivityBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts sIncludes;
    /**
     * Holds only the pager, found by id and placed in slot 4 because it has no binding tag.
     */
    private static final SparseIntArray sViewsWithIds;
    public final RadioButton secondTabRadio;
    public final ViewPager pager;
    private final LinearLayout tabLayout;
    public final RadioButton firstTabRadio;
    private final View.OnClickListener firstTabListener;
    private final View.OnClickListener secondTabListener;
    /**
     * Plain fields, not observables. onFieldChange always returns false, so these views change
     * only when a setter or invalidateAll runs.
     */
    private int position;
    private ArrayList<String> titles;
    private long mDirtyFlags = -1L;
    private final HeaderTitleBarBinding headerTitleBar;

    static {
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"header_title_bar"}, new int[]{3}, new int[]{R.layout.header_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pager, 4);
    }

    public MainActivityBinding(DataBindingComponent bindingComponent, View root) {
        // No observed local fields, because position and titles are set directly rather than
        // watched.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.secondTabRadio = (RadioButton) bindings[2];
        this.secondTabRadio.setTag(null);
        this.firstTabRadio = (RadioButton) bindings[1];
        this.firstTabRadio.setTag(null);
        this.headerTitleBar = (HeaderTitleBarBinding) bindings[3];
        setContainedBinding(headerTitleBar);
        this.tabLayout = (LinearLayout) bindings[0];
        this.tabLayout.setTag(null);
        this.pager = (ViewPager) bindings[4];
        setRootTag(root);

        // Source ids 1 and 2 are the values _internalCallbackOnClick switches on to choose the
        // pager page.
        this.firstTabListener = new OnClickListener(this, 1);
        this.secondTabListener = new OnClickListener(this, 2);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 4 is bit 0x4 alone, the full-rebind bit that both the 0x5 and 0x6 masks include.
            this.mDirtyFlags = 4;
        }
        headerTitleBar.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerTitleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 55:
                // Unboxes an Integer; a null value throws NullPointerException and any other type
                // throws ClassCastException.
                setPosition((int) variable);
                return true;
            case 72:
                setTitles((ArrayList<String>) variable);
                return true;
        }
        return false;
    }

    public void setPosition(int Position) {
        this.position = Position;
        synchronized (this) {
            this.mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    public void setTitles(ArrayList<String> Titles) {
        this.titles = Titles;
        synchronized (this) {
            this.mDirtyFlags |= 0x2;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a setter call during this pass leaves its bit for
        // the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        int position = this.position;
        ArrayList<String> titles = this.titles;
        boolean positionIsOne = false;
        java.lang.String firstTitle = null;
        boolean positionIsZero = false;
        java.lang.String secondTitle = null;

        // 0x5 is the position bit 0x1 plus the full-rebind bit 0x4. For example, position 1 checks
        // the second radio and unchecks the first, while position 2 unchecks both.
        if ((dirtyFlags & 0x5) != 0) {
            // read position == 0
            positionIsZero = (position == 0);
            // read position == 1
            positionIsOne = (position == 1);
        }
        // With a null list both titles stay null, and both buttons receive null text below.
        if ((dirtyFlags & 0x6) != 0 && titles != null) {
            secondTitle = getFromList(titles, 1);
            firstTitle = getFromList(titles, 0);
        }
        if ((dirtyFlags & 0x5) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.secondTabRadio, positionIsOne);
            CompoundButtonBindingAdapter.setChecked(this.firstTabRadio, positionIsZero);
        }
        // Click listeners and a drawable size of 23 are applied only on a full rebind, not when
        // position or titles change.
        if ((dirtyFlags & 0x4) != 0) {
            this.secondTabRadio.setOnClickListener(this.secondTabListener);
            XmlWidgetBind.setDrawableSize(this.secondTabRadio, 23);
            this.firstTabRadio.setOnClickListener(this.firstTabListener);
            XmlWidgetBind.setDrawableSize(this.firstTabRadio, 23);
        }
        if ((dirtyFlags & 0x6) != 0) {
            TextViewBindingAdapter.setText(this.secondTabRadio, secondTitle);
            TextViewBindingAdapter.setText(this.firstTabRadio, firstTitle);
        }
        executeBindingsOn(this.headerTitleBar);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Source id 1 shows page 0 and id 2 shows page 1. The radio checks are not changed here;
        // they follow position only when setPosition is called.
        switch (sourceId) {
            case 1:
                if (pager != null) {
                    pager.setCurrentItem(0);
                }
                break;
            case 2:
                if (pager != null) {
                    pager.setCurrentItem(1);
                }
                break;
        }
    }

    public static MainActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a root view that lacks this layout's tag instead of building a binding over it.
        if (!"layout/activity_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainActivityBinding(bindingComponent, view);
    }
}
