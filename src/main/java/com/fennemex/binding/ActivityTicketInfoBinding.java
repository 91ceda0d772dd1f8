/*
 * Binds the ticket detail screen to a TrainViewModel.Info, whose Detail supplies five observables:
 * a ticket map, an arrow drawable, an insurance map, a submit flag and a ticket count.
 * executeBindings fetches the Detail from the info and registers each observable in its own slot.
 * A later change in any of them sets that slot's bit and rebinds only the views that depend on it.
 * Four included bindings, two headers and two split layouts, are run after each pass, and they are
 * invalidated and checked for pending work along with this binding.
 */
package com.fennemex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayMap;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.model.view.TrainViewModel;
import com.fennemex.utils.XmlWidgetBind;
import com.fennemex.widget.ExRecyclerView;

public class ActivityTicketInfoBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        // The select layout at index 1 holds two includes that land in slots 7 and 8, and the root
        // at index 0 holds two more in slots 9 and 10; the casts in the constructor must match
        // those included layouts.
        sIncludes.setIncludes(1, new String[] {"header_title_bar", "header_train_info_theme"}, new int[] {7, 8}, new int[] {com.fennemex.R.layout.header_title_bar, com.fennemex.R.layout.header_train_info_theme});
        sIncludes.setIncludes(0, new String[] {"split_train_stay", "split_train_detail"}, new int[] {9, 10}, new int[] {com.fennemex.R.layout.split_train_stay, com.fennemex.R.layout.split_train_detail});
        // Views found by id go to slots 11 to 15 and keep their tags, while the tagged views at
        // indexes 0 to 6 have their tags cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.select_list, 11);
        sViewsWithIds.put(R.id.not_select_list, 12);
        sViewsWithIds.put(R.id.add_passenger, 13);
        sViewsWithIds.put(R.id.insure, 14);
        sViewsWithIds.put(R.id.detail_click, 15);
    }

    public ActivityTicketInfoBinding(DataBindingComponent bindingComponent, View root) {
        // There are eight observable slots, matching cases 0 to 7 in onFieldChange. This class
        // registers slots 0, 3, 4, 5 and 6 through updateRegistration in executeBindings().
        super(bindingComponent, root, 8);
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.addPassenger = ((LinearLayout) bindings[13]);
        this.contentFrame = ((FrameLayout) bindings[0]);
        this.contentFrame.setTag(null);
        this.detailLayout = ((LinearLayout) bindings[15]);
        this.headerTitleBar = ((HeaderTitleBarBinding) bindings[7]);
        setContainedBinding(this.headerTitleBar);
        this.headerTrainInfo = ((HeaderTrainInfoThemeBinding) bindings[8]);
        setContainedBinding(this.headerTrainInfo);
        this.insureLayout = ((LinearLayout) bindings[14]);
        this.insurePriceText = ((TextView) bindings[4]);
        this.insurePriceText.setTag(null);
        this.insureType = ((TextView) bindings[3]);
        this.insureType.setTag(null);
        this.notSelectList = ((ExRecyclerView) bindings[12]);
        this.passengerSpace = ((Space) bindings[2]);
        this.passengerSpace.setTag(null);
        this.selectLayout = ((LinearLayout) bindings[1]);
        this.selectLayout.setTag(null);
        this.selectList = ((ExRecyclerView) bindings[11]);
        this.submitText = ((TextView) bindings[6]);
        this.submitText.setTag(null);
        this.totalPriceText = ((TextView) bindings[5]);
        this.totalPriceText.setTag(null);
        this.trainDetailBinding = ((TrainDetailBinding) bindings[10]);
        setContainedBinding(this.trainDetailBinding);
        this.trainStayBinding = ((SplitTrainStayBinding) bindings[9]);
        setContainedBinding(this.trainStayBinding);
        setRootTag(root);
        // The full-rebind bit set here is part of every mask, so the first pass fills all views
        // and registers all five Detail observables.
        invalidateAll();
    }
    /**
     * Bits 0x1 to 0x80 follow slots 0 to 7 of onFieldChange, 0x100 marks the info and 0x200 a full
     * rebind; bits from 0x400 up are set only on the local copy during a pass.
     */
    private long dirtyFlags = -1L;
      public final LinearLayout addPassenger;
      public final LinearLayout detailLayout;
    private final FrameLayout contentFrame;
    private final HeaderTitleBarBinding headerTitleBar;
      public final HeaderTrainInfoThemeBinding headerTrainInfo;
      public final LinearLayout insureLayout;
    private final TextView insurePriceText;
    private final TextView insureType;
      public final ExRecyclerView notSelectList;
    private final Space passengerSpace;
    private final LinearLayout selectLayout;
      public final ExRecyclerView selectList;
      public final TextView submitText;
      public final TextView totalPriceText;
      public final TrainDetailBinding trainDetailBinding;
      public final SplitTrainStayBinding trainStayBinding;
    private TrainViewModel.Info info;

    /**
     * Invalidates each of the four contained bindings too, then requests a single rebind for this
     * binding.
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x200L;
        }
        headerTitleBar.invalidateAll();
        headerTrainInfo.invalidateAll();
        trainStayBinding.invalidateAll();
        trainDetailBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's own bits first, then each contained binding in turn, and returns
        // on the first one with work pending.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (headerTitleBar.hasPendingBindings()) {
            return true;
        }
        if (headerTrainInfo.hasPendingBindings()) {
            return true;
        }
        if (trainStayBinding.hasPendingBindings()) {
            return true;
        }
        if (trainDetailBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            case 32 : {
                setInfo((TrainViewModel.Info) variable);
                break;
            }
            default : {
                variableSet = false;
            }
            break;
        }
        return variableSet;
    }

    /**
     * Sets bit 0x100, which every Detail mask from 0x301 to 0x340 includes, so a new info means
     * its Detail is fetched again and all five observables are registered again.
     */
    public void setInfo(TrainViewModel.Info info) {
        this.info = info;
        synchronized(this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeShowTicket((android.databinding.ObservableArrayMap<String, String>) object, fieldId);
        case 1 :
            return onChangeTrainStay((com.fennemex.binding.SplitTrainStayBinding) object, fieldId);
        case 2 :
            return onChangeTrainDetail((com.fennemex.binding.TrainDetailBinding) object, fieldId);
        case 3 :
            return onChangeArrows((android.databinding.ObservableField<Drawable>) object, fieldId);
        case 4 :
            return onChangeShowInsure((android.databinding.ObservableArrayMap<String, String>) object, fieldId);
        case 5 :
            return onChangeCanSubmit((android.databinding.ObservableBoolean) object, fieldId);
        case 6 :
            return onChangeTicketCount((android.databinding.ObservableInt) object, fieldId);
        case 7 :
            return onChangeHeaderTrainInfo((com.fennemex.binding.HeaderTrainInfoThemeBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets the bit, and each handler below follows the same rule with its own bit.
     */
    private boolean onChangeShowTicket(android.databinding.ObservableArrayMap<String, String> ShowTicket, int fieldId) {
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
    private boolean onChangeTrainStay(com.fennemex.binding.SplitTrainStayBinding TrainStay, int fieldId) {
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
    private boolean onChangeTrainDetail(com.fennemex.binding.TrainDetailBinding TrainDetail, int fieldId) {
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
    private boolean onChangeArrows(android.databinding.ObservableField<Drawable> Arrows, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeShowInsure(android.databinding.ObservableArrayMap<String, String> ShowInsure, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeCanSubmit(android.databinding.ObservableBoolean CanSubmit, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTicketCount(android.databinding.ObservableInt TicketCount, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeHeaderTrainInfo(com.fennemex.binding.HeaderTrainInfoThemeBinding HeaderTrainInfo, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x80L;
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TrainViewModel.Info info = this.info;
        TrainViewModel.Detail infoDetail = null;
        java.lang.String infoDetailShowTicketTotal = null;
        java.lang.String infoDetailShowInsureType = null;
        java.lang.String infoDetailShowInsurePrice = null;
        Drawable infoDetailArrows = null;
        boolean infoDetailCanSubmit = false;
        int submitTextColor = 0;
        int passengerSpaceVisibility = 0;

        // 0x379 is the union of the five Detail masks below, each of which joins one observable's
        // bit with 0x100 and 0x200. Example: a ticket count change sets 0x40, which matches only
        // 0x340, so just the passenger space is recomputed.
        if ((dirtyFlags & 0x379L) != 0) {
            // A null info leaves the Detail null, so every observable below is registered as null
            // and each value falls back to its default: null texts, no drawable, a false submit
            // flag and a zero count.
            if (info != null) {
                infoDetail = info.getDetail();
            }
            if ((dirtyFlags & 0x301L) != 0) {
                ObservableArrayMap<String, String> infoDetailShowTicket = null;
                if(infoDetail != null) {
                    infoDetailShowTicket = infoDetail.getShowTicket();
                }
                updateRegistration(0, infoDetailShowTicket);
                infoDetailShowTicketTotal = "￥" + ((infoDetailShowTicket != null) ? infoDetailShowTicket.get("total") : null);
            }
            if ((dirtyFlags & 0x308L) != 0) {
                android.databinding.ObservableField<Drawable> infoDetailArrowsField = null;
                if(infoDetail != null) {
                    infoDetailArrowsField = infoDetail.getArrows();
                }
                updateRegistration(3, infoDetailArrowsField);
                if (infoDetailArrowsField != null) {
                    infoDetailArrows = infoDetailArrowsField.get();
                }
            }
            if ((dirtyFlags & 0x310L) != 0) {
                ObservableArrayMap<String, String> infoDetailShowInsure = null;
                if(infoDetail != null) {
                    infoDetailShowInsure = infoDetail.getShowInsure();
                }
                updateRegistration(4, infoDetailShowInsure);
                if (infoDetailShowInsure != null) {
                    infoDetailShowInsurePrice = infoDetailShowInsure.get("price");
                    infoDetailShowInsureType = infoDetailShowInsure.get("type");
                }
                infoDetailShowInsurePrice = "￥" + infoDetailShowInsurePrice;
            }
            if ((dirtyFlags & 0x320L) != 0) {
                ObservableBoolean infoDetailCanSubmitField = null;
                if(infoDetail != null) {
                    infoDetailCanSubmitField = infoDetail.getCanSubmit();
                }
                updateRegistration(5, infoDetailCanSubmitField);
                if (infoDetailCanSubmitField != null) {
                    infoDetailCanSubmit = infoDetailCanSubmitField.get();
                }
                if((dirtyFlags & 0x320L) != 0) {
                    if(infoDetailCanSubmit) {
                            dirtyFlags |= 0x800L;
                    } else {
                            dirtyFlags |= 0x400L;
                    }
                }
                // A true flag picks textOrange, and false, including a null flag, picks gray. The
                // chosen color later becomes the submit view's background, not its text color.
                submitTextColor = infoDetailCanSubmit ? getColorFromResource(this.submitText, R.color.textOrange) : getColorFromResource(this.submitText, R.color.gray);
            }
            if ((dirtyFlags & 0x340L) != 0) {
                ObservableInt infoDetailTicketCount = null;
                if(infoDetail != null) {
                    infoDetailTicketCount = infoDetail.getTicketCount();
                }
                updateRegistration(6, infoDetailTicketCount);
                // A null count counts as 0. Example: a count of 2 makes the space INVISIBLE, so it
                // keeps its room; a count of 0 or below makes it GONE.
                boolean hasTickets = ((infoDetailTicketCount != null) ? infoDetailTicketCount.get() : 0) > 0;
                if((dirtyFlags & 0x340L) != 0) {
                    if(hasTickets) {
                            dirtyFlags |= 0x2000L;
                    } else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                passengerSpaceVisibility = hasTickets ? View.INVISIBLE : View.GONE;
            }
        }

        // The arrow drawable and the total text are set in separate steps, so an arrows change
        // leaves the text alone and a ticket map change leaves the drawable alone.
        if ((dirtyFlags & 0x308L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setDrawableRight(this.totalPriceText, infoDetailArrows);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalPriceText, infoDetailShowTicketTotal);
        }
        // Only the full-rebind bit runs this, so it happens once per invalidateAll, after the
        // drawable above in that pass. Later arrows changes do not repeat it.
        if ((dirtyFlags & 0x200L) != 0) {
            XmlWidgetBind.setDrawableSize(this.totalPriceText, 12);
        }
        if ((dirtyFlags & 0x340L) != 0) {
            this.passengerSpace.setVisibility(passengerSpaceVisibility);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.insureType, infoDetailShowInsureType);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.insurePriceText, infoDetailShowInsurePrice);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            // The same flag sets clickability, so after each pass an orange background goes with a
            // clickable view and gray with a view that is not clickable.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.submitText, android.databinding.adapters.Converters.convertColorToDrawable(submitTextColor));
            this.submitText.setClickable(infoDetailCanSubmit);
        }
        // The contained bindings run after this binding's own views on every pass, in this order:
        // title header, train info header, stay, detail.
        executeBindingsOn(this.headerTitleBar);
        executeBindingsOn(this.headerTrainInfo);
        executeBindingsOn(this.trainStayBinding);
        executeBindingsOn(this.trainDetailBinding);
    }
    /**
     * Rejects a root whose tag differs from this layout's tag string, throwing a RuntimeException
     * that includes the tag it found.
     */
    public static ActivityTicketInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_ticket_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTicketInfoBinding(bindingComponent, view);
    }
}
