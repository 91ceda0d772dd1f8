/*
 * Binds a small input dialog with a label, an editable field and a button found by id. labelText
 * and inputText are set through setters or setVariable; each setter sets its own dirty bit and
 * requests a rebind. executeBindings writes each value to its view only when that bit or the
 * full-refresh bit is set. A text watcher attached on a full refresh feeds typed text back into
 * setInputText, so getInputText returns what the user entered.
 */
package com.fennemex.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.fennemex.R;

public class DialogTrainInputBinding extends android.databinding.ViewDataBinding {

    /**
     * No includes; of the four slots, 0 is the root, 1 the label, 2 the input field and 3 the
     * button found by id.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.input_bt, 3);
    }

    /**
     * Each change this listener reports calls setInputText, which sets bit 0x1 and schedules a
     * pass that writes the same text back to the field.
     */
    private android.databinding.InverseBindingListener textWatcher = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // pushes the text typed into the input field back into inputText
            java.lang.String inputFieldInputFieldGetText = android.databinding.adapters.TextViewBindingAdapter.getTextString(inputField);

            if(DialogTrainInputBinding.this != null) {
                DialogTrainInputBinding.this.setInputText(inputFieldInputFieldGetText);
            }
        }
    };
    /**
     * Bit 0x1 inputText, 0x2 labelText, 0x4 full refresh.
     */
    private long mDirtyFlags = -1;
    public final android.widget.Button inputButton;
    public final android.widget.EditText inputField;
    public final android.widget.TextView label;
    private final android.widget.LinearLayout rootLayout;
    private String labelText;
    private String inputText;

    public DialogTrainInputBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.inputButton = (android.widget.Button) bindings[3];
        this.inputField = (android.widget.EditText) bindings[2];
        this.inputField.setTag(null);
        this.label = (android.widget.TextView) bindings[1];
        this.label.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        switch(variableId) {
            // Ids other than 45 and 14 return false; the value must be a String or null because of
            // the cast.
            case 45 :
                setInputText((java.lang.String) variable);
                return true;
            case 14 :
                setLabelText((java.lang.String) variable);
                return true;
        }
        return false;
    }

    public void setInputText(String InputText) {
        this.inputText = InputText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    public String getInputText() {
        return this.inputText;
    }
    public void setLabelText(String LabelText) {
        this.labelText = LabelText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(14);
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
        java.lang.String inputText = this.inputText;
        java.lang.String labelText = this.labelText;

        // On the first pass the text is set before the watcher is attached below, so the initial
        // value does not flow back through the listener.
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.inputField, inputText);
        }
        // Only a full refresh attaches the watcher, so ordinary text or label changes do not
        // register it again.
        if ((dirtyFlags & 0x4L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputField, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, textWatcher);
        }
        // Mask 0x6: calling setLabelText alone leaves the flags at 0x2, so only the label is
        // updated and the field keeps its current text.
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.label, labelText);
        }
    }
    public static DialogTrainInputBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view without this layout's tag is rejected before the constructor casts its children.
        if (!"layout/dialog_train_input_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogTrainInputBinding(bindingComponent, view);
    }
}
