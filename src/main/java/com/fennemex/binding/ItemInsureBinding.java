/*
 * Binds one insurance option row: the insurance's name, content and formatted market price go into
 * three text views, and a checkbox is checked when this row's index equals the selected index. The
 * three setters OR bits into mDirtyFlags and request a rebind, and executeBindings copies and
 * clears the bits and refreshes either the texts, the checkbox or both. No observables are
 * registered. Bit layout: 0x1 selectedIndex, 0x2 insurance, 0x4 index, 0x8 full refresh.
 */
package com.fennemex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennemex.model.bean.InsureBean;
import com.fennemex.utils.Utils;

public class ItemInsureBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout rootLayout;

    private final TextView nameView;

    private final TextView contentView;

    private final TextView priceView;

    private final CheckBox checkBox;

    private int selectedIndex;

    private InsureBean.DataBean.InsurancesBean insurance;

    private int index;
    /**
     * The -1 start is replaced by 0x8 in the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemInsureBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 means no observable slots, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView = (TextView) bindings[1];
        this.nameView.setTag(null);
        this.contentView = (TextView) bindings[2];
        this.contentView.setTag(null);
        this.priceView = (TextView) bindings[3];
        this.priceView.setTag(null);
        this.checkBox = (CheckBox) bindings[4];
        this.checkBox.setTag(null);
        setRootTag(root);

        invalidateAll();  // cause requestRebind
    }

    /**  {@inheritDoc} */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x8 is in both the text mask 0xa and the checkbox mask 0xd.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**  {@inheritDoc} */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    /**  {@inheritDoc} */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 55, 33 and 49 are accepted; others return false. Casting an Object to int unboxes an
        // Integer: null throws NullPointerException and any other type throws ClassCastException.
        switch(variableId) {
            case 55 :
                setSelectedIndex((int) variable);
                return true;
            case 33 :
                setInsurance((InsureBean.DataBean.InsurancesBean) variable);
                return true;
            case 49 :
                setIndex((int) variable);
                return true;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        synchronized(this) {
            // A selection change touches only the checkbox, since 0x1 is in mask 0xd but not in
            // mask 0xa.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    public void setInsurance(InsureBean.DataBean.InsurancesBean insurance) {
        this.insurance = insurance;
        synchronized(this) {
            // Bit 0x2 is only in mask 0xa, so a new insurance redraws the texts but leaves the
            // checkbox alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    public void setIndex(int index) {
        this.index = index;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    /**  {@inheritDoc} */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is registered, so this always reports no change.
        return false;
    }

    /**  {@inheritDoc} */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps changes made during this pass for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int insuranceContentVisibility = 0;
        String insuranceName = null;
        int selectedIndex = this.selectedIndex;
        double price = 0;
        String insuranceContent = null;
        InsureBean.DataBean.InsurancesBean insurance = this.insurance;
        String priceText = null;
        boolean isSelected = false;
        int index = this.index;
        String insuranceGetPriceFormat = null;


        // Example: index 2 with selectedIndex 2 sets isSelected to true; index 1 with
        // selectedIndex 2 leaves it false.
        if ((dirtyFlags & 0xdL) != 0) {



                // read index == selectedIndex
                isSelected = (index) == (selectedIndex);
        }
        if ((dirtyFlags & 0xaL) != 0) {

                // With a null insurance, name and content stay null and price stays 0, which is
                // still formatted below.
                if (insurance != null) {
                    // read insurance.content
                    insuranceContent = insurance.getContent();
                    // read insurance.market_price
                    price = insurance.getMarket_price();
                    // read insurance.name
                    insuranceName = insurance.getName();
                }

                insuranceGetPriceFormat = Utils.getPriceFormat(price);

                // read !TextUtils.isEmpty(insurance.content)
                boolean insuranceContentNotEmpty = !TextUtils.isEmpty(insuranceContent);
            if((dirtyFlags & 0xaL) != 0) {
                if(insuranceContentNotEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                    // read (!TextUtils.isEmpty(insurance.content)) ? View.VISIBLE : View.GONE
                    insuranceContentVisibility = insuranceContentNotEmpty
                        ? View.VISIBLE : View.GONE;

                    // read "￥" + Utils.getPriceFormat(insurance.market_price)
                    priceText = "￥" + insuranceGetPriceFormat;
        }

        // Visibility is set together with the text: an empty or null content hides the view with
        // GONE, and any non-empty content shows it.
        if ((dirtyFlags & 0xaL) != 0) {

            TextViewBindingAdapter.setText(this.nameView, insuranceName);
            this.contentView.setVisibility(insuranceContentVisibility);
            TextViewBindingAdapter.setText(this.contentView, insuranceContent);
            TextViewBindingAdapter.setText(this.priceView, priceText);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Only this call reflects the selection, and it runs whenever index, selectedIndex or
            // a full refresh is pending.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, isSelected);
        }
    }
    public static ItemInsureBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view whose tag differs from this layout's makes bind throw before a binding is
        // built.
        if (!"layout/item_insure_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemInsureBinding(bindingComponent, view);
    }
}
