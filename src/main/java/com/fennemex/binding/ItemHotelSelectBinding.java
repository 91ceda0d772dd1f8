/*
 * Binds one hotel list entry: a content object's observable image, title, mobile, address and
 * price are shown in an image view and four text views, and tapping the image passes the current
 * image string to the activity's bigImage method. Setters and observable callbacks OR bits into
 * mDirtyFlags and request a rebind, and executeBindings takes and clears the bits, then refreshes
 * only the matching views. Bit layout: 0x1 mobile, 0x2 address, 0x4 title, 0x8 image, 0x10 price,
 * 0x20 activity, 0x40 content, 0x80 full refresh.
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

public class ItemHotelSelectBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout rootLayout;

    private final ImageView imageView;

    private final TextView titleView;

    private final TextView mobileView;

    private final TextView addressView;

    private final TextView priceView;

    private HotelQueryActivity activity;

    private HotelViewModel.Content content;

    private final View.OnClickListener clickListener;
    /**
     * The initial -1 is replaced by 0x80 in the constructor's invalidateAll, so the first pass
     * binds every view and sets the click listener.
     */
    private long mDirtyFlags = -1L;

    public ItemHotelSelectBinding(DataBindingComponent bindingComponent, View root) {
        // There are 5 observable slots (local field ids 0 to 4) and 6 tagged views, bindings[0] to
        // bindings[5].
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.mobileView = (TextView) bindings[3];
        this.mobileView.setTag(null);
        this.addressView = (TextView) bindings[4];
        this.addressView.setTag(null);
        this.priceView = (TextView) bindings[5];
        this.priceView.setTag(null);
        setRootTag(root);
        // Callback id 1 is handed back to _internalCallbackOnClick when the image is tapped.
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();  // cause requestRebind
    }

    /**  {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x80 is part of every view mask, so this one bit forces a complete rebind.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**  {@inheritDoc} */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**  {@inheritDoc} */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only ids 1 and 15 are accepted; other ids return false. A value of the wrong type throws
        // ClassCastException.
        switch(variableId) {
            case 1 :
                setActivity((HotelQueryActivity) variable);
                return true;
            case 15 :
                setContent((HotelViewModel.Content) variable);
                return true;
            default: return false;
        }
    }

    public void setActivity(HotelQueryActivity activity) {
        this.activity = activity;
        synchronized(this) {
            // Bit 0x20 appears in no view mask, so the activity affects only what a later click
            // does.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setContent(HotelViewModel.Content content) {
        this.content = content;
        synchronized(this) {
            // Bit 0x40 is in all five field masks, so a new content object re-reads and
            // re-registers every observable.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**  {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateRegistration calls in executeBindings: 0 mobile, 1
        // address, 2 title, 3 image, 4 price.
        switch (localFieldId) {
            case 0 :
                return onChangeMobile((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeAddress((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeImage((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangePrice((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMobile(ObservableField<String> Mobile, int fieldId) {
        // Only fieldId 0, a change of the whole observable value, sets a bit; the other handlers
        // follow the same rule.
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
    private boolean onChangeAddress(ObservableField<String> Address, int fieldId) {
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
    private boolean onChangeImage(ObservableField<String> Image, int fieldId) {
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
    private boolean onChangePrice(ObservableField<String> Price, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**  {@inheritDoc} */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps a change made during this pass for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HotelQueryActivity activity = this.activity;

        String image = null;
        String mobileText = null;
        Drawable imageContentDefaultImage = null;
        ObservableField<String> contentTitle = null;
        String addressText = null;
        String priceText = null;
        ObservableField<String> contentImage = null;
        ObservableField<String> contentAddress = null;
        ObservableField<String> contentMobile = null;
        ObservableField<String> contentPrice = null;
        HotelViewModel.Content content = this.content;

        String titleGet = null;

        // 0xdf is every bit except the activity bit 0x20.
        if ((dirtyFlags & 0xdfL) != 0) {



            // Only the mobile observable is fetched and registered here. Its text is built in the
            // second 0xc1 block further down, after the other fields.
            if (((dirtyFlags & 0xc1L) != 0)) {

                if (content != null) {
                    // read content.mobile
                    contentMobile = content.getMobile();
                }
                updateRegistration(0, contentMobile);
            }


            // Example: content.image.set(...) sets 0x8, and 0x8 & 0xc8 is nonzero, so only the
            // image is reloaded; the text blocks are skipped.
            if (((dirtyFlags & 0xc8L) != 0)) {

                    if (content != null) {
                        // read content.defaultImage
                        imageContentDefaultImage = content.getDefaultImage();
                        // read content.image
                        contentImage = content.getImage();
                    }
                    // With a null content, null is registered in slot 3, so the previous content's
                    // image stops notifying this binding.
                    updateRegistration(3, contentImage);


                if (contentImage != null) {
                    // read content.image.get()
                    image = contentImage.get();
                }
            }
            if (((dirtyFlags & 0xc2L) != 0)) {

                    if (content != null) {
                        // read content.address
                        contentAddress = content.getAddress();
                    }
                    // The address is prefixed with a fixed label; a null observable leaves the
                    // label followed by "null".
                    updateRegistration(1, contentAddress);


                    // read "地址: " + content.address.get()
                    addressText = "地址: " + (contentAddress != null ? contentAddress.get()
                        : null);
            }
            if (((dirtyFlags & 0xc4L) != 0)) {

                    if (content != null) {
                        // read content.title
                        contentTitle = content.getTitle();
                    }
                    updateRegistration(2, contentTitle);


                if (contentTitle != null) {
                    // read content.title.get()
                    titleGet = contentTitle.get();
                }
            }
            if (((dirtyFlags & 0xd0L) != 0)) {

                    if (content != null) {
                        // read content.price
                        contentPrice = content.getPrice();
                    }
                    // For example, a price holding "180" yields "￥180". A null observable yields
                    // "￥null".
                    updateRegistration(4, contentPrice);


                    // read "￥" + content.price.get()
                    priceText = "￥" + (contentPrice != null ? contentPrice.get()
                        : null);
            }
            // Because this uses the same mask as the registration block, a mobile change both
            // re-registers slot 0 and rebuilds the labelled text in one pass.
            if (((dirtyFlags & 0xc1L) != 0)) {

                    // read "电话: " + content.mobile.get()
                    mobileText = "电话: " + (contentMobile != null ? contentMobile.get()
                        : null);
            }
        }
        // The listener is attached only on a full refresh, not on each data change.
        if ((dirtyFlags & 0x80L) != 0) {

            this.imageView.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            // The content's default drawable goes in as the second image argument, and the other
            // arguments stay fixed.
            XmlWidgetBind.loadImage(this.imageView, image, imageContentDefaultImage, (Drawable) null, false, false, false);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            TextViewBindingAdapter.setText(this.titleView, titleGet);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            TextViewBindingAdapter.setText(this.mobileView, mobileText);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            TextViewBindingAdapter.setText(this.addressView, addressText);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            TextViewBindingAdapter.setText(this.priceView, priceText);
        }
    }
    // click callback of the image view
    @Override
    public final void _internalCallbackOnClick(int callbackId, View callbackArg_0) {
        // localize variables for thread safety
        HotelViewModel.Content content = this.content;
        HotelQueryActivity activity = this.activity;
        // Nothing happens unless activity, content and its image observable are all non-null. The
        // image string is read at the moment of the click.
        if (activity != null && content != null) {
            ObservableField<String> contentImageContent = content.getImage();
            if (contentImageContent != null) {
                activity.bigImage(contentImageContent.get());
            }
        }
    }
    public static ItemHotelSelectBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view inflated from any other layout lacks this tag and makes bind throw.
        if (!"layout/item_hotel_select_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHotelSelectBinding(bindingComponent, view);
    }
}
