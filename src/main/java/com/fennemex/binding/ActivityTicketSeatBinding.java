/*
 * Wraps the seat-selection layout, which has a root that includes a title bar, a frame that
 * includes a stay-split section, a container that includes a train-info header, and a list found
 * by id. The constructor maps the tree, registers the three included bindings and then invalidates
 * everything. executeBindings has no variables to apply and only drives the three children.
 * Changes reported by the stay-split or train-info child set their own dirty bits, so
 * hasPendingBindings stays true until the next pass.
 */
package com.fennemex.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.fennemex.R;

public class ActivityTicketSeatBinding extends android.databinding.ViewDataBinding {

    /**
     * Seven slots: 0 root, 1 ticket frame, 2 seat container, 3 to 5 the included layouts, 6 the
     * list; the include tables below and the casts in the constructor must agree with these
     * indices.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(7);
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each include is keyed by the index of its parent view: the stay-split layout sits in
        // slot 1, the title bar in the root, and the train-info header in slot 2.
        sIncludes.setIncludes(1, new String[]{"split_train_stay"}, new int[]{5}, new int[]{R.layout.split_train_stay});
        sIncludes.setIncludes(0, new String[]{"header_title_bar"}, new int[]{3}, new int[]{R.layout.header_title_bar});
        sIncludes.setIncludes(2, new String[]{"header_train_info_theme"}, new int[]{4}, new int[]{R.layout.header_train_info_theme});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.list, 6);
    }

    /**
     * Bit 0x1 is a stay-split change, 0x2 a train-info change and 0x4 the full-refresh bit.
     */
    private long mDirtyFlags = -1;
    public final com.fennemex.widget.ExRecyclerView list;
    private final com.fennemex.binding.HeaderTitleBarBinding headerTitleBar;
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.FrameLayout ticketFrame;
    private final android.widget.LinearLayout seatContainer;
    public final com.fennemex.binding.SplitTrainStayBinding splitTrainStay;
    public final com.fennemex.binding.HeaderTrainInfoThemeBinding headerTrainInfoTheme;

    public ActivityTicketSeatBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observed field slots: onFieldChange routes local id 0 to the stay-split child and 1
        // to the train-info child.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.list = (com.fennemex.widget.ExRecyclerView) bindings[6];
        this.headerTitleBar = (com.fennemex.binding.HeaderTitleBarBinding) bindings[3];
        setContainedBinding(this.headerTitleBar);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root and both mapped containers have their tags cleared; the root then receives this
        // binding through setRootTag.
        this.rootLayout.setTag(null);
        this.ticketFrame = (android.widget.FrameLayout) bindings[1];
        this.ticketFrame.setTag(null);
        this.seatContainer = (android.widget.LinearLayout) bindings[2];
        this.seatContainer.setTag(null);
        this.splitTrainStay = (com.fennemex.binding.SplitTrainStayBinding) bindings[5];
        setContainedBinding(this.splitTrainStay);
        this.headerTrainInfoTheme = (com.fennemex.binding.HeaderTrainInfoThemeBinding) bindings[4];
        setContainedBinding(this.headerTrainInfoTheme);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // All three children are invalidated; the title bar has no field slot here, so this
        // cascade is the only path that refreshes it.
        headerTitleBar.invalidateAll();
        headerTrainInfoTheme.invalidateAll();
        splitTrainStay.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, or pending work in any of the three children, counts as pending.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerTitleBar.hasPendingBindings()) {
            return true;
        }
        if (headerTrainInfoTheme.hasPendingBindings()) {
            return true;
        }
        if (splitTrainStay.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // An unknown slot returns false, which tells the base class that nothing here needs a
        // rebind.
        switch (localFieldId) {
            case 0: {
                return onChangeSplitTrainStay(((com.fennemex.binding.SplitTrainStayBinding) object), fieldId);
            }
            case 1: {
                return onChangeHeaderTrainInfoTheme(((com.fennemex.binding.HeaderTrainInfoThemeBinding) object), fieldId);
            }
        }
        return false;
    }

    private boolean onChangeSplitTrainStay(com.fennemex.binding.SplitTrainStayBinding SplitTrainStay, int fieldId) {
        // Only field id 0 dirties this binding; a change with fieldId 3, for example, returns
        // false and sets nothing.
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

    private boolean onChangeHeaderTrainInfoTheme(com.fennemex.binding.HeaderTrainInfoThemeBinding HeaderTrainInfoTheme, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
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
            // Flags are taken and zeroed under the lock, then every child is rebound whichever bit
            // was set.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(headerTitleBar);
        executeBindingsOn(headerTrainInfoTheme);
        executeBindingsOn(splitTrainStay);
    }
    public static ActivityTicketSeatBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag check rejects views not inflated from this layout before any cast in the
        // constructor can fail.
        if (!"layout/activity_ticket_seat_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTicketSeatBinding(bindingComponent, view);
    }
}
