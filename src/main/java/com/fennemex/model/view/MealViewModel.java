/*
 * Observable view models for the meal flow, bound to layouts through data binding. Each setter
 * stores a value and then raises the binding ids that depend on it. Type picks between two images
 * by click state. Content keeps a count between zero and its max and reports each change to
 * MealManager. Train builds the train number from type and number, and derives date labels from a
 * chosen time. Site, Info, Detail and Coupon hold stop, passenger, price and coupon state. Detail
 * recomputes its total whenever a discount price is set.
 */
package com.fennemex.model.view;

import android.content.res.Resources;
import android.databinding.BaseObservable;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.fennemex.R;
import com.fennemex.activity.meal.MealShopActivity;
import com.fennemex.base.BaseActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.cache.MealManager;
import com.fennemex.model.bean.MealTrainBean;
import com.fennemex.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * View models for the meal screens. The numbers passed to notifyPropertyChanged
 * are the generated data-binding BR field ids.
 */
public class MealViewModel {


    /**
     * A selectable entry whose image follows its click state.
     */
    public static class Type extends BaseObservable {
        private boolean mClick;
        private int mId;
        private String mType;
        private int mSelect;
        private int mNotSelect;

        public boolean isClick() {
            return mClick;
        }

        public Type setClick(boolean click) {
            mClick = click;
            // Id 30 is also raised by setSelect and setNotSelect, which are the other two inputs
            // of getImage, so the bound image refreshes whenever any of them changes.
            notifyPropertyChanged(11);
            notifyPropertyChanged(30);
            return this;
        }

        public int getImage() {
            // Nothing is cached: the resource id is chosen on each read, so a click true with
            // select 5 and notSelect 6 returns 5.
            return isClick() ? getSelect() : getNotSelect();
        }

        public int getSelect() {
            return mSelect;
        }

        public Type setSelect(int select) {
            mSelect = select;
            notifyPropertyChanged(30);
            return this;
        }

        public int getNotSelect() {
            return mNotSelect;
        }

        public Type setNotSelect(int notSelect) {
            mNotSelect = notSelect;
            notifyPropertyChanged(30);
            return this;
        }

        public int getId() {
            return mId;
        }

        public Type setId(int id) {
            mId = id;
            return this;
        }

        public String getType() {
            return mType;
        }

        public Type setType(String type) {
            mType = type;
            notifyPropertyChanged(80);
            return this;
        }
    }

    /**
     * An item that can be added to or removed from MealManager, with its count kept between 0 and
     * mMax; mLocalType and mLocalPosition are fixed at construction.
     */
    public static class Content extends BaseObservable {
        private String mUrl, mId,mName, mPrice;
        private int mCount,mMax;
        private int mLocalType, mLocalPosition;
        private ObservableField<Drawable> mAddImg = new ObservableField<>();
        private Resources mResources;

        public Content(int type, int position) {
            mLocalType = type;
            mLocalPosition = position;
            mResources = MainApplication.getInstance().getResources();
            // Starts with the ico_add icon even when max is 0; the first add or reduce call swaps
            // in the icon that matches count and max.
            setAddImg(mResources.getDrawable(R.mipmap.ico_add));
        }

        public int getLocalType() {
            return mLocalType;
        }

        public int getLocalPosition() {
            return mLocalPosition;
        }

        public int getCount() {
            return mCount;
        }

        public Content setCount(int count) {
            mCount = count;
            notifyPropertyChanged(16);
            return this;
        }

        public String getId() {
            return mId;
        }

        public Content setId(String id) {
            mId = id;
            return this;
        }

        public String getUrl() {
            return mUrl;
        }

        public Content setUrl(String url) {
            mUrl = url;
            return this;
        }

        public String getName() {
            return mName;
        }

        public Content setName(String name) {
            mName = name;
            return this;
        }

        public String getPrice() {
            return mPrice;
        }

        public Content setPrice(String price) {
            mPrice = price;
            return this;
        }

        public int getMax() {
            return mMax;
        }

        public Content setMax(int max) {
            mMax = max;
            return this;
        }

