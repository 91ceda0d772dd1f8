/*
 * Binds one seat-choice row from a TrainViewModel.Seat whose type, showCount, showPrice and count
 * are ObservableFields. setSeat stores the seat and sets 0x10. During executeBindings each field
 * is fetched from the seat and registered under its own slot, 0 to 3, so a later change to that
 * field reaches onFieldChange and sets only its own bit (0x1, 0x2, 0x4 or 0x8). The count decides
 * the row background and whether the arrow shows; the other three fields feed the text views. Bit
 * 0x20, set by invalidateAll, lies in every mask and forces a full refresh.
 */
package com.fennemex.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.model.view.TrainViewModel;

public class SeatSelectItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIds = null;
    private final android.widget.LinearLayout rootLayout;
    private final TextView typeView;
    private final TextView priceView;
    private final TextView countView;
    private final ImageView arrowView;
    private TrainViewModel.Seat seat;
    private long dirtyFlags = -1;

    public SeatSelectItemBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // The 4 matches the four registration slots, 0 to 3, used in executeBindings and
        // onFieldChange.
        super(bindingComponent, view, 4);

        final Object[] bindings = mapBindings(bindingComponent, view, 5, includes, viewIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.typeView = (TextView) bindings[1];
        this.typeView.setTag(null);
        this.priceView = (TextView) bindings[2];
        this.priceView.setTag(null);
        this.countView = (TextView) bindings[3];
        this.countView.setTag(null);
        this.arrowView = (ImageView) bindings[4];
        this.arrowView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 32 is 0x20, which is present in the masks 0x31, 0x32, 0x34 and 0x38 alike.
            this.dirtyFlags = 32;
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
            // Only variable id 54 is accepted; any other id returns false.
            case 54:
                setSeat((TrainViewModel.Seat) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setSeat(TrainViewModel.Seat Seat) {

        // No listener is registered here; the fields are registered inside executeBindings,
        // because the ObservableField objects can only be reached through the seat.
        this.seat = Seat;
        synchronized (this) {
            dirtyFlags |= 0x10;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was given to updateRegistration: 0 type, 1 showCount, 2
        // showPrice, 3 count. Each unchecked cast relies on a slot only ever holding the field
        // registered for it.
        switch (localFieldId) {
            case 0:
                return onChangeType((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1:
                return onChangeShowCount((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onChangeShowPrice((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3:
                return onChangeCount((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }

    /**
     * Like the other three handlers, this one reacts only to fieldId 0, the whole-value change of
     * an ObservableField; other ids return false and cause no rebind.
     */
    private boolean onChangeType(android.databinding.ObservableField<java.lang.String> Type, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeShowCount(android.databinding.ObservableField<java.lang.String> ShowCount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeShowPrice(android.databinding.ObservableField<java.lang.String> ShowPrice, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeCount(android.databinding.ObservableField<Integer> Count, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8;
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
            dirtyFlags = this.dirtyFlags;
            // Snapshot and clear under the setters' lock, so a change made during binding is kept
            // for the next pass.
            this.dirtyFlags = 0;
        }
        java.lang.String typeName = null;
        int rowCount = 0;
        java.lang.String showCountText = null;
        java.lang.String priceText = null;
        TrainViewModel.Seat seat = this.seat;
        int arrowVisibility = 0;
        Drawable rowBackground = null;

        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 = a type field change, a new seat, or a full refresh.
            if (((dirtyFlags & 0x31L) != 0)) {

                android.databinding.ObservableField<java.lang.String> type = null;
                if (seat != null) {
                    type = seat.getType();
                }
                // Registering on every pass moves the listener to the current seat's field. With a
                // null seat, null is registered, which drops the old listener, so the old seat's
                // edits no longer trigger rebinds.
                updateRegistration(0, type);
                if (type != null) {
                    // read seat.type.get()
                    typeName = type.get();
                }
            }
            if (((dirtyFlags & 0x32L) != 0)) {

                android.databinding.ObservableField<java.lang.String> showCount = null;
                if (seat != null) {
                    showCount = seat.getShowCount();
                }
                updateRegistration(1, showCount);
                if (showCount != null) {
                    // read seat.showCount.get()
                    showCountText = showCount.get();
                }
            }
            // 0x34 covers a price change, a new seat or a full refresh. The currency sign is added
            // after the null check, so a missing showPrice or value yields the sign followed by
            // "null".
            if (((dirtyFlags & 0x34L) != 0)) {

                android.databinding.ObservableField<java.lang.String> showPrice = null;
                if (seat != null) {
                    showPrice = seat.getShowPrice();
                }
                updateRegistration(2, showPrice);
                if (showPrice != null) {
                    // read seat.showPrice.get()
                    priceText = showPrice.get();
                }
                // read ("￥") + (seat.showPrice.get())
                priceText = "￥" + priceText;
            }
            if (((dirtyFlags & 0x38L) != 0)) {

                android.databinding.ObservableField<Integer> count = null;
                if (seat != null) {
                    count = seat.getCount();
                }
                // safeUnbox turns a null Integer into 0, so a missing count behaves like zero
                // seats.
                updateRegistration(3, count);
                if (count != null) {
                    // read seat.count.get()
                    rowCount = safeUnbox(count.get());
                }


                if (((dirtyFlags & 0x38L) != 0)) {
                    // Example: a count of 5 gives a VISIBLE arrow and the anim_selector
                    // background. A count of 0, a negative count or a null count gives an
                    // INVISIBLE arrow, which keeps its space, and the white drawable.
                    if ((rowCount) > (0)) {
                        // Bits 0x40 to 0x200 only record the chosen branch; nothing below reads
                        // them.
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                    }
                }
                // read (seat.count) > (0)
                arrowVisibility = rowCount > 0 ? View.VISIBLE : View.INVISIBLE;
                // read (seat.count) > (0) ? @drawable/anim_selector : @drawable/white
                rowBackground = (rowCount) > (0) ? getDrawableFromResource(rootLayout, R.drawable.anim_selector) : getDrawableFromResource(rootLayout, R.drawable.white);
            }
        }
        // The background and the arrow change only when the count or the seat itself changed, so
        // text-only updates leave them alone.
        if ((dirtyFlags & 0x38L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, rowBackground);

            this.arrowView.setVisibility(arrowVisibility);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.typeView, typeName);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceView, priceText);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.countView, showCountText);
        }
    }

    public static SeatSelectItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged with the seat-select item layout string is accepted; any other tag
        // throws a RuntimeException that names it.
        if (!"layout/item_seat_select_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SeatSelectItemBinding(bindingComponent, view);
    }
}
