/*
 * Shows a room's title and tag and the start and finish dates from a HotelViewModel.Info in four
 * text views, all one-way. The Info itself is not observed; instead executeBindings registers four
 * nested observables in slots 0 to 3: the showFinish map, the room title field, the showStart map
 * and the room tag field. A change on any of them sets its own bit through onFieldChange, and the
 * next executeBindings re-reads only the chain behind that bit and writes the matching text.
 * setInfo marks every chain dirty, because the nested observables have to be fetched again from
 * the new Info.
 */
package com.fennemex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayMap;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennemex.model.view.HotelViewModel;

public class HotelRoomInfoBinding extends android.databinding.ViewDataBinding {

    private static final IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds =
            null;

    /**
     * Not registered for observation; the binding sees a different Info only when setInfo is
     * called again.
     */
    private HotelViewModel.Info info;

    /**
     * Bits: 0x1 showFinish map, 0x2 room title, 0x4 showStart map, 0x8 room tag, 0x10 Info
     * replaced, 0x20 full refresh.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout layoutRoot;
    private final TextView titleText;
    private final TextView startText;
    private final TextView finishText;
    private final TextView tagText;

    public HotelRoomInfoBinding(DataBindingComponent bindingComponent, View root) {
        // Four observation slots, one for each nested observable registered in executeBindings.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.startText = (TextView) bindings[2];
        this.startText.setTag(null);
        this.finishText = (TextView) bindings[3];
        this.finishText.setTag(null);
        this.tagText = (TextView) bindings[4];
        this.tagText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial all-ones value, counts as a pending bind.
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
            // 0x10 is part of every mask in executeBindings, so a new Info re-reads and
            // re-registers all four chains.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot numbers match the updateRegistration calls in executeBindings; the casts
                // rely on that pairing.
                return onChangeInfoShowFinish((ObservableArrayMap<String, String>) object, fieldId);
            case 1:
                return onChangeRoomTitle((android.databinding.ObservableField<String>) object, fieldId);
            case 2:
                return onChangeInfoShowStart((ObservableArrayMap<String, String>) object, fieldId);
            case 3:
                return onChangeRoomTag((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeInfoShowFinish(ObservableArrayMap<String, String> InfoShowFinish, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets the bit; any other id returns false and schedules no rebind.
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

    private boolean onChangeInfoShowStart(ObservableArrayMap<String, String> InfoShowStart, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeRoomTag(android.databinding.ObservableField<String> RoomTag, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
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
        java.lang.String infoShowFinishGet = null;
        java.lang.String roomTitleGet = null;
        java.lang.String infoShowStartGet = null;
        java.lang.String roomTagGet = null;
        android.databinding.ObservableField<String> roomTag = null;
        ObservableArrayMap<String, String> infoShowFinish = null;
        ObservableArrayMap<String, String> infoShowStart = null;
        HotelViewModel.Info info = this.info;
        com.fennemex.model.view.HotelViewModel.Room roomRoom = null;
        android.databinding.ObservableField<String> roomTitle = null;

        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x3a groups the bits that need info.room: Info replaced, full refresh, title and
            // tag. Example: a tag change sets 0x8, which passes 0x3a and 0x38 but not 0x32, so
            // only the tag is read.
            if ((dirtyFlags & 0x3aL) != 0) {

                    if (info != null) {
                        // read info.room
                        roomRoom = info.getRoom();
                    }


                    // With a null Info the room stays null, so the title and its text stay null
                    // too.
                    if ((dirtyFlags & 0x32L) != 0) {

                            if (roomRoom != null) {
                                // read info.room.title
                                roomTitle = roomRoom.getTitle();
                            }
                        // Called even when the title is null, which moves slot 1 to the new field
                        // or clears it, so a previous field stops triggering this binding.
                        updateRegistration(1, roomTitle);


                        if (roomTitle != null) {
                            // read info.room.title.get()
                            roomTitleGet = roomTitle.get();
                        }
                    }
                    if ((dirtyFlags & 0x38L) != 0) {

                            if (roomRoom != null) {
                                // read info.room.tag
                                roomTag = roomRoom.getTag();
                            }
                        updateRegistration(3, roomTag);


                        if (roomTag != null) {
                            // read info.room.tag.get()
                            roomTagGet = roomTag.get();
                        }
                    }
            }

            if ((dirtyFlags & 0x31L) != 0) {

                    if (info != null) {
                        // read info.showFinish
                        infoShowFinish = info.getShowFinish();
                    }
                updateRegistration(0, infoShowFinish);


                    // The date comes from the map's "date" key; a missing key or an absent map
                    // leaves null and the view shows no text.
                    if (infoShowFinish != null) {
                        // read info.showFinish.get("date")
                        infoShowFinishGet = infoShowFinish.get("date");
                    }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    if (info != null) {
                        // read info.showStart
                        infoShowStart = info.getShowStart();
                    }
                updateRegistration(2, infoShowStart);


                    if (infoShowStart != null) {
                        // read info.showStart.get("date")
                        infoShowStartGet = infoShowStart.get("date");
                    }
            }
        }
        // Views are written only for chains whose bits are set, so an unchanged view keeps its
        // text.
        if ((dirtyFlags & 0x32L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, roomTitleGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            TextViewBindingAdapter.setText(this.startText, infoShowStartGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.finishText, infoShowFinishGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            TextViewBindingAdapter.setText(this.tagText, roomTagGet);
        }
    }

    public static HotelRoomInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a root whose tag does not name this layout, throwing instead of binding the
        // wrong views.
        if (!"layout/split_hotel_room_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HotelRoomInfoBinding(bindingComponent, view);
    }
}
