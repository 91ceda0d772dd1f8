/*
 * Keeps the hotel detail screen's views in step with a HotelViewModel.Info and a title string, and
 * drives two included bindings: the split_hotel_info_map block and the header bar. The setters and
 * change callbacks only set bits in dirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits, then refreshes the start row, the finish row, the total-day text and the
 * title, each only when a bit in its mask is set. Bits: 0x1 map include, 0x2 finish map, 0x4
 * header, 0x8 total-day field, 0x10 start map, 0x20 title, 0x40 info, 0x80 full invalidate.
 */
package com.fennemex.binding;

import android.databinding.ObservableArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.fennemex.R;
import com.fennemex.model.view.HotelViewModel;
import com.fennemex.widget.ExRecyclerView;
import com.fennemex.widget.ExScrollView;

public class ActivityHotelInfoBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are 19 slots. Slots 0 to 7 are the bound views that the constructor untags. Slot 8
        // is split_hotel_info_map included into slot 1 (infoRoot), slot 9 is header_title_bar
        // included into the root, and slots 10 to 18 are views found by R.id.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(1, new String[] {"split_hotel_info_map"}, new int[] {8}, new int[] {R.layout.split_hotel_info_map});
        sIncludes.setIncludes(0, new String[] {"header_title_bar"}, new int[] {9}, new int[] {R.layout.header_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll, 10);
        sViewsWithIds.put(R.id.image, 11);
        sViewsWithIds.put(R.id.hotel_info, 12);
        sViewsWithIds.put(R.id.tag_list, 13);
        sViewsWithIds.put(R.id.start_time, 14);
        sViewsWithIds.put(R.id.finish_time_row, 15);
        sViewsWithIds.put(R.id.finish_time, 16);
        sViewsWithIds.put(R.id.list, 17);
        sViewsWithIds.put(R.id.back_iv, 18);
    }
    public final ImageView backIv;
    public final LinearLayout finishTimeLl;
    public final LinearLayout hotelInfoLl;
    public final Banner banner;
    public final ExRecyclerView listView;
    public final HotelInfoMapBinding mapInfo;
    private final FrameLayout rootFrame;
    private final LinearLayout infoRoot;
    private final TextView startDate;
    private final TextView startDay;
    private final TextView finishDate;
    private final TextView finishDay;
    private final TextView totalDayText;
    private final TextView titleText;
    public final ExScrollView scrollView;
    public final LinearLayout startTimeRow;
    public final LinearLayout endTimeRow;
    public final RecyclerView tagRecyclerView;
    public final HeaderTitleBarBinding headerTitleBar;
    // variables
    private String title;
    private HotelViewModel.Info info;
    /**
     * Every bit is set until the constructor's invalidateAll replaces them with 0x80, which every
     * update mask contains.
     */
    private long dirtyFlags = -1;

    public ActivityHotelInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // There are 5 watched slots. onFieldChange routes 0 and 2 to the two includes, and 1, 3
        // and 4 to the finish map, the total-day field and the start map, which executeBindings
        // registers.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.backIv = (ImageView) bindings[18];
        this.finishTimeLl = (LinearLayout) bindings[16];
        this.hotelInfoLl = (LinearLayout) bindings[12];
        this.banner = (Banner) bindings[11];
        this.listView = (ExRecyclerView) bindings[17];
        // mapInfo is invalidated, checked for pending work and executed together with this
        // binding, in the same way as the header.
        this.mapInfo = (HotelInfoMapBinding) bindings[8];
        setContainedBinding(this.mapInfo);
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.infoRoot = (LinearLayout) bindings[1];
        this.infoRoot.setTag(null);
        this.startDate = (TextView) bindings[2];
        this.startDate.setTag(null);
        this.startDay = (TextView) bindings[3];
        this.startDay.setTag(null);
        this.finishDate = (TextView) bindings[4];
        this.finishDate.setTag(null);
        this.finishDay = (TextView) bindings[5];
        this.finishDay.setTag(null);
        this.totalDayText = (TextView) bindings[6];
        this.totalDayText.setTag(null);
        this.titleText = (TextView) bindings[7];
        this.titleText.setTag(null);
        this.scrollView = (ExScrollView) bindings[10];
        this.startTimeRow = (LinearLayout) bindings[14];
        this.endTimeRow = (LinearLayout) bindings[15];
        this.tagRecyclerView = (RecyclerView) bindings[13];
        this.headerTitleBar = (HeaderTitleBarBinding) bindings[9];
        setContainedBinding(this.headerTitleBar);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Replacing the bits rather than OR-ing them leaves only 0x80. Both includes are
            // invalidated too, so the whole tree is redrawn on the next pass.
            dirtyFlags = 0x80L;
        }
        mapInfo.invalidateAll();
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
        // Pending work in either include keeps the whole binding reported as pending.
        if (mapInfo.hasPendingBindings()) {
            return true;
        }
        if (headerTitleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 32 carries info and id 52 carries the title; unknown ids return false.
        switch(variableId) {
            case 32 :
                setInfo((HotelViewModel.Info) variable);
                break;
            case 52 :
                setTitle((String) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setTitle(String title) {
        this.title = title;
        synchronized(this) {
            // 0x20 appears only in mask 0xa0, so a new title rewrites titleText and nothing else.
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    public void setInfo(HotelViewModel.Info info) {
        this.info = info;
        synchronized(this) {
            // 0x40 is in every info mask (0xc2, 0xc8, 0xd0). A new info therefore re-reads all
            // three observables and re-registers their listeners.
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes each change by its registration slot. Every handler below sets its own bit only
        // for fieldId 0 and returns true, which makes the framework request a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeMapInfo((com.fennemex.binding.HotelInfoMapBinding) object, fieldId);
            case 1 :
                return onChangeShowFinish((android.databinding.ObservableArrayMap<String, String>) object, fieldId);
            case 2 :
                return onChangeHeader((com.fennemex.binding.HeaderTitleBarBinding) object, fieldId);
            case 3 :
                return onChangeShowTotalDay((android.databinding.ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeShowStart((android.databinding.ObservableArrayMap<String, String>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets 0x1 so that the binding reports pending work. executeBindings runs mapInfo's own
     * bindings on every pass, whatever bits are set.
     */
    private boolean onChangeMapInfo(com.fennemex.binding.HotelInfoMapBinding MapInfo, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeShowFinish(android.databinding.ObservableArrayMap<String, String> ShowFinish, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeHeader(com.fennemex.binding.HeaderTitleBarBinding Header, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeShowTotalDay(android.databinding.ObservableField<String> ShowTotalDay, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeShowStart(android.databinding.ObservableArrayMap<String, String> ShowStart, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taken and cleared together under the lock, so changes that arrive during this pass
        // schedule another one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String title = this.title;
        int showFinishVisibility = 0;
        java.lang.String showFinishDay = null;
        java.lang.String showFinishDate = null;
        java.lang.String showStartDay = null;
        java.lang.String showStartDate = null;
        int showStartVisibility = 0;
        com.fennemex.model.view.HotelViewModel.Info info = this.info;
        java.lang.String infoShowTotalDayGet = null;
        // 0xda combines the finish, total-day and start source bits with the info and invalidate
        // bits. A change to the title alone (0x20) skips this whole block.
        if ((dirtyFlags & 0xdaL) != 0) {
            if ((dirtyFlags & 0xc2L) != 0) {
                ObservableArrayMap<String, String> infoShowFinish = null;
                if (info != null) {
                    infoShowFinish = info.getShowFinish();
                }
                // Slot 1 now watches the current finish map. If info or the map is null, nothing
                // is watched, date and day stay null, and the finish texts are cleared.
                updateRegistration(1, infoShowFinish);
                if (infoShowFinish != null) {
                    showFinishDate = infoShowFinish.get("date");
                    showFinishDay = infoShowFinish.get("day");
                }
                // Here visibility follows the "day" key and uses GONE. For example, a map with a
                // date but an empty day shows the date, while finishDay takes up no space.
                boolean hasShowFinishDay = !TextUtils.isEmpty(showFinishDay);
                if ((dirtyFlags & 0xc2L) != 0) {
                    if (hasShowFinishDay) {
                        dirtyFlags |= 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                    }
                }
                showFinishVisibility = hasShowFinishDay ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                android.databinding.ObservableField<java.lang.String> infoShowTotalDay = null;
                if (info != null) {
                    infoShowTotalDay = info.getShowTotalDay();
                }
                // Slot 3 watches the total-day field itself. Setting a new value on it reaches
                // onChangeShowTotalDay and bit 0x8 without a new info.
                updateRegistration(3, infoShowTotalDay);
                if (infoShowTotalDay != null) {
                    infoShowTotalDayGet = infoShowTotalDay.get();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                ObservableArrayMap<String, String> infoShowStart = null;
                if (info != null) {
                    infoShowStart = info.getShowStart();
                }
                // Slot 4 follows the current start map in the same way as slot 1 follows the
                // finish map.
                updateRegistration(4, infoShowStart);
                if (infoShowStart != null) {
                    showStartDay = infoShowStart.get("day");
                    showStartDate = infoShowStart.get("date");
                }
                boolean hasShowStartDay = !TextUtils.isEmpty(showStartDay);
                if ((dirtyFlags & 0xd0L) != 0) {
                    if (hasShowStartDay) {
                        dirtyFlags |= 0x800L;
                    }
                    else {
                        dirtyFlags |= 0x400L;
                    }
                }
                showStartVisibility = hasShowStartDay ? View.VISIBLE : View.GONE;
            }
        }
        // Writes happen after all reads, and each block uses the mask that read its values. A
        // start-map change (0x10), for instance, touches only startDate and startDay.
        if ((dirtyFlags & 0xd0L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.startDate, showStartDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.startDay, showStartDay);
            this.startDay.setVisibility(showStartVisibility);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.finishDate, showFinishDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.finishDay, showFinishDay);
            this.finishDay.setVisibility(showFinishVisibility);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalDayText, infoShowTotalDayGet);
        }
        if ((dirtyFlags & 0xa0L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, title);
        }
        // Both includes execute on every pass, after this screen's own views.
        executeBindingsOn(mapInfo);
        executeBindingsOn(headerTitleBar);
    }

    public static ActivityHotelInfoBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any root tag other than this layout's, including null, throws before mapping.
        if (!"layout/activity_hotel_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHotelInfoBinding(bindingComponent, view);
    }
}
