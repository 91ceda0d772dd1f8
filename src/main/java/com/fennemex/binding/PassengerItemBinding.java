/*
 * Shows one passenger row: the name, plus two labelled strings built from the identity document
 * type and number of a PassengerInfoBean.DataBean.PassengersBean. setPassenger stores the bean and
 * sets bit 0x1, and the constructor's invalidateAll sets 0x2. executeBindings rebuilds all three
 * texts whenever either bit is set. The bean is not observed, so edits made to it after binding
 * appear only when setPassenger or invalidateAll is called again.
 */
package com.fennemex.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.fennemex.model.bean.PassengerInfoBean;

public class PassengerItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIds = null;
    private final android.widget.LinearLayout rootLayout;
    private final TextView nameView;
    private final TextView typeView;
    private final TextView numberView;
    private PassengerInfoBean.DataBean.PassengersBean passenger;
    private long dirtyFlags = -1;

    public PassengerItemBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // The 0 passed up means there are no observable slots; onFieldChange accordingly always
        // returns false.
        super(bindingComponent, view, 0);

        final Object[] bindings = mapBindings(bindingComponent, view, 4, includes, viewIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView = (TextView) bindings[1];
        this.nameView.setTag(null);
        this.typeView = (TextView) bindings[2];
        this.typeView.setTag(null);
        this.numberView = (TextView) bindings[3];
        this.numberView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 and setPassenger's 0x1 together make up the 0x3 mask, so either one refreshes
            // every view.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Only variable id 32 is accepted; any other id returns false. A value of another type
            // fails the cast.
            case 32:
                setPassenger((PassengerInfoBean.DataBean.PassengersBean) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setPassenger(PassengerInfoBean.DataBean.PassengersBean Passenger) {

        this.passenger = Passenger;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(32);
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
            // Cleared under the lock so that setter calls made during binding are kept for the
            // next pass.
            this.dirtyFlags = 0;
        }
        PassengerInfoBean.DataBean.PassengersBean Passenger = this.passenger;
        java.lang.String passengerName = null;
        java.lang.String passengerTypeContent = null;
        java.lang.String passengerNumberContent = null;

        if ((dirtyFlags & 0x3L) != 0) {
            java.lang.String idNo = null;
            java.lang.String idType = null;

            // With a null passenger all three values stay null. The name view then gets null text,
            // and each of the other two becomes its label prefix followed by the text "null",
            // because Java string concatenation prints a null reference that way.
            if (Passenger != null) {
                // read passenger.id_no
                idNo = Passenger.getId_no();
                // read passenger.name
                passengerName = Passenger.getName();
                // read passenger.id_type
                idType = Passenger.getId_type();
            }


            // read ("证件号:") + (passenger.id_no)
            passengerNumberContent = "证件号:" + idNo;
            // read ("证件类型:") + (passenger.id_type)
            passengerTypeContent = "证件类型:" + idType;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, passengerName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.typeView, passengerTypeContent);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.numberView, passengerNumberContent);
        }
    }

    public static PassengerItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged with the passenger item layout string is accepted; otherwise a
        // RuntimeException names the tag it found.
        if (!"layout/item_passenger_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PassengerItemBinding(bindingComponent, view);
    }
}