        public void reduce(BaseActivity activity) {
            int count = getCount();
            // At zero nothing changes and MealManager is not told, so the count never goes
            // negative.
            if (count > 0) {
                setCount(--count);
                // MealManager gets the item after the count is lowered; its returned position is
                // -1 when there is no index to move to.
                int position = MealManager.getInstance().updateContent(this, false);
                if (activity instanceof MealShopActivity && position != -1) {
                    ((MealShopActivity) activity).onIndexChanged(position);
                }
            }
            // The icon is refreshed on every call, even when the count did not change: ico_add
            // while count is below max, ico_add1 once they are equal; e.g. max 3, count 3 gives
            // ico_add1, and one reduce gives count 2 and ico_add.
            setAddImg(mResources.getDrawable(getCount() < getMax() ? R.mipmap.ico_add : R.mipmap.ico_add1));
        }

        public void add(BaseActivity activity) {
            int count = getCount();
            // Caps the count at mMax; with max 0 add never increments and the icon becomes
            // ico_add1.
            if (count < getMax()) {
                setCount(++count);
                // Unlike reduce, the position returned here is ignored and the activity is not
                // notified.
                MealManager.getInstance().updateContent(this, true);
            }
            setAddImg(mResources.getDrawable(getCount() < getMax() ? R.mipmap.ico_add : R.mipmap.ico_add1));
        }

        public ObservableField<Drawable> getAddImg() {
            return mAddImg;
        }

        public Content setAddImg(Drawable addImg) {
            mAddImg.set(addImg);
            return this;
        }

        public void showImage(BaseActivity activity) {
            activity.bigImage(getUrl());
        }

        public Drawable getDefaultImage() {
            return mResources.getDrawable(R.mipmap.image_default);
        }
    }

    /**
     * Selection state for a train journey: train type and number, start and finish stops, car,
     * show time, and data loaded for the train.
     */
    public static class Train extends BaseObservable {
        private String mTrainType, mTrainNum, mTrainCode;
        private Site mStartSite, mFinishSite;
        private String mCar, mManagerId, mLastTime, mCarId, mSelectCar;
        private String mTrainId, mTrainNo, mShowTime, mShowWeek, mShowDay;
        /**
         * -1 means no stop index is chosen; cleanSelect resets both to it.
         */
        private int mStartIndex = -1, mFinishIndex = -1;
        private String mToday, mTomorrow;
        private List<MealTrainBean.DataBean.TrainstartinfoBean> mTrainInfo;
        private List<List<String>> mPeakTime;
        private boolean mCanClick;
        private Resources mResources;
        public Train() {
            setTrainType("高铁G");
            mResources = MainApplication.getInstance().getResources();
            // Today and tomorrow are formatted once here, so setShowTime compares against the
            // dates as they were when this object was built.
            mToday = Utils.getFormatString("yyyy-MM-dd", new Date());
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            mTomorrow = Utils.getFormatString("yyyy-MM-dd", calendar.getTime());
        }

        public String getTrainId() {
            return mTrainId;
        }

        public Train setTrainId(String trainId) {
            mTrainId = trainId;
            return this;
        }

        public String getTrainType() {
            return mTrainType;
        }

        public Train setTrainType(String trainType) {
            mTrainType = trainType;
            // The code is the third character of the type, e.g. "高铁G" gives "G"; a type of two
            // characters or fewer gives an empty code. A null type throws NullPointerException.
            char[] train = mTrainType.toCharArray();
            if (train.length > 2) {
                mTrainCode = train[2] + "";
            } else {
                mTrainCode = "";
            }
            notifyPropertyChanged(79);
            return this;
        }

        public String getTrainNum() {
            return mTrainNum;
        }

        public Train setTrainNum(String trainNum) {
            mTrainNum = trainNum;
            // The train number is the current code plus the upper-cased number, e.g. code "G" and
            // "g12" give "G12". Call setTrainType first: changing the type later does not rebuild
            // mTrainNo. A null number throws NullPointerException.
            setTrainNo(mTrainCode + mTrainNum.toUpperCase());
            notifyPropertyChanged(78);
            return this;
        }

        public String getTrainCode() {
            return mTrainCode;
        }

        public String getTrainNo() {
            return mTrainNo;
        }

        public Train setTrainNo(String trainNo) {
            mTrainNo = trainNo;
            notifyPropertyChanged(27);
            return this;
        }

        public String getStartSiteName() {
            return mStartSite != null ? mStartSite.getSiteName() : null;
        }

        public Site getStartSite() {
            return mStartSite;
        }

