/*
 * Binds a web page screen whose root LinearLayout holds the included header title bar and a
 * WebView from the com.tencent.smtt.sdk package. The web view is exposed as a public field for
 * callers to drive; this binding only refreshes the header, invalidating it together with its own
 * bit 0x1 and running its bindings in executeBindings. No variables or observed fields exist, so
 * setVariable and onFieldChange always return false.
 */
package com.fennemex.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.smtt.sdk.WebView;
import com.fennemex.R;

public class UniversalWebViewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The header include is slot 1 of three and the web view id maps to slot 2.
        sIncludes.setIncludes(0, new String[]{"header_title_bar"}, new int[]{1}, new int[]{R.layout.header_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.web, 2);
    }
    // views
    private final LinearLayout rootLayout;
    private final HeaderTitleBarBinding headerBar;
    public final WebView webView;

    private long mDirtyFlags = -1L;
    public UniversalWebViewBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.headerBar = ((HeaderTitleBarBinding) bindings[1]);
        setContainedBinding(this.headerBar);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.webView = ((WebView) bindings[2]);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Setting 0x1 keeps hasPendingBindings true until the next executeBindings clears it.
            mDirtyFlags = 0x1L;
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
        // The swapped-out flags go unused; the pass only runs the header's pending bindings.
        executeBindingsOn(headerBar);
    }
    public static UniversalWebViewBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Views inflated from any other layout are rejected before the constructor's slot casts
        // run.
        if (!"layout/universal_web_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UniversalWebViewBinding(bindingComponent, view);
    }
}
