/*
 * Keeps one passenger row's views in step with a TrainViewModel.Passenger and the observables it
 * exposes. setPassenger, or a change callback from a registered observable, sets a dirty bit and
 * requests a rebind. executeBindings later takes and clears the bits under the object lock, reads
 * only the values those bits need, re-registers the observables it read, and writes only the
 * affected views. The dirty mask is the state shared between the setters, the callbacks and the
 * binding pass, and every access to it holds the lock. bind must receive a view inflated from
 * item_train_guest, because the constructor casts that layout's tagged views by index.
 */
package com.fennemex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayMap;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennemex.model.view.TrainViewModel;

/**
 * Binds one passenger row. Name, ID type and ID number come from passenger.info, the checkbox and
 * price from passenger.select, and the seat from passenger.detail.showTicket. Dirty bits: 0x1
 * info, 0x2 select, 0x4 showTicket, 0x8 passenger, 0x10 full refresh. 0x20/0x40 and 0x80/0x100
 * record select as false/true during a pass.
 */
public class TrainGuestItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Read without the lock in executeBindings. When it is null, the name and type are null, the
     * ID number is its prefix plus "null", the checkbox is unchecked, the seat line is gone and
     * the price shows the unselected text.
     */
    private TrainViewModel.Passenger passenger;
    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to the
     * full-refresh bit.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;
    private final CheckBox checkBox;
    private final TextView nameText;
    private final TextView idTypeText;
    private final TextView idNumberText;
    private final TextView priceText;
    private final TextView seatText;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Reached through bind, which has already checked the root tag. The casts below therefore rely
     * on that layout's tag order.
     */
    public TrainGuestItemBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the number of observable slots, matching local field ids 0 to 2 in onFieldChange.
        super(bindingComponent, root, 3);
        // The array holds 7 views indexed by the layout's binding tags, with index 0 as the root.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        rootLayout = (LinearLayout)bindings[0];
        // The tag only served to locate the view and is cleared once the view is held in a field.
        rootLayout.setTag(null);
        checkBox = (CheckBox)bindings[1];
        checkBox.setTag(null);
        nameText = (TextView)bindings[2];
        nameText.setTag(null);
        idTypeText = (TextView)bindings[3];
        idTypeText.setTag(null);
        idNumberText = (TextView)bindings[4];
        idNumberText.setTag(null);
        priceText = (TextView)bindings[5];
        priceText.setTag(null);
        seatText = (TextView)bindings[6];
        seatText.setTag(null);
        // Attaches this binding to the root view after the root's binding tag was cleared above.
        setRootTag(root);
        // Called last, so every view field is assigned before the first rebind is requested.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs because 0x10 is in every mask tested in
                // executeBindings, so this bit alone refreshes every view.
                dirtyFlags = 16;
        }
        // Called after the lock is released. The pass that follows takes the lock itself to read
        // the flags.
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits set while a pass is running.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 47 is the id whose entry in the BR table is "passenger", and it is also the id passed to
        // notifyPropertyChanged in setPassenger.
        switch(variableId) {
            // Only variable id 47 is handled. Other ids return false so the caller knows this
            // layout does not take them.
            case 47 :
                // A non-Passenger object under id 47 throws ClassCastException here. A null passes
                // through and clears the row as described on the field.
                setPassenger((TrainViewModel.Passenger) variable);
                return true;
        }
        return false;
    }

    /**
     * Sets only 0x8, yet 0x8 is in every mask tested in executeBindings (0x19, 0x1a, 0x1e and
     * 0x1c). A new passenger therefore still refreshes every view.
     */
    public void setPassenger(TrainViewModel.Passenger Passenger) {
        this.passenger = Passenger;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        // Tells property listeners on this binding that the passenger variable changed.
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    /**
     * Returning true means the change dirtied this binding. Unknown slots and unhandled field ids
     * return false and change nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers must match the updateRegistration calls: 0 is info, 1 is select, 2 is
        // showTicket.
        switch (localFieldId) {
            case 0 :
                return onChangeInfo((android.databinding.ObservableArrayMap<String, String>) object, fieldId);
            case 1 :
                return onChangeSelect((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeShowTicket((android.databinding.ObservableArrayMap<String, String>) object, fieldId);
        }
        return false;
    }
    /**
     * Shares its map type with onChangeShowTicket, so only the slot number tells the two maps
     * apart.
     */
    private boolean onChangeInfo(android.databinding.ObservableArrayMap<String, String> Info, int fieldId) {
        // Only fieldId 0, the whole-object change, marks the row dirty; any other id is ignored.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Sets 0x2, which is in 0x1a and 0x1e but not in 0x19 or 0x1c. A toggle therefore refreshes
     * the checkbox, seat visibility and price, and leaves the name, ID and seat text alone.
     */
    private boolean onChangeSelect(android.databinding.ObservableBoolean Select, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Sets 0x4, which is in 0x1e and 0x1c only. The seat text is rewritten, and the price is
     * re-read only if the row is currently selected.
     */
    private boolean onChangeShowTicket(android.databinding.ObservableArrayMap<String, String> ShowTicket, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // This local shadows the field. The 0x20 to 0x100 bits ORed in below live only in this
        // snapshot and never reach the field.
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock. A change arriving mid-pass then sets fresh
        // bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each view is written under the same mask that computes its value. These defaults
        // therefore reach a view only when the passenger, a map or an entry is null.
        java.lang.String priceLabel = null;
        int seatVisibility = 0;
        com.fennemex.model.view.TrainViewModel.Passenger passengerGet = passenger;
        boolean selectGet = false;
        java.lang.String showTicketGetPrice = null;
        java.lang.String idNumberLabel = null;
        com.fennemex.model.view.TrainViewModel.Detail detailGet = null;
        android.databinding.ObservableBoolean selectObservable = null;
        android.databinding.ObservableArrayMap<java.lang.String, java.lang.String> infoObservable = null;
        android.databinding.ObservableArrayMap<java.lang.String, java.lang.String> showTicketObservable = null;
        java.lang.String priceString = null;
        android.databinding.ObservableArrayMap<java.lang.String, java.lang.String> showTicketGet = null;
        java.lang.String infoGetNoString = null;
        java.lang.String infoGetType = null;
        java.lang.String showTicketGetSeat = null;
        java.lang.String infoGetName = null;

        // 0x1f covers the five source bits. The 0x20 to 0x100 bits cannot be set yet at this
        // point, because they are added only inside this block.
        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 means info, passenger or full refresh. Re-reading info also re-registers slot
            // 0, so a new passenger's map replaces the old listener.
            if ((dirtyFlags & 0x19L) != 0) {


                    // A null passenger leaves infoObservable null, so slot 0 is registered with
                    // null and the texts fall back to the defaults.
                    if (passengerGet != null) {
                        // read passenger.info
                        infoObservable = passengerGet.getInfo();
                    }


                    updateRegistration(0, infoObservable);


                    // With a null passenger, map or "no" entry, the three texts are set to null.
                    // The ID number instead gets its prefix followed by "null", because string
                    // concatenation renders null that way.
                    if (infoObservable != null) {
                        // read passenger.info.get("type")
                        infoGetType = infoObservable.get("type");
                        // read passenger.info.get("name")
                        infoGetName = infoObservable.get("name");
                        // read passenger.info.get("no")
                        infoGetNoString = infoObservable.get("no");
                    }


                    // read ("证件号: ") + (passenger.info.get("no"))
                    idNumberLabel = ("证件号: ") + (infoGetNoString);
            }
            // 0x1e adds showTicket (0x4) to the select triggers because the price depends on both.
            // The seat line is VISIBLE only while selected and GONE otherwise.
            if ((dirtyFlags & 0x1eL) != 0) {


                    if (passengerGet != null) {
                        // read passenger.select
                        selectObservable = passengerGet.isSelect();
                    }


                    // Slot 1 must match case 1 in onFieldChange, or select changes would be routed
                    // to the wrong handler.
                    updateRegistration(1, selectObservable);


                    if (selectObservable != null) {
                        // read passenger.select.get()
                        selectGet = selectObservable.get();
                    }
                // 0x1a leaves out showTicket, so a ticket change alone does not reset the checkbox
                // or seat visibility.
                if((dirtyFlags & 0x1aL) != 0) {
                    // Example: a pass with only 0x2 set and select true adds 0x40 here and 0x100
                    // below, giving 0x142. The price block then runs.
                    if(selectGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                // Only 0x100 (selected) leads to the price being read below; 0x80 takes the fixed
                // unselected text.
                if((dirtyFlags & 0x1eL) != 0) {
                    if(selectGet) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }


                    // read passenger.select.get() ? View.VISIBLE : View.GONE
                    seatVisibility = ((selectGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // 0x1c means showTicket, passenger or full refresh, and drives the seat text.
            if ((dirtyFlags & 0x1cL) != 0) {


                    // The same detail is read again in the 0x100 block, because either block may
                    // run without the other.
                    if (passengerGet != null) {
                        // read passenger.detail
                        detailGet = passengerGet.getDetail();
                    }
                if (detailGet != null) {
                    // read passenger.detail.showTicket
                    showTicketObservable = detailGet.getShowTicket();
                }


                    // Slot 2 is registered here, and again below when the row is selected. Both
                    // calls pass the map from the same passenger's detail.
                    updateRegistration(2, showTicketObservable);


                    // A null detail, a null map or a missing "seat" entry leaves the seat text
                    // null.
                    if (showTicketObservable != null) {
                        // read passenger.detail.showTicket.get("seat")
                        showTicketGetSeat = showTicketObservable.get("seat");
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x100L) != 0) {

                // This block runs only for a selected row. It also registers slot 2 when just
                // select changed, since the seat block above is skipped then.
                if (passengerGet != null) {
                    // read passenger.detail
                    detailGet = passengerGet.getDetail();
                }
            // A null detail leaves the price entry null, so the label becomes the currency prefix
            // followed by "null".
            if (detailGet != null) {
                // read passenger.detail.showTicket
                showTicketGet = detailGet.getShowTicket();
            }

                updateRegistration(2, showTicketGet);

            if (showTicketGet != null) {
                // read passenger.detail.showTicket.get("price")
                showTicketGetPrice = showTicketGet.get("price");
            }


                // read ("￥") + (passenger.detail.showTicket.get("price"))
                priceString = ("￥") + (showTicketGetPrice);
        }

        // Example: a selected row with price "120" shows the prefix plus 120, and with no price
        // the prefix plus "null". An unselected row shows the fixed text whatever the price.
        if ((dirtyFlags & 0x1eL) != 0) {

                // read (passenger.select.get()) ? (("￥") + price) : ("未选择")
                priceLabel = ((selectGet) ? (priceString) : ("未选择"));
        }
        // batch finished
        if ((dirtyFlags & 0x1aL) != 0) {
            // api target 1
            CompoundButtonBindingAdapter.setChecked(this.checkBox, selectGet);
            // api target 1
            this.seatText.setVisibility(seatVisibility);
        }
        // Name, type and number are rewritten only on an info, passenger or full-refresh change.
        if ((dirtyFlags & 0x19L) != 0) {
            // api target 1
            TextViewBindingAdapter.setText(this.nameText, infoGetName);
            // api target 1
            TextViewBindingAdapter.setText(this.idTypeText, infoGetType);
            // api target 1
            TextViewBindingAdapter.setText(this.idNumberText, idNumberLabel);
        }
        // Written under 0x1e, the same mask that chose priceLabel above, so the text never comes
        // from a skipped computation.
        if ((dirtyFlags & 0x1eL) != 0) {
            // api target 1
            TextViewBindingAdapter.setText(this.priceText, priceLabel);
        }
        // 0x1c excludes select (0x2), so toggling the checkbox changes only whether the seat line
        // shows, not its text.
        if ((dirtyFlags & 0x1cL) != 0) {
            // api target 1
            TextViewBindingAdapter.setText(this.seatText, showTicketGetSeat);
        }
    }
    /**
     * The entry point DataBinderMapper uses for R.layout.item_train_guest. It checks the tag
     * before any view is cast.
     */
    public static TrainGuestItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The layout sets this tag. A view from another layout fails here instead of on a bad cast
        // in the constructor.
        if (!"layout/item_train_guest_0".equals(view.getTag())) {
            // The message includes the tag actually found, or "null" when the view has none.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainGuestItemBinding(bindingComponent, view);
    }
}
