/*
 * Binds the meal shop layout to four inputs: a busy flag and Detail, Train and Info models.
 * Setters and field-change callbacks only set bits in dirtyFlags and request a rebind.
 * executeBindings later snapshots and clears those bits, recomputes only the values whose mask
 * bits are set, writes them into the views and then rebinds the two included layouts. Edits in the
 * mobile, name and remark inputs flow back into Info through three inverse listeners, and the two
 * sex radio buttons write Info's sex through _internalCallbackOnClick. Instances come from bind or
 * the constructor, which maps the inflated hierarchy into fields and queues a full rebind.
 */
package com.fennemex.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.model.view.MealViewModel.Detail;
import com.fennemex.model.view.MealViewModel.Info;
import com.fennemex.model.view.MealViewModel.Train;
import com.fennemex.widget.ExRecyclerView;

public class MealShopBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    /**
     * Sized for 25 binding slots; slots 17 and 18 are filled by the included layouts registered in
     * the static block.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(25);
    /**
     * Maps view resource ids to binding slots 19 to 24, for the views fetched by id in the
     * constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    private boolean busy;
    private Detail detail;
    private Train train;
    private Info info;
    /**
     * On each text change, copies the current mobile text into Info; edits are dropped while no
     * Info is set.
     */
    private android.databinding.InverseBindingListener mobileWatcher = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String mobile = android.databinding.adapters.TextViewBindingAdapter.getTextString(MealShopBinding.this.mobileInput);
            Info info = MealShopBinding.this.info;
            boolean infoJavaLangObjectNull = info != null;
            if (infoJavaLangObjectNull) {
                info.setMobile(mobile);
            }
        }
    };
    /**
     * Same path as mobileWatcher, writing the name field into Info.
     */
    private android.databinding.InverseBindingListener nameWatcher = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String name = android.databinding.adapters.TextViewBindingAdapter.getTextString(MealShopBinding.this.nameInput);
            Info info = MealShopBinding.this.info;
            boolean infoJavaLangObjectNull = info != null;
            if (infoJavaLangObjectNull) {
                info.setName(name);
            }
        }
    };
    /**
     * Same path again, writing the remark field into Info.
     */
    private android.databinding.InverseBindingListener remarkWatcher = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String remark = android.databinding.adapters.TextViewBindingAdapter.getTextString(MealShopBinding.this.remarkInput);
            Info info = MealShopBinding.this.info;
            boolean infoJavaLangObjectNull = info != null;
            if (infoJavaLangObjectNull) {
                info.setRemark(remark);
            }
        }
    };
    // Bit set of pending binding updates; bit 0x8000 requests a full rebind.
    private long dirtyFlags = -1;
    public final ImageView closeButton;
    public final ExRecyclerView couponList;
    public final MealShopCouponBinding couponInclude;
    public final View couponView;
    public final ExRecyclerView list;
    public final RadioButton maleRadio;
    private final HeaderTitleBarBinding titleInclude;
    private final LinearLayout rootLayout;
    private final TextView startSiteText;
    private final TextView countText;
    private final TextView totalText;
    private final LinearLayout couponRow;
    private final TextView trainNoText;
    private final TextView carText;
    private final TextView showTimeText;
    private final TextView finishSiteText;
    private final LinearLayout couponContainer;
    private final RadioButton femaleRadio;
    public final EditText mobileInput;
    public final EditText nameInput;
    public final EditText remarkInput;
    public final LinearLayout returnTopLayout;
    public final ScrollView scrollView;
    public final TextView seatText;
    public final Button submitButton;
    private final View.OnClickListener maleClickListener;
    private final View.OnClickListener femaleClickListener;

    static {
        // The coupon layout is included under slot 6 (couponContainer) and bound at slot 18; the
        // header is included under the root, slot 0, and bound at slot 17.
        sIncludes.setIncludes(6, new String[]{"split_meal_shop_coupon"}, new int[]{18}, new int[]{R.layout.split_meal_shop_coupon});
        sIncludes.setIncludes(0, new String[]{"header_title_bar"}, new int[]{17}, new int[]{R.layout.header_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.return_top, 19);
        sViewsWithIds.put(R.id.scroll, 20);
        sViewsWithIds.put(R.id.list, 21);
        sViewsWithIds.put(R.id.coupon_view, 22);
        sViewsWithIds.put(R.id.coupon_close, 23);
        sViewsWithIds.put(R.id.coupon_list, 24);
    }

    public MealShopBinding(android.databinding.DataBindingComponent refComponent, View view) {
        // The 4 reserves observable slots 0 to 3, which are the localFieldId values handled in
        // onFieldChange.
        super(refComponent, view, 4);

        // Walks the view tree once and returns views and included bindings indexed by slot; every
        // cast below depends on those indexes matching the layout.
        Object[] _args = mapBindings(refComponent, view, 25, sIncludes, sViewsWithIds);

        closeButton = (ImageView) _args[23];

        couponList = (ExRecyclerView) _args[24];

        couponInclude = (MealShopCouponBinding) _args[18];

        // Registers the include as a child binding so that it runs together with this one; the
        // header include is registered the same way below.
        setContainedBinding(couponInclude);

        couponView = (View) _args[22];

        list = (ExRecyclerView) _args[21];

        maleRadio = (RadioButton) _args[8];
        // Clearing the tag removes the binding marker once the view has been captured.
        maleRadio.setTag(null);

        titleInclude = (HeaderTitleBarBinding) _args[17];

        setContainedBinding(titleInclude);

        rootLayout = (LinearLayout) _args[0];
        rootLayout.setTag(null);

        startSiteText = (TextView) _args[1];
        startSiteText.setTag(null);

        countText = (TextView) _args[13];
        countText.setTag(null);

        totalText = (TextView) _args[14];
        totalText.setTag(null);

        couponRow = (LinearLayout) _args[16];
        couponRow.setTag(null);

        trainNoText = (TextView) _args[2];
        trainNoText.setTag(null);

        carText = (TextView) _args[3];
        carText.setTag(null);

        showTimeText = (TextView) _args[4];
        showTimeText.setTag(null);

        finishSiteText = (TextView) _args[5];
        finishSiteText.setTag(null);

        couponContainer = (LinearLayout) _args[6];
        couponContainer.setTag(null);

        femaleRadio = (RadioButton) _args[9];
        femaleRadio.setTag(null);

        mobileInput = (EditText) _args[11];
        mobileInput.setTag(null);

        nameInput = (EditText) _args[7];
        nameInput.setTag(null);

        remarkInput = (EditText) _args[12];
        remarkInput.setTag(null);

        returnTopLayout = (LinearLayout) _args[19];

        scrollView = (ScrollView) _args[20];

        seatText = (TextView) _args[10];
        seatText.setTag(null);

        submitButton = (Button) _args[15];
        submitButton.setTag(null);

        // Tags the root view so the binding can later be looked up from that view.
        setRootTag(view);

        // Ids 1 and 2 pick the branch in _internalCallbackOnClick. Id 1 sets sex to 1 and id 2
        // sets it to 0.
        maleClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        femaleClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);

        // Queues the first full bind, which is also the pass that installs the click listeners and
        // text watchers, because those steps run only under bit 32768.
        invalidateAll();
    }

    /**
     * Replaces every pending bit with the full-rebind bit 32768. Every mask tested in
     * executeBindings includes 32768, so the next pass recomputes and rewrites every view, and
     * both includes are invalidated as well.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 32768;
        }

        titleInclude.invalidateAll();
        couponInclude.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        // Pending work in either include also counts, because the includes are executed inside
        // this binding's executeBindings.
        return titleInclude.hasPendingBindings()
                || couponInclude.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 60:
                setBusy((boolean) variable);
                break;

            case 19:
                setDetail((Detail) variable);
                break;

            case 77:
                setTrain((Train) variable);
                break;

            case 32:
                setInfo((Info) variable);
                break;

            default:
                variableSet = false;
                break;
        }

        return variableSet;
    }

    public void setBusy(boolean busy) {
        // busy is a plain boolean, so, unlike the other setters, there is nothing to register for
        // change events; bit 16 drives only the coupon row visibility.
        this.busy = busy;

        synchronized (this) {
            dirtyFlags |= 16;
        }

        notifyPropertyChanged(60);
        super.requestRebind();
    }

    public boolean getBusy() {
        return busy;
    }

    public void setDetail(Detail detail) {
        // Slot 1 routes detail's change events to onDetailChange through onFieldChange, replacing
        // any earlier registration in that slot.
        updateRegistration(1, detail);
        this.detail = detail;

        synchronized (this) {
            // Bit 2 marks the whole Detail as replaced, so both the count block and the total
            // block rerun.
            dirtyFlags |= 2;
        }

        notifyPropertyChanged(19);
        super.requestRebind();
    }

    public Detail getDetail() {
        return detail;
    }

    public void setTrain(Train train) {
        updateRegistration(2, train);
        this.train = train;

        synchronized (this) {
            // Bit 4 is part of every train mask, so a new Train refreshes all six train-based
            // texts.
            dirtyFlags |= 4;
        }

        notifyPropertyChanged(77);
        super.requestRebind();
    }

    public Train getTrain() {
        return train;
    }

    public void setInfo(Info info) {
        updateRegistration(3, info);
        this.info = info;

        synchronized (this) {
            // Bit 8 refreshes name, remark, mobile, sex and seat together.
            dirtyFlags |= 8;
        }

        notifyPropertyChanged(32);
        super.requestRebind();
    }

    public Info getInfo() {
        return info;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onCouponChange((MealShopCouponBinding) object, fieldId);

            case 1:
                return onDetailChange((Detail) object, fieldId);

            case 2:
                return onTrainChange((Train) object, fieldId);

            case 3:
                return onInfoChange((Info) object, fieldId);

            default:
                return false;
        }
    }

    /**
     * Only field id 0 is handled; it sets bit 1.
     */
    private boolean onCouponChange(MealShopCouponBinding couponInclude, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 1;
                }

                return true;
            }

            default:
                return false;
        }
    }

    /**
     * Field id 0 means the whole object changed. Field 16 sets bit 32, which reruns the count and
     * the submit button, and field 76 sets bit 64, which reruns the total.
     */
    private boolean onDetailChange(Detail detail, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 2;
                }

                return true;

            case 16:
                synchronized (this) {
                    dirtyFlags |= 32;
                }

                return true;

            case 76:
                synchronized (this) {
                    dirtyFlags |= 64;
                }

                return true;

            default:
                return false;
        }
    }

    /**
     * Field 70 sets bit 128 (start site), 10 sets bit 256 (car), 65 sets bit 512 (show time) and
     * 25 sets bit 1024 (finish site). The train number has no field bit, so it updates only when
     * the Train itself is replaced or on a full rebind.
     */
    private boolean onTrainChange(Train train, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 4;
                }

                return true;

            case 70:
                synchronized (this) {
                    dirtyFlags |= 128;
                }

                return true;

            case 65:
                synchronized (this) {
                    dirtyFlags |= 512;
                }

                return true;

            case 25:
                synchronized (this) {
                    dirtyFlags |= 1024;
                }

                return true;

            case 10:
                synchronized (this) {
                    dirtyFlags |= 256;
                }

                return true;

            default:
                return false;
        }
    }

    /**
     * Field 58 sets bit 2048 (sex and the radio styling), 54 sets bit 4096 (seat), 41 sets bit
     * 8192 (mobile) and 52 sets bit 16384 (remark). The name updates only on a new Info or a full
     * rebind.
     */
    private boolean onInfoChange(Info info, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 8;
                }

                return true;

            case 58:
                synchronized (this) {
                    dirtyFlags |= 2048;
                }

                return true;

            case 54:
                synchronized (this) {
                    dirtyFlags |= 4096;
                }

                return true;

            case 41:
                synchronized (this) {
                    dirtyFlags |= 8192;
                }

                return true;

            case 52:
                synchronized (this) {
                    dirtyFlags |= 16384;
                }

                return true;

            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;

        // Snapshot and clear under the lock, so a change that arrives mid-pass sets fresh bits for
        // the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        String infoName = null;
        String infoRemark = null;
        boolean busy = this.busy;
        String trainCar = null;
        String trainShowTime = null;
        String trainTrainNo = null;
        Detail detail = this.detail;
        Train train = this.train;
        String trainStartSiteName = null;
        Info info = this.info;
        String trainFinishSiteName = null;
        int couponRowVisibility;
        // 32784 = 32768 + 16, meaning a full rebind or a busy change.
        if ((dirtyFlags & 32784) != 0) {
            if ((dirtyFlags & 32784) != 0) {
                if (busy) {
                    dirtyFlags |= 33554432;
                } else {
                    dirtyFlags |= 16777216;
                }
            }

            // When busy is true the coupon row is shown; when false it is removed from the layout.
            couponRowVisibility = busy ? View.VISIBLE : View.GONE;
        }
        else {
            couponRowVisibility = 0;
        }

        boolean hasCount;
        int submitColor;
        String detailTotal;
        String detailCountText;

        // 32866 covers both detail values, the count (bit 32) and the total (bit 64), plus the
        // object bit 2.
        if ((dirtyFlags & 32866) != 0) {
            if ((dirtyFlags & 32802) != 0) {
                // A null detail counts as 0. The count then reads 0 and the submit button is gray
                // and unclickable; a count of 3 reads 3, with the theme color and a clickable
                // button.
                int detailCount = detail != null ? detail.getCount() : 0;
                detailCountText = String.valueOf(detailCount);
                hasCount = detailCount > 0;

                if ((dirtyFlags & 32802) != 0) {
                    if (hasCount) {
                        dirtyFlags |= 134217728;
                    } else {
                        dirtyFlags |= 67108864;
                    }
                }

                submitColor = hasCount ? getColorFromResource(submitButton, R.color.theme) : getColorFromResource(submitButton, R.color.gray);
            } else {
                hasCount = false;
                submitColor = 0;
                detailCountText = null;
            }

            if ((dirtyFlags & 32834) != 0) {
                // String concatenation turns a null detail or total into the text null after the
                // fixed prefix character.
                detailTotal = "\uffe5" + (detail != null ? detail.getTotal() : null);
            } else {
                detailTotal = null;
            }
        }
        else {
            detailCountText = null;
            detailTotal = null;
            hasCount = false;
            submitColor = 0;
        }

        // 34692 is 32768 + 4 plus the four train field bits 128, 256, 512 and 1024.
        if ((dirtyFlags & 34692) != 0) {
            if ((dirtyFlags & 33284) != 0 && train != null) {
                trainShowTime = train.getShowTime();
            }
            if ((dirtyFlags & 32772) != 0 && train != null) {
                trainTrainNo = train.getTrainNo();
            } else {
                trainTrainNo = null;
            }
            if ((dirtyFlags & 32900) != 0 && train != null) {
                trainStartSiteName = train.getStartSiteName();
            } else {
                trainStartSiteName = null;
            }
            if ((dirtyFlags & 33028) != 0) {
                // The car value is wrapped in parentheses with a fixed suffix character; a null
                // train still yields text, with null in place of the car.
                trainCar = "(" + (train != null ? train.getCar() : null)
                        + "\u8282)";
            } else {
                trainCar = null;
            }
            if ((dirtyFlags & 33796) != 0 && train != null) {
                trainFinishSiteName = train.getFinishSiteName();
            }
        }

        String infoMobile;
        boolean infoSexIsMale;
        int maleTextColor;
        int femaleTextColor;
        int maleBackgroundColor;
        String infoSeat;
        boolean infoSexIsFemale;
        Drawable femaleBackground;

        // 63496 is 32768 + 8 plus the info field bits 2048, 4096, 8192 and 16384.
        if ((dirtyFlags & 63496) != 0) {
            if ((dirtyFlags & 32776) != 0 && info != null) {
                infoName = info.getName();
            }
            if ((dirtyFlags & 49160) != 0 && info != null) {
                infoRemark = info.getRemark();
            }
            if ((dirtyFlags & 40968) != 0 && info != null) {
                infoMobile = info.getMobile();
            } else {
                infoMobile = null;
            }

            if ((dirtyFlags & 34824) != 0) {
                // A null Info reads as sex 0, which selects the female radio. Sex 1 checks male,
                // with the theme background and white text; sex 0 checks female, with the
                // theme_right drawable and white text; any other value leaves both unchecked in
                // the plain styling.
                int infoSex = info != null ? info.getSex() : 0;
                infoSexIsMale = infoSex == 1;
                infoSexIsFemale = infoSex == 0;

                if ((dirtyFlags & 34824) != 0) {
                    if (infoSexIsMale) {
                        dirtyFlags |= 131072L | 2097152L;
                    } else {
                        dirtyFlags |= 65536L | 1048576L;
                    }
                }

                if ((dirtyFlags & 34824) != 0) {
                    if (infoSexIsFemale) {
                        dirtyFlags |= 524288L | 8388608L;
                    } else {
                        dirtyFlags |= 262144L | 4194304L;
                    }
                }

                maleBackgroundColor = infoSexIsMale ? getColorFromResource(maleRadio, R.color.theme) : getColorFromResource(maleRadio, R.color.white);
                maleTextColor = infoSexIsMale ? getColorFromResource(maleRadio, R.color.white) : getColorFromResource(maleRadio, R.color.textBlack);
                femaleTextColor = infoSexIsFemale ? getColorFromResource(femaleRadio, R.color.white) : getColorFromResource(femaleRadio, R.color.textBlack);
                femaleBackground = infoSexIsFemale ? getDrawableFromResource(femaleRadio, R.drawable.theme_right) : getDrawableFromResource(femaleRadio, R.drawable.white_right);
            } else {
                infoSexIsFemale = false;
                femaleBackground = null;
                femaleTextColor = 0;
                maleTextColor = 0;
                maleBackgroundColor = 0;
                infoSexIsMale = false;
            }

            if ((dirtyFlags & 36872) != 0 && info != null) {
                infoSeat = info.getSeat();
            } else {
                infoSeat = null;
            }
        }
        else {
            infoSeat = null;
            infoSexIsFemale = false;
            femaleBackground = null;
            maleTextColor = 0;
            infoMobile = null;
            femaleTextColor = 0;
            infoRemark = null;
            infoName = null;
            maleBackgroundColor = 0;
            infoSexIsMale = false;
        }

        // Both radios are restyled together, since a single sex value drives both of them.
        if ((dirtyFlags & 34824) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(maleRadio, android.databinding.adapters.Converters.convertColorToDrawable(maleBackgroundColor));
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(maleRadio, infoSexIsMale);
            maleRadio.setTextColor(maleTextColor);

            android.databinding.adapters.ViewBindingAdapter.setBackground(femaleRadio, femaleBackground);
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(femaleRadio, infoSexIsFemale);
            femaleRadio.setTextColor(femaleTextColor);
        }

        // Click listeners and text watchers are attached only on a full rebind; field changes
        // never reattach them.
        if ((dirtyFlags & 32768) != 0) {
            maleRadio.setOnClickListener(maleClickListener);
            femaleRadio.setOnClickListener(femaleClickListener);

            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(mobileInput,
                    (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null,
                    (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null,
                    (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, mobileWatcher);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(nameInput,
                    (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null,
                    (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null,
                    (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, nameWatcher);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(remarkInput,
                    (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null,
                    (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null,
                    (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, remarkWatcher);
        }

        // Each remaining write uses the same mask as the value computed above, so a view is
        // touched only when its inputs changed.
        if ((dirtyFlags & 32900) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(startSiteText, trainStartSiteName);
        }

        if ((dirtyFlags & 32802) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(countText, detailCountText);

            android.databinding.adapters.ViewBindingAdapter.setBackground(submitButton, android.databinding.adapters.Converters.convertColorToDrawable(submitColor));
            // Clickability follows hasCount, so the button takes clicks only while the count is
            // above 0.
            submitButton.setClickable(hasCount);
        }

        if ((dirtyFlags & 32834) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(totalText, detailTotal);
        }
        if ((dirtyFlags & 32784) != 0) {
            couponRow.setVisibility(couponRowVisibility);
        }
        if ((dirtyFlags & 32772) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(trainNoText, trainTrainNo);
        }
        if ((dirtyFlags & 33028) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(carText, trainCar);
        }
        if ((dirtyFlags & 33284) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(showTimeText, trainShowTime);
        }
        if ((dirtyFlags & 33796) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(finishSiteText, trainFinishSiteName);
        }
        if ((dirtyFlags & 40968) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(mobileInput, infoMobile);
        }
        if ((dirtyFlags & 32776) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(nameInput, infoName);
        }
        if ((dirtyFlags & 49160) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(remarkInput, infoRemark);
        }
        if ((dirtyFlags & 36872) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(seatText, infoSeat);
        }

        // The includes run last, after this layout's own views are written.
        executeBindingsOn(titleInclude);
        executeBindingsOn(couponInclude);
    }

    @Override
    public final void _internalCallbackOnClick(int index, View view) {
        switch (index) {
            case 1: {
                Info info = this.info;
                boolean infoJavaLangObjectNull = info != null;

                if (infoJavaLangObjectNull) {
                    info.setSex(1);
                }
                break;
            }

            case 2: {
                Info info = this.info;
                boolean infoJavaLangObjectNull = info != null;

                if (infoJavaLangObjectNull) {
                    info.setSex(0);
                }
                break;
            }
        }
    }

    public static MealShopBinding bind(View view, android.databinding.DataBindingComponent refComponent) {
        // Accepts only a root whose tag equals the expected layout tag; any other tag, including
        // null, throws before any view is mapped.
        if (!"layout/activity_meal_shop_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }

        return new MealShopBinding(refComponent, view);
    }
}
