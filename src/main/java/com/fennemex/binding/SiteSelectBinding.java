/*
 * Binds the site selection screen. A title string and a barVisible flag, each set through its
 * setter, drive the text and the visibility of titleText, while the two lists and the content
 * layout are found by id for callers to fill. Bit 0x1 marks barVisible, 0x2 the title and 0x4 a
 * full refresh. executeBindings writes the text under mask 0x6 and the visibility under 0x5, so
 * each setter updates only its own property. The header bar is included inside searchBar rather
 * than the root, and it is refreshed with this binding.
 */
package com.fennemex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennemex.R;

public class SiteSelectBinding extends ViewDataBinding {

    private static final IncludedLayouts INCLUDES =
            new IncludedLayouts(7);
    private static final SparseIntArray VIEW_IDS;

    static {
        INCLUDES.setIncludes(
                1, new String[]{"header_title_bar"}, new int[]{3}, new int[]{R.layout.header_title_bar});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.search_bar, 4);
        VIEW_IDS.put(R.id.list, 5);
        VIEW_IDS.put(R.id.bar, 6);
    }

    /**
     * False until set, so the first full pass hides titleText.
     */
    private boolean barVisible;
    private String title;
    private long dirtyFlags = -1;

    // views
    public final ListView barList;
    public final ListView list;
    private final FrameLayout rootLayout;
    private final LinearLayout searchBar;

    private final HeaderTitleBarBinding headerBar;
    private final TextView titleText;

    public final LinearLayout contentLayout;

    public SiteSelectBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Seven slots: 0 to 2 are tagged views, 3 is the header include, and 4 to 6 are found by
        // id.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, INCLUDES, VIEW_IDS);
        this.barList = (ListView) bindings[6];
        this.list = (ListView) bindings[5];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.searchBar = (LinearLayout) bindings[1];
        this.searchBar.setTag(null);
        this.headerBar = (HeaderTitleBarBinding) bindings[3];
        setContainedBinding(this.headerBar);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.contentLayout = (LinearLayout) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        headerBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // Accepts only ids 26 and 64; a null for 64 throws when unboxed to boolean.
        switch (variableId) {
            case 26:
                setTitle((String) variable);
                return true;
            case 64:
                setBarVisible((boolean) variable);
                return true;
        }
        return false;
    }

    public void setBarVisible(boolean barVisible) {
        this.barVisible = barVisible;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }

    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean barVisible = this.barVisible;
        String title = this.title;
        int barVisibleIntViewVISIBLEIntViewGONE = 0;
        // Example: setBarVisible(false) sets 0x1; mask 0x5 then matches, so titleText becomes
        // GONE, while 0x6 does not match and its text stays as it was.
        if ((dirtyFlags & 0x5L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                if (barVisible) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            barVisibleIntViewVISIBLEIntViewGONE = barVisible ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // A null title clears the text.
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.titleText.setVisibility(barVisibleIntViewVISIBLEIntViewGONE);
        }
        executeBindingsOn(this.headerBar);
    }

    public static SiteSelectBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view whose tag does not name this layout, reporting the tag it found.
        if (!"layout/activity_site_select_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SiteSelectBinding(bindingComponent, view);
    }
}
