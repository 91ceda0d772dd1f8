/*
 * Binds a train detail panel of 11 views to a TrainViewModel.Detail. The bound values are the
 * visibility of the panel and the insurance rows, the ticket count badge and texts, and the seat,
 * ticket price and insurance strings read from two observable string maps. setDetail only stores
 * the object and marks bit 0x20; the Detail itself is not registered, so later changes reach the
 * views only through its five observable members, each registered in a slot 0 to 4 during
 * executeBindings. Callbacks turn changes into dirty bits, and executeBindings takes and clears
 * the bits, recomputes matching values and writes them out. A click on the root panel returns
 * through _internalCallbackOnClick.
 */
package com.fennemex.binding;

import android.databinding.ObservableArrayMap;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennemex.model.view.TrainViewModel;

/**
 * Binding for layout/split_train_detail.
 */
public class TrainDetailBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Both are null, so all 11 views come from the mapBindings array by index.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final LinearLayout detailLayout;
    private final TextView ticketCountBadge;
    private final TextView ticketCountText;
    private final LinearLayout ticketPriceLayout;
    private final TextView seatText;
    private final TextView ticketPriceText;
    private final TextView ticketCountLabel;
    private final View insureDivider;
    private final LinearLayout insureLayout;
    private final TextView insureTypeText;
    private final TextView insurePriceText;
    // variables
    private TrainViewModel.Detail detail;
    // listeners
    private final android.view.View.OnClickListener clickListener;

    // runtime
    // bits of the bindings that still have to be executed
    private long mDirtyFlags = -1L;

    /**
     * The superclass gets five observable slots (0 to 4 in onFieldChange), and mapBindings gets an
     * 11-view array. The click wrapper is built with source id 1 before invalidateAll, because the
     * first pass it schedules (bit 0x40) attaches it to detailLayout.
     */
    public TrainDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 5);
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.detailLayout = (LinearLayout) bindings[0];
        this.detailLayout.setTag(null);
        this.ticketCountBadge = (TextView) bindings[1];
        this.ticketCountBadge.setTag(null);
        this.ticketCountText = (TextView) bindings[10];
        this.ticketCountText.setTag(null);
        this.ticketPriceLayout = (LinearLayout) bindings[2];
        this.ticketPriceLayout.setTag(null);
        this.seatText = (TextView) bindings[3];
        this.seatText.setTag(null);
        this.ticketPriceText = (TextView) bindings[4];
        this.ticketPriceText.setTag(null);
        this.ticketCountLabel = (TextView) bindings[5];
        this.ticketCountLabel.setTag(null);
        this.insureDivider = (View) bindings[6];
        this.insureDivider.setTag(null);
        this.insureLayout = (LinearLayout) bindings[7];
        this.insureLayout.setTag(null);
        this.insureTypeText = (TextView) bindings[8];
        this.insureTypeText.setTag(null);
        this.insurePriceText = (TextView) bindings[9];
        this.insurePriceText.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    /**
     * 0x40 is in every mask tested in executeBindings and is the only bit that attaches the click
     * listener.
     */
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Any set bit, including the 0x40 left by the constructor, means a pass is still owed.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 19 is accepted and cast to TrainViewModel.Detail; any other id returns false and
     * stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 19 :
                setDetail((TrainViewModel.Detail) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Bit 0x20 is in all five Detail masks (0x61, 0x62, 0x64, 0x68, 0x70). The next pass therefore
     * re-reads every member and re-registers the new object's observables in slots 0 to 4,
     * dropping the old ones.
     */
    public void setDetail(TrainViewModel.Detail Detail) {
        this.detail = Detail;
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    /**
     * Slots 3 and 4 hold observable maps, whose changes also arrive with field id 0. Adding,
     * replacing or removing any key therefore re-reads every value taken from that map. Unknown
     * slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShowDetailView((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeShowInsureItem((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeTicketCount((ObservableInt) object, fieldId);
            case 3 :
                return onChangeShowTicket((ObservableArrayMap<String, String>) object, fieldId);
            case 4 :
                return onChangeShowInsure((ObservableArrayMap<String, String>) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 reaches only the 0x61 masks: detailLayout visibility.
     */
    private boolean onChangeShowDetailView(ObservableBoolean showDetailView, int fieldId) {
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
    /**
     * Bit 0x2 reaches only the 0x62 masks: insurance divider and row visibility.
     */
    private boolean onChangeShowInsureItem(ObservableBoolean showInsureItem, int fieldId) {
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
    /**
     * Bit 0x4 reaches only the 0x64 masks: the badge, both count texts and the price layout
     * visibility.
     */
    private boolean onChangeTicketCount(ObservableInt ticketCount, int fieldId) {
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
    /**
     * Bit 0x8 reaches only the 0x68 masks: seat and ticket price texts.
     */
    private boolean onChangeShowTicket(ObservableArrayMap<String, String> showTicket, int fieldId) {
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
    /**
     * Bit 0x10 reaches only the 0x70 masks: insurance type and price texts.
     */
    private boolean onChangeShowInsure(ObservableArrayMap<String, String> showInsure, int fieldId) {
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

    /**
     * Copies and zeroes the pending bits under the lock, so changes arriving mid-pass get a later
     * pass. The outer 0x7f test covers every bit the setters and callbacks can set. The higher
     * bits set inside are local to this pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int detailShowDetailViewVisibility = 0;
        android.databinding.ObservableArrayMap<String, String> detailShowTicket = null;
        ObservableInt detailTicketCount = null;
        String detailTicketCountToString = null;
        String detailShowTicketGetPrice = null;
        ObservableArrayMap<String, String> detailShowInsure = null;
        TrainViewModel.Detail detail = this.detail;
        int detailShowInsureItemGetVisibility = 0;
        ObservableBoolean detailShowInsureItem = null;
        int detailTicketCountInt0VisibilityVisibility = 0;
        String detailShowTicketGetSeat = null;
        ObservableBoolean detailShowDetailView = null;
        int detailTicketCountInt0GoneVisibility = 0;
        String detailShowInsureGetPrice = null;
        String detailShowInsureGetType = null;

        if ((dirtyFlags & 0x7fL) != 0) {


            // A null detail or field counts as false, giving GONE, so the whole panel stays hidden
            // until a detail whose showDetailView is true is bound.
            if ((dirtyFlags & 0x61L) != 0) {

                    // read detail.showDetailView
                    detailShowDetailView = detail != null ? detail.getShowDetailView() : null;
                    updateRegistration(0, detailShowDetailView);


                    // read detail.showDetailView.get()
                    boolean detailShowDetailViewGet = false;
                    detailShowDetailViewGet = detailShowDetailView != null ? detailShowDetailView.get() : false;
                if((dirtyFlags & 0x61L) != 0) {
                    if(detailShowDetailViewGet) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read detail.showDetailView.get() ? View.VISIBLE : View.GONE
                    detailShowDetailViewVisibility = (detailShowDetailViewGet) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // As with showDetailView, null reads as false, so the insurance divider and row stay
            // GONE.
            if ((dirtyFlags & 0x62L) != 0) {

                    // read detail.showInsureItem
                    detailShowInsureItem = detail != null ? detail.getShowInsureItem() : null;
                    updateRegistration(1, detailShowInsureItem);


                    // read detail.showInsureItem.get()
                    boolean detailShowInsureItemGet = false;
                    detailShowInsureItemGet = detailShowInsureItem != null ? detailShowInsureItem.get() : false;
                if((dirtyFlags & 0x62L) != 0) {
                    if(detailShowInsureItemGet) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }


                    // read detail.showInsureItem.get() ? View.VISIBLE : View.GONE
                    detailShowInsureItemGetVisibility = (detailShowInsureItemGet) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // Example: a count of 3 gives "x3", hides the badge and shows the price layout. A
            // count of 0, a negative count or a null detail or field (read as 0) gives "x0", shows
            // the badge and hides the price layout.
            if ((dirtyFlags & 0x64L) != 0) {

                    // read detail.ticketCount
                    detailTicketCount = detail != null ? detail.getTicketCount() : null;
                    updateRegistration(2, detailTicketCount);


                    // read detail.ticketCount.get()
                    int detailTicketCountInt0 = 0;
                    detailTicketCountInt0 = detailTicketCount != null ? detailTicketCount.get() : 0;


                    // read detail.ticketCount > 0
                    boolean detailTicketCountInt0Boolean = detailTicketCountInt0 > 0;
                if((dirtyFlags & 0x64L) != 0) {
                    if(detailTicketCountInt0Boolean) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                }


                    // read detail.ticketCount > 0 ? View.GONE : View.VISIBLE
                    detailTicketCountInt0GoneVisibility = (detailTicketCountInt0Boolean) ? android.view.View.GONE : android.view.View.VISIBLE;


                    // read detail.ticketCount > 0 ? View.VISIBLE : View.GONE
                    detailTicketCountInt0VisibilityVisibility = (detailTicketCountInt0Boolean) ? android.view.View.VISIBLE : android.view.View.GONE;


                    // read "x" + detail.ticketCount
                    detailTicketCountToString = "x" + detailTicketCountInt0;
            }
            // Reads the keys price and seat from the ticket map; a missing key or a null map
            // yields null before the sign is prefixed to the price.
            if ((dirtyFlags & 0x68L) != 0) {

                    // read detail.showTicket
                    detailShowTicket = detail != null ? detail.getShowTicket() : null;
                    updateRegistration(3, detailShowTicket);


                    // read detail.showTicket.get("price")
                    detailShowTicketGetPrice = detailShowTicket != null ? detailShowTicket.get("price") : null;
                    // read "￥" + (detail.showTicket.get("price"))
                    detailShowTicketGetPrice = "￥" + (detailShowTicketGetPrice);


                    // read detail.showTicket.get("seat")
                    detailShowTicketGetSeat = detailShowTicket != null ? detailShowTicket.get("seat") : null;
            }
            // Reads type and price from the insurance map the same way, prefixing the sign only to
            // the price.
            if ((dirtyFlags & 0x70L) != 0) {

                    // read detail.showInsure
                    detailShowInsure = detail != null ? detail.getShowInsure() : null;
                    updateRegistration(4, detailShowInsure);


                    // read detail.showInsure.get("type")
                    detailShowInsureGetType = detailShowInsure != null ? detailShowInsure.get("type") : null;


                    // read detail.showInsure.get("price")
                    detailShowInsureGetPrice = detailShowInsure != null ? detailShowInsure.get("price") : null;
                    // read "￥" + (detail.showInsure.get("price"))
                    detailShowInsureGetPrice = "￥" + (detailShowInsureGetPrice);
            }
        }
        // The listener is attached only on a full invalidation, so it survives setDetail calls; it
        // reads the current detail when clicked.
        if ((dirtyFlags & 0x40L) != 0) {

            this.detailLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.detailLayout.setVisibility(detailShowDetailViewVisibility);
        }
        // ticketCountText and ticketCountLabel receive the same string, so both always show the
        // same count.
        if ((dirtyFlags & 0x64L) != 0) {

            this.ticketCountBadge.setVisibility(detailTicketCountInt0GoneVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.ticketCountText, detailTicketCountToString);
            this.ticketPriceLayout.setVisibility(detailTicketCountInt0VisibilityVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.ticketCountLabel, detailTicketCountToString);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.seatText, detailShowTicketGetSeat);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.ticketPriceText, detailShowTicketGetPrice);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            this.insureDivider.setVisibility(detailShowInsureItemGetVisibility);
            this.insureLayout.setVisibility(detailShowInsureItemGetVisibility);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.insureTypeText, detailShowInsureGetType);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.insurePriceText, detailShowInsureGetPrice);
        }
    }


    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is not checked because this binding creates one wrapper, with id 1. The detail
        // is read at click time, so a click after setDetail acts on the newest object, and a click
        // with no detail does nothing.
        TrainViewModel.Detail detail = this.detail;
        // detail != null
        if (detail != null) {
            // detail.setShowDetailView(false)
            detail.setShowDetailView(false);
        }
    }
    /**
     * Throws a RuntimeException naming the found tag unless the view carries the
     * split_train_detail marker; a null tag also fails.
     */
    public static TrainDetailBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/split_train_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainDetailBinding(bindingComponent, view);
    }
}
