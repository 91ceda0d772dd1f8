/*
 * Binds the meal site layout, exposing its list and submit button and running the included
 * header's bindings. It declares no variables and observes no models, so setVariable and
 * onFieldChange always return false, and each pass only clears the flags and rebinds the header.
 * The constructor maps the views and queues the first pass.
 */
package com.fennemex.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fennemex.R;
import com.fennemex.widget.ExRecyclerView;

public class MealSiteBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1L;
    public final ExRecyclerView list;
    private final HeaderTitleBarBinding titleInclude;
    private final LinearLayout rootLayout;
    public final Button submitButton;

    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"header_title_bar"}, new int[]{1}, new int[]{R.layout.header_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list, 2);
        sViewsWithIds.put(R.id.submit, 3);
    }

    public MealSiteBinding(android.databinding.DataBindingComponent refComponent, View view) {
        // The 0 reserves no observable slots, which matches an onFieldChange that never reacts.
        super(refComponent, view, 0);
        // Slot 0 is the root, slot 1 the header include, and slots 2 and 3 the list and submit
        // button fetched by id.
        Object[] _args = mapBindings(refComponent, view, 4, sIncludes, sViewsWithIds);
        list = (ExRecyclerView) _args[2];
        titleInclude = (HeaderTitleBarBinding) _args[1];
        setContainedBinding(titleInclude);
        rootLayout = (LinearLayout) _args[0];
        rootLayout.setTag(null);
        submitButton = (Button) _args[3];
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag used; it just marks a pass as pending so the header gets
            // rebound.
            dirtyFlags = 1;
        }
        titleInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titleInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The snapshot is not tested, because rebinding the header is the only work.
        executeBindingsOn(titleInclude);
    }

    public static MealSiteBinding bind(View view, android.databinding.DataBindingComponent refComponent) {
        // Same tag check as in the shop binding: a mismatched or missing tag throws before any
        // view is mapped.
        if (!"layout/activity_meal_site_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MealSiteBinding(refComponent, view);
    }
}