        public Train setStartSite(Site startSite) {
            mStartSite = startSite;
            notifyPropertyChanged(70);
            // Id 27 is also raised by setTrainNo, setFinishSite, setCar and setShowTime, which all
            // set fields read by isFull, so bindings on that id are re-read after any of them
            // changes.
            notifyPropertyChanged(27);
            return this;
        }

        public String getShowTime() {
            return mShowTime;
        }

        public String getShowWeek() {
            return mShowWeek;
        }

        public String getShowDay() {
            return mShowDay;
        }

        public Train setShowWeek(String showWeek) {
            mShowWeek = showWeek;
            notifyPropertyChanged(66);
            return this;
        }

        public Train setShowDay(String showDay) {
            mShowDay = showDay;
            notifyPropertyChanged(61);
            return this;
        }

        public Train setShowTime(String showTime) {
            mShowTime = showTime;
            notifyPropertyChanged(65);
            notifyPropertyChanged(27);
            // For null or empty input the week and day labels keep their previous values.
            if (!TextUtils.isEmpty(showTime)) {
                // Only the part before the first space is compared, so "2020-01-02 08:30" is
                // matched by its date against mToday and mTomorrow.
                String tempTime = showTime.split(" ")[0];
                // The week name is taken from the whole string parsed with a date-only pattern.
                setShowWeek(Utils.getFormatString("EEE", Utils.getFormatDate("yyyy-MM-dd", showTime)));
                if (tempTime.equals(mToday)) {
                    setShowDay("(今天)");
                } else if (tempTime.equals(mTomorrow)) {
                    setShowDay("(明天)");
                } else {
                    setShowDay("");
                }
            }
            return this;
        }

        public String getFinishSiteName() {
            return mFinishSite != null ? mFinishSite.getSiteName() : null;
        }

        public Site getFinishSite() {
            return mFinishSite;
        }

        public Train setFinishSite(Site finishSite) {
            mFinishSite = finishSite;
            notifyPropertyChanged(25);
            notifyPropertyChanged(27);
            return this;
        }

        public String getCar() {
            return mCar;
        }

        public Train setCar(String car) {
            mCar = car;
            notifyPropertyChanged(56);
            notifyPropertyChanged(10);
            notifyPropertyChanged(27);
            return this;
        }

        public String getCarId() {
            return mCarId;
        }

        public Train setCarId(String carId) {
            mCarId = carId;
            return this;
        }

        public String getSelectCar() {
            // Derived on each read rather than set: empty car gives "", otherwise the car plus a
            // fixed suffix, e.g. "5" gives "5号车厢".
            if (TextUtils.isEmpty(getCar())) {
                mSelectCar = "";
            } else {
                mSelectCar = getCar() + "号车厢";
            }
            return mSelectCar;
        }

        public String getLastTime() {
            return mLastTime;
        }

        public Train setLastTime(String lastTime) {
            mLastTime = lastTime;
            return this;
        }

        public List<List<String>> getPeakTime() {
            return mPeakTime;
        }

        public Train setPeakTime(List<List<String>> peakTime) {
            mPeakTime = peakTime;
            return this;
        }

        public String getManagerId() {
            return mManagerId;
        }

        public Train setManagerId(String managerId) {
            mManagerId = managerId;
            return this;
        }

        public Train setStartIndex(int startIndex) {
            mStartIndex = startIndex;
            return this;
        }

        public int getStartIndex() {
            return mStartIndex;
        }

        public Train setFinishIndex(int finishIndex) {
            mFinishIndex = finishIndex;
            return this;
        }

        public int getFinishIndex() {
            return mFinishIndex;
        }

        public List<MealTrainBean.DataBean.TrainstartinfoBean> getTrainInfo() {
            return mTrainInfo;
        }

        public Train setTrainInfo(List<MealTrainBean.DataBean.TrainstartinfoBean> trainInfo) {
            mTrainInfo = trainInfo;
            return this;
        }

        public boolean isCanClick() {
            return mCanClick;
        }

        public Train setCanClick(boolean canClick) {
            mCanClick = canClick;
            return this;
        }

        public boolean isFull() {
            // True only when all five values are non-empty; a null site makes its name null and so
            // counts as empty.
            return !TextUtils.isEmpty(getTrainNo())
                    && !TextUtils.isEmpty(getStartSiteName())
                    && !TextUtils.isEmpty(getCar())
                    && !TextUtils.isEmpty(getFinishSiteName())
                    && !TextUtils.isEmpty(getShowTime());
        }

