/*
 * Binds the payment way screen, whose only bound value is a price shown in priceText after a fixed
 * symbol character. setPrice sets bit 0x1 and requests a rebind, and executeBindings writes the
 * text when that bit or the full-refresh bit 0x2 is set. The two payment option layouts are found
 * by id only and are left to callers, and the included header bar is invalidated and executed
 * together with this binding.
 */
package com.fennemex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennemex.R;

public class PayWayBinding extends ViewDataBinding {

    /**
     * Five slots: 0 is the root, 1 is priceText, 2 is the header include, and 3 and 4 are the
     * layouts found by id.
     */
    private static final IncludedLayouts INCLUDES =
            new IncludedLayouts(5);
    private static final SparseIntArray VIEW_IDS;

    static {
        INCLUDES.setIncludes(
                0, new String[]{"header_title_bar"}, new int[]{2}, new int[]{R.layout.header_title_bar});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.pay_ali, 3);
        VIEW_IDS.put(R.id.pay_wx, 4);
    }

    private String price;
    private long dirtyFlags = -1;

    // views
    private final HeaderTitleBarBinding headerBar;
    private final LinearLayout rootLayout;

    private final TextView priceText;
    public final LinearLayout aliPayLayout;
    public final LinearLayout wxPayLayout;

    public PayWayBinding(DataBindingComponent bindingComponent, View root) {
        // No observed locals, so onFieldChange never has anything to handle.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, INCLUDES, VIEW_IDS);
        this.headerBar = (HeaderTitleBarBinding) bindings[2];
        setContainedBinding(this.headerBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.priceText = (TextView) bindings[1];
        this.priceText.setTag(null);
        this.aliPayLayout = (LinearLayout) bindings[3];
        this.wxPayLayout = (LinearLayout) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only the full-refresh bit is set; together with 0x1 it forms mask 0x3, which the
            // price text uses.
            dirtyFlags = 0x2L;
        }
        headerBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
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
        switch (variableId) {
            // Only variable id 76 is accepted; any other id returns false.
            case 76:
                setPrice((String) variable);
                return true;
        }
        return false;
    }

    public void setPrice(String price) {
        this.price = price;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(76);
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String price = this.price;
        String priceWithSymbol = null;
        // 0x3 means the price changed or a full refresh is due. String concatenation turns a null
        // price into the text "null" after the symbol; a price of "25" shows the symbol followed
        // by 25.
        if ((dirtyFlags & 0x3L) != 0) {
            priceWithSymbol = "\uffe5" + price;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.priceText, priceWithSymbol);
        }
        executeBindingsOn(this.headerBar);
    }

    public static PayWayBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view whose tag does not name this layout, reporting the tag it found.
        if (!"layout/activity_pay_way_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PayWayBinding(bindingComponent, view);
    }
}
