/*
 * Binds one hotel room list item: the room's observable image, title, description and price are
 * pushed into an image view and three text views, and tapping the image passes the room's current
 * image string to the activity's bigImage method. Setters and observable callbacks only OR bits
 * into mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under
 * the lock and refreshes only the views whose bits are set. Bit layout: 0x1 description, 0x2
 * image, 0x4 title, 0x8 showPrice, 0x10 activity, 0x20 room, 0x40 full refresh.
 */
package com.fennemex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennemex.activity.hotel.HotelQueryActivity;
import com.fennemex.model.view.HotelViewModel;
import com.fennemex.utils.XmlWidgetBind;

public class ItemHotelRoomBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout rootLayout;

    private final ImageView imageView;

    private final TextView titleView;

    private final TextView descriptionView;

    private final TextView priceView;

    private HotelQueryActivity activity;

    private HotelViewModel.Room room;

    private final View.OnClickListener clickListener;
    /**
     * Pending-change bits. The field starts at -1 (all bits), but the constructor's invalidateAll
     * replaces that with 0x40, so the first pass refreshes every view and attaches the click
     * listener.
     */
    private long mDirtyFlags = -1L;

    public ItemHotelRoomBinding(DataBindingComponent bindingComponent, View root) {
        // The 4 is the number of observable slots (local field ids 0 to 3) that updateRegistration
        // may track. The 5 passed to mapBindings is the count of tagged views, bindings[0] to
        // bindings[4].
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Each view's layout tag is cleared once the view has been found. setRootTag then marks
        // only the root.
        this.rootLayout.setTag(null);
        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.descriptionView = (TextView) bindings[3];
        this.descriptionView.setTag(null);
        this.priceView = (TextView) bindings[4];
        this.priceView.setTag(null);
        setRootTag(root);
        // Callback id 1 comes back as callbackId in _internalCallbackOnClick. The listener is
        // attached to the image only during a full-refresh pass.
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();  // cause requestRebind
    }

    /**  {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, because 0x40 alone is enough: every view mask in
            // executeBindings includes it.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**  {@inheritDoc} */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means some view still waits for executeBindings.
            return mDirtyFlags != 0;
        }
    }

    /**  {@inheritDoc} */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only ids 1 and 53 belong to this layout; any other id returns false so the caller knows
        // the variable was not taken. A value of the wrong type throws ClassCastException.
        switch(variableId) {
            case 1 :
                setActivity((HotelQueryActivity) variable);
                return true;
            case 53 :
                setRoom((HotelViewModel.Room) variable);
                return true;
            default: return false;
        }
    }

    public void setActivity(HotelQueryActivity activity) {
        this.activity = activity;
        synchronized(this) {
            // Bit 0x10 is in no executeBindings mask, so a new activity changes no view; the
            // activity is read only when a click arrives.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setRoom(HotelViewModel.Room room) {
        this.room = room;
        synchronized(this) {
            // Bit 0x20 is in every field mask, so a new room re-reads and re-registers all four
            // observables.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    /**  {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings: 0 description,
        // 1 image, 2 title, 3 showPrice. Returning true marks the binding dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeDescription((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeImage((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeShowPrice((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDescription(ObservableField<String> Description, int fieldId) {
        // fieldId 0 means the whole observable value changed. Any other id is ignored and returns
        // false, and the same holds for the three handlers below.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeImage(ObservableField<String> Image, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeShowPrice(ObservableField<String> ShowPrice, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    /**  {@inheritDoc} */
    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change arriving during this pass
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String descriptionGet = null;
        String image = null;
        Drawable imageRoomDefaultImage = null;
        ObservableField<String> titleRoomTitle = null;
        ObservableField<String> showPriceRoomShowPrice = null;
        String titleGet = null;
        ObservableField<String> imageRoomImage = null;
        ObservableField<String> descriptionRoomDescription = null;
        HotelQueryActivity activity = this.activity;
        String priceText = null;
        HotelViewModel.Room room = this.room;


        // 0x6f is every bit except the activity bit 0x10, so a change to the activity alone reads
        // nothing.
        if ((dirtyFlags & 0x6fL) != 0) {



            // Example: room.image.set(...) sets 0x2, and 0x2 & 0x62 is nonzero, so the image is
            // read and reloaded while the title, description and price blocks are skipped.
            if (((dirtyFlags & 0x62L) != 0)) {

                    if (room != null) {
                        // read room.defaultImage
                        imageRoomDefaultImage = room.getDefaultImage();
                        // read room.image
                        imageRoomImage = room.getImage();
                    }
                    // Slot 1 is re-registered on the current image observable. With a null room,
                    // null is passed, so the previous room's image no longer triggers changes.
                    updateRegistration(1, imageRoomImage);


                if (imageRoomImage != null) {
                    // read room.image.get()
                    image = imageRoomImage.get();
                }
            }
            if (((dirtyFlags & 0x61L) != 0)) {

                    if (room != null) {
                        // read room.description
                        descriptionRoomDescription = room.getDescription();
                    }
                    updateRegistration(0, descriptionRoomDescription);


                if (descriptionRoomDescription != null) {
                    // read room.description.get()
                    descriptionGet = descriptionRoomDescription.get();
                }
            }
            if (((dirtyFlags & 0x64L) != 0)) {

                    if (room != null) {
                        // read room.title
                        titleRoomTitle = room.getTitle();
                    }
                    updateRegistration(2, titleRoomTitle);


                if (titleRoomTitle != null) {
                    // read room.title.get()
                    titleGet = titleRoomTitle.get();
                }
            }
            if (((dirtyFlags & 0x68L) != 0)) {

                    if (room != null) {
                        // read room.showPrice
                        showPriceRoomShowPrice = room.getShowPrice();
                    }
                    // The text is built even when the observable is null. For example, showPrice
                    // holding "299" gives "￥299", and a null observable gives "￥null".
                    updateRegistration(3, showPriceRoomShowPrice);


                    // read "￥" + room.showPrice.get()
                    priceText = "￥" + (showPriceRoomShowPrice != null ? showPriceRoomShowPrice.get()
                        : null);
            }
        }
        // Only a full refresh (0x40) attaches the click listener, so it is set once rather than on
        // every data change.
        if ((dirtyFlags & 0x40L) != 0) {

            this.imageView.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // The room's default drawable is passed as the second image argument. The remaining
            // null and false arguments are fixed for this layout.
            XmlWidgetBind.loadImage(this.imageView, image, imageRoomDefaultImage, (Drawable) null, false, false, false);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, titleGet);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            TextViewBindingAdapter.setText(this.descriptionView, descriptionGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            TextViewBindingAdapter.setText(this.priceView, priceText);
        }
    }
    // click callback of the image view
    @Override
    public final void _internalCallbackOnClick(int callbackId, View callbackArg_0) {
        // localize variables for thread safety
        HotelViewModel.Room room = this.room;
        HotelQueryActivity activity = this.activity;
        // A click before both activity and room are set, or one with a null image observable, does
        // nothing. Otherwise the image string is read at click time, not taken from the last bind.
        if (activity != null && room != null) {
            ObservableField<String> roomImage = room.getImage();
            if (roomImage != null) {
                activity.bigImage(roomImage.get());
            }
        }
    }
    public static ItemHotelRoomBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view without this layout's tag is rejected with a RuntimeException before a binding
        // is built.
        if (!"layout/item_hotel_room_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHotelRoomBinding(bindingComponent, view);
    }
}