        public void cleanSelect() {
            // Each setter returns this, so the whole reset is one chain. Train type, number, train
            // code, car id and manager id are left as they are.
            this.setStartSite(null)
                    .setFinishSite(null)
                    .setStartIndex(-1)
                    .setFinishIndex(-1)
                    .setLastTime("")
                    .setCar("")
                    .setTrainInfo(null)
                    .setShowTime("")
                    .setTrainId("")
                    .setPeakTime(null)
                    .setCanClick(false);
        }
    }

    /**
     * A stop on the route; mTime starts as "-" until a time is set.
     */
    public static class Site extends BaseObservable {
        private String mSiteName, mTime = "-";
        private int mPosition, mMiddleTime;
        private String mShowPosition;
        private boolean mSelect;
        private Resources mResources;

        public Site(int position) {
            // Runs before mResources is assigned; setPosition does not use it.
            setPosition(position);
            mResources = MainApplication.getInstance().getResources();
        }

        public int getPosition() {
            return mPosition;
        }

        public Site setPosition(int position) {
            mPosition = position;
            // The shown label is the 1-based position, e.g. 0 gives "1", but only while the site
            // is not selected, so a selected site keeps whatever label it was given.
            if (!isSelect()) {
                setShowPosition(String.valueOf(getPosition() + 1));
            }
            return this;
        }

        public String getShowPosition() {
            return mShowPosition;
        }

        public Site setShowPosition(String showPosition) {
            mShowPosition = showPosition;
            notifyPropertyChanged(63);
            return this;
        }

        public boolean isSelect() {
            return mSelect;
        }

        public Site setSelect(boolean select) {
            mSelect = select;
            // Deselecting restores the 1-based position label; selecting leaves mShowPosition
            // untouched.
            if (!mSelect) {
                setShowPosition(String.valueOf(getPosition() + 1));
            }
            notifyPropertyChanged(55);
            notifyPropertyChanged(7);
            notifyPropertyChanged(63);
            return this;
        }

        public String getSiteName() {
            return mSiteName;
        }

        public Site setSiteName(String siteName) {
            mSiteName = siteName;
            notifyPropertyChanged(68);
            return this;
        }

        public String getTime() {
            return mTime;
        }

        public Site setTime(String time) {
            mTime = time;
            notifyPropertyChanged(74);
            return this;
        }

        public int getMiddleTime() {
            return mMiddleTime;
        }

        public Site setMiddleTime(int middleTime) {
            mMiddleTime = middleTime;
            return this;
        }

        public Drawable getBackDraw() {
            // The background follows the select flag on each read, so it is refreshed by the ids
            // raised in setSelect.
            return isSelect() ? mResources.getDrawable(R.drawable.dot_style_theme_solid) : mResources.getDrawable(R.drawable.dot_style_gray_border);
        }
    }

    public static class Info extends BaseObservable {
        private String mName, mSeat;
        /**
         * Starts at 1 before any setSex call.
         */
        private int mSex = 1;
        private String mMobile, mRemark, mMainCoupon, mAffiliatedCoupon;
        private String mMainCouponNo, mAffiliatedCouponNo;

        public String getName() {
            return mName;
        }

        public Info setName(String name) {
            mName = name;
            return this;
        }

        public int getSex() {
            return mSex;
        }

        public Info setSex(int sex) {
            mSex = sex;
            notifyPropertyChanged(58);
            return this;
        }

        public String getSeat() {
            return mSeat;
        }

        public Info setSeat(String seat) {
            mSeat = seat;
            notifyPropertyChanged(54);
            return this;
        }

        public String getMobile() {
            return mMobile;
        }

        public Info setMobile(String mobile) {
            mMobile = mobile;
            notifyPropertyChanged(41);
            return this;
        }

        public String getRemark() {
            return mRemark;
        }

        public Info setRemark(String remark) {
            mRemark = remark;
            notifyPropertyChanged(52);
            return this;
        }

        public String getMainCoupon() {
            // An empty or null name falls back to a fixed placeholder text, while getMainCouponNo
            // still returns the raw number, which may be null.
            return !TextUtils.isEmpty(mMainCoupon) ? mMainCoupon : "选择优惠券";
        }

        public String getMainCouponNo() {
            return mMainCouponNo;
        }

