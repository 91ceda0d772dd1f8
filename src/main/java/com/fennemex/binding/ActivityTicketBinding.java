/*
 * Binds the ticket search screen to a TrainViewModel.Info and a title string, and holds a nested
 * header bar binding from an included layout. The info supplies three observable maps whose
 * entries fill the start site, finish site, date and weekday texts. The binding subscribes to each
 * map, so a change inside one map refreshes only that map's texts. Setters and map listeners set
 * dirty bits under the lock and request a rebind. executeBindings reads and clears those bits,
 * recomputes the affected values and then runs the header binding, which invalidateAll and
 * hasPendingBindings also cover.
 */
package com.fennemex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayMap;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.fennemex.R;
import com.fennemex.model.view.TrainViewModel;

public class ActivityTicketBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Fourteen slots in all; the root at index 0 holds one include, whose binding lands in
        // slot 6 and is cast to HeaderTitleBarBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, new String[] {"header_title_bar"}, new int[] {6}, new int[] {com.fennemex.R.layout.header_title_bar});
        // Views listed here are found by id into slots 7 to 13 and keep their tags, unlike the
        // tagged views at indexes 0 to 5, whose tags are cleared below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.slide, 7);
        sViewsWithIds.put(R.id.ticket_start, 8);
        sViewsWithIds.put(R.id.ticket_exchange, 9);
        sViewsWithIds.put(R.id.ticket_finish, 10);
        sViewsWithIds.put(R.id.ticket_time, 11);
        sViewsWithIds.put(R.id.ticket_query, 12);
        sViewsWithIds.put(R.id.ticket_order, 13);
    }

    public ActivityTicketBinding(DataBindingComponent bindingComponent, View root) {
        // Three observable slots, one per info map, matching cases 0 to 2 of onFieldChange.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.banner = ((Banner) bindings[7]);
        this.exchangeIcon = ((ImageView) bindings[9]);
        this.finishLayout = ((LinearLayout) bindings[10]);
        this.headerBar = ((HeaderTitleBarBinding) bindings[6]);
        // Marks the header binding as contained by this one; executeBindings runs it at the end of
        // every pass.
        setContainedBinding(this.headerBar);
        this.orderButton = ((Button) bindings[13]);
        this.queryButton = ((Button) bindings[12]);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.startLayout = ((LinearLayout) bindings[8]);
        this.startSiteText = ((TextView) bindings[1]);
        this.startSiteText.setTag(null);
        this.finishSiteText = ((TextView) bindings[2]);
        this.finishSiteText.setTag(null);
        this.timeLayout = ((LinearLayout) bindings[11]);
        this.dateText = ((TextView) bindings[3]);
        this.dateText.setTag(null);
        this.ticketText = ((TextView) bindings[4]);
        this.ticketText.setTag(null);
        this.weekdayText = ((TextView) bindings[5]);
        this.weekdayText.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit so the first pass reads all three maps, registers them and sets
        // the title text.
        invalidateAll();
    }
    /**
     * Bits: 0x1 finish map, 0x2 start map, 0x4 date map, 0x8 ticketInfo, 0x10 ticketTitle, 0x20
     * full rebind. Bits 0x40 and 0x80 are set only on the local copy during a pass.
     */
    private long dirtyFlags = -1L;
    public final Banner banner;
      public final ImageView exchangeIcon;
      public final LinearLayout finishLayout;
      private final HeaderTitleBarBinding headerBar;
      public final Button orderButton;
      public final Button queryButton;
    private final LinearLayout rootLayout;
      public final LinearLayout startLayout;
    private final TextView startSiteText;
    private final TextView finishSiteText;
      public final LinearLayout timeLayout;
    private final TextView dateText;
    private final TextView ticketText;
    private final TextView weekdayText;
    private TrainViewModel.Info ticketInfo;
    private String ticketTitle;

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x20L;
        }
        // Invalidates the header as well, so a full rebind of this screen also redraws the
        // included header.
        headerBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending here, so a caller that checks
        // hasPendingBindings also waits for the header.
        if (headerBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            case 32 : {
                setTicketInfo((TrainViewModel.Info) variable);
                break;
            }
            case 21 : {
                setTicketTitle((String) variable);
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
     * A new info sets only bit 0x8, yet every map mask includes that bit, so all three maps are
     * fetched and registered again from the new object on the next pass.
     */
    public void setTicketInfo(TrainViewModel.Info ticketInfo) {
        this.ticketInfo = ticketInfo;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    public void setTicketTitle(String ticketTitle) {
        this.ticketTitle = ticketTitle;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0 :
            return onChangeShowFinish((android.databinding.ObservableArrayMap<String, String>) object, fieldId);
        case 1 :
            return onChangeShowStart((android.databinding.ObservableArrayMap<String, String>) object, fieldId);
        case 2 :
            return onChangeShowDate((android.databinding.ObservableArrayMap<String, String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShowFinish(android.databinding.ObservableArrayMap<String, String> ShowFinish, int fieldId) {
        // Only fieldId 0 sets the finish bit; any other id returns false and changes no flags. The
        // start and date handlers follow the same rule with their own bits.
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
    private boolean onChangeShowStart(android.databinding.ObservableArrayMap<String, String> ShowStart, int fieldId) {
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
    private boolean onChangeShowDate(android.databinding.ObservableArrayMap<String, String> ShowDate, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TrainViewModel.Info ticketInfo = this.ticketInfo;
        java.lang.String ticketTitle = this.ticketTitle;
        java.lang.String ticketInfoShowStartSite = null;
        java.lang.String ticketInfoShowFinishSite = null;
        java.lang.String ticketInfoShowDateDate = null;
        java.lang.String ticketInfoShowDateEeee = null;
        int ticketTitleVisibility = 0;

        // Mask 0x2f covers the three map bits plus the info and full-rebind bits. Inside, 0x29,
        // 0x2a and 0x2c each join one map's own bit to those two, so a change inside the date map,
        // for example, fetches only the date map again.
        if ((dirtyFlags & 0x2fL) != 0) {
            if ((dirtyFlags & 0x29L) != 0) {
                ObservableArrayMap<String, String> ticketInfoShowFinish = null;
                if (ticketInfo != null) {
                    ticketInfoShowFinish = ticketInfo.getShowFinish();
                }
                // Registers slot 0 again on every pass that matches, so a new info moves the
                // listener to its own map. With a null info or map the slot holds null and the
                // text is set to null.
                updateRegistration(0, ticketInfoShowFinish);
                if(ticketInfoShowFinish != null) {
                    ticketInfoShowFinishSite = ticketInfoShowFinish.get("site");
                }
            }
            if ((dirtyFlags & 0x2aL) != 0) {
                ObservableArrayMap<String, String> ticketInfoShowStart = null;
                if (ticketInfo != null) {
                    ticketInfoShowStart = ticketInfo.getShowStart();
                }
                updateRegistration(1, ticketInfoShowStart);
                if(ticketInfoShowStart != null) {
                    ticketInfoShowStartSite = ticketInfoShowStart.get("site");
                }
            }
            if ((dirtyFlags & 0x2cL) != 0) {
                ObservableArrayMap<String, String> ticketInfoShowDate = null;
                if (ticketInfo != null) {
                    ticketInfoShowDate = ticketInfo.getShowDate();
                }
                updateRegistration(2, ticketInfoShowDate);
                if(ticketInfoShowDate != null) {
                    // Reads the date and weekday strings under these keys; a missing key gives
                    // null, which the TextView shows as empty text.
                    ticketInfoShowDateDate = ticketInfoShowDate.get("date");
                    ticketInfoShowDateEeee = ticketInfoShowDate.get("eeee");
                }
            }
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // A null title hides the text with INVISIBLE, so it still takes its layout space; any
            // non-null title, even an empty one, is shown.
            boolean hasTicketTitle = ticketTitle != null;
            if((dirtyFlags & 0x30L) != 0) {
                if(hasTicketTitle) {
                        dirtyFlags |= 0x80L;
                } else {
                        dirtyFlags |= 0x40L;
                }
            }
            ticketTitleVisibility = hasTicketTitle ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        }

        // Each view is written only when its own mask matched, so locals left at null by a skipped
        // branch never reach a view.
        if ((dirtyFlags & 0x2aL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.startSiteText, ticketInfoShowStartSite);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.finishSiteText, ticketInfoShowFinishSite);
        }
        if ((dirtyFlags & 0x2cL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, ticketInfoShowDateDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.weekdayText, ticketInfoShowDateEeee);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.ticketText, ticketTitle);
            this.ticketText.setVisibility(ticketTitleVisibility);
        }
        // Runs the header binding after this binding's views are set, on every pass, even when
        // none of this binding's own bits were set.
        executeBindingsOn(this.headerBar);
    }
    public static ActivityTicketBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_ticket_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTicketBinding(bindingComponent, view);
    }
}
