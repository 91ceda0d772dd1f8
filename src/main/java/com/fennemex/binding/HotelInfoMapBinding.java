/*
 * Binds a hotel info layout with a map to a HotelViewModel.Info, filling a mobile text and an
 * address text from two observable strings under info.content. Changes are tracked as bits in one
 * long: 0x1 for the mobile field, 0x2 for the address field, 0x4 for the info object and 0x8 for a
 * full refresh. The setter and the change callbacks only set bits and ask for a rebind.
 * executeBindings later reads the bits, re-reads info.content, moves the field listeners and
 * writes only the texts whose bits are set. The map and navigator views are exposed as fields but
 * never written here.
 */
package com.fennemex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.fennemex.R;
import com.fennemex.model.view.HotelViewModel;
import com.fennemex.utils.XmlWidgetBind;

public class HotelInfoMapBinding extends ViewDataBinding {

    public final MapView mapView;
    public final TextView addressText;
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final TextView mobileText;
    private HotelViewModel.Info info;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x8 before
     * any binding pass runs.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;
    public final TextView navigatorText;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These two views are found by resource id rather than by binding tag: navigator goes to
        // slot 3 and map to slot 4 of the array that mapBindings returns.
        sViewsWithIds.put(R.id.navigator, 3);
        sViewsWithIds.put(R.id.map, 4);
    }

    public HotelInfoMapBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 reserves two observable slots: slot 0 for content.mobile and slot 1 for
        // content.address, matching the ids used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 2);
        // 5 is the number of views in the layout; slots 0 to 2 are filled through binding tags and
        // slots 3 and 4 through sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        addressText = (TextView)bindings[2];
        // Clearing the tag removes the marker that mapBindings used to find this view.
        addressText.setTag(null);
        mobileText = (TextView)bindings[1];
        mobileText.setTag(null);
        mapView = (MapView)bindings[4];
        rootLayout = (LinearLayout)bindings[0];
        rootLayout.setTag(null);
        navigatorText = (TextView)bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x8 lies inside both text masks, 0xd and 0xe, and it is
                // the only bit that reapplies the address drawable size, so a full pass rewrites
                // everything.
                dirtyFlags = 0x8;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x8 left by the constructor, means executeBindings still
            // has work to do.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // 32 is the only variable id this layout accepts; any other id returns false.
            case 32 :
                setInfo((HotelViewModel.Info) variable);
                return true;
        }
        return false;
    }

    public void setInfo(HotelViewModel.Info Info) {
        this.info = Info;
        synchronized(this) {
            // 0x4 lies inside both text masks but is not 0x8, so a new info rewrites the mobile
            // and address texts without reapplying the drawable size.
            dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number that was passed to updateRegistration in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeMobile((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeAddress((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMobile(ObservableField<String> Mobile, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the mobile text dirty. A true return is what lets the base
            // class schedule a rebind.
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeAddress(ObservableField<String> Address, int fieldId) {
        switch (fieldId) {
            // Same rule as for mobile, but this sets the address bit 0x2.
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so bits set by changes that arrive
            // during this pass are kept for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String contentGetAddressGet = null;
        com.fennemex.model.view.HotelViewModel.Info infoGet = info;
        java.lang.String contentGetMobileGet = null;
        com.fennemex.model.view.HotelViewModel.Content contentGet = null;
        ObservableField<java.lang.String> contentGetMobile = null;
        ObservableField<java.lang.String> contentGetAddress = null;

        if ((dirtyFlags & 0xfL) != 0) {

                // A null info leaves content null, so both observers are released and both texts
                // below are set to null.
                if (infoGet != null) {
                    // read info.content
                    contentGet = infoGet.getContent();
                }


            // 0xd is the full refresh, info and mobile bits. For example, a mobile change sets
            // only 0x1; 0x1 & 0xe is 0, so the address branch is skipped.
            if ((dirtyFlags & 0xdL) != 0) {



                    if (contentGet != null) {
                        // read info.content.mobile
                        contentGetMobile = contentGet.getMobile();
                    }


                    // Moves the slot 0 listener to the current mobile field, so later changes to
                    // that field reach onChangeMobile. Passing null drops the old listener.
                    updateRegistration(0, contentGetMobile);


                    if (contentGetMobile != null) {
                        // read info.content.mobile.get()
                        contentGetMobileGet = contentGetMobile.get();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {



                    if (contentGet != null) {
                        // read info.content.address
                        contentGetAddress = contentGet.getAddress();
                    }


                    // Slot 1 follows the current address field in the same way.
                    updateRegistration(1, contentGetAddress);


                    if (contentGetAddress != null) {
                        // read info.content.address.get()
                        contentGetAddressGet = contentGetAddress.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xeL) != 0) {
            // api target 1
            TextViewBindingAdapter.setText(this.addressText, contentGetAddressGet);
        }
        // Only a full refresh sets 0x8, so the drawable size of 20 is applied after construction
        // or invalidateAll, not on every info change.
        if ((dirtyFlags & 0x8L) != 0) {
            // api target 1
            XmlWidgetBind.setDrawableSize(this.addressText, 20);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // api target 1
            TextViewBindingAdapter.setText(this.mobileText, contentGetMobileGet);
        }
    }
    public static HotelInfoMapBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view must carry this layout tag. Any other tag, including null, throws before a
        // binding is built.
        if (!"layout/split_hotel_info_map_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HotelInfoMapBinding(bindingComponent, view);
    }
}
