/*
 * Locates the root layout and the name and phone inputs of a train contact form, with no variables
 * and nothing observed. The two inputs are found through sViewsWithIds by resource id, are exposed
 * as public fields, and nothing in this class writes to them.
 */
package com.fennemex.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fennemex.R;

/**
 * Binding for layout/split_train_linkman.
 */
public class TrainLinkmanBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each input's resource id to its index in the mapBindings array: 1 for name and 2 for
     * phone, with 0 being the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.train_name, 1);
        sViewsWithIds.put(R.id.train_phone, 2);
    }
    // views
    private final LinearLayout linkmanLayout;
    public final EditText nameInput;
    public final EditText phoneInput;

    // runtime
    // bits of the bindings that still have to be executed
    private long mDirtyFlags = -1L;

    /**
     * There are zero observable slots and three views; only the root's tag is cleared.
     */
    public TrainLinkmanBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.linkmanLayout = (LinearLayout) bindings[0];
        this.linkmanLayout.setTag(null);
        this.nameInput = (EditText) bindings[1];
        this.phoneInput = (EditText) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 0x1 only keeps hasPendingBindings true until the first pass runs.
     */
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variables exist, so every id is refused.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With nothing to bind, a pass only clears the pending bit.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Throws a RuntimeException naming the found tag unless the view carries the
     * split_train_linkman marker.
     */
    public static TrainLinkmanBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/split_train_linkman_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainLinkmanBinding(bindingComponent, view);
    }
}
