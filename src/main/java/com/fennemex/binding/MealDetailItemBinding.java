/*
 * Shows one meal line as name, price and quantity from a MealViewModel.Content. setContent
 * registers the Content as observable local field 0 and flags a rebind, and onChangeContent maps
 * the Content's own notifications to dirty bits. executeBindings snapshots and clears those bits
 * under the instance lock, then writes only the affected texts. bind checks the root's layout tag
 * before constructing.
 */
package com.fennemex.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennemex.model.view.MealViewModel;

public class MealDetailItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private final LinearLayout rootLayout;
    private final TextView countText;
    private final TextView nameText;
    private final TextView priceText;
    private MealViewModel.Content content;
    /**
     * Bit map: 0x1 content replaced or wholly changed, 0x2 count changed, 0x4 full invalidation.
     * It starts with every bit set until the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;

    public MealDetailItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable local field: the Content.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        // Slots follow the order of the views in the layout: name 1, price 2, count 3.
        this.countText = ((TextView) bindings[3]);
        this.countText.setTag(null);
        this.nameText = ((TextView) bindings[1]);
        this.nameText.setTag(null);
        this.priceText = ((TextView) bindings[2]);
        this.priceText.setTag(null);
        setRootTag(root);
        // rebind dynamics
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x4 falls inside both masks tested in executeBindings (0x7 and 0x5), so this
            // rewrites all three texts.
            mDirtyFlags = 0x4L;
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

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (8 == variableId) {
            setContent((com.fennemex.model.view.MealViewModel.Content) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setContent(MealViewModel.Content content) {
        // Registering before storing means later property notifications from this Content reach
        // onChangeContent; any previously set Content's registration is replaced.
        updateRegistration(0, content);
        this.content = content;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeContent((com.fennemex.model.view.MealViewModel.Content) object, fieldId);
        }
        return false;
    }

    private boolean onChangeContent(com.fennemex.model.view.MealViewModel.Content content, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // content.count
            case 16: {
                synchronized (this) {
                        // A count-only change sets 0x2, which passes mask 0x7 but not 0x5, so only
                        // the count text is rewritten.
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
            // Clearing under the lock lets a notification that arrives during this pass set a
            // fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fennemex.model.view.MealViewModel.Content content = this.content;
        java.lang.String countValueIntString = null;
        int contentCount = 0;
        java.lang.String contentName = null;
        java.lang.String contentPrice = null;

        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                if (content != null) {
                    // read content.price
                    contentPrice = content.getPrice();
                    // read content.name
                    contentName = content.getName();
                }
                // read ("￥")+(content.price)
                contentPrice = ("￥") + (contentPrice);
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (content != null) {
                    // read content.count
                    contentCount = content.getCount();
                }
                // read ("x")+(content.count)
                countValueIntString = ("x") + (contentCount);
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countText, countValueIntString);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, contentName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, contentPrice);
        }
    }

    public static MealDetailItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a view tagged for any other layout with a RuntimeException naming the tag it
        // carries.
        if (!"layout/item_meal_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MealDetailItemBinding(bindingComponent, view);
    }

}
