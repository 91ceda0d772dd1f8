/*
 * Binds an empty-state view: an image and a text inside a root LinearLayout whose visibility
 * follows the visible variable, with an ExSwipeRefreshLayout in slot 1. setVisible sets bit 0x1
 * and requests a rebind, while invalidateAll sets 0x2, the full-bind bit. executeBindings applies
 * VISIBLE or GONE when either bit is set, and only on the full bind calls close() on the refresh
 * layout, storing the result as that view's tag.
 */
package com.fennemex.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.widget.ExSwipeRefreshLayout;

public class UniversalNotDataBinding extends ViewDataBinding {

    /**
     * No layouts are included; only the image and text are mapped by id, to slots 2 and 3.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 2);
        sViewsWithIds.put(R.id.text, 3);
    }
    // views
    public final ImageView image;
    public final ExSwipeRefreshLayout refreshLayout;
    private final LinearLayout rootLayout;
    public final TextView text;
    // variables
    private boolean visible;

    private long mDirtyFlags = -1L;
    public UniversalNotDataBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.image = ((ImageView) bindings[2]);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.refreshLayout = ((ExSwipeRefreshLayout) bindings[1]);
        this.refreshLayout.setTag(null);
        this.text = ((TextView) bindings[3]);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Because visible starts false, the first pass after this hides the root with GONE and
            // runs close() once.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Id 59 needs a non-null Boolean, since the cast unboxes it; other ids return false.
            case 59 :
                setVisible((boolean) variable);
                return true;
        }
        return false;
    }

    /**
     * Stores the flag, sets bit 0x1 under the lock, notifies id 59 and requests a rebind, in that
     * order.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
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
        // field declarations
        boolean visible = this.visible;
        int visibilityAndroidViewViewGONEVisible = 0;

        // Example: setVisible(true) alone leaves flags at 0x1, so the root becomes VISIBLE while
        // the close() branch below is skipped.
        if ((dirtyFlags & 0x3L) != 0) {

                if((dirtyFlags & 0x3L) != 0) {
                    if(visible) {
                            dirtyFlags |= 0x8L;
                    } else {
                            dirtyFlags |= 0x4L;
                    }
                }


                // read visible ? View.VISIBLE : View.GONE
                visibilityAndroidViewViewGONEVisible = visible ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.rootLayout.setVisibility(visibilityAndroidViewViewGONEVisible);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // close() runs only under bit 0x2, once per invalidateAll, and its return value is
            // kept as the refresh layout's tag.
            this.refreshLayout.setTag(this.refreshLayout.close());
        }
    }
    public static UniversalNotDataBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Views inflated from any other layout are rejected before the constructor's slot casts
        // run.
        if (!"layout/universal_not_data_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UniversalNotDataBinding(bindingComponent, view);
    }
}
