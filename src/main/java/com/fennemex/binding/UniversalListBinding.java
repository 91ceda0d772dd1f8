/*
 * Binds a list screen made of the included header title bar, a swipe-refresh layout and a recycler
 * view. The only binding work is turning on the recycler's divider through
 * ExRecyclerView.setErvDivider during the full bind and then running the header's bindings. No
 * variables or observed fields exist, so setVariable and onFieldChange always return false.
 */
package com.fennemex.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.fennemex.R;
import com.fennemex.widget.ExRecyclerView;
import com.fennemex.widget.ExSwipeRefreshLayout;

public class UniversalListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The header include is slot 2 of four, the refresh layout id maps to slot 3, and the
        // tagged recycler view takes slot 1.
        sIncludes.setIncludes(0, new String[]{"header_title_bar"}, new int[]{2}, new int[]{R.layout.header_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.refresh, 3);
    }
    // views
    public final ExRecyclerView recyclerView;
    public final ExSwipeRefreshLayout refreshLayout;
    private final LinearLayout rootLayout;
    private final HeaderTitleBarBinding headerBar;

    private long mDirtyFlags = -1L;
    public UniversalListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.recyclerView = ((ExRecyclerView) bindings[1]);
        this.recyclerView.setTag(null);
        this.headerBar = ((HeaderTitleBarBinding) bindings[2]);
        setContainedBinding(this.headerBar);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.refreshLayout = ((ExSwipeRefreshLayout) bindings[3]);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 1 is the only flag this binding uses; it drives the divider call.
            mDirtyFlags = 1L;
        }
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
        // Pending header work also counts as pending here, so callers waiting on this binding wait
        // for the header too.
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
        // The divider is set only when bit 1 is pending, that is after invalidateAll, so later
        // passes leave it alone.
        if ((dirtyFlags & 0x1L) != 0) {
            ExRecyclerView.setErvDivider(this.recyclerView, true);
        }
        // The header's bindings run after the divider is set.
        executeBindingsOn(headerBar);
    }
    public static UniversalListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Views inflated from any other layout are rejected before the constructor's slot casts
        // run.
        if (!"layout/universal_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UniversalListBinding(bindingComponent, view);
    }
}
