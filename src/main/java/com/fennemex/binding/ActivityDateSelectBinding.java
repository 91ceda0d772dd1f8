/*
 * Wraps the date-selection screen's inflated view tree: it maps the root LinearLayout, the
 * included header title bar and the calendar picker into fields, and hands all rebinding work to
 * the included header binding. The constructor maps the views, registers the header as a contained
 * binding, tags the root and then calls invalidateAll, so the first pending pass refreshes the
 * header. There are no bindable variables or observed fields, so setVariable and onFieldChange
 * always return false.
 */
package com.fennemex.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.squareup.timessquare.CalendarPickerView;
import com.fennemex.R;

public class ActivityDateSelectBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root (index 0) includes the header_title_bar layout, whose binding is placed in slot
        // 1 of the three-slot array that mapBindings fills.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"header_title_bar"}, new int[]{1}, new int[]{R.layout.header_title_bar});
        sViewsWithIds = new SparseIntArray();
        // The calendar has an id, so mapBindings puts it in slot 2 even though no binding
        // expression touches it.
        sViewsWithIds.put(R.id.cal, 2);
    }
    // views
    public final CalendarPickerView calendar;
    private final LinearLayout rootLayout;
    private final HeaderTitleBarBinding headerBar;

    private long mDirtyFlags = -1L;
    public ActivityDateSelectBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.calendar = ((CalendarPickerView) bindings[2]);
        this.headerBar = ((HeaderTitleBarBinding) bindings[1]);
        setContainedBinding(this.headerBar);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        // Invalidating the header too means its pending work is rebuilt in the same pass as this
        // layout's.
        headerBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The swapped-out flags go unused here; the only work is running the header's pending
        // bindings.
        executeBindingsOn(headerBar);
    }
    public static ActivityDateSelectBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Views inflated from any other layout are rejected here, before the slot casts in the
        // constructor could fail.
        if (!"layout/activity_date_select_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDateSelectBinding(bindingComponent, view);
    }
}
