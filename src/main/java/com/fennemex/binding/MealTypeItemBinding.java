/*
 * Binds one meal-type row: an icon, a text label and a dot background are filled from the
 * MealViewModel.Type held in the type field. setType (or setVariable) stores the object, registers
 * a listener on it and sets bits in dirtyFlags. onFieldChange turns later change notifications
 * from that object into further bits. executeBindings then reads and clears the bits and updates
 * only the views whose inputs changed. The static bind method is the entry point for an inflated
 * view and rejects a view whose tag does not match.
 */
package com.fennemex.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.model.view.MealViewModel;
import com.fennemex.utils.XmlWidgetBind;

public class MealTypeItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIds = null;
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.LinearLayout dotLayout;
    private final ImageView iconView;
    private final TextView labelView;
    private MealViewModel.Type type;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 16 (0x10),
     * the bit that means "refresh everything", since 0x10 lies in all three masks 0x19, 0x13 and
     * 0x15 used by executeBindings.
     */
    private long dirtyFlags = -1;

    public MealTypeItemBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // The 1 passed to the superclass matches the single listener slot, id 0, under which
        // setType registers the type object.
        super(bindingComponent, view, 1);

        // mapBindings collects the layout's four views in order, root first; each tag is cleared
        // once its view has been picked up.
        final Object[] bindings = mapBindings(bindingComponent, view, 4, includes, viewIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dotLayout = (android.widget.LinearLayout) bindings[1];
        this.dotLayout.setTag(null);
        this.iconView = (ImageView) bindings[2];
        this.iconView.setTag(null);
        this.labelView = (TextView) bindings[3];
        this.labelView.setTag(null);
        setRootTag(view);
        // Queues a first full rebind so the views are filled even if setType is never called.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR, because 0x10 already covers any partial bits that
            // were pending.
            this.dirtyFlags = 16;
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
            case 80:
                setType((MealViewModel.Type) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setType(MealViewModel.Type Type) {
        // Moves the change listener from the previous object to the new one, so field changes on a
        // replaced object stop reaching onFieldChange.
        updateRegistration(0, Type);
        this.type = Type;
        synchronized (this) {
            // Bit 0x1 is in every mask in executeBindings, so a new object refreshes the label,
            // the colors and the icon.
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(80);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeType((MealViewModel.Type) object, fieldId);
        }
        return false;
    }

    /**
     * Maps a changed field id to one dirty bit; fieldId 0 means the whole object changed and
     * reuses 0x1. Unknown ids return false, so no rebind is requested. Example: fieldId 30 sets
     * 0x4, which only the 0x15 mask contains, so only the icon is reset.
     */
    private boolean onChangeType(MealViewModel.Type Type, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1;
                }
                return true;
            }
            case 11: {
                synchronized (this) {
                    dirtyFlags |= 0x2;
                }
                return true;
            }
            case 30: {
                synchronized (this) {
                    dirtyFlags |= 0x4;
                }
                return true;
            }
            case 80: {
                synchronized (this) {
                    dirtyFlags |= 0x8;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The snapshot and the clear happen under the same lock the setters use, so a change
            // that arrives while the views are being updated sets fresh bits for the next pass
            // instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String typeName = null;
        int iconId = 0;
        boolean isClick = false;
        int textColor = 0;
        MealViewModel.Type Type = this.type;
        Drawable dotRes = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            // 0x19 = 0x1 | 0x8 | 0x10: a new object, a field-80 change or a full refresh re-reads
            // the label text.
            if (((dirtyFlags & 0x19L) != 0)) {

                if (Type != null) {
                    // read type.type
                    typeName = Type.getType();
                }
            }
            // 0x13 = 0x1 | 0x2 | 0x10. With a null type, isClick stays false, so the gray text
            // color and the white-solid dot drawable are chosen.
            if (((dirtyFlags & 0x13L) != 0)) {

                if (Type != null) {
                    // read type.isClick
                    isClick = Type.isClick();
                }
                if (((dirtyFlags & 0x13L) != 0)) {
                    if (isClick) {
                        // Bits from 0x20 upward only record which branch was taken; nothing later
                        // in this method tests them.
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                    }
                }
                // read isClick ? @color/white : @color/gray
                textColor = isClick ? getColorFromResource(labelView, R.color.white) : getColorFromResource(labelView, R.color.gray);
                // read isClick ? @drawable/dot_style_theme_solid : @drawable/dot_style_white_solid
                dotRes = isClick ? getDrawableFromResource(dotLayout, R.drawable.dot_style_theme_solid) : getDrawableFromResource(dotLayout, R.drawable.dot_style_white_solid);
            }
            if (((dirtyFlags & 0x15L) != 0)) {

                if (Type != null) {
                    // read type.image
                    iconId = Type.getImage();
                }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.dotLayout, dotRes);

            this.labelView.setTextColor(textColor);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            // A null type leaves iconId at 0, and that 0 is still passed to
            // XmlWidgetBind.setLocalImageRes.
            XmlWidgetBind.setLocalImageRes(this.iconView, iconId);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.labelView, typeName);
        }
    }

    public static MealTypeItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged with the meal-type item layout string is accepted; any other tag,
        // including null, throws a RuntimeException that names the tag it found.
        if (!"layout/item_meal_type_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MealTypeItemBinding(bindingComponent, view);
    }
}
