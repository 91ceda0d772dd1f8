/*
 * Binds the settings screen. A version string set through setVersion is shown as "V" plus the
 * version in versionText, and on a full refresh six TextViews get their drawable size set through
 * a shared helper. Bit 0x1 means the version changed and 0x2 means a full refresh. invalidateAll
 * sets only 0x2 and the constructor calls it, so the first pass writes both the label and the
 * drawable sizes. The menu views are public for callers to attach handlers, and the included
 * header bar is refreshed alongside.
 */
package com.fennemex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.utils.XmlWidgetBind;

public class SettingBinding extends ViewDataBinding {

    private static final IncludedLayouts INCLUDES =
            new IncludedLayouts(9);
    private static final SparseIntArray VIEW_IDS;

    static {
        // The header takes slot 7 of the 9 slots. settingVersion (slot 8) is found by id only.
        INCLUDES.setIncludes(
                0, new String[]{"header_title_bar"}, new int[]{7}, new int[]{R.layout.header_title_bar});
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.setting_version, 8);
    }

    private String version;
    /**
     * Bits: 0x1 version changed, 0x2 full refresh; -1 keeps everything pending until the
     * constructor's invalidateAll.
     */
    private long dirtyFlags = -1;

    // views
    private final HeaderTitleBarBinding headerBar;
    private final LinearLayout rootLayout;

    private final TextView versionText;
    public final TextView settingPassword;
    public final TextView settingClean;
    public final TextView settingRelation;
    public final TextView settingAbout;
    public final TextView settingExit;
    public final LinearLayout settingVersion;

    public SettingBinding(DataBindingComponent bindingComponent, View root) {
        // No observed locals, so onFieldChange has nothing to react to.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, INCLUDES, VIEW_IDS);
        this.headerBar = (HeaderTitleBarBinding) bindings[7];
        setContainedBinding(this.headerBar);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slots 1 to 6 are the tagged TextViews of this layout; their tags are cleared once
        // mapBindings has placed them.
        this.versionText = (TextView) bindings[5];
        this.versionText.setTag(null);
        this.settingPassword = (TextView) bindings[4];
        this.settingPassword.setTag(null);
        this.settingClean = (TextView) bindings[1];
        this.settingClean.setTag(null);
        this.settingRelation = (TextView) bindings[6];
        this.settingRelation.setTag(null);
        this.settingAbout = (TextView) bindings[2];
        this.settingAbout.setTag(null);
        this.settingExit = (TextView) bindings[3];
        this.settingExit.setTag(null);
        // Found by id only, so its tag is left as it is.
        this.settingVersion = (LinearLayout) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        // Marks the header dirty too, so both are filled on the next pass.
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
        switch (variableId) {
            // Only variable id 82 is accepted; any other id returns false.
            case 82:
                setVersion((String) variable);
                return true;
        }
        return false;
    }

    /**
     * A version change sets only 0x1, so drawable sizes are left untouched.
     */
    public void setVersion(String version) {
        this.version = version;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(82);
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
        String version = this.version;
        String versionLabel = null;
        // Example: version "1.2" gives "V1.2"; a null version gives "Vnull" through string
        // concatenation.
        if ((dirtyFlags & 0x3L) != 0) {
            versionLabel = "V" + version;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.versionText, versionLabel);
        }
        // The drawable size is applied only on a full rebind, never on a version change. It goes
        // to the version text and the five menu TextViews; settingVersion is a LinearLayout and is
        // left out.
        if ((dirtyFlags & 0x2L) != 0) {
            XmlWidgetBind.setDrawableSize(this.versionText, 10);
            XmlWidgetBind.setDrawableSize(this.settingPassword, 10);
            XmlWidgetBind.setDrawableSize(this.settingClean, 10);
            XmlWidgetBind.setDrawableSize(this.settingRelation, 10);
            XmlWidgetBind.setDrawableSize(this.settingAbout, 10);
            XmlWidgetBind.setDrawableSize(this.settingExit, 10);
        }
        // The header's pending bindings run after this layout's own views.
        executeBindingsOn(this.headerBar);
    }

    public static SettingBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view whose tag does not name this layout, reporting the tag it found.
        if (!"layout/activity_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingBinding(bindingComponent, view);
    }
}
