/*
 * Binds a meal screen's layout to two observable view-model objects (a train and an order detail)
 * and a plain expanded flag, filling six train text views, the price and count text, and the
 * visibility and clickability of several controls. Setters and property-change callbacks OR bits
 * into the shared dirtyFlags long under this object's lock. executeBindings takes and clears that
 * mask in one locked step, computes only the values whose bits are set, and writes only those
 * views. It then runs the two included layouts' bindings. Views are looked up once in the
 * constructor, and its closing invalidateAll makes the first pass fill everything.
 */
package com.fennemex.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.model.view.MealViewModel;
import com.fennemex.widget.ExRecyclerView;
import com.fennemex.widget.ExSwipeRefreshLayout;

public class MealMainBinding extends android.databinding.ViewDataBinding {
    
    /**
     * Sized for the 21 slots mapBindings fills; slot 0 (the root layout) includes header_title_bar
     * at slot 12, and slot 6 includes universal_not_data at slot 13.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = new android.databinding.ViewDataBinding.IncludedLayouts(21);
    private static final SparseIntArray viewsWithIds;
    static {
        includes.setIncludes(0, new String[] {"header_title_bar"}, new int[] {12}, new int[] {R.layout.header_title_bar});
        includes.setIncludes(6, new String[] {"universal_not_data"}, new int[] {13}, new int[] {R.layout.universal_not_data});
        // Maps plain view ids to slots 14 to 20, which the constructor reads back as
        // mealTrainChange, typeList, title, refresh, mainList, cleanShop and detailList.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.meal_train_change, 14);
        viewsWithIds.put(R.id.type_list, 15);
        viewsWithIds.put(R.id.title, 16);
        viewsWithIds.put(R.id.refresh, 17);
        viewsWithIds.put(R.id.main_list, 18);
        viewsWithIds.put(R.id.clean_shop, 19);
        viewsWithIds.put(R.id.detail_list, 20);
    }
    private MealViewModel.Detail detail;
    private MealViewModel.Train train;
    private boolean expanded;
    // bit flags marking which bindings have to be evaluated again
    private long dirtyFlags = -1;
    public final TextView cleanShop;
    public final ExRecyclerView detailList;
    public final ExRecyclerView mainList;
    private final HeaderTitleBarBinding headerTitleBar;
    private final LinearLayout contentLayout;
    private final TextView startSiteName;
    private final TextView totalPrice;
    private final TextView trainNo;
    private final TextView car;
    private final TextView showTime;
    private final TextView finishSiteName;
    private final LinearLayout trainInfoLayout;
    private final LinearLayout expandedLayout;
    private final TextView count;
    public final ImageView arrowIcon;
    public final TextView actionText;
    public final TextView mealTrainChange;
    public final UniversalNotDataBinding notData;
    public final ExSwipeRefreshLayout refresh;
    public final TextView title;
    public final ExRecyclerView typeList;
    public MealMainBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 3 matches the local field ids 0 (notData), 1 (detail) and 2 (train) dispatched in
        // onFieldChange.
        super(bindingComponent, root, 3);
        // Slots 0 to 11 hold the bound views; each has its tag set to null once captured, while
        // id-only views and included bindings keep theirs.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, includes, viewsWithIds);
        this.cleanShop = (TextView) bindings[19];
        this.detailList = (ExRecyclerView) bindings[20];
        this.mainList = (ExRecyclerView) bindings[18];
        this.headerTitleBar = (HeaderTitleBarBinding) bindings[12];
        // Makes the header binding a child of this one.
        setContainedBinding(this.headerTitleBar);
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.startSiteName = (TextView) bindings[1];
        this.startSiteName.setTag(null);
        this.totalPrice = (TextView) bindings[10];
        this.totalPrice.setTag(null);
        this.trainNo = (TextView) bindings[2];
        this.trainNo.setTag(null);
        this.car = (TextView) bindings[3];
        this.car.setTag(null);
        this.showTime = (TextView) bindings[4];
        this.showTime.setTag(null);
        this.finishSiteName = (TextView) bindings[5];
        this.finishSiteName.setTag(null);
        this.trainInfoLayout = (LinearLayout) bindings[6];
        this.trainInfoLayout.setTag(null);
        this.expandedLayout = (LinearLayout) bindings[7];
        this.expandedLayout.setTag(null);
        this.count = (TextView) bindings[9];
        this.count.setTag(null);
        this.arrowIcon = (ImageView) bindings[8];
        this.arrowIcon.setTag(null);
        this.actionText = (TextView) bindings[11];
        this.actionText.setTag(null);
        this.mealTrainChange = (TextView) bindings[14];
        this.notData = (UniversalNotDataBinding) bindings[13];
        // Change events from this child arrive in onFieldChange as local field id 0.
        setContainedBinding(this.notData);
        this.refresh = (ExSwipeRefreshLayout) bindings[17];
        this.title = (TextView) bindings[16];
        this.typeList = (ExRecyclerView) bindings[15];
        setRootTag(root);
        // Marks every view dirty so the first executeBindings writes all of them, not just the
        // ones a setter touched.
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs 0x400, the bit every mask in executeBindings() contains,
                // so the next pass rewrites every view whatever else was pending.
                dirtyFlags = 0x400L;
        }
        // Child bindings keep their own masks, so they are invalidated separately before one
        // rebind is requested.
        headerTitleBar.invalidateAll();
        notData.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        // The lock is released before the children are asked, so this never holds two bindings'
        // locks at once.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (headerTitleBar.hasPendingBindings()) {
            return true;
        }
        if (notData.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Each id maps to one setter; any other id returns false so the caller learns this layout
        // has no such variable.
        switch(variableId) {
            case 77 :
                setTrain((MealViewModel.Train) variable);
                break;
            case 62 :
                // Unboxing a null Boolean here throws NullPointerException.
                setExpanded((Boolean) variable);
                break;
            case 19 :
                setDetail((MealViewModel.Detail) variable);
                break;
            default :
                variableSet = false;
                break;
        }
            return variableSet;
    }

    /**
     * Not observable, so there is no registration; bit 0x8 feeds only the 0x408 mask that controls
     * expandedLayout's visibility.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    public boolean isExpanded() {
        return this.expanded;
    }
    public void setDetail(MealViewModel.Detail detail) {
        // Local field id 1 is the one onFieldChange routes to onChangeDetail.
        updateRegistration(1, detail);
        // Registering before storing moves the change listener from the old detail to the new one.
        this.detail = detail;
        synchronized(this) {
            // 0x2 lies in both 0x412 and 0x422, so a new detail refreshes the count views and the
            // total price.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    public MealViewModel.Detail getDetail() {
        return this.detail;
    }
    public void setTrain(MealViewModel.Train train) {
        // Local field id 2 routes this train's changes to onChangeTrain.
        updateRegistration(2, train);
        this.train = train;
        synchronized(this) {
            // 0x4 lies in every train mask (0x404 to 0x604), so a new train rewrites all six train
            // text views.
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 1 :
                return onChangeDetail((MealViewModel.Detail) object, fieldId);
            case 2 :
                return onChangeTrain((MealViewModel.Train) object, fieldId);
            case 0 :
                return onChangeNotData((UniversalNotDataBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNotData(UniversalNotDataBinding notData, int fieldId) {
        switch (fieldId) {
            // 0x1 is tested by no mask in executeBindings(); it only makes hasPendingBindings()
            // report pending work.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeDetail(MealViewModel.Detail detail, int fieldId) {
        switch (fieldId) {
            // Field id 0 marks the whole object changed and sets the same bit as setDetail.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
            // 0x10 appears only in mask 0x412, so this change updates just the count text, its
            // visibility and the two clickable controls.
            case 16: {
                synchronized(this) {
                        dirtyFlags |= 0x10L;
                }
                return true;
            }
            // 0x20 appears only in 0x422, so only the total price view is rewritten.
            case 76: {
                synchronized(this) {
                        dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeTrain(MealViewModel.Train train, int fieldId) {
        // Each field id sets one bit that its single mask tests: 70 start site (0x444), 10 car
        // (0x484), 65 show time (0x504), 25 finish site (0x604).
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
            case 70: {
                synchronized(this) {
                        dirtyFlags |= 0x40L;
                }
                return true;
            }
            case 10: {
                synchronized(this) {
                        dirtyFlags |= 0x80L;
                }
                return true;
            }
            case 65: {
                synchronized(this) {
                        dirtyFlags |= 0x100L;
                }
                return true;
            }
            case 25: {
                synchronized(this) {
                        dirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the mask in one locked step means a setter running during this pass
        // leaves its bit for the next pass instead of losing it.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String detailTotal = null;
        java.lang.String detailCount = null;
        java.lang.String trainShowTime = null;
        // Fields are copied once so the whole pass reads one consistent set of values.
        boolean expanded = this.expanded;
        MealViewModel.Detail detail = this.detail;
        MealViewModel.Train train = this.train;
        int countVisibility = 0;
        int actionTextColor = 0;
        boolean hasCount = false;
        int expandedVisibility;

        // 0x408 is the expanded bit or the invalidate-all bit; the outer and inner tests are the
        // same.
        if ((dirtyFlags & 0x408L) != 0) {
            if ((dirtyFlags & 0x408L) != 0) {
                if (expanded) {
                        // These bits go onto the local copy only and no later mask tests them.
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
                // read expanded ? View.VISIBLE : View.GONE
                expandedVisibility = expanded ? View.VISIBLE : View.GONE;
        } else {
            // This placeholder is never written to a view, since the setVisibility below tests the
            // same mask.
            expandedVisibility = 0;
        }
        // 0x432 is the union of the count mask 0x412 and the total mask 0x422.
        if ((dirtyFlags & 0x432L) != 0) {
            if ((dirtyFlags & 0x412L) != 0) {
                int countValue;
                // A null detail counts as 0, so the count shows "0" but is hidden and both
                // controls become unclickable; a count of 3 shows "3", visible, theme-colored and
                // clickable.
                if (detail != null) {
                    // read detail.count
                    countValue = detail.getCount();
                } else {
                    countValue = 0;
                }

                // read String.valueOf(detail.count)
                detailCount = java.lang.String.valueOf(countValue);

                // read detail.count > 0
                hasCount = countValue > 0;
                if ((dirtyFlags & 0x412L) != 0) {
                    if (hasCount) {
                            // Like the expanded bits, these are set on the local copy and never
                            // read.
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000L;
                    }
                }

                // read detail.count > 0 ? View.VISIBLE : View.GONE
                countVisibility = hasCount ? View.VISIBLE : View.GONE;

                // read detail.count > 0 ? @color/theme : @color/gray
                actionTextColor = hasCount ? getColorFromResource(actionText, R.color.theme) : getColorFromResource(actionText, R.color.gray);
            } else {
                hasCount = false;
                actionTextColor = 0;
                countVisibility = 0;
                detailCount = null;
            }
            if ((dirtyFlags & 0x422L) != 0) {
                // read "\uffe5" + detail.total
                detailTotal = "\uffe5" + (detail != null ? detail.getTotal() : null);
            }
        }
        java.lang.String trainTrainNo;
        java.lang.String trainStartSiteName;
        java.lang.String trainFinishSiteName;
        java.lang.String textTrainCar;
        // 0x7c4 is the union of the five train masks 0x404, 0x444, 0x484, 0x504 and 0x604.
        if ((dirtyFlags & 0x7c4L) != 0) {
            // With a null train, trainShowTime stays null and the view is cleared.
            if ((dirtyFlags & 0x504L) != 0 && train != null) {
                // read train.showTime
                trainShowTime = train.getShowTime();
            }
            // read train.trainNo
            trainTrainNo = (dirtyFlags & 0x404L) != 0 && train != null ? train.getTrainNo() : null;
            // read train.startSiteName
            trainStartSiteName = (dirtyFlags & 0x444L) != 0 && train != null ? train.getStartSiteName() : null;
            if ((dirtyFlags & 0x484L) != 0) {
                // read "(" + (train.car) + "\u8282)"
                java.lang.String carPrefix = "(" + (train != null ? train.getCar() : null);
                textTrainCar = carPrefix + "\u8282)";
            } else {
                textTrainCar = null;
            }
            if ((dirtyFlags & 0x604L) != 0 && train != null) {
                // read train.finishSiteName
                trainFinishSiteName = train.getFinishSiteName();
            } else {
                trainFinishSiteName = null;
            }
        } else {
            trainFinishSiteName = null;
            trainStartSiteName = null;
            trainTrainNo = null;
            trainShowTime = null;
            textTrainCar = null;
        }

        // Each write repeats the mask its value was computed under, so views whose inputs did not
        // change keep their current content.
        if ((dirtyFlags & 0x444L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.startSiteName, trainStartSiteName);
        }
        if ((dirtyFlags & 0x422L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalPrice, detailTotal);
        }
        if ((dirtyFlags & 0x404L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.trainNo, trainTrainNo);
        }
        if ((dirtyFlags & 0x484L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.car, textTrainCar);
        }
        if ((dirtyFlags & 0x504L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.showTime, trainShowTime);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.finishSiteName, trainFinishSiteName);
        }
        if ((dirtyFlags & 0x408L) != 0) {
            this.expandedLayout.setVisibility(expandedVisibility);
        }
        if ((dirtyFlags & 0x412L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.count, detailCount);
            this.count.setVisibility(countVisibility);
            this.arrowIcon.setClickable(hasCount);
            // The color becomes a drawable for actionText's background; actionText and arrowIcon
            // are clickable only when the count is above 0.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.actionText, android.databinding.adapters.Converters.convertColorToDrawable(actionTextColor));
            this.actionText.setClickable(hasCount);
        }
        // The children run after this layout's own views, each applying whatever it has pending.
        executeBindingsOn(this.headerTitleBar);
        executeBindingsOn(this.notData);
    }
    public static MealMainBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag, including none, throws
        // with the tag found in the message.
        if (!"layout/activity_meal_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MealMainBinding(bindingComponent, view);
    }
}
