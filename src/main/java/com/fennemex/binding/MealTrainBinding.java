/*
 * Binds a meal train screen. The constructor maps the inflated views into fields. Setters for the
 * train model and two booleans record what changed as bits in dirtyFlags and request a rebind, and
 * executeBindings later reads those bits to update only the views affected. The train model is
 * observed, so its own property notifications arrive through onFieldChange and set finer bits, one
 * per displayed property. A full invalidation sets bit 0x800, which every update mask includes, so
 * the first pass after construction fills every view; the included header bar is invalidated and
 * executed together with this binding.
 */
package com.fennemex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.youth.banner.Banner;
import com.fennemex.R;
import com.fennemex.model.view.MealViewModel;
import com.fennemex.utils.XmlWidgetBind;

public class MealTrainBinding extends ViewDataBinding {

    /**
     * Nineteen slots: 0 to 11 hold tagged views of this layout, 12 holds the included header bar,
     * and 13 to 18 hold the views found only by id.
     */
    private static final IncludedLayouts INCLUDES =
            new IncludedLayouts(19);
    /**
     * Maps view ids to slots 13 to 18; these views have no bound expressions and are exposed for
     * callers to use directly.
     */
    private static final SparseIntArray VIEW_IDS;

    static {
        INCLUDES.setIncludes(
                0, new String[]{"header_title_bar"}, new int[]{12}, new int[]{R.layout.header_title_bar});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.slide, 13);
        VIEW_IDS.put(R.id.type_fl, 14);
        VIEW_IDS.put(R.id.site_fl, 15);
        VIEW_IDS.put(R.id.time_fl, 16);
        VIEW_IDS.put(R.id.car_fl, 17);
        VIEW_IDS.put(R.id.submit, 18);
    }

    private boolean showToggle;
    private MealViewModel.Train train;
    private boolean showCheck;
    /**
     * Bits: 0x1 train replaced, 0x2 showToggle, 0x4 showCheck, 0x8 to 0x400 one train property
     * each, 0x800 full refresh. Starting at -1 marks everything pending until invalidateAll
     * replaces it.
     */
    private long dirtyFlags = -1;

    public final FlexboxLayout carFl;
    // views
    private final HeaderTitleBarBinding headerBar;
    private final LinearLayout rootLayout;
    private final TextView trainTypeText;
    private final ImageView toggleIcon;
    private final TextView attentionText;
    private final TextView startSiteText;
    private final TextView finishSiteText;
    private final TextView showTimeText;
    private final TextView showWeekText;
    private final TextView showDayText;
    private final ImageView checkIcon;
    private final TextView selectCarText;
    public final TextView trainNumText;
    public final FlexboxLayout siteFl;
    public final Banner banner;
    public final Button submitButton;
    public final FlexboxLayout timeFl;
    public final FlexboxLayout typeFl;

    public MealTrainBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed locals; slot 0 is the train registered in setTrain.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 19, INCLUDES, VIEW_IDS);
        this.carFl = (FlexboxLayout) bindings[17];
        this.headerBar = (HeaderTitleBarBinding) bindings[12];
        // Registers the header as a child binding so its pending state is tracked with this one.
        setContainedBinding(this.headerBar);
        this.rootLayout = (LinearLayout) bindings[0];
        // The tag only served mapBindings to place the view in its slot, so it is cleared once the
        // field holds the view.
        this.rootLayout.setTag(null);
        this.trainTypeText = (TextView) bindings[1];
        this.trainTypeText.setTag(null);
        this.toggleIcon = (ImageView) bindings[10];
        this.toggleIcon.setTag(null);
        this.attentionText = (TextView) bindings[11];
        this.attentionText.setTag(null);
        this.startSiteText = (TextView) bindings[3];
        this.startSiteText.setTag(null);
        this.finishSiteText = (TextView) bindings[4];
        this.finishSiteText.setTag(null);
        this.showTimeText = (TextView) bindings[5];
        this.showTimeText.setTag(null);
        this.showWeekText = (TextView) bindings[6];
        this.showWeekText.setTag(null);
        this.showDayText = (TextView) bindings[7];
        this.showDayText.setTag(null);
        this.checkIcon = (ImageView) bindings[8];
        this.checkIcon.setTag(null);
        this.selectCarText = (TextView) bindings[9];
        this.selectCarText.setTag(null);
        this.trainNumText = (TextView) bindings[2];
        this.trainNumText.setTag(null);
        this.siteFl = (FlexboxLayout) bindings[15];
        this.banner = (Banner) bindings[13];
        this.submitButton = (Button) bindings[18];
        this.timeFl = (FlexboxLayout) bindings[16];
        this.typeFl = (FlexboxLayout) bindings[14];
        setRootTag(root);
        // Schedules the first full bind so the views show their initial values before any setter
        // is called.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR: earlier partial bits are superseded because 0x800
            // alone already matches every update mask.
            dirtyFlags = 0x800L;
        }
        headerBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding has any dirty bit, or if the header still has its
        // own.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (headerBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Routes a variable by its id to the typed setter and returns false for ids this layout
        // does not declare. The boolean casts unbox, so a null passed for 56 or 57 throws a
        // NullPointerException.
        switch (variableId) {
            case 56:
                setShowToggle((boolean) variable);
                return true;
            case 57:
                setShowCheck((boolean) variable);
                return true;
            case 77:
                setTrain((MealViewModel.Train) variable);
                return true;
        }
        return false;
    }

    public void setShowToggle(boolean showToggle) {
        this.showToggle = showToggle;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    public void setTrain(MealViewModel.Train train) {
        // Moves the property listener from the previous train to this one, so later changes on
        // this object reach onFieldChange with local id 0.
        updateRegistration(0, train);
        this.train = train;
        synchronized (this) {
            // Bit 0x1 is part of every train-derived mask, so replacing the train refreshes all of
            // its text views at once.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    public MealViewModel.Train getTrain() {
        return train;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onTrainFieldChanged((MealViewModel.Train) object, fieldId);
        }
        return false;
    }

    /**
     * Turns a train property id into its own dirty bit, so a single change updates only the view
     * that shows it. Id 0 means all properties changed and maps to 0x1, which refreshes every
     * train view, and false reports that unknown ids affect nothing here. Example: id 66 sets
     * 0x100, and in executeBindings only mask 0x901 then matches, so only showWeekText gets new
     * text.
     */
    private boolean onTrainFieldChanged(MealViewModel.Train object, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            case 25:
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            case 56:
                synchronized (this) {
                    dirtyFlags |= 0x400L;
                }
                return true;
            case 61:
                synchronized (this) {
                    dirtyFlags |= 0x200L;
                }
                return true;
            case 65:
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
            case 66:
                synchronized (this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
            case 70:
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            case 78:
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            case 79:
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock: a setter that runs during this pass sets fresh bits
        // and triggers another pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int showTimeVisibility = 0;
        boolean showToggle = this.showToggle;
        String trainNum = null;
        MealViewModel.Train train = this.train;
        boolean showCheck = this.showCheck;
        int toggleVisibility;
        // 0x802 means showToggle changed or a full refresh is due.
        if ((dirtyFlags & 0x802L) != 0) {
            if ((dirtyFlags & 0x802L) != 0) {
                if (showToggle) {
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x4000L;
                }
            }
            toggleVisibility = showToggle ? View.VISIBLE : View.GONE;
        } else {
            toggleVisibility = 0;
        }
        String finishSiteName;
        String showWeek;
        String trainType;
        String showDay;
        String selectCar;
        String showTime;
        String startSiteName;
        // 0xff9 covers 0x1, 0x8 to 0x400 and 0x800, which is every train-related bit; a change to
        // only showToggle or showCheck skips all getter calls.
        if ((dirtyFlags & 0xff9L) != 0) {
            // With a null train each value stays null, so setting a null train clears every train
            // text view.
            if ((dirtyFlags & 0x901L) != 0 && train != null) {
                showWeek = train.getShowWeek();
            } else {
                showWeek = null;
            }
            if ((dirtyFlags & 0x809L) != 0 && train != null) {
                trainType = train.getTrainType();
            } else {
                trainType = null;
            }
            if ((dirtyFlags & 0xa01L) != 0 && train != null) {
                showDay = train.getShowDay();
            } else {
                showDay = null;
            }
            if ((dirtyFlags & 0xc01L) != 0 && train != null) {
                selectCar = train.getSelectCar();
            } else {
                selectCar = null;
            }
            if ((dirtyFlags & 0x881L) != 0) {
                if (train != null) {
                    showTime = train.getShowTime();
                } else {
                    showTime = null;
                }
                // TextUtils.isEmpty treats null and "" alike, so a missing or blank time hides the
                // week and day views, using GONE so they also free their space.
                boolean hasShowTime = !TextUtils.isEmpty(showTime);
                if ((dirtyFlags & 0x881L) != 0) {
                    if (hasShowTime) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                // week and day are only shown together with a time
                showTimeVisibility = hasShowTime ? View.VISIBLE : View.GONE;
            } else {
                showTime = null;
            }
            // If this is skipped, trainNum keeps its initial null.
            if ((dirtyFlags & 0x811L) != 0 && train != null) {
                trainNum = train.getTrainNum();
            }
            if ((dirtyFlags & 0x821L) != 0 && train != null) {
                startSiteName = train.getStartSiteName();
            } else {
                startSiteName = null;
            }
            if ((dirtyFlags & 0x841L) != 0 && train != null) {
                finishSiteName = train.getFinishSiteName();
            } else {
                finishSiteName = null;
            }
        } else {
            trainType = null;
            selectCar = null;
            trainNum = null;
            startSiteName = null;
            finishSiteName = null;
            showTime = null;
            showWeek = null;
            showTimeVisibility = 0;
            showDay = null;
        }
        int checkVisibility;
        // 0x804 means showCheck changed or a full refresh is due.
        if ((dirtyFlags & 0x804L) != 0) {
            if ((dirtyFlags & 0x804L) != 0) {
                if (showCheck) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
            checkVisibility = showCheck ? View.VISIBLE : View.GONE;
        } else {
            checkVisibility = 0;
        }
        // Each view is written only when its own mask matches; for example, after setShowCheck
        // alone only checkIcon changes.
        if ((dirtyFlags & 0x809L) != 0) {
            TextViewBindingAdapter.setText(this.trainTypeText, trainType);
        }
        if ((dirtyFlags & 0x802L) != 0) {
            this.toggleIcon.setVisibility(toggleVisibility);
        }
        if ((dirtyFlags & 0x800L) != 0) {
            // The notice is a fixed string resource, so it is set only on a full refresh and is
            // rendered through the HTML helper.
            XmlWidgetBind.setHtmlText(this.attentionText, this.attentionText.getResources().getString(R.string.meal_attention));
        }
        if ((dirtyFlags & 0x821L) != 0) {
            TextViewBindingAdapter.setText(this.startSiteText, startSiteName);
        }
        if ((dirtyFlags & 0x841L) != 0) {
            TextViewBindingAdapter.setText(this.finishSiteText, finishSiteName);
        }
        // The time text and the week/day visibility share mask 0x881, so they always change
        // together when the time changes.
        if ((dirtyFlags & 0x881L) != 0) {
            TextViewBindingAdapter.setText(this.showTimeText, showTime);
            this.showWeekText.setVisibility(showTimeVisibility);
            this.showDayText.setVisibility(showTimeVisibility);
        }
        if ((dirtyFlags & 0x901L) != 0) {
            TextViewBindingAdapter.setText(this.showWeekText, showWeek);
        }
        if ((dirtyFlags & 0xa01L) != 0) {
            TextViewBindingAdapter.setText(this.showDayText, showDay);
        }
        if ((dirtyFlags & 0x804L) != 0) {
            this.checkIcon.setVisibility(checkVisibility);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            TextViewBindingAdapter.setText(this.selectCarText, selectCar);
        }
        if ((dirtyFlags & 0x811L) != 0) {
            TextViewBindingAdapter.setText(this.trainNumText, trainNum);
        }
        // Runs the header's pending bindings after this layout's own views are written.
        executeBindingsOn(this.headerBar);
    }

    public static MealTrainBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other view, including the root of a different
        // layout, is rejected with its actual tag in the message.
        if (!"layout/activity_meal_train_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MealTrainBinding(bindingComponent, view);
    }
}
