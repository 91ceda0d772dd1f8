/*
 * Renders one meal-site row. A MealViewModel.Site supplies a position label with its own
 * background, a name and a time, and its select flag picks the text colours. setSite registers the
 * Site as observable local field 0, and onChangeSite turns each of its property notifications into
 * a separate dirty bit. executeBindings snapshots and clears the bits under the instance lock,
 * then rereads and rewrites only the matching views. bind checks the root's layout tag before
 * constructing.
 */
package com.fennemex.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.model.view.MealViewModel;

public class MealSiteItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private final LinearLayout rootLayout;
    private final TextView nameText;
    private final TextView positionText;
    private final TextView timeText;
    private MealViewModel.Site site;
    /**
     * Bit map: 0x1 site replaced or wholly changed, 0x2 backDraw, 0x4 showPosition, 0x8 select,
     * 0x10 siteName, 0x20 time, 0x40 full invalidation. Bits above 0x40 are set only inside
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public MealSiteItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observable local field: the Site.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.nameText = ((TextView) bindings[2]);
        this.nameText.setTag(null);
        // Slots follow the order of the views in the layout: position 1, name 2, time 3.
        this.positionText = ((TextView) bindings[1]);
        this.positionText.setTag(null);
        this.timeText = ((TextView) bindings[3]);
        this.timeText.setTag(null);
        setRootTag(root);
        // rebind dynamics
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is part of every mask in executeBindings, so a full invalidation rereads and
            // rewrites every property.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (67 == variableId) {
            setSite((com.fennemex.model.view.MealViewModel.Site) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setSite(MealViewModel.Site site) {
        // Registering before storing means notifications from this Site reach onChangeSite; any
        // previously set Site's registration is replaced.
        updateRegistration(0, site);
        this.site = site;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSite((com.fennemex.model.view.MealViewModel.Site) object, fieldId);
        }
        return false;
    }

    private boolean onChangeSite(com.fennemex.model.view.MealViewModel.Site site, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        // A whole-object notification sets 0x1, which is in every mask, so it acts
                        // like calling setSite again.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // site.backDraw
            case 7: {
                synchronized (this) {
                        // Each property bit below pairs with exactly one mask in executeBindings.
                        // Example: a time-only change (0x20) passes 0x61 alone, so only timeText
                        // is rewritten.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // site.select
            case 55: {
                synchronized (this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // site.showPosition
            case 63: {
                synchronized (this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // site.siteName
            case 68: {
                synchronized (this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            // site.time
            case 74: {
                synchronized (this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fennemex.model.view.MealViewModel.Site site = this.site;
        android.graphics.drawable.Drawable siteBackDraw = null;
        java.lang.String siteShowPosition = null;
        int nameTextColorColorTheme = 0;
        int positionTextColorColorWhiteColorTextBlack = 0;
        int timeTextColorColorTheme = 0;
        boolean siteSelect = false;
        java.lang.String siteSiteName = null;
        java.lang.String siteTime = null;

        // 0x7f is true for any bit from setSite, onChangeSite or invalidateAll.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x49L) != 0) {
                if (site != null) {
                    // read site.select
                    siteSelect = site.isSelect();
                }
                if ((dirtyFlags & 0x49L) != 0) {
                    // Records which colour branch was chosen for each of the three views. Selected
                    // and unselected set disjoint bit groups.
                    if (siteSelect) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                }

                // read site.select?@color/theme:@color/textBlack
                nameTextColorColorTheme = siteSelect ? getColorFromResource(nameText, R.color.theme) : getColorFromResource(nameText, R.color.textBlack);
                timeTextColorColorTheme = siteSelect ? getColorFromResource(timeText, R.color.theme) : getColorFromResource(timeText, R.color.textBlack);
                // read site.select?@color/white:@color/textBlack
                positionTextColorColorWhiteColorTextBlack = siteSelect ? getColorFromResource(positionText, R.color.white) : getColorFromResource(positionText, R.color.textBlack);
            }
            // The name is reread on a siteName change (0x10), a site change (0x1) or a full
            // invalidation (0x40). A null site leaves it null.
            if ((dirtyFlags & 0x51L) != 0) {
                if (site != null) {
                    // read site.siteName
                    siteSiteName = site.getSiteName();
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (site != null) {
                    // read site.showPosition
                    siteShowPosition = site.getShowPosition();
                }
            }
            // The background drawable is reread on a backDraw change (0x2), a site change or a
            // full invalidation.
            if ((dirtyFlags & 0x43L) != 0) {
                if (site != null) {
                    // read site.backDraw
                    siteBackDraw = site.getBackDraw();
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {
                if (site != null) {
                    // read site.time
                    siteTime = site.getTime();
                }
            }
        }
        if ((dirtyFlags & 0x43L) != 0) {
            // A null drawable, for example from a null site, leaves the position label without a
            // background.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.positionText, siteBackDraw);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.positionText, siteShowPosition);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            // All three colours are applied together, because a select, site or full change
            // recomputes all of them.
            this.positionText.setTextColor(positionTextColorColorWhiteColorTextBlack);
            this.nameText.setTextColor(nameTextColorColorTheme);
            this.timeText.setTextColor(timeTextColorColorTheme);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, siteSiteName);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, siteTime);
        }
    }

    public static MealSiteItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/item_meal_site_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MealSiteItemBinding(bindingComponent, view);
    }

}