        /**
         * Name and number are set together and raise one id, so they cannot drift apart through
         * this setter.
         */
        public Info setMainCoupon(String mainCoupon, String mainCouponNo) {
            mMainCoupon = mainCoupon;
            mMainCouponNo = mainCouponNo;
            notifyPropertyChanged(39);
            return this;
        }

        public String getAffiliatedCoupon() {
            return !TextUtils.isEmpty(mAffiliatedCoupon) ? mAffiliatedCoupon : "选择优惠券";
        }

        public String getAffiliatedCouponNo() {
            return mAffiliatedCouponNo;
        }

        public Info setAffiliatedCoupon(String affiliatedCoupon, String affiliatedCouponNo) {
            mAffiliatedCoupon = affiliatedCoupon;
            mAffiliatedCouponNo = affiliatedCouponNo;
            notifyPropertyChanged(3);
            return this;
        }

        public String setStrike(TextView view) {
            // setFlags replaces the paint's whole flag set with only the strike-through flag. The
            // empty string returned carries no value; the call's effect is on the view.
            view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            return "";
        }
    }

    public static class Detail extends BaseObservable {
        /**
         * The three visibilities start as GONE until a cost price above zero is set.
         */
        public ObservableInt showLine = new ObservableInt(View.GONE);
        public ObservableInt visitMain = new ObservableInt(View.GONE);
        public ObservableInt visitAffiliated = new ObservableInt(View.GONE);
        public ObservableField<String> showMainCostPrice = new ObservableField<>();
        public ObservableField<String> showMainDiscountPrice = new ObservableField<>();
        public ObservableField<String> showAffiliatedCostPrice = new ObservableField<>();
        public ObservableField<String> showAffiliatedDiscountPrice = new ObservableField<>();
        /**
         * Starts as an empty list; setData replaces the reference instead of copying.
         */
        private List<Content> mData = Lists.newArrayList();
        private String mTotal = "0";
        private int mCount = 0;
        private double mMainCostPrice;
        private double mMainDiscountPrice;
        private double mAffiliatedCostPrice;
        private double mAffiliatedDiscountPrice;

        public List<Content> getData() {
            return mData;
        }

        public Detail setData(List<Content> data) {
            mData = data;
            return this;
        }

        public String getTotal() {
            return mTotal;
        }

        public Detail setTotal(String total) {
            mTotal = total;
            notifyPropertyChanged(76);
            return this;
        }

        public int getCount() {
            return mCount;
        }

        public Detail setCount(int count) {
            mCount = count;
            notifyPropertyChanged(16);
            return this;
        }

        public Detail setMainDiscountPrice(double mainDiscountPrice) {
            mMainDiscountPrice = mainDiscountPrice;
            notifyPropertyChanged(40);
            // A discount of exactly 0 shows the cost price text instead, so the cost price must be
            // set first or the old or null cost text is shown.
            if (mainDiscountPrice == 0) {
                showMainDiscountPrice.set(showMainCostPrice.get());
            } else {
                showMainDiscountPrice.set(Utils.getPriceFormat(mainDiscountPrice));
            }
            // Only the discount setters recompute the total; setting a cost price alone leaves
            // mTotal as it was.
            updateTotal();
            return this;
        }

        public Detail setAffiliatedDiscountPrice(double affiliatedDiscountPrice) {
            mAffiliatedDiscountPrice = affiliatedDiscountPrice;
            notifyPropertyChanged(4);
            if (affiliatedDiscountPrice == 0) {
                showAffiliatedDiscountPrice.set(showAffiliatedCostPrice.get());
            } else {
                showAffiliatedDiscountPrice.set(Utils.getPriceFormat(affiliatedDiscountPrice));
            }
            updateTotal();
            return this;
        }

        public double getMainCostPrice() {
            return mMainCostPrice;
        }

        public Detail setMainCostPrice(double mainCostPrice) {
            mMainCostPrice = mainCostPrice;
            notifyPropertyChanged(38);
            showMainCostPrice.set(Utils.getPriceFormat(mainCostPrice));
            // A cost of 0 or below hides this row.
            visitMain.set(mainCostPrice > 0 ? View.VISIBLE : View.GONE);
            // The line shows if either cost price is above zero, reading the other cost from its
            // stored field.
            showLine.set(mainCostPrice > 0 || mAffiliatedCostPrice > 0 ? View.VISIBLE : View.GONE);
            return this;
        }

        public double getAffiliatedCostPrice() {
            return mAffiliatedCostPrice;
        }

