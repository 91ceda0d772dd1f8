/*
 * Binds the guest-manager screen: three EditTexts each hold a two-way text value, and an int type
 * decides which of them gets the edit cursor through XmlWidgetBind.setEditCursor. Each setter
 * stores a value, sets its dirty bit, notifies its property id and requests a rebind;
 * executeBindings then reads and clears mDirtyFlags under the lock and pushes only the changed
 * parts into the views. Text typed by the user travels back through the inverse listeners into the
 * same setters, so the fields follow the inputs. The included header title bar is invalidated and
 * rebound along with this layout.
 */
package com.fennemex.binding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.utils.XmlWidgetBind;

public class ActivityGuestManagerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The header include is slot 4 of seven; the type text and button ids map to slots 5 and
        // 6, and slots 1 to 3 hold the three tagged inputs.
        sIncludes.setIncludes(0, new String[]{"header_title_bar"}, new int[]{4}, new int[]{R.layout.header_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.type, 5);
        sViewsWithIds.put(R.id.button, 6);
    }
    // views
    public final Button button;
    public final EditText firstInput;
    public final EditText secondInput;
    public final EditText thirdInput;
    private final LinearLayout rootLayout;
    private final HeaderTitleBarBinding headerBar;
    public final TextView typeText;
    // variables
    private int type;
    private String secondText;
    private String thirdText;
    private String firstText;
    // Inverse Binding Event Handlers


    private android.databinding.InverseBindingListener firstInputListener = new android.databinding.InverseBindingListener() {
        // Reads the current text of firstInput whenever its watcher fires and routes it through
        // the setter.
        @Override
        public void onChange() {
            //  Inverse of ActivityGuestManagerBinding.firstText
            String firstTextImplJavaLangStringString5 = TextViewBindingAdapter.getTextString(firstInput);
            //  is ActivityGuestManagerBinding.firstText = (firstTextImplJavaLangStringString5)
            if (ActivityGuestManagerBinding.this != null) {
                // Going through setFirstText rather than the field sets dirty bit 0x2, notifies id
                // 29 and schedules a rebind, so observers see user edits the same way as
                // programmatic ones.
                ActivityGuestManagerBinding.this.setFirstText(firstTextImplJavaLangStringString5);
            }
        }
    };
    /**
     * Same pattern for secondInput, feeding setSecondText and dirty bit 0x4.
     */
    private android.databinding.InverseBindingListener secondInputListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            //  Inverse of ActivityGuestManagerBinding.secondText
            String secondTextImplJavaLangStringString5 = TextViewBindingAdapter.getTextString(secondInput);
            //  is ActivityGuestManagerBinding.secondText = (secondTextImplJavaLangStringString5)
            if (ActivityGuestManagerBinding.this != null) {
                ActivityGuestManagerBinding.this.setSecondText(secondTextImplJavaLangStringString5);
            }
        }
    };
    /**
     * Same pattern for thirdInput, feeding setThirdText and dirty bit 0x8.
     */
    private android.databinding.InverseBindingListener thirdInputListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            //  Inverse of ActivityGuestManagerBinding.thirdText
            String thirdTextImplJavaLangStringString5 = TextViewBindingAdapter.getTextString(thirdInput);
            //  is ActivityGuestManagerBinding.thirdText = (thirdTextImplJavaLangStringString5)
            if (ActivityGuestManagerBinding.this != null) {
                ActivityGuestManagerBinding.this.setThirdText(thirdTextImplJavaLangStringString5);
            }
        }
    };

    /**
     * Bits: 0x1 type, 0x2 firstText, 0x4 secondText, 0x8 thirdText, 0x10 full bind; the
     * constructor's invalidateAll replaces this start value with 0x10 alone.
     */
    private long mDirtyFlags = -1L;
    public ActivityGuestManagerBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.button = ((Button) bindings[6]);
        // Slot order follows the layout, not the field names: secondInput is slot 1, firstInput
        // slot 2 and thirdInput slot 3; their binding tags are cleared after mapping.
        this.firstInput = ((EditText) bindings[2]);
        this.firstInput.setTag(null);
        this.secondInput = ((EditText) bindings[1]);
        this.secondInput.setTag(null);
        this.thirdInput = ((EditText) bindings[3]);
        this.thirdInput.setTag(null);
        this.headerBar = ((HeaderTitleBarBinding) bindings[4]);
        setContainedBinding(this.headerBar);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.typeText = ((TextView) bindings[5]);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Every mask tested in executeBindings includes 0x10, so one full bind refreshes all
            // inputs, cursor states and text watchers.
            mDirtyFlags = 0x10L;
        }
        headerBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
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
        switch(variableId) {
            // Ids 31, 29, 43 and 41 route to the type and the three text setters, and any other id
            // returns false; id 31 needs a non-null Integer because the cast unboxes it.
            case 31 :
                setType((int) variable);
                return true;
            case 29 :
                setFirstText((String) variable);
                return true;
            case 43 :
                setSecondText((String) variable);
                return true;
            case 41 :
                setThirdText((String) variable);
                return true;
        }
        return false;
    }

    /**
     * Each setter keeps the same order: store the value, set its bit under the lock, notify the
     * id, then request a rebind, so the pass that runs already sees the bit.
     */
    public void setType(int type) {
        this.type = type;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    public void setFirstText(String firstText) {
        this.firstText = firstText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    public String getFirstText() {
        return this.firstText;
    }
    public void setSecondText(String secondText) {
        this.secondText = secondText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(43);
        super.requestRebind();
    }
    public String getSecondText() {
        return this.secondText;
    }
    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    public String getThirdText() {
        return this.thirdText;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        int type = this.type;
        java.lang.String firstText = this.firstText;
        java.lang.String secondText = this.secondText;
        java.lang.String thirdText = this.thirdText;
        boolean typeIntEquals0 = false;
        boolean typeIntEquals2 = false;
        boolean typeIntEquals1 = false;

        // Mask 0x11 means the type changed or a full bind; the comparisons pick the cursor target,
        // e.g. type 1 gives firstInput true and the other two false, while a type outside 0 to 2
        // gives all three false.
        if ((dirtyFlags & 0x11L) != 0) {

                // read type == 0
                typeIntEquals0 = (type) == (0);
                // read type == 2
                typeIntEquals2 = (type) == (2);
                // read type == 1
                typeIntEquals1 = (type) == (1);
        }
        // Mask 0x12: firstText changed or full bind.
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.firstInput, firstText);
        }
        if ((dirtyFlags & 0x11L) != 0) {
            // The type-to-input pairing is 1 for firstInput, 0 for secondInput and 2 for
            // thirdInput, each with the last argument fixed at true.
            XmlWidgetBind.setEditCursor(this.firstInput, typeIntEquals1, true);
            XmlWidgetBind.setEditCursor(this.secondInput, typeIntEquals0, true);
            XmlWidgetBind.setEditCursor(this.thirdInput, typeIntEquals2, true);
        }
        // Watchers are attached only during the full bind because the listener objects never
        // change; only the inverse listener is supplied, the three other callbacks are null.
        if ((dirtyFlags & 0x10L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.firstInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, firstInputListener);
            TextViewBindingAdapter.setTextWatcher(this.secondInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, secondInputListener);
            TextViewBindingAdapter.setTextWatcher(this.thirdInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, thirdInputListener);
        }
        // Mask 0x14: secondText changed or full bind.
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.secondInput, secondText);
        }
        // Mask 0x18: thirdText changed or full bind.
        if ((dirtyFlags & 0x18L) != 0) {
            TextViewBindingAdapter.setText(this.thirdInput, thirdText);
        }
        // The header's bindings run after this layout's own views are updated.
        executeBindingsOn(headerBar);
    }
    public static ActivityGuestManagerBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Views inflated from any other layout are rejected before the constructor's slot casts
        // run.
        if (!"layout/activity_guest_manager_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGuestManagerBinding(bindingComponent, view);
    }
}
