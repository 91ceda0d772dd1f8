/*
 * Binds a TrainViewModel.DateCal to a header row with previous and next buttons around a date
 * label, drawing enabled buttons in the textBlack color and disabled ones in gray. Storing a model
 * through setDateCal or setVariable sets a dirty bit, and changes to the model's observable
 * show-date map and its two ObservableBoolean flags arrive through onFieldChange, which sets one
 * bit per source. executeBindings takes and clears the bits under the object lock, rebuilds only
 * the affected view groups, and re-registers on the observables it reads so that later changes
 * keep flowing in.
 */
package com.fennemex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayMap;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.model.view.TrainViewModel;

public class HeaderTrainTimeWhiteBinding extends ViewDataBinding {
    
    /**
     * Null since no included layouts are bound.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // header_date is the one view looked up by id instead of by binding tag and goes into slot
        // 8 of the mapBindings array, hence bindings[8] for headerDate in the constructor.
        sViewsWithIds.put(R.id.header_date, 8);
    }
    // views
    public final LinearLayout headerDate;
    private final LinearLayout container;
    private final LinearLayout lastButton;
    private final ImageView lastIcon;
    private final TextView lastText;
    private final TextView dateText;
    private final LinearLayout nextButton;
    private final TextView nextText;
    private final ImageView nextIcon;
    // variables
    private TrainViewModel.DateCal dateCal;
    /**
     * Made once on the first bind, then reused, with setValue pointing it at whichever model is
     * current.
     */
    private NextClickListener nextListener;
    private LastClickListener lastListener;
    // dirty bits: 0x1 showDate, 0x2 canClickNext, 0x4 canClickLast, 0x8 dateCal, 0x10 all
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the bits under the lock lets a change raised during the view update
        // set new bits and schedule another pass instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TrainViewModel.DateCal dateCal = this.dateCal;
        NextClickListener dateCalClickNext = null;
        LastClickListener dateCalClickLast = null;
        int lastTextColor;
        int lastIconVisibility;
        boolean canClickLastValue;
        int nextIconVisibility;
        boolean canClickNextValue;
        int nextTextColor;
        String dateCalShowDateText;

