/*
 * Fills one points-record row from a RecordViewModel.Integral. setIntegral stores the item and
 * marks a dirty bit, and requestRebind schedules a binding pass. executeBindings then snapshots
 * the bits, reads each getter once and writes the month, total, event, date and value texts, plus
 * the visibility of the total section. mDirtyFlags is the only state shared between the setters
 * and the binding pass, and it is guarded by the instance lock. bind checks the root's layout tag
 * before constructing, and the constructor ends with invalidateAll so that the first pass writes
 * every view.
 */
package com.fennemex.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennemex.model.view.RecordViewModel;

public class IntegralRecordItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private final LinearLayout rootLayout;
    private final TextView dateText;
    private final TextView eventText;
    private final LinearLayout totalLayout;
    private final TextView monthText;
    private final View divider;
    private final TextView totalText;
    private final TextView valueText;
    private RecordViewModel.Integral integral;
    /**
     * Starts with every bit set, but invalidateAll replaces it with 0x2 before any pass runs. Bit
     * 0x1 comes only from setIntegral.
     */
    private long mDirtyFlags = -1L;
    
    public IntegralRecordItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The eight views land in slots 0 to 7. Each view's tag is cleared once captured, and only
        // the root gets the binding attached through setRootTag.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.totalLayout = ((LinearLayout) bindings[1]);
        this.totalLayout.setTag(null);
        this.monthText = ((TextView) bindings[2]);
        this.monthText.setTag(null);
        this.totalText = ((TextView) bindings[3]);
        this.totalText.setTag(null);
        this.divider = ((View) bindings[4]);
        this.divider.setTag(null);
        this.eventText = ((TextView) bindings[5]);
        this.eventText.setTag(null);
        this.dateText = ((TextView) bindings[6]);
        this.dateText.setTag(null);
        this.valueText = ((TextView) bindings[7]);
        this.valueText.setTag(null);
        setRootTag(root);
        // rebind dynamics
        invalidateAll();
    }
    
    /**
     * Assigns rather than ORs, so a pending setter bit is replaced by 0x2. That bit still passes
     * the 0x3 mask, so every view is rewritten.
     */
    public void invalidateAll() {
        synchronized(this) {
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
        boolean variableSet = true;
        if (34 == variableId) {
            setIntegral((com.fennemex.model.view.RecordViewModel.Integral) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    
    public void setIntegral(RecordViewModel.Integral integral) {
        this.integral = integral;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    protected void executeBindings() {
        // Snapshotting and clearing under the lock means a setter that runs during this pass
        // leaves a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fennemex.model.view.RecordViewModel.Integral integral = this.integral;
        java.lang.String integralMonth = null;
        java.lang.String integralDate = null;
        int integralValueInt = 0;
        java.lang.String integralTotalString = null;
        java.lang.String integralValueString = null;
        java.lang.String integralEvent = null;
        boolean integralShowTotal = false;
        int integralTotalInt = 0;
        int showTotalVisibility = 0;

        // Mask 0x3 covers both setIntegral (0x1) and invalidateAll (0x2). With a null integral the
        // defaults stand: month, event and date become null, total becomes "0", value becomes
        // "+0", and the total section is hidden.
        if ((dirtyFlags & 0x3L) != 0) {
            if (integral != null) {
                // read integral.showTotal
                integralShowTotal = integral.isShowTotal();
                // read integral.total
                integralTotalInt = integral.getTotal();
                // read integral.event
                integralEvent = integral.getEvent();
                // read integral.month
                integralMonth = integral.getMonth();
                // read integral.value
                integralValueInt = integral.getValue();
                // read integral.date
                integralDate = integral.getDate();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if(integralShowTotal) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // read integral.showTotal ? View.VISIBLE : View.GONE
            showTotalVisibility = integralShowTotal ? View.VISIBLE : View.GONE;
            // read String.valueOf(integral.total)
            integralTotalString = String.valueOf(integralTotalInt);
            // read ("+")+(integral.value)
            integralValueString = ("+") + (integralValueInt);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.totalLayout.setVisibility(showTotalVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.monthText, integralMonth);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalText, integralTotalString);
            this.divider.setVisibility(showTotalVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.eventText, integralEvent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, integralDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, integralValueString);
        }
    }

    
    public static IntegralRecordItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view tagged for any other layout fails immediately with a RuntimeException that names
        // the tag it actually carries.
        if (!"layout/item_integral_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
            return new IntegralRecordItemBinding(bindingComponent, view);
    }
    
}
