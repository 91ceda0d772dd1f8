/*
 * Binds the start screen's layout to two values, an expanded flag and a page index, and pushes
 * them into its views. Each setter stores its value, sets a dirty bit under the object lock and
 * requests a rebind. executeBindings later takes and clears the bits and updates only the views
 * whose inputs changed. The expanded flag picks which of two panels is visible, while the page
 * index picks solid or outlined images for two indicator dots and shows the action button only on
 * index 1.
 */
package com.fennemex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fennemex.R;

public class ActivityStartBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the pager's view id to slot 6 of the bindings array, so mapBindings finds it by id; it
     * is the one view here whose tag is not cleared in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pager, 6);
    }

    public ActivityStartBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills a seven-slot array, indexes 0 to 6, from the view tree. The casts below rely on
        // each index holding the listed view type, so a layout change that moves a view would fail
        // here with a ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.expandedPanel = ((RelativeLayout) bindings[1]);
        this.expandedPanel.setTag(null);
        this.actionButton = ((Button) bindings[2]);
        this.actionButton.setTag(null);
        this.dotFirst = ((ImageView) bindings[3]);
        this.dotFirst.setTag(null);
        this.dotSecond = ((ImageView) bindings[4]);
        this.dotSecond.setTag(null);
        this.collapsedPanel = ((LinearLayout) bindings[5]);
        this.collapsedPanel.setTag(null);
        this.pager = ((ViewPager) bindings[6]);
        setRootTag(root);
        // Marks everything dirty so the first pass sets every bound view from the defaults false
        // and 0: the collapsed panel shows, dotFirst is solid, dotSecond is outlined and the
        // button is gone.
        invalidateAll();
    }
    /**
     * Guarded by the object lock wherever it is read or written; any nonzero value means a rebind
     * is pending.
     */
    private long dirtyFlags = -1L;
    private final LinearLayout rootLayout;
    private final RelativeLayout expandedPanel;
    private final Button actionButton;
    private final ImageView dotFirst;
    private final ImageView dotSecond;
    private final LinearLayout collapsedPanel;
    public final ViewPager pager;
    private boolean expanded;
    private int pageIndex;

    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so any earlier single-value bits are replaced by the
            // full-rebind bit, which both masks in executeBindings include.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            case 28 : {
                setExpanded((boolean) variable);
                break;
            }
            case 46 : {
                setPageIndex((int) variable);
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
     * Stores the value before setting bit 0x1 under the lock, so a pass that sees the bit also
     * sees the new value; notifyPropertyChanged uses the same id that setVariable matches.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the pending bits under the lock; a change that arrives during this
        // pass sets fresh bits and leads to another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean expanded = this.expanded;
        int pageIndex = this.pageIndex;
        int expandedPanelVisibility = 0;
        int collapsedPanelVisibility = 0;
        Drawable dotFirstDrawable = null;
        int actionButtonVisibility = 0;
        Drawable dotSecondDrawable = null;

        // 0x1: expanded, 0x2: pageIndex, 0x4: full rebind
        if ((dirtyFlags & 0x5L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                if(expanded) {
                        dirtyFlags |= 0x100L;
                } else {
                        dirtyFlags |= 0x80L;
                }
            }
            // Bits 0x1 (expanded) and 0x4 (full rebind) both lead here. A full pass sets both
            // panels even if expanded never changed. true shows expandedPanel and hides
            // collapsedPanel; false swaps them, so exactly one panel shows.
            expandedPanelVisibility = expanded ? View.VISIBLE : View.GONE;
            boolean collapsed = !expanded;
            if ((dirtyFlags & 0x5L) != 0) {
                if(collapsed) {
                        dirtyFlags |= 0x10L;
                } else {
                        dirtyFlags |= 0x8L;
                }
            }
            collapsedPanelVisibility = collapsed ? View.VISIBLE : View.GONE;
        }
        // Runs on a pageIndex change or a full rebind. Example: pageIndex 1 gives dotFirst the
        // outlined image, dotSecond the solid one and shows actionButton; pageIndex 0 makes
        // dotFirst solid, dotSecond outlined and hides the button; any other value, such as 2 or
        // -1, leaves both dots outlined and the button gone.
        if ((dirtyFlags & 0x6L) != 0) {
            boolean pageIndexIsZero = pageIndex == 0;
            boolean pageIndexIsOne = pageIndex == 1;
            if ((dirtyFlags & 0x6L) != 0) {
                if(pageIndexIsZero) {
                        dirtyFlags |= 0x40L;
                } else {
                        dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if(pageIndexIsOne) {
                        dirtyFlags |= 0x400L;
                } else {
                        dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if(pageIndexIsOne) {
                        dirtyFlags |= 0x1000L;
                } else {
                        dirtyFlags |= 0x800L;
                }
            }
            dotFirstDrawable = pageIndexIsZero ? getDrawableFromResource(this.dotFirst, R.drawable.dot_style_white_solid) : getDrawableFromResource(this.dotFirst, R.drawable.dot_style_white_border);
            actionButtonVisibility = pageIndexIsOne ? View.VISIBLE : View.GONE;
            dotSecondDrawable = pageIndexIsOne ? getDrawableFromResource(this.dotSecond, R.drawable.dot_style_white_solid) : getDrawableFromResource(this.dotSecond, R.drawable.dot_style_white_border);
        }
        // Views are touched only when their bits were set, so a pageIndex-only change leaves the
        // panels as they are.
        if ((dirtyFlags & 0x5L) != 0) {
            this.expandedPanel.setVisibility(expandedPanelVisibility);
            this.collapsedPanel.setVisibility(collapsedPanelVisibility);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.actionButton.setVisibility(actionButtonVisibility);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.dotFirst, dotFirstDrawable);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.dotSecond, dotSecondDrawable);
        }
    }
    /**
     * Accepts only a root whose tag equals this layout's tag string; any other view, including one
     * with a null tag, throws before a binding is built.
     */
    public static ActivityStartBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_start_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityStartBinding(bindingComponent, view);
    }
}
