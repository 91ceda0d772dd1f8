/*
 * Keeps the hotel room screen in step with a price string, a selected flag and a
 * HotelViewModel.Info, and runs three included bindings: header bar, room info and room select.
 * Setters only set bits and request a rebind. executeBindings writes the price text, the status
 * background colour and the remark EditText. On a full invalidate it also installs remarkWatcher,
 * which is the half of the two-way remark binding that pushes typed text back into the model.
 */
package com.fennemex.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.model.view.HotelViewModel;

/**
 * Binds activity_hotel_room to an info, a price and a selected flag, and writes edits in
 * remarkEdit back into info's remark. dirtyFlags bits: 0x1 remark field, 0x2 roomInfo, 0x4
 * roomSelect, 0x8 price, 0x10 selected, 0x20 new info, 0x40 full invalidate.
 */
public class ActivityHotelRoomBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // 8 slots. The root includes header_title_bar into slot 5. Slot 1 (contentLl) includes
        // split_hotel_room_info into slot 6 and split_hotel_room_select into slot 7, which the
        // constructor assigns to roomInfo and roomSelect respectively.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[] {"header_title_bar"}, new int[] {5}, new int[] {R.layout.header_title_bar});
        sIncludes.setIncludes(1, new String[] {"split_hotel_room_info", "split_hotel_room_select"}, new int[] {6, 7}, new int[] {R.layout.split_hotel_room_info, R.layout.split_hotel_room_select});
        // No view is found by R.id: every slot is either a bound view or an include.
        sViewsWithIds = null;
    }
    public final HotelRoomInfoBinding roomInfo;
    private final HeaderTitleBarBinding headerTitleBar;
    private final LinearLayout container;
    private final LinearLayout contentLl;
    private final EditText remarkEdit;
    private final TextView priceText;
    public final HotelRoomSelectBinding roomSelect;
    public final TextView statusText;
    // variables
    private boolean selected;
    private String price;
    private HotelViewModel.Info info;
    // Inverse Binding Event Handlers
    private android.databinding.InverseBindingListener remarkWatcher = new android.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Inverse of info.remark
                java.lang.String callbackArg_0 = android.databinding.adapters.TextViewBindingAdapter.getTextString((remarkEdit));
                boolean infoRemarkJavaLangObjectNull = false;
                com.fennemex.model.view.HotelViewModel.Info info = ActivityHotelRoomBinding.this.info;
                android.databinding.ObservableField<java.lang.String> infoRemark = null;
                boolean infoJavaLangObjectNull = false;

                // Typed text is dropped when info or its remark field is null. Setting the field
                // fires onChangeRemark (bit 0x1), and the rebind writes the same text back;
                // TextViewBindingAdapter.setText skips text that is already identical, so the
                // round trip ends there.
                infoJavaLangObjectNull = (info) != (null);
                if (infoJavaLangObjectNull) {
                    infoRemark = info.getRemark();

                    infoRemarkJavaLangObjectNull = (infoRemark) != (null);
                    if (infoRemarkJavaLangObjectNull) {
                        infoRemark.set(callbackArg_0);
                    }
                }
            }
        };
    /**
     * Every bit is set until the constructor's invalidateAll narrows it to 0x40.
     */
    private long dirtyFlags = -1;

    public ActivityHotelRoomBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // There are 3 watched slots: 0 is the remark field registered in executeBindings, 1 is
        // roomInfo and 2 is roomSelect, as routed by onFieldChange.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.roomInfo = (HotelRoomInfoBinding) bindings[6];
        setContainedBinding(this.roomInfo);
        this.headerTitleBar = (HeaderTitleBarBinding) bindings[5];
        setContainedBinding(this.headerTitleBar);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.contentLl = (LinearLayout) bindings[1];
        this.contentLl.setTag(null);
        this.remarkEdit = (EditText) bindings[2];
        this.remarkEdit.setTag(null);
        this.priceText = (TextView) bindings[3];
        this.priceText.setTag(null);
        this.roomSelect = (HotelRoomSelectBinding) bindings[7];
        setContainedBinding(this.roomSelect);
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x40 is the only bit that installs remarkWatcher, so the watcher is installed on
            // full invalidates, including the constructor's.
            dirtyFlags = 0x40L;
        }
        headerTitleBar.invalidateAll();
        roomInfo.invalidateAll();
        roomSelect.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (headerTitleBar.hasPendingBindings()) {
            return true;
        }
        if (roomInfo.hasPendingBindings()) {
            return true;
        }
        if (roomSelect.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            // The value is cast to a primitive boolean, so a null here throws on unboxing.
            case 9 :
                setSelected(((boolean) variable));
                break;
            case 32 :
                setInfo((HotelViewModel.Info) variable);
                break;
            case 76 :
                setPrice((String) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setPrice(String price) {
        this.price = price;
        synchronized(this) {
            // 0x8 gates only the price text (mask 0x48).
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
        synchronized(this) {
            // 0x10 gates only the status colour (mask 0x50).
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    public void setInfo(HotelViewModel.Info info) {
        this.info = info;
        synchronized(this) {
            // 0x20 gates the remark read (mask 0x61). A new info re-registers slot 0 on its remark
            // field and loads that field's text into remarkEdit.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each handler below sets its bit only for fieldId 0 and returns true, so a rebind is
        // requested.
        switch (localFieldId) {
            case 0 :
                return onChangeRemark((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeRoomInfo((com.fennemex.binding.HotelRoomInfoBinding) object, fieldId);
            case 2 :
                return onChangeRoomSelect((com.fennemex.binding.HotelRoomSelectBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRemark(android.databinding.ObservableField<java.lang.String> Remark, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeRoomInfo(com.fennemex.binding.HotelRoomInfoBinding RoomInfo, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeRoomSelect(com.fennemex.binding.HotelRoomSelectBinding RoomSelect, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String price = this.price;
        boolean selected = this.selected;
        com.fennemex.model.view.HotelViewModel.Info info = this.info;
        // Built before the masks are checked, but null unless 0x48 bits are set. For example,
        // price "88" yields "￥88".
        java.lang.String pricePriceJavaLangStringNull = ((dirtyFlags & 0x48L) != 0) ? "￥" + price : null;
        java.lang.String remarkEditAccessor = null;
        int statusTextColor = 0;
        if ((dirtyFlags & 0x50L) != 0) {
            if ((dirtyFlags & 0x50L) != 0) {
                if (selected) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }
            // true picks R.color.theme and false picks R.color.gray. The colour is turned into a
            // drawable and set as statusText's background, not as its text colour.
            statusTextColor = selected ? getColorFromResource(statusText, R.color.theme) : getColorFromResource(statusText, R.color.gray);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            android.databinding.ObservableField<java.lang.String> infoRemark = null;
            if (info != null) {
                infoRemark = info.getRemark();
            }
            // Slot 0 follows the current info's remark field. If info or the field is null,
            // nothing is watched, remarkEditAccessor stays null, and the EditText's text is set
            // from null.
            updateRegistration(0, infoRemark);
            if (infoRemark != null) {
                remarkEditAccessor = infoRemark.get();
            }
        }
        if ((dirtyFlags & 0x61L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.remarkEdit, remarkEditAccessor);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Installed only on full invalidates (0x40), and later rebinds keep it. The three
            // other text callbacks are passed as null.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.remarkEdit, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, remarkWatcher);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, pricePriceJavaLangStringNull);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.statusText, android.databinding.adapters.Converters.convertColorToDrawable(statusTextColor));
        }
        // The included bindings run on every pass, in this fixed order, after this layout's own
        // views.
        executeBindingsOn(headerTitleBar);
        executeBindingsOn(roomInfo);
        executeBindingsOn(roomSelect);
    }

    public static ActivityHotelRoomBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry activity_hotel_room's tag; any other tag throws before mapping.
        if (!"layout/activity_hotel_room_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHotelRoomBinding(bindingComponent, view);
    }
}
