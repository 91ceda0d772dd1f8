/*
 * Binds the home screen, which holds four shortcut text views, a list, a banner and two included
 * layouts, and takes no variables. Its own views get work only on a full rebind, when the four
 * shortcuts receive a drawable size of 46 through a helper; every other pass just forwards to the
 * two child bindings. One observed slot, 0, reports changes from the included empty-data binding
 * and sets bit 0x1 so that another pass runs.
 */
package com.fennemex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youth.banner.Banner;
import com.fennemex.R;

public class FragmentHomeBinding extends ViewDataBinding {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        includes = new IncludedLayouts(9);
        // The two includes sit in slots 5 and 6 under the root; the banner and list are found by
        // id into slots 7 and 8.
        includes.setIncludes(0, new String[]{"universal_not_data", "header_wait_info"}, new int[]{5, 6},
                new int[]{R.layout.universal_not_data, R.layout.header_wait_info});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.slide, 7);
        viewsWithIds.put(R.id.list, 8);
    }

    public final TextView homeTicket;
    public final TextView homeMeal;
    public final TextView homeHotel;
    public final TextView homeNavigator;
    public final RecyclerView list;
    public final Banner banner;
    private final LinearLayout rootLayout;
    public final UniversalNotDataBinding universalNotData;
    private final HeaderWaitInfoBinding headerWaitInfo;
    // 0x1: universal_not_data changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public FragmentHomeBinding(DataBindingComponent bindingComponent, View root) {
        // One local field is watched, matching the single slot that onFieldChange handles.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewsWithIds);
        this.homeTicket = (TextView) bindings[2];
        this.homeTicket.setTag(null);
        this.homeMeal = (TextView) bindings[1];
        this.homeMeal.setTag(null);
        this.homeHotel = (TextView) bindings[3];
        this.homeHotel.setTag(null);
        this.homeNavigator = (TextView) bindings[4];
        this.homeNavigator.setTag(null);
        this.list = (RecyclerView) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerWaitInfo = (HeaderWaitInfoBinding) bindings[6];
        this.setContainedBinding(this.headerWaitInfo);
        this.universalNotData = (UniversalNotDataBinding) bindings[5];
        this.setContainedBinding(this.universalNotData);
        this.banner = (Banner) bindings[7];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeUniversalNotData((UniversalNotDataBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeUniversalNotData(final UniversalNotDataBinding UniversalNotData,
                                             int fieldId) {
        // Only fieldId 0 from the included binding marks this binding dirty; returning true lets
        // the library request a rebind, while other ids return false and change nothing.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites pending bits with 0x2, the only bit executeBindings tests itself, then
            // invalidates both children so the whole tree is bound again.
            this.mDirtyFlags = 2;
        }
        this.universalNotData.invalidateAll();
        this.headerWaitInfo.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either child also counts, so a caller checking this binding sees changes
        // inside the includes.
        if (this.universalNotData.hasPendingBindings()) {
            return true;
        }
        if (this.headerWaitInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared for this layout, so every id is rejected.
        switch (variableId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Only a full rebind reaches these calls; a change reported through bit 0x1 skips them and
        // only runs the children below.
        if ((dirtyFlags & 0x2L) != 0) {
            com.fennemex.utils.XmlWidgetBind.setDrawableSize(this.homeTicket, 46);
            com.fennemex.utils.XmlWidgetBind.setDrawableSize(this.homeMeal, 46);
            com.fennemex.utils.XmlWidgetBind.setDrawableSize(this.homeHotel, 46);
            com.fennemex.utils.XmlWidgetBind.setDrawableSize(this.homeNavigator, 46);
        }
        executeBindingsOn(this.universalNotData);
        executeBindingsOn(this.headerWaitInfo);
    }

    public static FragmentHomeBinding bind(View view, DataBindingComponent bindingComponent) {
        // The view must carry this layout's tag, or a RuntimeException naming the tag it found is
        // thrown.
        if (!"layout/fragment_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHomeBinding(bindingComponent, view);
    }
}
