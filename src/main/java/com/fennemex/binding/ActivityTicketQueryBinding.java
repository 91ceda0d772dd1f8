/*
 * Holds direct references to the views of the ticket query layout and keeps its two included
 * headers, the title bar and the train-time header, in step with it. The constructor maps the
 * inflated tree once, registers both headers as contained bindings, marks everything dirty and
 * requests a rebind. Later passes of executeBindings clear the flag word and run the pending
 * bindings of both headers, because this layout binds no variables of its own. A change reported
 * by the train-time header sets a bit, and hasPendingBindings reports work until the next pass
 * clears it.
 */
package com.fennemex.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.fennemex.R;

public class ActivityTicketQueryBinding extends android.databinding.ViewDataBinding {

    /**
     * Slot 0, the root, hosts both included headers, which land at binding indices 1 and 2; the
     * list is found by id at index 3, so four slots in all.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"header_title_bar", "header_train_time_theme"}, new int[]{1, 2}, new int[]{R.layout.header_title_bar, R.layout.header_train_time_theme});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list, 3);
    }

    /**
     * Bit 0x1 marks a change reported by the train-time header and 0x2 is the full-refresh bit;
     * starting at -1 sets every bit until the constructor's invalidateAll replaces it.
     */
    private long mDirtyFlags = -1;
    public final com.fennemex.widget.ExRecyclerView list;
    private final com.fennemex.binding.HeaderTitleBarBinding headerTitleBar;
    private final android.widget.LinearLayout rootLayout;
    public final com.fennemex.binding.HeaderTrainTimeThemeBinding headerTrainTimeTheme;

    public ActivityTicketQueryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed field slot, local id 0, which onFieldChange routes to the
        // train-time header.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.list = (com.fennemex.widget.ExRecyclerView) bindings[3];
        this.headerTitleBar = (com.fennemex.binding.HeaderTitleBarBinding) bindings[1];
        setContainedBinding(this.headerTitleBar);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag, so afterwards the root carries this binding
        // and no longer the layout marker that bind checks for.
        this.rootLayout.setTag(null);
        this.headerTrainTimeTheme = (com.fennemex.binding.HeaderTrainTimeThemeBinding) bindings[2];
        setContainedBinding(this.headerTrainTimeTheme);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Invalidation cascades into both headers so that a full refresh also rebinds their own
        // views.
        headerTitleBar.invalidateAll();
        headerTrainTimeTheme.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Own flags are checked first under the lock, then each header is asked, so pending work
        // in either included layout counts as pending here.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerTitleBar.hasPendingBindings()) {
            return true;
        }
        if (headerTrainTimeTheme.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout declares no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeHeaderTrainTimeTheme(((com.fennemex.binding.HeaderTrainTimeThemeBinding) object), fieldId);
            }
        }
        return false;
    }

    private boolean onChangeHeaderTrainTimeTheme(com.fennemex.binding.HeaderTrainTimeThemeBinding HeaderTrainTimeTheme, int fieldId) {
        // Only field id 0 from the header marks this binding dirty; any other id returns false and
        // is ignored.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and reset under the lock, so a change that arrives during the pass
            // stays set for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(headerTitleBar);
        executeBindingsOn(headerTrainTimeTheme);
    }
    public static ActivityTicketQueryBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries the expected tag; any other view,
        // including one with a null tag, throws instead of being cast.
        if (!"layout/activity_ticket_query_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTicketQueryBinding(bindingComponent, view);
    }
}
