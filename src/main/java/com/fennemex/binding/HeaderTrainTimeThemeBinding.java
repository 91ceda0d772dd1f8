/*
 * Binds a TrainViewModel.DateCal to a header row made of a previous button, a date label and a
 * next button, drawing enabled buttons in white and disabled ones in gray. setDateCal or
 * setVariable stores the model and sets a dirty bit. Change callbacks from the model's observable
 * show-date map and its two ObservableBoolean flags reach onFieldChange, which sends each to a
 * handler that sets its own bit. executeBindings later takes and clears those bits under the
 * object lock, recomputes only the view groups whose bits are set, and re-registers on the
 * observables it reads so that later changes keep arriving.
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

public class HeaderTrainTimeThemeBinding extends ViewDataBinding {
    
    /**
     * Null because this layout pulls in no included layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // header_date is the only view found by id rather than by binding tag, and it is placed in
        // slot 8 of the array from mapBindings, which is why the constructor reads bindings[8] for
        // headerDate.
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
     * Created on the first bind and reused after that; each rebind points it at the current model
     * through setValue, so the button never gets a second listener object.
     */
    private NextClickListener nextListener;
    private LastClickListener lastListener;
    // dirty bits: 0x1 showDate, 0x2 canClickNext, 0x4 canClickLast, 0x8 dateCal, 0x10 all
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means a change flagged while the views are being
        // updated sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TrainViewModel.DateCal dateCal = this.dateCal;
        NextClickListener dateCalClickNext = null;
        LastClickListener dateCalClickLast = null;
        int nextTextColor;
        int lastTextColor;
        boolean canClickLastValue;
        int lastIconVisibility;
        boolean canClickNextValue;
        String dateCalShowDateText;
        int nextIconVisibility;

        // 0x1f is the union of the five meaningful bits; if none is set there is nothing to
        // recompute.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 = showDate (0x1) | dateCal (0x8) | all (0x10), because the label depends both
            // on the map contents and on which model is bound.
            if ((dirtyFlags & 0x19L) != 0) {
                ObservableArrayMap<String, String> dateCalShowDate;
                if (dateCal != null) {
                    dateCalShowDate = dateCal.getShowDate();
                } else {
                    dateCalShowDate = null;
                }
                // Local id 0 routes this map's change callbacks to onChangeDateCalShowDate;
                // registering a new map, or null, replaces the previous registration, so an old
                // model's map stops triggering rebinds.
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
                // Concatenation turns missing values into the text "null", so with no model the
                // label reads "null null", while a map holding date "A" and eee "B" gives "A B".
                dateCalShowDateText = date + " " + week;
            } else {
                dateCalShowDateText = null;
            }
            // 0x1a = canClickNext (0x2) | dateCal | all.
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
                    // dateCal is non-null on this path, so setValue returns the shared listener
                    // itself, now aimed at this model.
                    dateCalClickNext = listener.setValue(dateCal);
                } else {
                    dateCalClickNext = null;
                    dateCalCanClickNext = null;
                }
                // Local id 1 routes flag changes to onChangeDateCalCanClickNext.
                updateRegistration(1, dateCalCanClickNext);
                if (dateCalCanClickNext != null) {
                    canClickNextValue = dateCalCanClickNext.get();
                } else {
                    // With no model or no flag, the next button is treated as disabled.
                    canClickNextValue = false;
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                    if (canClickNextValue) {
                        dirtyFlags = 0x100L | (0x40L | dirtyFlags);
                    } else {
                        dirtyFlags = 0x80L | (0x20L | dirtyFlags);
                    }
                }
                if (canClickNextValue) {
                    nextIconVisibility = View.VISIBLE;
                } else {
                    // INVISIBLE keeps the icon's space in the row.
                    nextIconVisibility = View.INVISIBLE;
                }
                // The color is resolved through nextText's context: white when the button can be
                // clicked, gray when it cannot.
                nextTextColor = canClickNextValue ? getColorFromResource(nextText, R.color.white) : getColorFromResource(nextText, R.color.gray);
            } else {
                canClickNextValue = false;
                nextTextColor = 0;
                nextIconVisibility = 0;
            }
            // 0x1c = canClickLast (0x4) | dateCal | all.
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
                // Local id 2 routes flag changes to onChangeDateCalCanClickLast.
                updateRegistration(2, dateCalCanClickLast);
                if (dateCalCanClickLast != null) {
                    canClickLastValue = dateCalCanClickLast.get();
                } else {
                    canClickLastValue = false;
                }
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (canClickLastValue) {
                        dirtyFlags = 0x400L | dirtyFlags | 0x1000L;
                    } else {
                        dirtyFlags = 0x200L | dirtyFlags | 0x800L;
                    }
                }
                // Same rule as the next icon: hidden but still taking up its space when the button
                // is disabled.
                lastIconVisibility = canClickLastValue ? View.VISIBLE : View.INVISIBLE;
                lastTextColor = canClickLastValue ? getColorFromResource(lastText, R.color.white) : getColorFromResource(lastText, R.color.gray);
            } else {
                lastTextColor = 0;
                lastIconVisibility = 0;
                canClickLastValue = false;
            }
        } else {
            // These placeholders are never applied, because each apply block below tests a mask
            // that is a subset of 0x1f.
            lastIconVisibility = 0;
            canClickNextValue = false;
            dateCalShowDateText = null;
            nextTextColor = 0;
            canClickLastValue = false;
            lastTextColor = 0;
            nextIconVisibility = 0;
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // setOnClick installs the listener and sets the clickable state from the flag, so a
            // disabled button ignores taps even though its listener is set.
            ViewBindingAdapter.setOnClick(this.lastButton, dateCalClickLast, canClickLastValue);
            this.lastIcon.setVisibility(lastIconVisibility);
            this.lastText.setTextColor(lastTextColor);
        }
        // Uses the same mask that gated the text computation, so the label is only written when it
        // was recomputed.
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
         * Returns null for a null model so the caller can hand the button no listener instead of
         * one that points at nothing.
         */
        public NextClickListener setValue(TrainViewModel.DateCal value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // Passes the tapped view to the model's clickNext.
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
            // Passes the tapped view to the model's clickLast.
            this.value.clickLast(view);
        }
    }
    public HeaderTrainTimeThemeBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the number of observable slots this binding tracks, matching local ids 0 to 2 in
        // onFieldChange.
        super(bindingComponent, root, 3);
        // 9 slots: the eight tagged views in indices 0 to 7 plus headerDate at index 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.headerDate = (LinearLayout) bindings[8];
        this.container = (LinearLayout) bindings[0];
        // Clearing each tag removes the binding tag used to find the view, leaving it free for
        // other use.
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
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Schedules the first full bind; until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 on its own passes every mask in executeBindings, so all three view groups
                // recompute.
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

    public static HeaderTrainTimeThemeBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag identifies the layout it was inflated from; any other view is rejected
        // with an exception instead of being miscast.
        if (!"layout/header_train_time_theme_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeaderTrainTimeThemeBinding(bindingComponent, view);
    }
    public void setDateCal(TrainViewModel.DateCal DateCal) {
        this.dateCal = DateCal;
        synchronized(this) {
            // 0x8 appears in all three group masks, so swapping the model refreshes the label and
            // both buttons.
            mDirtyFlags |= 0x8L;
        }
        // 18 is the variable id for dateCal, the same id setVariable accepts.
        notifyPropertyChanged(18);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for unknown ids so the caller can tell the variable was not taken; a value
        // of the wrong type fails with a ClassCastException.
        switch(variableId) {
            case 18 :
                setDateCal((TrainViewModel.DateCal) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true result tells the framework that a bit was set and a rebind is needed; an unknown
        // local id returns false.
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
            // Field id 0 signals that the whole object changed; any other field id is ignored and
            // returns false.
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
            // Only a whole-value change of the next flag marks the next-button group dirty.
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
            // Only a whole-value change of the last flag marks the previous-button group dirty.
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
