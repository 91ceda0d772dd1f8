/*
 * Binds the wait-information screen, which has a title bar and a wait-info header included at the
 * root, a list found by id, and a text view that shows the last update time. setUpdateTime,
 * reached directly or through setVariable, stores the string, sets bit 0x1 and requests a rebind.
 * executeBindings then rebuilds the label from the stored value and rebinds both headers. A full
 * invalidation sets bit 0x2, which the label mask 0x3 also covers.
 */
package com.fennemex.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.fennemex.R;

public class ActivityWaitInfoBinding extends android.databinding.ViewDataBinding {

    /**
     * Five slots: 0 root, 1 the update label, 2 and 3 the included headers, 4 the list.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"header_title_bar", "header_wait_info"}, new int[]{2, 3}, new int[]{R.layout.header_title_bar, R.layout.header_wait_info});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list, 4);
    }

    private long mDirtyFlags = -1;
    public final android.widget.TextView lastUpdateText;
    public final android.support.v7.widget.RecyclerView list;
    private final com.fennemex.binding.HeaderTitleBarBinding headerTitleBar;
    private final android.widget.LinearLayout rootLayout;
    private final com.fennemex.binding.HeaderWaitInfoBinding headerWaitInfo;
    /**
     * Read only inside executeBindings, so a new value shows on screen only after the next pass.
     */
    private String updateTime;

    public ActivityWaitInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // No observed field slots, so onFieldChange never has anything to route.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.lastUpdateText = (android.widget.TextView) bindings[1];
        this.lastUpdateText.setTag(null);
        this.list = (android.support.v7.widget.RecyclerView) bindings[4];
        this.headerTitleBar = (com.fennemex.binding.HeaderTitleBarBinding) bindings[2];
        setContainedBinding(this.headerTitleBar);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerWaitInfo = (com.fennemex.binding.HeaderWaitInfoBinding) bindings[3];
        setContainedBinding(this.headerWaitInfo);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        headerTitleBar.invalidateAll();
        headerWaitInfo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerTitleBar.hasPendingBindings()) {
            return true;
        }
        if (headerWaitInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // The value must be a String or null, since it is cast before being stored.
            case 74 :
                setUpdateTime((String) variable);
                return true;
        }
        return false;
    }

    public void setUpdateTime(String UpdateTime) {
        this.updateTime = UpdateTime;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding are notified right away, before the view itself is rebound on
        // the scheduled pass.
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is copied once after the flag snapshot, so both mask checks below use the same
        // value.
        java.lang.String updateTime = this.updateTime;
        java.lang.String lastUpdateLabel = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // An update time of 12:30, for example, produces the fixed prefix, a tab, then
                // 12:30; a null value is appended as the text null by Java string concatenation.
                lastUpdateLabel = "最后更新时间:\t" + updateTime;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The label is written only when the update-time bit or the full-refresh bit was set;
            // other passes leave its text as it was.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.lastUpdateText, lastUpdateLabel);
        }
        executeBindingsOn(headerTitleBar);
        executeBindingsOn(headerWaitInfo);
    }
    public static ActivityWaitInfoBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Views not inflated from this layout are rejected here, before any cast can fail.
        if (!"layout/activity_wait_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityWaitInfoBinding(bindingComponent, view);
    }
}
