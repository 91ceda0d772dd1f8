/*
 * Binds one hotel tag item, showing a tag's observable image in an image view and its observable
 * title in a text view. setTagData and the observable callbacks OR bits into mDirtyFlags and
 * request a rebind, and executeBindings copies and clears those bits to refresh only the affected
 * view. Bit layout: 0x1 title, 0x2 image, 0x4 tagData, 0x8 full refresh.
 */
package com.fennemex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennemex.model.view.HotelViewModel;
import com.fennemex.utils.XmlWidgetBind;

public class ItemHotelTagBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout rootLayout;

    private final ImageView imageView;

    private final TextView titleView;

    private HotelViewModel.Tag tagData;
    /**
     * The -1 start value is replaced by 0x8 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemHotelTagBinding(DataBindingComponent bindingComponent, View root) {
        // There are two observable slots (0 title, 1 image) and three tagged views, bindings[0] to
        // bindings[2].
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        setRootTag(root);

        invalidateAll();  // cause requestRebind
    }

    /**  {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x8 is included in both view masks, so it alone triggers a full rebind.
            mDirtyFlags = 0x8L;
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
        // Only id 73 is accepted; every other id returns false. A value of the wrong type throws
        // ClassCastException.
        boolean variableSet = true;
        switch(variableId) {
            case 73 :
                setTagData((HotelViewModel.Tag) variable);
                return true;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setTagData(HotelViewModel.Tag tagData) {
        this.tagData = tagData;
        synchronized(this) {
            // Bit 0x4 is in both the image and the title mask, so a new tag refreshes both views.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(73);
        super.requestRebind();
    }

    /**  {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the title and slot 1 the image, matching the updateRegistration calls in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeImage((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
        // Only fieldId 0, a replaced observable value, marks the title dirty. The image handler
        // uses the same rule with bit 0x2.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    this.mDirtyFlags |= 0x1L;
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
                    this.mDirtyFlags |= 0x2L;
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
        // The flags are copied and cleared under the lock, so updates made during the pass wait
        // for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String titleGet = null;
        String image = null;
        ObservableField<String> imageImage = null;
        ObservableField<String> titleTitle = null;
        HotelViewModel.Tag tagData = this.tagData;


        if ((dirtyFlags & 0xfL) != 0) {



            // 0xe covers image, tagData and full refresh. Example: a title change sets only 0x1,
            // which fails this test and passes the 0xd test below.
            if ((dirtyFlags & 0xeL) != 0) {
                if (tagData != null) {
                    // read tagData.image
                    imageImage = tagData.getImage();
                }
                // When tagData is null, null is registered in slot 1 and the old tag's image stops
                // notifying.
                updateRegistration(1, imageImage);


                if (imageImage != null) {
                    // read tagData.image.get()
                    image = imageImage.get();
                }
            }

            if ((dirtyFlags & 0xdL) != 0) {
                if (tagData != null) {
                    // read tagData.title
                    titleTitle = tagData.getTitle();
                }
                updateRegistration(0, titleTitle);


                if (titleTitle != null) {
                    // read tagData.title.get()
                    titleGet = titleTitle.get();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Unlike the room and hotel items, no default drawable is passed here, so a null image
            // string is loaded without a fallback of its own.
            XmlWidgetBind.loadImage(this.imageView, image, (Drawable) null, (Drawable) null, false, false, false);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.titleView, titleGet);
        }
    }
    public static ItemHotelTagBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_hotel_tag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemHotelTagBinding(bindingComponent, view);
    }
}
