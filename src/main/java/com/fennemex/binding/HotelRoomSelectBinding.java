/*
 * Binds a HotelViewModel.Info to a room selection block: the room title text is one-way, while the
 * mobile edit box is two-way through mobileListener, which writes typed text into info.mobile.
 * executeBindings observes the info.mobile and info.room.title fields in slots 0 and 1, and their
 * changes set bits that limit the next pass to the affected view. A full refresh also attaches the
 * text watcher and sets the drawable size on the room count text. The linkman layout is only found
 * by id and exposed.
 */
package com.fennemex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.model.view.HotelViewModel;
import com.fennemex.utils.XmlWidgetBind;

public class HotelRoomSelectBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // linkman_ll has an id but no expressions; it fills slot 4 so linkmanLayout can be
        // exposed.
        sViewsWithIds.put(R.id.linkman_ll, 4);
    }

    private HotelViewModel.Info info;

    public final LinearLayout linkmanLayout;
    private final LinearLayout layoutRoot;
    private final TextView titleText;
    public final EditText mobileEdit;
    public final TextView roomCountText;

    /**
     * Writes typed text into info.mobile; skipped when the Info or its mobile field is null,
     * leaving the text only in the view.
     */
    private android.databinding.InverseBindingListener mobileListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String mobileEditGetTextString = TextViewBindingAdapter.getTextString(mobileEdit);
            HotelViewModel.Info info = HotelRoomSelectBinding.this.info;
            // info != null
            boolean infomobileJavaLangObjectNull = false;
            // info.mobile
            android.databinding.ObservableField<String> infomobile = null;


            infomobileJavaLangObjectNull = (info) != (null);
            if (infomobileJavaLangObjectNull) {


                infomobile = info.getMobile();

                infomobileJavaLangObjectNull = (infomobile) != (null);
                if (infomobileJavaLangObjectNull) {




                    infomobile.set(((mobileEditGetTextString)));
                }
            }
        }
    };
    /**
     * Bits: 0x1 mobile field, 0x2 room title field, 0x4 Info replaced, 0x8 full refresh.
     */
    private long mDirtyFlags = -1L;

    public HotelRoomSelectBinding(DataBindingComponent bindingComponent, View root) {
        // Two observation slots: 0 for info.mobile and 1 for info.room.title, both registered in
        // executeBindings.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.linkmanLayout = (LinearLayout) bindings[4];
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.mobileEdit = (EditText) bindings[3];
        this.mobileEdit.setTag(null);
        this.roomCountText = (TextView) bindings[2];
        this.roomCountText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 32:
                setInfo((HotelViewModel.Info) variable);
                return true;
        }
        return false;
    }

    public void setInfo(HotelViewModel.Info info) {
        this.info = info;
        synchronized (this) {
            // 0x4 is in both masks, 0xe and 0xd, so a new Info re-reads and re-registers both
            // fields.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // The casts rely on the slot numbers used in the updateRegistration calls in
                // executeBindings.
                return onChangeInfoMobile((android.databinding.ObservableField<String>) object, fieldId);
            case 1:
                return onChangeRoomTitle((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeInfoMobile(android.databinding.ObservableField<String> InfoMobile, int fieldId) {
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

    private boolean onChangeRoomTitle(android.databinding.ObservableField<String> RoomTitle, int fieldId) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String infoMobileGet = null;
        java.lang.String roomTitleGet = null;
        HotelViewModel.Info info = this.info;
        com.fennemex.model.view.HotelViewModel.Room roomRoom = null;
        android.databinding.ObservableField<String> infoMobile = null;
        android.databinding.ObservableField<String> roomTitle = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // Example: a title change sets 0x2, which passes 0xe but not 0xd, so only the title is
            // re-read and written.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (info != null) {
                        // read info.room
                        roomRoom = info.getRoom();
                    }


                    if (roomRoom != null) {
                        // read info.room.title
                        roomTitle = roomRoom.getTitle();
                    }
                // Called with null too, which drops observation of a title field from a previous
                // room or Info.
                updateRegistration(1, roomTitle);


                if (roomTitle != null) {
                    // read info.room.title.get()
                    roomTitleGet = roomTitle.get();
                }
            }
            if ((dirtyFlags & 0xdL) != 0) {

                    if (info != null) {
                        // read info.mobile
                        infoMobile = info.getMobile();
                    }
                // Keeps slot 0 on the current mobile field, so a value set on it by code or by
                // mobileListener sets bit 0x1.
                updateRegistration(0, infoMobile);


                if (infoMobile != null) {
                    // read info.mobile.get()
                    infoMobileGet = infoMobile.get();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.titleText, roomTitleGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // After the user types, mobileListener sets the field, its change sets 0x1 and this
            // line runs again with the text just typed.
            TextViewBindingAdapter.setText(this.mobileEdit, infoMobileGet);
        }
        // Only on a full refresh, so the watcher is attached and the drawable size set once rather
        // than on each field change.
        if ((dirtyFlags & 0x8L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.mobileEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, mobileListener);
            XmlWidgetBind.setDrawableSize(this.roomCountText, 12);
        }
    }

    public static HotelRoomSelectBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag does not name this layout, throwing instead of binding the
        // wrong views.
        if (!"layout/split_hotel_room_select_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HotelRoomSelectBinding(bindingComponent, view);
    }
}
