/*
 * Binds one site row where a single boolean, visible, shows or hides the detail text and the
 * divider line together. setVisible (directly or through setVariable) sets bit 0x1, and
 * invalidateAll sets 0x2; executeBindings applies the result whenever either bit is set. The
 * content text view is public and is not bound to any variable here, so code outside this class
 * must fill it.
 */
package com.fennemex.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.fennemex.R;

public class SiteSelectItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        // The content view is found through its resource id rather than a binding tag, and this
        // map tells mapBindings to place it at index 3; that is why the constructor leaves its tag
        // unchanged.
        viewIds.put(R.id.content, 3);
    }

    public final TextView contentView;
    public final TextView detailView;

    private final View lineView;
    private final android.widget.LinearLayout rootLayout;
    private boolean visible;
    private long dirtyFlags = -1;

    public SiteSelectItemBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);

        final Object[] bindings = mapBindings(bindingComponent, view, 4, includes, viewIds);
        this.contentView = (TextView) bindings[3];
        this.detailView = (TextView) bindings[1];
        this.detailView.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.lineView = (View) bindings[2];
        this.lineView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 59:
                // The cast unboxes the value: a null variable throws NullPointerException, and a
                // non-Boolean value throws ClassCastException.
                setVisible((boolean) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(59);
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
        int lineViewVISIBLE = 0;
        boolean visible = this.visible;

        // true gives VISIBLE and false gives GONE, which also frees the space of both views.
        // Before any setVisible call the field is false, so the first pass hides both views.
        if ((dirtyFlags & 0x3L) != 0) {


            if (((dirtyFlags & 0x3L) != 0)) {
                if (visible) {
                    // The 0x4 and 0x8 bits only record which branch was taken; nothing later tests
                    // them.
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // read visible ? View.VISIBLE : View.GONE
            lineViewVISIBLE = visible ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.detailView.setVisibility(lineViewVISIBLE);
            this.lineView.setVisibility(lineViewVISIBLE);
        }
    }

    public static SiteSelectItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged with the site-select item layout string is accepted; any other tag
        // throws a RuntimeException that names it.
        if (!"layout/item_site_select_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SiteSelectItemBinding(bindingComponent, view);
    }
}
