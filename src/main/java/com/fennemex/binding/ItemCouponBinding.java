/*
 * Fills a coupon card from a MealViewModel.Coupon. setCoupon or setVariable stores the coupon and
 * flags a rebind, and executeBindings reads each getter once, then writes the type, explanation,
 * price, unit, range and validity texts, one shared text color and the card background to the
 * views. Nothing inside the coupon is observed, so changes to it reach the views only when
 * setCoupon or invalidateAll runs again.
 */
package com.fennemex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennemex.model.view.MealViewModel;

public class ItemCouponBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout container;
    private final LinearLayout backgroundLayout;
    private final TextView typeText;
    private final TextView explainText;
    private final TextView priceText;
    private final TextView unitText;
    private final TextView rangeText;
    private final TextView validityText;
    // variables
    private MealViewModel.Coupon coupon;
    // dirty bits: 0x1 coupon, 0x2 all
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits together under the lock keeps a concurrent setCoupon
            // from being lost.
            mDirtyFlags = 0;
        }
        MealViewModel.Coupon coupon = this.coupon;
        String couponType = null;
        // These defaults apply when no coupon is set: color 0 and null texts and background.
        int couponTextColor = 0;
        String couponUnitText = null;
        String couponExplain = null;
        Drawable couponBackGround = null;
        String couponRange = null;
        String couponValidity = null;
        Double couponPrice = null;
        String couponPriceText;
        String couponValidityText;

        // 0x3 = coupon (0x1) | all (0x2); either bit triggers a full refill.
        if ((dirtyFlags & 0x3L) != 0) {
                if (coupon != null) {
                    couponType = coupon.getType();
                    couponTextColor = coupon.getTextColor();
                    couponUnitText = coupon.getUnitText();
                    couponExplain = coupon.getExplain();
                    couponBackGround = coupon.getBackGround();
                    couponRange = coupon.getRange();
                    couponValidity = coupon.getValidity();
                    couponPrice = coupon.getPrice();
                }
                // A fixed label prefix joined to the validity text; with no coupon the result is
                // the prefix followed by "null".
                couponValidityText = "\u6709\u6548\u671f\u81f3: " + couponValidity;
                // String conversion of the Double, e.g. 12.5 gives "12.5", 10.0 gives "10.0", and
                // a missing price gives "null".
                couponPriceText = "" + couponPrice;
        } else {
                couponValidityText = null;
                couponPriceText = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The background is replaced on every refill, including with null when no coupon is
            // set.
            ViewBindingAdapter.setBackground(this.backgroundLayout, couponBackGround);
            TextViewBindingAdapter.setText(this.typeText, couponType);
            TextViewBindingAdapter.setText(this.explainText, couponExplain);
            // The one coupon color is applied to the explanation, price, unit and range texts, but
            // not to the type or validity texts.
            this.explainText.setTextColor(couponTextColor);
            TextViewBindingAdapter.setText(this.priceText, couponPriceText);
            this.priceText.setTextColor(couponTextColor);
            TextViewBindingAdapter.setText(this.unitText, couponUnitText);
            this.unitText.setTextColor(couponTextColor);
            TextViewBindingAdapter.setText(this.rangeText, couponRange);
            this.rangeText.setTextColor(couponTextColor);
            TextViewBindingAdapter.setText(this.validityText, couponValidityText);
        }
    }
    public ItemCouponBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, because the coupon is read but never watched.
        super(bindingComponent, root, 0);
        // Eight slots: the root container at index 0 and the seven bound views at indices 1 to 7.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.backgroundLayout = (LinearLayout) bindings[1];
        this.backgroundLayout.setTag(null);
        this.typeText = (TextView) bindings[2];
        this.typeText.setTag(null);
        this.explainText = (TextView) bindings[3];
        this.explainText.setTag(null);
        this.priceText = (TextView) bindings[4];
        this.priceText.setTag(null);
        this.unitText = (TextView) bindings[5];
        this.unitText.setTag(null);
        this.rangeText = (TextView) bindings[6];
        this.rangeText.setTag(null);
        this.validityText = (TextView) bindings[7];
        this.validityText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 passes the 0x3 mask, so the first pass fills every view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public static ItemCouponBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the root's tag shows it was inflated from this layout.
        if (!"layout/item_coupon_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCouponBinding(bindingComponent, view);
    }
    public void setCoupon(MealViewModel.Coupon Coupon) {
        this.coupon = Coupon;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // 17 is the coupon variable id, the same id setVariable accepts.
        notifyPropertyChanged(17);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false; a value that is not a Coupon fails on the cast.
        switch(variableId) {
            case 17 :
                setCoupon((MealViewModel.Coupon) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change ever marks this binding dirty.
        return false;
    }

}
