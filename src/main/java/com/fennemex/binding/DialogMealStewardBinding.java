/*
 * Binds a dialog that has a title, a text input, three pickers, a tag area and an action row.
 * Three variables drive it: expanded switches between the tag area and the action row, inputText
 * feeds the input field, and titleText feeds the title. Each setter stores its value, sets one
 * dirty bit and requests a rebind, and executeBindings reads the bits to update only the affected
 * views. Text typed into the input field flows back through an inverse listener into setInputText,
 * so inputText follows the field. The picker text sizes, the title drawable size and the text
 * watcher are applied only on a full invalidation.
 */
package com.fennemex.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.fennemex.R;

public class DialogMealStewardBinding extends android.databinding.ViewDataBinding {

    /**
     * No included layouts; only submit and cancel are found by id, at slots 8 and 9 out of ten.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.submit, 8);
        sViewsWithIds.put(R.id.cancel, 9);
    }

    /**
     * Attached to the input field in the full-refresh branch of executeBindings; each change it
     * reports becomes a setInputText call, which sets bit 0x2 and rebinds the field with the typed
     * text.
     */
    private android.databinding.InverseBindingListener inputFieldListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // pushes the text typed into the input field back into inputText
            java.lang.String inputFieldInputFieldGetText = android.databinding.adapters.TextViewBindingAdapter.getTextString(inputField);

            if(DialogMealStewardBinding.this != null) {
                DialogMealStewardBinding.this.setInputText(inputFieldInputFieldGetText);
            }
        }
    };
    /**
     * Bit 0x1 expanded, 0x2 inputText, 0x4 titleText, 0x8 full refresh; bits 0x10 to 0x80 are set
     * only on the local copy during a pass.
     */
    private long mDirtyFlags = -1;
    public final android.widget.Button cancelButton;
    public final com.fennemex.widget.PickerView pickerCar;
    private final android.widget.LinearLayout rootLayout;
    private final com.google.android.flexbox.FlexboxLayout tagsLayout;
    private final android.widget.EditText inputField;
    private final android.widget.RelativeLayout actionsLayout;
    public final com.fennemex.widget.PickerView pickerRow;
    public final com.fennemex.widget.PickerView pickerSeat;
    public final android.widget.TextView titleLabel;
    public final android.widget.Button submitButton;
    private boolean expanded;
    private String inputText;
    private String titleText;

    public DialogMealStewardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.cancelButton = (android.widget.Button) bindings[9];
        this.pickerCar = (com.fennemex.widget.PickerView) bindings[5];
        this.pickerCar.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tagsLayout = (com.google.android.flexbox.FlexboxLayout) bindings[1];
        this.tagsLayout.setTag(null);
        this.inputField = (android.widget.EditText) bindings[3];
        this.inputField.setTag(null);
        this.actionsLayout = (android.widget.RelativeLayout) bindings[4];
        this.actionsLayout.setTag(null);
        this.pickerRow = (com.fennemex.widget.PickerView) bindings[6];
        this.pickerRow.setTag(null);
        this.pickerSeat = (com.fennemex.widget.PickerView) bindings[7];
        this.pickerSeat.setTag(null);
        this.titleLabel = (android.widget.TextView) bindings[2];
        this.titleLabel.setTag(null);
        this.submitButton = (android.widget.Button) bindings[8];

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
        // Ids other than 42, 54 and 55 return false, which tells the caller the variable does not
        // belong to this layout.
        switch(variableId) {
            case 42 :
                setInputText((java.lang.String) variable);
                return true;
            case 54 :
                setTitleText((java.lang.String) variable);
                return true;
            case 55 :
                // The cast value is unboxed, so a null here throws a NullPointerException.
                setExpanded((Boolean) variable);
                return true;
        }
        return false;
    }

    /**
     * Setting expanded sets bit 0x1, and executeBindings then flips the visibility of the tag area
     * and the action row together.
     */
    public void setExpanded(boolean Expanded) {
        this.expanded = Expanded;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }
    public boolean getExpanded() {
        return this.expanded;
    }
    public void setInputText(String InputText) {
        this.inputText = InputText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    public String getInputText() {
        return this.inputText;
    }
    public void setTitleText(String TitleText) {
        this.titleText = TitleText;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(54);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean expanded = this.expanded;
        java.lang.String inputText = this.inputText;
        java.lang.String titleText = this.titleText;
        int expandedViewVISIBLEViewGONE = 0;
        boolean expandedInverse = false;
        int expandedInverseViewVISIBLEViewGONE = 0;

        // Mask 0x9 runs this when expanded changed or on a full refresh. With expanded true, the
        // action row becomes VISIBLE and the tag area GONE; with false it is the reverse, so only
        // one of the two is shown.
        if ((dirtyFlags & 0x9L) != 0) {
            if ((dirtyFlags & 0x9L) != 0) {
                if(expanded) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }

                // read expanded ? View.VISIBLE : View.GONE
                expandedViewVISIBLEViewGONE = ((expanded) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                // read !expanded
                expandedInverse = !expanded;
            if ((dirtyFlags & 0x9L) != 0) {
                if(expandedInverse) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }

                // read !expanded ? View.VISIBLE : View.GONE
                expandedInverseViewVISIBLEViewGONE = ((expandedInverse) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Only a full refresh, bit 0x8 set by invalidateAll, applies these settings, so the
        // watcher is attached then and not on every input change.
        if ((dirtyFlags & 0x8L) != 0) {
            com.fennemex.widget.PickerView.setTextSize(this.pickerCar, 24f, 16f);

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, inputFieldListener);

            com.fennemex.widget.PickerView.setTextSize(this.pickerRow, 24f, 16f);
            com.fennemex.widget.PickerView.setTextSize(this.pickerSeat, 24f, 16f);

            com.fennemex.utils.XmlWidgetBind.setDrawableSize(this.titleLabel, 25);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Both visibilities come from the same 0x9 block above, so they always change as a
            // pair.
            this.tagsLayout.setVisibility(expandedInverseViewVISIBLEViewGONE);
            this.actionsLayout.setVisibility(expandedViewVISIBLEViewGONE);
        }
        // Mask 0xa means the input text changed or a full refresh; mask 0xc below does the same
        // for the title, so each text view is written only when its own value or everything is
        // dirty.
        if ((dirtyFlags & 0xaL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.inputField, inputText);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleLabel, titleText);
        }
    }
    public static DialogMealStewardBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view without this layout's tag is rejected before the constructor casts its children.
        if (!"layout/dialog_meal_steward_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogMealStewardBinding(bindingComponent, view);
    }
}
