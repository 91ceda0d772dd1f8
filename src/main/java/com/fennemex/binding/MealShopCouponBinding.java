/*
 * Keeps a meal coupon panel of 13 views in step with two view-model objects. A
 * MealViewModel.Detail supplies prices, visit flags and a divider setting, and a
 * MealViewModel.Info supplies coupon texts and strike tags. Setters and change callbacks only OR
 * bits into mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits,
 * recomputes only the values whose masks match, and writes them to the views. Each observable read
 * from Detail is registered in its own slot, 0 to 8, so a change to it sets just its own bit.
 * invalidateAll sets 0x2000, which every mask tested in executeBindings includes, so the next pass
 * refreshes everything.
 */
package com.fennemex.binding;

import android.databinding.ObservableInt;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennemex.model.view.MealViewModel;
import com.fennemex.utils.XmlWidgetBind;

/**
 * Binding for layout/split_meal_shop_coupon.
 */
public class MealShopCouponBinding extends android.databinding.ViewDataBinding {

    /**
     * Both are null: there are no included layouts and no views found by id alone, so every view
     * held here comes from the mapBindings array by index.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    public final LinearLayout affiliatedVisitLayout;
    public final TextView affiliatedCostText;
    public final LinearLayout mainVisitLayout;
    public final TextView mainCostText;
    private final LinearLayout couponLayout;
    private final LinearLayout affiliatedVisitBadge;
    private final TextView affiliatedDiscountText;
    private final TextView mainCouponText;
    private final View lineDividerTop;
    private final TextView affiliatedCouponText;
    private final LinearLayout mainVisitBadge;
    private final TextView mainDiscountText;
    private final View lineDividerBottom;
    // variables
    private MealViewModel.Detail detail;
    /**
     * Set through setInfo or setVariable with id 32. While it is null, both coupon texts and both
     * strike tags are written as null.
     */
    private MealViewModel.Info info;

    // runtime
    // bits of the bindings that still have to be executed
    private long mDirtyFlags = -1L;

