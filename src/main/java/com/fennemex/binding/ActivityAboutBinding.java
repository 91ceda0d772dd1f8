/*
 * Binds the about screen: one version string becomes a prefixed label on a text view, and an
 * included title bar binding is kept in step with it. setVersion records the change as a bit in
 * the dirty mask and requests a rebind. executeBindings later takes and clears the mask under a
 * lock, writes the label if needed, then runs the child binding. The constructor maps the views,
 * registers the child and forces one full bind.
 */
package com.fennemex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennemex.R;

public class ActivityAboutBinding extends ViewDataBinding {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        includes = new IncludedLayouts(4);
        includes.setIncludes(0, new String[]{"header_title_bar"}, new int[]{2},
                new int[]{R.layout.header_title_bar});
        viewsWithIds = new SparseIntArray();
        // The content view is looked up by id into slot 3 rather than by tag, so its tag is not
        // cleared in the constructor.
        viewsWithIds.put(R.id.tvAboutContent, 3);
    }

    public final TextView aboutContent;
    public final TextView versionText;
    private final HeaderTitleBarBinding headerTitleBar;
    private final RelativeLayout rootLayout;
    private String version;
    // 0x1: version changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public ActivityAboutBinding(DataBindingComponent bindingComponent, View root) {
        // The zero means no observable fields are watched, which matches onFieldChange always
        // returning false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.headerTitleBar = (HeaderTitleBarBinding) bindings[2];
        this.setContainedBinding(this.headerTitleBar);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.aboutContent = (TextView) bindings[3];
        this.versionText = (TextView) bindings[1];
        this.versionText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits with the full-rebind bit alone, which the mask in
            // executeBindings also tests.
            this.mDirtyFlags = 2;
        }
        this.headerTitleBar.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.headerTitleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Variable id 82 is the only one accepted, and setVersion reports the same id to
            // notifyPropertyChanged; any other id returns false.
            case 82:
                this.setVersion((String) variable);
                return true;
            default:
                return false;
        }
    }

    public void setVersion(String version) {
        this.version = version;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(82);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Taking and clearing the flags together under the lock means a setVersion arriving
            // during this pass sets its bit afresh and is bound on the next pass, not lost.
            this.mDirtyFlags = 0;
        }
        String version = this.version;
        java.lang.String versionLabel = null;

        // Mask 0x3 fires on a version change or a full rebind: setVersion("2.1") sets bit 0x1 and
        // yields the prefix with 2.1 appended, while a null version is appended as the text null.
        if ((dirtyFlags & 0x3L) != 0) {
            // 版本号：V{version}
            versionLabel = "版本号：V" + version;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.versionText, versionLabel);
        }
        executeBindingsOn(this.headerTitleBar);
    }

    public static ActivityAboutBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag of the matching layout; any other tag, or no tag, throws.
        if (!"layout/activity_about_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAboutBinding(bindingComponent, view);
    }
}
