/*
 * Holds the views of the site search screen, which has no bound values. The constructor maps the
 * list, the search input and the empty-state views into public fields for callers to drive. The
 * only binding work is running the included header bar. setVariable and onFieldChange both return
 * false, so no variable or observable affects these views.
 */
package com.fennemex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennemex.R;

public class SiteSearchBinding extends ViewDataBinding {

    /**
     * Seven slots: 0 is the root, 1 is the header include, and 2 to 6 are the views found by id.
     */
    private static final IncludedLayouts INCLUDES =
            new IncludedLayouts(7);
    private static final SparseIntArray VIEW_IDS;

    static {
        INCLUDES.setIncludes(
                0, new String[]{"header_title_bar"}, new int[]{1}, new int[]{R.layout.header_title_bar});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.search, 2);
        VIEW_IDS.put(R.id.not_data, 3);
        VIEW_IDS.put(R.id.not_data_image, 4);
        VIEW_IDS.put(R.id.not_data_text, 5);
        VIEW_IDS.put(R.id.list, 6);
    }

    private long dirtyFlags = -1;

    // views
    public final ListView list;
    private final HeaderTitleBarBinding headerBar;
    private final LinearLayout rootLayout;

    public final LinearLayout emptyLayout;
    public final ImageView emptyImage;
    public final TextView emptyText;
    public final EditText searchInput;

    public SiteSearchBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, INCLUDES, VIEW_IDS);
        this.list = (ListView) bindings[6];
        this.headerBar = (HeaderTitleBarBinding) bindings[1];
        setContainedBinding(this.headerBar);
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root loses its tag; the id-only views were not located by tag.
        this.rootLayout.setTag(null);
        this.emptyLayout = (LinearLayout) bindings[3];
        this.emptyImage = (ImageView) bindings[4];
        this.emptyText = (TextView) bindings[5];
        this.searchInput = (EditText) bindings[2];
        setRootTag(root);
        // Even with nothing of its own to bind, this marks the header dirty and schedules its
        // first bind.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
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
        // No variables exist for this layout, so every id is reported as unused.
        return false;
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
            // Clearing the flags here lets hasPendingBindings return false once the header has
            // also finished.
            this.dirtyFlags = 0;
        }
        executeBindingsOn(this.headerBar);
    }

    public static SiteSearchBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view whose tag does not name this layout, reporting the tag it found.
        if (!"layout/activity_site_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SiteSearchBinding(bindingComponent, view);
    }
}