        public Detail setAffiliatedCostPrice(double affiliatedCostPrice) {
            mAffiliatedCostPrice = affiliatedCostPrice;
            notifyPropertyChanged(2);
            showAffiliatedCostPrice.set(Utils.getPriceFormat(affiliatedCostPrice));
            visitAffiliated.set(affiliatedCostPrice > 0 ? View.VISIBLE : View.GONE);
            showLine.set(mMainCostPrice > 0 || affiliatedCostPrice > 0 ? View.VISIBLE : View.GONE);
            return this;
        }

        public double getMainDiscountPrice() {
            return mMainDiscountPrice;
        }

        public double getAffiliatedDiscountPrice() {
            return mAffiliatedDiscountPrice;
        }

        public void updateTotal() {
            // Each side uses its discount when above 0 and its cost otherwise, e.g. main cost 30,
            // discount 25 and affiliated cost 10, discount 0 give 25 + 10 = 35.
            String total = Utils.getPriceFormat((getMainDiscountPrice() > 0 ? getMainDiscountPrice() : getMainCostPrice()) + (getAffiliatedDiscountPrice() > 0 ? getAffiliatedDiscountPrice() : getAffiliatedCostPrice()));
            setTotal(total);
        }
    }

    /**
     * A coupon row whose background, color and unit are chosen from its type string; it is not
     * observable, so changes after binding are not pushed to the view.
     */
    public static class Coupon {
        private String mType;
        private String mRange, mExplain;
        private Double mPrice;
        private String mValidity, mCouponNo, mSubjectNo;
        private boolean mMainType;
        private Resources mResources;

        public Coupon(String type, boolean mainType) {
            mType = type;
            mMainType = mainType;
            mResources = MainApplication.getInstance().getResources();
        }

        public Drawable getBackGround() {
            Drawable drawable;
            // Switching on a null type throws NullPointerException. An unknown type uses the same
            // drawable as the first case.
            switch (mType) {
                case "满减券":
                    drawable = mResources.getDrawable(R.mipmap.bg_coupon1);
                    break;
                case "折扣券":
                    drawable = mResources.getDrawable(R.mipmap.bg_coupon2);
                    break;
                case "现金券":
                    drawable = mResources.getDrawable(R.mipmap.bg_coupon3);
                    break;
                default:
                    drawable = mResources.getDrawable(R.mipmap.bg_coupon1);
                    break;
            }
            return drawable;
        }

        public int getTextColor() {
            int color;
            // An unknown type gets the same color as the first case.
            switch (mType) {
                case "满减券":
                    color = Color.parseColor("#FF9600");
                    break;
                case "折扣券":
                    color = Color.parseColor("#41A9F9");
                    break;
                case "现金券":
                    color = Color.parseColor("#F84666");
                    break;
                default:
                    color = Color.parseColor("#FF9600");
                    break;
            }
            return color;
        }

        public String getUnitText() {
            String unit;
            // Only the second case gets a different unit; every other type, known or unknown, gets
            // the same one.
            switch (mType) {
                case "满减券":
                    unit = "元";
                    break;
                case "折扣券":
                    unit = "折";
                    break;
                case "现金券":
                    unit = "元";
                    break;
                default:
                    unit = "元";
                    break;
            }
            return unit;
        }

        public String getType() {
            return mType;
        }

        public String getRange() {
            return mRange;
        }

        public Coupon setRange(String range) {
            mRange = range;
            return this;
        }

        public String getExplain() {
            return mExplain;
        }

        public Coupon setExplain(String explain) {
            mExplain = explain;
            return this;
        }

        public Double getPrice() {
            return mPrice;
        }

        public Coupon setPrice(Double price) {
            mPrice = price;
            return this;
        }

        public String getValidity() {
            // The validity is returned exactly as it was set.
            return mValidity;
        }

        public Coupon setValidity(String validity) {
            mValidity = validity;
            return this;
        }

        public String getCouponNo() {
            return mCouponNo;
        }

        public Coupon setCouponNo(String couponNo) {
            mCouponNo = couponNo;
            return this;
        }

        public String getSubjectNo() {
            return mSubjectNo;
        }

        public Coupon setSubjectNo(String subjectNo) {
            mSubjectNo = subjectNo;
            return this;
        }

        /**
         * Fixed at construction; no setter exists.
         */
        public boolean isMainType() {
            return mMainType;
        }
    }
}