    /**
     * The 9 given to the superclass is the number of observable slots used by updateRegistration
     * (0 to 8 in onFieldChange). The 13 given to mapBindings is the length of the view array, and
     * the casts below must match its indices.
     */
    public MealShopCouponBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 9);
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.affiliatedVisitLayout = (LinearLayout) bindings[4];
        this.affiliatedVisitLayout.setTag(null);
        this.affiliatedCostText = (TextView) bindings[12];
        this.affiliatedCostText.setTag(null);
        this.mainVisitLayout = (LinearLayout) bindings[1];
        this.mainVisitLayout.setTag(null);
        this.mainCostText = (TextView) bindings[8];
        this.mainCostText.setTag(null);
        this.couponLayout = (LinearLayout) bindings[0];
        this.couponLayout.setTag(null);
        this.affiliatedVisitBadge = (LinearLayout) bindings[10];
        this.affiliatedVisitBadge.setTag(null);
        this.affiliatedDiscountText = (TextView) bindings[11];
        this.affiliatedDiscountText.setTag(null);
        this.mainCouponText = (TextView) bindings[2];
        this.mainCouponText.setTag(null);
        this.lineDividerTop = (View) bindings[3];
        this.lineDividerTop.setTag(null);
        this.affiliatedCouponText = (TextView) bindings[5];
        this.affiliatedCouponText.setTag(null);
        this.mainVisitBadge = (LinearLayout) bindings[6];
        this.mainVisitBadge.setTag(null);
        this.mainDiscountText = (TextView) bindings[7];
        this.mainDiscountText.setTag(null);
        this.lineDividerBottom = (View) bindings[9];
        this.lineDividerBottom.setTag(null);
        // setRootTag stores this binding on the root view. invalidateAll then schedules the first
        // full pass, since no view holds bound values yet.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, because 0x2000 alone selects every update in executeBindings, so
     * any bits already pending add nothing. requestRebind only schedules the pass; the views
     * change when executeBindings runs.
     */
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the 0x2000 left by the constructor, means a pass is still owed.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a variable by numeric id: 19 goes to setDetail and 32 to setInfo, each cast to its
     * view-model type, so an object of another type throws ClassCastException. Any other id
     * returns false and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 19 :
                setDetail((MealViewModel.Detail) variable);
                break;
            case 32 :
                setInfo((MealViewModel.Info) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * updateRegistration(4, ...) moves the slot 4 listener from the old detail to this one, so its
     * property changes arrive through onChangeDetail. Bit 0x10 is in all nine Detail masks in
     * executeBindings, so the next pass re-reads every price, visit flag and the divider value
     * from the new object.
     */
    public void setDetail(MealViewModel.Detail Detail) {
        updateRegistration(4, Detail);
        this.detail = Detail;
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
        // Id 19 matches the setVariable case, so observers of this binding learn that the detail
        // variable changed.
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    /**
     * Uses the same pattern as setDetail with slot 6 and bit 0x40. 0x40 is in all three Info masks
     * (0x3040, 0x2040, 0x2840), so both coupon texts and both strike tags are recomputed.
     */
    public void setInfo(MealViewModel.Info Info) {
        updateRegistration(6, Info);
        this.info = Info;
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    /**
     * Receives the slot number an observable was registered under and hands off to that slot's
     * handler. The handler turns the change into dirty bits and returns true only when it set a
     * bit, in which case the base class schedules a rebind. An unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMainDiscountPrice((android.databinding.ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeAffiliatedCostPrice((android.databinding.ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeAffiliatedDiscountPrice((android.databinding.ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeMainCostPrice((android.databinding.ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeDetail((MealViewModel.Detail) object, fieldId);
            case 5 :
                return onChangeLine((ObservableInt) object, fieldId);
            case 6 :
                return onChangeInfo((MealViewModel.Info) object, fieldId);
            case 7 :
                return onChangeVisitMain((ObservableInt) object, fieldId);
            case 8 :
                return onChangeVisitAffiliated((ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * An ObservableField reports its changes with field id 0, so this sets bit 0x1. Only the
     * 0x2011 masks test that bit, which redoes just the main discount text.
     */
    private boolean onChangeMainDiscountPrice(android.databinding.ObservableField<String> mainDiscountPrice, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x2 is tested only by the 0x2012 masks, so only the affiliated cost text is redone.
     */
    private boolean onChangeAffiliatedCostPrice(android.databinding.ObservableField<String> affiliatedCostPrice, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x4 is tested only by the 0x2014 masks, so only the affiliated discount text is redone.
     */
    private boolean onChangeAffiliatedDiscountPrice(android.databinding.ObservableField<String> affiliatedDiscountPrice, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x8 is tested only by the 0x2018 masks, so only the main cost text is redone. That
     * view's visibility depends on getMainDiscountPrice and is not touched here.
     */
    private boolean onChangeMainCostPrice(android.databinding.ObservableField<String> mainCostPrice, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Id 0 means the whole object changed and redoes every Detail-derived value through 0x10. Id 4
     * sets 0x400, which only the 0x2410 masks test, so just getAffiliatedDiscountPrice and the
     * affiliated cost visibility are recomputed. Id 40 sets 0x200 for the 0x2210 masks and the
     * main cost visibility. Other ids are ignored.
     */
    private boolean onChangeDetail(MealViewModel.Detail detail, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 4: {
                synchronized(this) {
                        mDirtyFlags |= 0x400L;
                }
                return true;
            }
            case 40: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x20 reaches only the 0x2030 masks, which reset both divider visibilities.
     */
    private boolean onChangeLine(ObservableInt line, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Id 0 sets 0x40 and redoes every Info value. Id 3 sets 0x1000, seen only by 0x3040, so just
     * the affiliated coupon text is re-read. Id 39 sets 0x800 for 0x2840 and the main coupon text.
     * Neither id 3 nor id 39 recomputes the strike tags.
     */
    private boolean onChangeInfo(MealViewModel.Info info, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 3: {
                synchronized(this) {
                        mDirtyFlags |= 0x1000L;
                }
                return true;
            }
            case 39: {
                synchronized(this) {
                        mDirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x80 reaches only the 0x2090 masks: main visit layout and badge visibility.
     */
    private boolean onChangeVisitMain(ObservableInt visitMain, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x100 reaches only the 0x2110 masks: affiliated visit layout and badge visibility.
     */
    private boolean onChangeVisitAffiliated(ObservableInt visitAffiliated, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the pending bits and zeroes them under the lock, so a change that arrives mid-pass
     * sets fresh bits and gets its own later pass instead of being lost. The pass then runs in two
     * phases. It first computes values for each matching mask, from local copies of detail and
     * info. It then writes them to views under the same masks, so any view whose mask is clear
     * keeps its current state.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<String> MainDiscountPrice = null;
        int VisitAffiliatedGetVisibility = 0;
        String AffiliatedCostPriceGet = null;
        ObservableInt VisitMainGet = null;
        String MainCostPriceGet = null;
        String affiliatedCoupon = null;
        ObservableInt VisitAffiliatedGet = null;
        String AffiliatedDiscountPriceGet = null;
        android.databinding.ObservableField<String> AffiliatedCostPrice = null;
        double AffiliatedDiscountPriceGetZero = 0;
        android.databinding.ObservableField<String> AffiliatedDiscountPrice = null;
        MealViewModel.Detail detail = this.detail;
        int LineGet = 0;
        double MainDiscountPriceGetZero = 0;
        ObservableInt Line = null;
        int VisitMainGetVisibility = 0;
        // The locals start as null or 0 and reach a view only under the same mask that computed
        // them.
        MealViewModel.Info info = this.info;
        int MainCostPriceGetVisibility = 0;
        android.databinding.ObservableField<String> MainCostPrice = null;
        int AffiliatedCostPriceGetVisibility = 0;
        String mainCoupon = null;
        String MainDiscountPriceGet = null;
        String mainCostStrikeTag = null;
        String affiliatedCostStrikeTag = null;

        // 0x27bf is every bit that leads to a Detail read. 0x40 and the Info bits are left out, so
        // a change to info alone skips this block.
        if ((dirtyFlags & 0x27bfL) != 0) {


            if ((dirtyFlags & 0x2011L) != 0) {
                    // read detail.showMainDiscountPrice
                    MainDiscountPrice = detail != null ? detail.showMainDiscountPrice : null;
                    // Re-registering matters after detail is replaced: slot 0 then watches the new
                    // object's field instead of the old one. With a null detail the slot is
                    // cleared.
                    updateRegistration(0, MainDiscountPrice);


                    // read "￥" + detail.showMainDiscountPrice.get()
                    MainDiscountPriceGet = "￥" + (MainDiscountPrice != null ? MainDiscountPrice.get() : null);
            }
            if ((dirtyFlags & 0x2012L) != 0) {

                    // read detail.showAffiliatedCostPrice
                    AffiliatedCostPrice = detail != null ? detail.showAffiliatedCostPrice : null;
                    updateRegistration(1, AffiliatedCostPrice);


                    // read "￥" + detail.showAffiliatedCostPrice.get()
                    AffiliatedCostPriceGet = "￥" + (AffiliatedCostPrice != null ? AffiliatedCostPrice.get() : null);
            }
            // getAffiliatedDiscountPrice is a plain getter, not an observable, so this value
            // changes only through detail property id 4, a new detail or invalidation. For
            // example, 5.0 makes affiliatedCostText VISIBLE. 0, a negative value or a null detail
            // (read as 0) hides it with GONE.
            if ((dirtyFlags & 0x2410L) != 0) {

                    // read detail.getAffiliatedDiscountPrice()
                    AffiliatedDiscountPriceGetZero = detail != null ? detail.getAffiliatedDiscountPrice() : 0;


                    // read detail.getAffiliatedDiscountPrice() > 0
                    boolean AffiliatedDiscountPriceGetZeroJavaLangDoubleZeroBoolean = AffiliatedDiscountPriceGetZero > 0;
                if((dirtyFlags & 0x2410L) != 0) {
                    if(AffiliatedDiscountPriceGetZeroJavaLangDoubleZeroBoolean) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read detail.getAffiliatedDiscountPrice() > 0 ? View.VISIBLE : View.GONE
                    AffiliatedCostPriceGetVisibility = (AffiliatedDiscountPriceGetZeroJavaLangDoubleZeroBoolean) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            if ((dirtyFlags & 0x2014L) != 0) {

                    // read detail.showAffiliatedDiscountPrice
                    AffiliatedDiscountPrice = detail != null ? detail.showAffiliatedDiscountPrice : null;
                    updateRegistration(2, AffiliatedDiscountPrice);


                    // read "￥" + detail.showAffiliatedDiscountPrice.get()
                    AffiliatedDiscountPriceGet = "￥" + (AffiliatedDiscountPrice != null ? AffiliatedDiscountPrice.get() : null);
            }
            if ((dirtyFlags & 0x2018L) != 0) {

                    // read detail.showMainCostPrice
                    MainCostPrice = detail != null ? detail.showMainCostPrice : null;
                    updateRegistration(3, MainCostPrice);


                    // read "￥" + detail.showMainCostPrice.get()
                    MainCostPriceGet = "￥" + (MainCostPrice != null ? MainCostPrice.get() : null);
            }
            // showLine holds the visibility given to both dividers. With a null detail or field,
            // LineGet stays 0, which is View.VISIBLE, so the dividers show.
            if ((dirtyFlags & 0x2030L) != 0) {

                    // read detail.showLine
                    Line = detail != null ? detail.showLine : null;
                    updateRegistration(5, Line);


                    // read detail.showLine.get()
                    LineGet = Line != null ? Line.get() : 0;
            }
            // Mirrors the affiliated case for mainCostText, entered on detail property id 40 (bit
            // 0x200). For example, 12.5 shows it and 0.0 gives GONE.
            if ((dirtyFlags & 0x2210L) != 0) {

                    // read detail.getMainDiscountPrice()
                    MainDiscountPriceGetZero = detail != null ? detail.getMainDiscountPrice() : 0;


                    // read detail.getMainDiscountPrice() > 0
                    boolean MainDiscountPriceGetZeroJavaLangDoubleZeroBoolean = MainDiscountPriceGetZero > 0;
                if((dirtyFlags & 0x2210L) != 0) {
                    if(MainDiscountPriceGetZeroJavaLangDoubleZeroBoolean) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }


                    // read detail.getMainDiscountPrice() > 0 ? View.VISIBLE : View.GONE
                    MainCostPriceGetVisibility = (MainDiscountPriceGetZeroJavaLangDoubleZeroBoolean) ? android.view.View.VISIBLE : android.view.View.GONE;
            }
            // The visitMain int goes straight to setVisibility of the main layout and badge, so it
            // must hold a View visibility constant. A null detail or field gives 0, View.VISIBLE.
            if ((dirtyFlags & 0x2090L) != 0) {

                    // read detail.visitMain
                    VisitMainGet = detail != null ? detail.visitMain : null;
                    updateRegistration(7, VisitMainGet);


                    // read detail.visitMain.get()
                    VisitMainGetVisibility = VisitMainGet != null ? VisitMainGet.get() : 0;
            }
            // Same rule as visitMain, for the affiliated layout and badge, in slot 8.
            if ((dirtyFlags & 0x2110L) != 0) {

                    // read detail.visitAffiliated
                    VisitAffiliatedGet = detail != null ? detail.visitAffiliated : null;
                    updateRegistration(8, VisitAffiliatedGet);


                    // read detail.visitAffiliated.get()
                    VisitAffiliatedGetVisibility = VisitAffiliatedGet != null ? VisitAffiliatedGet.get() : 0;
            }
        }


        // 0x3840 covers invalidation, a new info, and Info property ids 3 and 39. Nothing else in
        // the pass reads info.
        if ((dirtyFlags & 0x3840L) != 0) {

                if ((dirtyFlags & 0x3040L) != 0) {

                        // read info.getAffiliatedCoupon()
                        affiliatedCoupon = info != null ? info.getAffiliatedCoupon() : null;
                }
                // setStrike is called once for each cost view, and its result becomes that view's
                // tag. It runs only when info is replaced or on invalidation. With a null info,
                // both tags become null.
                if ((dirtyFlags & 0x2040L) != 0) {

                        // read info.setStrike(this.mainCostText)
                        mainCostStrikeTag = info != null ? info.setStrike(mainCostText) : null;

                        // read info.setStrike(this.affiliatedCostText)
                        affiliatedCostStrikeTag = info != null ? info.setStrike(affiliatedCostText) : null;
                }
                if ((dirtyFlags & 0x2840L) != 0) {

                        // read info.getMainCoupon()
                        mainCoupon = info != null ? info.getMainCoupon() : null;
                }
            }
        // The view writes start here. Each test repeats the mask used when the value was computed,
        // so a view only receives a value this pass actually produced.
        if ((dirtyFlags & 0x2110L) != 0) {

            this.affiliatedVisitLayout.setVisibility(VisitAffiliatedGetVisibility);
            this.affiliatedVisitBadge.setVisibility(VisitAffiliatedGetVisibility);
        }
        if ((dirtyFlags & 0x2040L) != 0) {

            this.affiliatedCostText.setTag(affiliatedCostStrikeTag);
            this.mainCostText.setTag(mainCostStrikeTag);
        }
        if ((dirtyFlags & 0x2012L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.affiliatedCostText, AffiliatedCostPriceGet);
        }
        // affiliatedCostText takes its text and its visibility under different masks, so a price
        // change and a discount change update it independently. mainCostText below follows the
        // same split.
        if ((dirtyFlags & 0x2410L) != 0) {

            this.affiliatedCostText.setVisibility(AffiliatedCostPriceGetVisibility);
        }
        if ((dirtyFlags & 0x2090L) != 0) {

            this.mainVisitLayout.setVisibility(VisitMainGetVisibility);
            this.mainVisitBadge.setVisibility(VisitMainGetVisibility);
        }
        if ((dirtyFlags & 0x2018L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mainCostText, MainCostPriceGet);
        }
        if ((dirtyFlags & 0x2210L) != 0) {

            this.mainCostText.setVisibility(MainCostPriceGetVisibility);
        }
        if ((dirtyFlags & 0x2014L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.affiliatedDiscountText, AffiliatedDiscountPriceGet);
        }
        if ((dirtyFlags & 0x2840L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mainCouponText, mainCoupon);
        }
        // Only a full invalidation reaches this, so the drawable size 10 is applied on the first
        // pass and after each invalidateAll, never on data changes.
        if ((dirtyFlags & 0x2000L) != 0) {

            XmlWidgetBind.setDrawableSize(this.mainCouponText, 10);
            XmlWidgetBind.setDrawableSize(this.affiliatedCouponText, 10);
        }
        // Both dividers always receive the same value from showLine.
        if ((dirtyFlags & 0x2030L) != 0) {

            this.lineDividerTop.setVisibility(LineGet);
            this.lineDividerBottom.setVisibility(LineGet);
        }
        // Runs on a new info, invalidation or Info property id 3; the main coupon text above uses
        // id 39 instead.
        if ((dirtyFlags & 0x3040L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.affiliatedCouponText, affiliatedCoupon);
        }
        if ((dirtyFlags & 0x2011L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mainDiscountText, MainDiscountPriceGet);
        }
    }
    /**
     * Rejects a view whose tag is not the split_meal_shop_coupon marker by throwing a
     * RuntimeException that names the tag found. A null tag also fails, because equals is called
     * on the literal.
     */
    public static MealShopCouponBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/split_meal_shop_coupon_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MealShopCouponBinding(bindingComponent, view);
    }
}
