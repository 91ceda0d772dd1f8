/*
 * Binds a title bar with a back button, a title text and an included empty-data layout. Three
 * variables (the title, whether the back button shows, and an Activity) are stored by setters.
 * Each setter sets one dirty bit and requests a rebind. executeBindings then updates only the
 * views whose bit, or the full-rebind bit 0x10, is set. The back button's click listener is
 * attached on a full rebind and calls back into this class, which finishes the stored Activity.
 */
package com.fennemex.binding;

import android.app.Activity;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennemex.R;

public class HeaderTitleBarBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;

    static {
        includes = new IncludedLayouts(5);
        // The included layout fills slot 3; the view with id other is looked up into slot 4 and
        // keeps its tag.
        includes.setIncludes(0, new String[]{"universal_not_data"}, new int[]{3},
                new int[]{R.layout.universal_not_data});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.other, 4);
    }

    public final TextView otherView;
    public final LinearLayout rootLayout;
    private final ImageView backButton;
    private final TextView titleText;
    public final UniversalNotDataBinding universalNotData;
    private final View.OnClickListener backClickListener;
    private boolean backVisible;
    private Activity activity;
    private String title;
    // 0x1: universal_not_data, 0x2: backVisible, 0x4: activity, 0x8: title, 0x10: full rebind
    private long dirtyFlags = -1L;

    public HeaderTitleBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.backButton = (ImageView) bindings[1];
        this.backButton.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.universalNotData = (UniversalNotDataBinding) bindings[3];
        this.setContainedBinding(this.universalNotData);
        this.otherView = (TextView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        // Created before invalidateAll, so the listener exists when the first full bind attaches
        // it; the 1 comes back as sourceId on each click.
        this.backClickListener = new OnClickListener(this, 1);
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
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x10 alone stands for a full rebind, and every view mask in executeBindings
            // includes it.
            this.dirtyFlags = 16;
        }
        this.universalNotData.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.universalNotData.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Ids 75, 6 and 1 match the ones each setter passes to notifyPropertyChanged; any
            // other id reports false.
            case 75:
                this.setTitle((String) variable);
                break;
            case 6:
                // Unboxing means this id needs a non-null Boolean; a null here throws
                // NullPointerException.
                this.setBackVisible((boolean) variable);
                break;
            case 1:
                this.setActivity((Activity) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setBackVisible(boolean backVisible) {
        this.backVisible = backVisible;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
        synchronized (this) {
            // No view mask tests this bit, so changing the Activity rewrites no view; the click
            // handler reads the field when the button is pressed.
            dirtyFlags |= 0x4L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            dirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(75);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Zero equals View.VISIBLE, so the button stays visible unless backVisible is false.
        int backVisibility = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean backVisible = this.backVisible;
        Activity activity = this.activity;
        String title = this.title;

        // Mask 0x12 means a backVisible change or a full rebind. For example,
        // setBackVisible(false) sets 0x2, so the button becomes GONE, while the title, guarded by
        // 0x18, is not rewritten.
        if ((dirtyFlags & 0x12L) != 0) {
            if ((dirtyFlags & 0x12L) != 0) {
                if (backVisible) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            // back button is shown only when backVisible is set
            if (!backVisible) {
                backVisibility = View.GONE;
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The listener is fixed for the binding's life, so it is attached only on a full
            // rebind.
            this.backButton.setOnClickListener(backClickListener);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.backButton.setVisibility(backVisibility);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        // Runs the included binding last, after this binding's own views are updated.
        executeBindingsOn(this.universalNotData);
    }

    public static HeaderTitleBarBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/header_title_bar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeaderTitleBarBinding(bindingComponent, view);
    }

    // back button click: closes the bound activity
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean activityJavaLangObjectNull = false;
        // The Activity is read at click time, so the latest setActivity value is used even before
        // a rebind runs; with no Activity set the click does nothing. sourceId is not consulted
        // because only one listener exists.
        Activity activity = this.activity;

        activityJavaLangObjectNull = (activity) != (null);
        if (activityJavaLangObjectNull) {

            activity.finish();
        }
    }
}