        // 0x1f covers all five meaningful bits; with none set, no group is recomputed.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 = showDate | dateCal | all: the label depends on the map contents and on the
            // bound model.
            if ((dirtyFlags & 0x19L) != 0) {
                ObservableArrayMap<String, String> dateCalShowDate;
                if (dateCal != null) {
                    dateCalShowDate = dateCal.getShowDate();
                } else {
                    dateCalShowDate = null;
                }
                // Local id 0 sends this map's callbacks to onChangeDateCalShowDate; registering a
                // different map or null replaces the earlier registration.
                updateRegistration(0, dateCalShowDate);
                String week;
                String date;
                if (dateCalShowDate != null) {
                    week = dateCalShowDate.get("eee");
                    date = dateCalShowDate.get("date");
                } else {
                    date = null;
                    week = null;
                }
                // Missing parts become the text "null", e.g. "null null" with no model; a map with
                // date "A" and eee "B" yields "A B".
                dateCalShowDateText = date + " " + week;
            } else {
                dateCalShowDateText = null;
            }
            // 0x1a = canClickNext | dateCal | all.
            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableBoolean dateCalCanClickNext;
                if (dateCal != null) {
                    dateCalCanClickNext = dateCal.getCanClickNext();
                    NextClickListener listener;
                    if (nextListener == null) {
                        listener = new NextClickListener();
                        nextListener = listener;
                    } else {
                        listener = nextListener;
                    }
                    // dateCal is non-null here, so setValue hands back the reused listener bound
                    // to this model.
                    dateCalClickNext = listener.setValue(dateCal);
                } else {
                    dateCalClickNext = null;
                    dateCalCanClickNext = null;
                }
                // Local id 1 sends flag callbacks to onChangeDateCalCanClickNext.
                updateRegistration(1, dateCalCanClickNext);
                if (dateCalCanClickNext != null) {
                    canClickNextValue = dateCalCanClickNext.get();
                } else {
                    // A missing model or flag shows the next button as disabled.
                    canClickNextValue = false;
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (canClickNextValue) {
                        dirtyFlags = 0x400L | (0x40L | dirtyFlags);
                    } else {
                        dirtyFlags = 0x200L | (0x20L | dirtyFlags);
                    }
                }
                if (canClickNextValue) {
                    nextIconVisibility = View.VISIBLE;
                } else {
                    // Invisible still reserves the icon's space.
                    nextIconVisibility = View.INVISIBLE;
                }
                // Resolved through nextText's context: textBlack when clickable, gray otherwise.
                nextTextColor = canClickNextValue ? getColorFromResource(nextText, R.color.textBlack) : getColorFromResource(nextText, R.color.gray);
            } else {
                canClickNextValue = false;
                nextTextColor = 0;
                nextIconVisibility = 0;
            }
            // 0x1c = canClickLast | dateCal | all.
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableBoolean dateCalCanClickLast;
                if (dateCal != null) {
                    dateCalCanClickLast = dateCal.getCanClickLast();
                    LastClickListener listener;
                    if (lastListener == null) {
                        listener = new LastClickListener();
                        lastListener = listener;
                    } else {
                        listener = lastListener;
                    }
                    dateCalClickLast = listener.setValue(dateCal);
                } else {
                    dateCalClickLast = null;
                    dateCalCanClickLast = null;
                }
                // Local id 2 sends flag callbacks to onChangeDateCalCanClickLast.
                updateRegistration(2, dateCalCanClickLast);
                if (dateCalCanClickLast != null) {
                    canClickLastValue = dateCalCanClickLast.get();
                } else {
                    canClickLastValue = false;
                }
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (canClickLastValue) {
                        dirtyFlags = 0x100L | dirtyFlags | 0x1000L;
                    } else {
                        dirtyFlags = 0x80L | dirtyFlags | 0x800L;
                    }
                }
                lastTextColor = canClickLastValue ? getColorFromResource(lastText, R.color.textBlack) : getColorFromResource(lastText, R.color.gray);
                // Follows the same hide-but-keep-space rule as the next icon.
                lastIconVisibility = canClickLastValue ? View.VISIBLE : View.INVISIBLE;
            } else {
                lastIconVisibility = 0;
                lastTextColor = 0;
                canClickLastValue = false;
            }
        } else {
            // Never applied, since every apply block below tests a mask contained in 0x1f.
            canClickNextValue = false;
            nextTextColor = 0;
            dateCalShowDateText = null;
            lastTextColor = 0;
            canClickLastValue = false;
            lastIconVisibility = 0;
            nextIconVisibility = 0;
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // The flag sets clickability along with the listener, so a disabled button does not
            // react to taps.
            ViewBindingAdapter.setOnClick(this.lastButton, dateCalClickLast, canClickLastValue);
            this.lastIcon.setVisibility(lastIconVisibility);
            this.lastText.setTextColor(lastTextColor);
        }
        // Written only when the label text was recomputed under the same mask.
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.dateText, dateCalShowDateText);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            ViewBindingAdapter.setOnClick(this.nextButton, dateCalClickNext, canClickNextValue);
            this.nextText.setTextColor(nextTextColor);
            this.nextIcon.setVisibility(nextIconVisibility);
        }
    }
    // Listener Stub Implementations
    public static class NextClickListener implements View.OnClickListener {
        private TrainViewModel.DateCal value;
        /**
         * Null for a null model, so the button can be given no listener at all.
         */
        public NextClickListener setValue(TrainViewModel.DateCal value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Passes the tapped view on to the model's clickNext.
            this.value.clickNext(view);
        }
    }
    public static class LastClickListener implements View.OnClickListener {
        private TrainViewModel.DateCal value;
        public LastClickListener setValue(TrainViewModel.DateCal value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Passes the tapped view on to the model's clickLast.
            this.value.clickLast(view);
        }
    }
    public HeaderTrainTimeWhiteBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots, matching local ids 0 to 2 handled in onFieldChange.
        super(bindingComponent, root, 3);
        // Nine slots: eight tagged views at indices 0 to 7 and headerDate at index 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.headerDate = (LinearLayout) bindings[8];
        this.container = (LinearLayout) bindings[0];
        // Clearing the tags frees each view's tag once it has been located.
        this.container.setTag(null);
        this.lastButton = (LinearLayout) bindings[1];
        this.lastButton.setTag(null);
        this.lastIcon = (ImageView) bindings[2];
        this.lastIcon.setTag(null);
        this.lastText = (TextView) bindings[3];
        this.lastText.setTag(null);
        this.dateText = (TextView) bindings[4];
        this.dateText.setTag(null);
        this.nextButton = (LinearLayout) bindings[5];
        this.nextButton.setTag(null);
        this.nextText = (TextView) bindings[6];
        this.nextText.setTag(null);
        this.nextIcon = (ImageView) bindings[7];
        this.nextIcon.setTag(null);
        // Attaches this binding to the root so it can be fetched from that view later.
        setRootTag(root);
        // Queues the first full bind; hasPendingBindings stays true until it runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lone 0x10 bit passes every group mask, so everything is recomputed.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public static HeaderTrainTimeWhiteBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects views not inflated from this layout, judged by the root's tag, by throwing
        // instead of binding the wrong views.
        if (!"layout/header_train_time_white_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeaderTrainTimeWhiteBinding(bindingComponent, view);
    }
    public void setDateCal(TrainViewModel.DateCal DateCal) {
        this.dateCal = DateCal;
        synchronized(this) {
            // 0x8 belongs to every group mask, so a new model refreshes the label and both
            // buttons.
            mDirtyFlags |= 0x8L;
        }
        // 18 is the dateCal variable id, also accepted by setVariable.
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false; a value of the wrong type throws a ClassCastException on the
        // cast.
        switch(variableId) {
            case 18 :
                setDateCal((TrainViewModel.DateCal) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true tells the framework a bit was set and a rebind should follow.
        switch (localFieldId) {
            case 0 :
                return onChangeDateCalShowDate((ObservableArrayMap<String, String>) object, fieldId);
            case 1 :
                return onChangeDateCalCanClickNext((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeDateCalCanClickLast((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDateCalShowDate(ObservableArrayMap<String, String> DateCalShowDate, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the whole object changed; other field ids leave the bits untouched.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeDateCalCanClickNext(ObservableBoolean DateCalCanClickNext, int fieldId) {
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
    private boolean onChangeDateCalCanClickLast(ObservableBoolean DateCalCanClickLast, int fieldId) {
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
}
