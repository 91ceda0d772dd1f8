/*
 * Keeps the hotel search screen's views in step with one HotelViewModel.Info. Calling setInfo, or
 * a change in one of the info's three observable maps, sets a bit in dirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits and rewrites only the views whose
 * inputs changed. Bits 0x1, 0x2 and 0x4 mark changes in the show-finish, city and show-start maps,
 * 0x8 a new info, and 0x10 a full invalidate. The included header_title_bar binding is
 * invalidated, checked and executed together with this one. Views come from mapBindings by slot
 * index, so the slot numbers in the static tables and in the constructor must agree.
 */
package com.fennemex.binding;

import android.databinding.ObservableArrayMap;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.fennemex.R;
import com.fennemex.model.view.HotelViewModel;

public class ActivityHotelBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are 15 slots. Slots 0 to 6 are the bound views that the constructor untags, slot 7
        // is header_title_bar included into the root (slot 0), and slots 8 to 14 are views found
        // through their R.id in sViewsWithIds.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(0, new String[] {"header_title_bar"}, new int[] {7}, new int[] {R.layout.header_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.slide, 8);
        sViewsWithIds.put(R.id.address_ll, 9);
        sViewsWithIds.put(R.id.start_time, 10);
        sViewsWithIds.put(R.id.time_bar, 11);
        sViewsWithIds.put(R.id.finish_time, 12);
        sViewsWithIds.put(R.id.hotel_query, 13);
        sViewsWithIds.put(R.id.hotel_order, 14);
    }
    public final LinearLayout addressLl;
    public final TextView dayText;
    public final LinearLayout finishTimeLl;
    public final Button hotelOrder;
    public final Button hotelQuery;
    private final HeaderTitleBarBinding headerTitleBar;
    private final LinearLayout rootLayout;
    private final TextView cityText;
    private final TextView startDate;
    private final TextView startDay;
    private final TextView finishDate;
    private final TextView finishDay;
    public final Banner banner;
    public final LinearLayout startTimeLl;
    public final LinearLayout startTimeBar;
    // variables
    private HotelViewModel.Info info;
    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to 0x10, and every
     * update mask in executeBindings contains 0x10, so the first pass writes all bound views.
     */
    private long dirtyFlags = -1;

    public ActivityHotelBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 3 is the number of watched observable slots. These are 0 to 2, used by
        // updateRegistration and dispatched in onFieldChange.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.addressLl = (LinearLayout) bindings[9];
        this.dayText = (TextView) bindings[6];
        // Bound views have their mapping tag cleared once mapped. dayText's tag is set again later
        // by executeBindings, from the value that info.setDayText returns.
        this.dayText.setTag(null);
        this.finishTimeLl = (LinearLayout) bindings[12];
        this.hotelOrder = (Button) bindings[14];
        this.hotelQuery = (Button) bindings[13];
        this.headerTitleBar = (HeaderTitleBarBinding) bindings[7];
        // Marks the include as contained in this binding. Its own updates are driven from
        // invalidateAll, hasPendingBindings and executeBindings here.
        setContainedBinding(this.headerTitleBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.cityText = (TextView) bindings[1];
        this.cityText.setTag(null);
        this.startDate = (TextView) bindings[2];
        this.startDate.setTag(null);
        this.startDay = (TextView) bindings[3];
        this.startDay.setTag(null);
        this.finishDate = (TextView) bindings[4];
        this.finishDate.setTag(null);
        this.finishDay = (TextView) bindings[5];
        this.finishDay.setTag(null);
        this.banner = (Banner) bindings[8];
        this.startTimeLl = (LinearLayout) bindings[10];
        this.startTimeBar = (LinearLayout) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // This is an assignment, not an OR: it replaces any narrower pending bits with 0x10,
            // which every mask tests, so the next pass recomputes everything.
            dirtyFlags = 0x10L;
        }
        headerTitleBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included header also counts. This screen reports itself up to date
        // only when both bindings are.
        if (headerTitleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            // Only variable id 32 is handled here. Any other id returns false, so the caller can
            // tell the variable does not belong to this layout.
            case 32 :
                setInfo((HotelViewModel.Info) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setInfo(HotelViewModel.Info info) {
        // Bit 0x8 is in every update mask, so a new info refreshes dayText's tag, the city and
        // both date rows. The views are written on the later rebind, not inside this setter.
        this.info = info;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was passed to updateRegistration: 0 is the show-finish
        // map, 1 the city map, 2 the show-start map. Returning true tells the framework that the
        // change matters, and the framework then requests a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeShowFinish((android.databinding.ObservableArrayMap<String, String>) object, fieldId);
            case 1 :
                return onChangeCityMap((android.databinding.ObservableArrayMap<String, String>) object, fieldId);
            case 2 :
                return onChangeShowStart((android.databinding.ObservableArrayMap<String, String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShowFinish(android.databinding.ObservableArrayMap<String, String> ShowFinish, int fieldId) {
        // Only fieldId 0 counts as a change. It sets 0x1, so only the finish row is refreshed; any
        // other fieldId returns false.
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeCityMap(android.databinding.ObservableArrayMap<String, String> CityMap, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeShowStart(android.databinding.ObservableArrayMap<String, String> ShowStart, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock. A change that arrives while views are being
        // written sets fresh bits and causes another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String cityMapCity = null;
        int showFinishVisibility = 0;
        java.lang.String dayTextTag = null;
        java.lang.String showFinishDate = null;
        int showStartVisibility = 0;
        java.lang.String showStartDate = null;
        com.fennemex.model.view.HotelViewModel.Info info = this.info;
        // 0x1f is the union of the five source bits. The derived bits set below (0x20 to 0x100)
        // change only this local copy.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                ObservableArrayMap<String, String> infoShowFinish = null;
                java.lang.String infoShowFinishDate = null;
                if (info != null) {
                    infoShowFinish = info.getShowFinish();
                }
                // Points slot 0 at the current info's finish map, so edits to that map reach
                // onChangeShowFinish. With no info, null is registered and nothing is watched.
                updateRegistration(0, infoShowFinish);
                if (infoShowFinish != null) {
                    showFinishDate = infoShowFinish.get("date");
                    infoShowFinishDate = infoShowFinish.get("date");
                }
                // finishDay's visibility follows whether a finish date exists. A missing or empty
                // "date" gives INVISIBLE, which keeps the view's space; any non-empty date gives
                // VISIBLE.
                boolean hasShowFinishDate = !TextUtils.isEmpty(infoShowFinishDate);
                if ((dirtyFlags & 0x19L) != 0) {
                    if (hasShowFinishDate) {
                        dirtyFlags |= 0x100L;
                    }
                    else {
                        dirtyFlags |= 0x80L;
                    }
                }
                showFinishVisibility = hasShowFinishDate ? View.VISIBLE : View.INVISIBLE;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableArrayMap<String, String> infoCityMap = null;
                if (info != null) {
                    infoCityMap = info.getCityMap();
                }
                updateRegistration(1, infoCityMap);
                if (infoCityMap != null) {
                    cityMapCity = infoCityMap.get("city");
                }
            }
            if ((dirtyFlags & 0x18L) != 0) {
                if (info != null) {
                    // info.setDayText receives the dayText view itself, and its return value
                    // becomes dayText's tag below. With no info, the tag is set to null.
                    dayTextTag = info.setDayText(dayText);
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableArrayMap<String, String> infoShowStart = null;
                java.lang.String infoShowStartDate = null;
                if (info != null) {
                    infoShowStart = info.getShowStart();
                }
                updateRegistration(2, infoShowStart);
                if (infoShowStart != null) {
                    showStartDate = infoShowStart.get("date");
                    infoShowStartDate = infoShowStart.get("date");
                }
                boolean hasShowStartDate = !TextUtils.isEmpty(infoShowStartDate);
                if ((dirtyFlags & 0x1cL) != 0) {
                    if (hasShowStartDate) {
                        dirtyFlags |= 0x40L;
                    }
                    else {
                        dirtyFlags |= 0x20L;
                    }
                }
                showStartVisibility = hasShowStartDate ? View.VISIBLE : View.INVISIBLE;
            }
        }
        // Views are written only after all values are computed, and each group is gated by the
        // same mask that computed its values. For example, a city-map change (0x2) touches
        // cityText alone.
        if ((dirtyFlags & 0x18L) != 0) {
            this.dayText.setTag(dayTextTag);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.cityText, cityMapCity);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.startDate, showStartDate);
            // startDay's visibility is keyed on the start map's date entry; this binding does not
            // set startDay's text.
            this.startDay.setVisibility(showStartVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.finishDate, showFinishDate);
            this.finishDay.setVisibility(showFinishVisibility);
        }
        // The header's bindings run on every pass, after this screen's own views.
        executeBindingsOn(headerTitleBar);
    }

    public static ActivityHotelBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other tag, including null, throws before any
        // view is mapped.
        if (!"layout/activity_hotel_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHotelBinding(bindingComponent, view);
    }
}
