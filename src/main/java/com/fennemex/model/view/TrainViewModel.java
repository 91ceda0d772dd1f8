/*
 * Holds the observable state that data-binding layouts read for a train ticket search and booking
 * flow. Info gathers the search form: start and finish stations, a DateCal whose date map and
 * calendar field it shares, and the chosen Train, Detail and insurance list. Train formats one
 * query result, covering route, times, travel duration and up to three seat entries. Detail keeps
 * ticket count, insurance and total price in step: setting the count recomputes the total, and
 * setInsurance re-applies the current count. DateCal rewrites its date strings and previous/next
 * flags on every calendar change, then notifies listeners; Seat and Passenger are small holders
 * for a seat row and a selectable passenger.
 */
package com.fennemex.model.view;

import android.content.res.Resources;
import android.databinding.ObservableArrayMap;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableDouble;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.google.common.collect.Lists;
import com.fennemex.R;
import com.fennemex.base.MainApplication;
import com.fennemex.model.bean.InsureBean;
import com.fennemex.model.bean.TicketQueryBean;
import com.fennemex.utils.Utils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class TrainViewModel {

    /**
     * Search-form state; every setter returns this so calls can be chained.
     */
    public static class Info {
        private ObservableBoolean mShowStayView = new ObservableBoolean();
        private ObservableArrayMap<String, String> mShowStart = new ObservableArrayMap<>();
        private ObservableArrayMap<String, String> mShowFinish = new ObservableArrayMap<>();
        /**
         * Left unassigned here because the constructor takes DateCal's own map, so the layout and
         * DateCal update one shared object.
         */
        private ObservableArrayMap<String, String> mShowDate;
        private ObservableField<Calendar> mDateCalender;
        private int mMaxCount;
        private Train mTrain;
        private Detail mDetail;
        private DateCal mDateCal;
        private List<InsureBean.DataBean.InsurancesBean> mInsureList;

        public Info() {
            // DateCal must exist before its map and field are read on the next two lines, or both
            // references would stay null.
            mDateCal = new DateCal();
            mShowDate = mDateCal.getShowDate();
            mDateCalender = mDateCal.getDateCalender();
        }

        public DateCal getDateCal() {
            return mDateCal;
        }

        /**
         * Goes through DateCal's overridden set, so the date strings, previous/next flags and date
         * listeners all update; a null calendar throws there because that override calls getTime()
         * on it.
         */
        public Info setDateCalender(Calendar calender) {
            mDateCalender.set(calender);
            return this;
        }

        public Info setShowStart(String text, String code) {
            // The keys "site" and "code" are the names layouts look up; setShowFinish uses the
            // same pair.
            mShowStart.put("site", text);
            mShowStart.put("code", code);
            return this;
        }

        public Info setShowFinish(String text, String code) {
            mShowFinish.put("site", text);
            mShowFinish.put("code", code);
            return this;
        }

        public ObservableField<Calendar> getDateCalender() {
            return mDateCalender;
        }

        public ObservableArrayMap<String, String> getShowStart() {
            return mShowStart;
        }

        public ObservableArrayMap<String, String> getShowFinish() {
            return mShowFinish;
        }

        public ObservableArrayMap<String, String> getShowDate() {
            return mShowDate;
        }

        /**
         * Returns the same flag as getShowStayView.
         */
        public ObservableBoolean getStayView() {
            return mShowStayView;
        }

        public ObservableBoolean getShowStayView() {
            return mShowStayView;
        }

        public Info setShowStayView(boolean showStayView) {
            mShowStayView.set(showStayView);
            return this;
        }

        public int getMaxCount() {
            return mMaxCount;
        }

        public Info setMaxCount(int maxCount) {
            mMaxCount = maxCount;
            return this;
        }

        public Train getTrain() {
            return mTrain;
        }

        public Info setTrain(Train train) {
            mTrain = train;
            return this;
        }

        public Detail getDetail() {
            return mDetail;
        }

        public Info setDetail(Detail detail) {
            mDetail = detail;
            return this;
        }

        public Info setInsureList(List<InsureBean.DataBean.InsurancesBean> insureList) {
            mInsureList = insureList;
            return this;
        }

        public List<InsureBean.DataBean.InsurancesBean> getInsureList() {
            return mInsureList;
        }
    }

    public static class Train {
        private TicketQueryBean.DataBean.QueryLeftNewDTOBean mBean;
        private ObservableArrayMap<String, String> mShowTrain = new ObservableArrayMap<>();
        private ObservableArrayMap<String, String> mShowStart = new ObservableArrayMap<>();
        private ObservableArrayMap<String, String> mShowFinish = new ObservableArrayMap<>();
        private ObservableArrayMap<String, String> mShowOne = new ObservableArrayMap<>();
        private ObservableArrayMap<String, String> mShowTwo = new ObservableArrayMap<>();
        private ObservableArrayMap<String, String> mShowThree = new ObservableArrayMap<>();
        private DecimalFormat mDecimalFormat;

        public Train(TicketQueryBean.DataBean.QueryLeftNewDTOBean bean) {
            mBean = bean;
            // The "00" pattern pads to two digits, so 5 becomes "05".
            mDecimalFormat = new DecimalFormat("00");
        }

        public TicketQueryBean.DataBean.QueryLeftNewDTOBean getBean() {
            return mBean;
        }

        /**
         * The arithmetic in getDurationText treats duration as minutes; "durationValue" keeps the
         * raw number as text next to the formatted one.
         */
        public Train setShowTrain(String train, long duration) {
            mShowTrain.put("train", train);
            mShowTrain.put("durationValue", duration + "");
            mShowTrain.put("duration", getDurationText(duration));
            return this;
        }

        public Train setShowStart(String site, String time, String date) {
            mShowStart.put("site", site);
            mShowStart.put("time", time);
            mShowStart.put("date", date);
            return this;
        }

        public Train setShowFinish(String site, String time) {
            mShowFinish.put("site", site);
            mShowFinish.put("time", time);
            return this;
        }

        /**
         * Worked example: 1530 gives day 1530/1440 = 1, remainder 90, hour 1 and minute 30, so the
         * result is "01天01时30分". 45 gives day 0 and hour 0, so "0时45分". Zero returns "". With -90,
         * Math.abs gives "01时30分".
         */
        private String getDurationText(long duration) {
            String text = "";
            if (duration != 0) {
                long day = (Math.abs(duration / 24 / 60));
                long hour = (Math.abs((duration % (24 * 60)) / 60));
                long minute = (Math.abs((duration % (24 * 60)) % 60));
                // A zero hour is shown as a single "0", while the minute is always padded to two
                // digits.
                String hourValue = hour > 0 ? mDecimalFormat.format(hour) : "0";
                String minuteValue = mDecimalFormat.format(minute);
                if (day > 0) {
                    text = mDecimalFormat.format(day) + "天" + hourValue + "时" + minuteValue + "分";
                } else {
                    text = hourValue + "时" + minuteValue + "分";
                }
            }
            return text;
        }

        public ObservableArrayMap<String, String> getShowTrain() {
            return mShowTrain;
        }

        public ObservableArrayMap<String, String> getShowStart() {
            return mShowStart;
        }

        public ObservableArrayMap<String, String> getShowFinish() {
            return mShowFinish;
        }

        public Train setOne(String type, String count) {
            // Null or empty arguments leave the earlier "type" or "state" entry in place, so these
            // setters can add or replace an entry but never remove one; setTwo and setThree follow
            // the same rule.
            if (!TextUtils.isEmpty(type)) {
                mShowOne.put("type", type);
            }
            if (!TextUtils.isEmpty(count)) {
                mShowOne.put("state", count);
            }
            return this;
        }

        public Train setTwo(String type, String count) {
            if (!TextUtils.isEmpty(type)) {
                mShowTwo.put("type", type);
            }
            if (!TextUtils.isEmpty(count)) {
                mShowTwo.put("state", count);
            }
            return this;
        }

        public Train setThree(String type, String count) {
            if (!TextUtils.isEmpty(type)) {
                mShowThree.put("type", type);
            }
            if (!TextUtils.isEmpty(count)) {
                mShowThree.put("state", count);
            }
            return this;
        }

        public ObservableArrayMap<String, String> getShowOne() {
            return mShowOne;
        }

        public ObservableArrayMap<String, String> getShowTwo() {
            return mShowTwo;
        }

        public ObservableArrayMap<String, String> getShowThree() {
            return mShowThree;
        }

    }

    /**
     * Booking detail for one seat type, holding the unit price, ticket count, insurance choice and
     * total.
     */
    public static class Detail {
        /**
         * Every change also clears the shared stay-view flag and swaps the arrow: true shows the
         * down icon and false the up icon.
         */
        private ObservableBoolean mShowDetailView = new ObservableBoolean() {
            @Override
            public void set(boolean value) {
                super.set(value);
                mStayView.set(false);
                if (value) {
                    mArrows.set(mResources.getDrawable(R.mipmap.ico_to_down));
                } else {
                    mArrows.set(mResources.getDrawable(R.mipmap.ico_to_up));
                }
            }
        };

        private ObservableArrayMap<String, String> mShowTicket = new ObservableArrayMap<>();
        private ObservableArrayMap<String, String> mShowInsure = new ObservableArrayMap<>();
        private ObservableBoolean mShowInsureItem = new ObservableBoolean();
        /**
         * Mirrors each new total into mShowTicket under "total" as a formatted price string.
         */
        private ObservableDouble mTicketTotal = new ObservableDouble() {
            @Override
            public void set(double value) {
                super.set(value);
                mShowTicket.put("total", Utils.getPriceFormat(value));
            }
        };
        /**
         * Recomputes visibility and total whenever the count is set. The insurance row shows only
         * when an insurance code is stored and the count is above zero.
         */
        private ObservableInt mTicketCount = new ObservableInt() {
            @Override
            public void set(int value) {
                super.set(value);
                boolean showInsure = !TextUtils.isEmpty(mShowInsure.get("code"));
                setShowInsureItem(showInsure && value > 0);
                // The insurance price is read back from the string stored by setInsurance, so it
                // must parse with Double.parseDouble; a missing price counts as 0.
                double insure = TextUtils.isEmpty(mShowInsure.get("price")) ? 0 : Double.parseDouble(mShowInsure.get("price"));
                // Each ticket carries its own insurance, for example price 100, insurance 20 and
                // count 3 give (100 + 20) * 3 = 360.
                double total = mTicketPrice * value + insure * value;
                setTicketTotal(total);
            }
        };
        /**
         * Refuses a true value while the ticket count is zero or less. The check runs only when
         * set is called, so a later count change does not re-evaluate it.
         */
        private ObservableBoolean mCanSubmit = new ObservableBoolean() {
            @Override
            public void set(boolean value) {
                if (getTicketCount().get() > 0) {
                    super.set(value);
                } else {
                    super.set(false);
                }
            }
        };
        /**
         * Shared with the owner that passes it in; opening or closing the detail view resets it to
         * false.
         */
        private ObservableBoolean mStayView;
        private Resources mResources;
        private ObservableField<Drawable> mArrows = new ObservableField<>();
        /**
         * Only stored and returned here; nothing in this class reads it.
         */
        private int mSelectInsure;
        private double mTicketPrice;

        public ObservableField<Drawable> getArrows() {
            return mArrows;
        }

        /**
         * The arrow starts as the up icon, which matches the detail view flag starting false.
         * Resources come from the application singleton, so it must be initialised before a Detail
         * is built.
         */
        public Detail(ObservableBoolean stayView, String seatType, double price, String code) {
            mStayView = stayView;
            mTicketPrice = price;
            mShowTicket.put("seat", seatType);
            mShowTicket.put("code", code);
            mShowTicket.put("price", Utils.getPriceFormat(price));
            mResources = MainApplication.getInstance().getResources();
            mArrows.set(mResources.getDrawable(R.mipmap.ico_to_up));
        }

        /**
         * An empty or null code removes the "code" key, which later hides the insurance row. Type
         * and price are stored in either case.
         */
        public Detail setInsurance(String type, String code, double price) {
            boolean canShow = !TextUtils.isEmpty(code);
            // This visibility may be overridden at the end of the method: with code "A1" and a
            // count of 0, the row is shown here and then hidden again when the count is
            // re-applied.
            setShowInsureItem(canShow);
            if (canShow) {
                mShowInsure.put("code", code);
            } else {
                mShowInsure.remove("code");
            }
            mShowInsure.put("type", type);
            mShowInsure.put("price", Utils.getPriceFormat(price));
            // Re-setting the unchanged count runs mTicketCount's override, recomputing row
            // visibility and total with the new insurance. It must come after the map updates
            // above, or it would read the old price.
            setTicketCount(getTicketCount().get());
            return this;
        }

        public ObservableArrayMap<String, String> getShowInsure() {
            return mShowInsure;
        }

        public ObservableBoolean getShowDetailView() {
            return mShowDetailView;
        }

        public Detail setShowDetailView(boolean showDetailView) {
            mShowDetailView.set(showDetailView);
            return this;
        }

        public ObservableBoolean getCanSubmit() {
            return mCanSubmit;
        }

        public Detail setCanSubmit(boolean canSubmit) {
            mCanSubmit.set(canSubmit);
            return this;
        }

        public ObservableBoolean getShowInsureItem() {
            return mShowInsureItem;
        }

        public Detail setShowInsureItem(boolean showInsureItem) {
            mShowInsureItem.set(showInsureItem);
            return this;
        }

        /**
         * Returns the same field as getTicketCount.
         */
        public ObservableInt getTicketCount1() {
            return mTicketCount;
        }

        public ObservableInt getTicketCount() {
            return mTicketCount;
        }

        public Detail setTicketCount(int ticketCount) {
            mTicketCount.set(ticketCount);
            return this;
        }

        public ObservableArrayMap<String, String> getShowTicket() {
            return mShowTicket;
        }

        public Detail setTicketTotal(double ticketTotal) {
            mTicketTotal.set(ticketTotal);
            return this;
        }

        public int getSelectInsure() {
            return mSelectInsure;
        }

        public Detail setSelectInsure(int selectInsure) {
            mSelectInsure = selectInsure;
            return this;
        }
    }

    /**
     * Date picker state: the chosen calendar, its display strings, previous/next flags and change
     * listeners.
     */
    public static class DateCal {
        private ObservableBoolean mCanClickLast = new ObservableBoolean();
        private ObservableBoolean mCanClickNext = new ObservableBoolean();
        private ObservableField<Calendar> mDateCalender;
        private ObservableArrayMap<String, String> mShowDate = new ObservableArrayMap<>();
        private List<OnDateListener> mDateListener;
        private Calendar mLastCal;

        public DateCal() {
            init();
            // Upper bound for moving forward: the current moment plus one month, minus three days.
            mLastCal = Calendar.getInstance();
            mLastCal.add(Calendar.MONTH, 1);
            mLastCal.add(Calendar.DAY_OF_MONTH, -3);
        }

        private void init() {
            mDateListener = Lists.newArrayList();
            // The override rewrites the display map and flags before storing the value, so layouts
            // and listeners always see strings that match the new calendar.
            mDateCalender = new ObservableField<Calendar>() {
                @Override
                public void set(Calendar value) {
                    mShowDate.put("date", Utils.getFormatString("yyyy-MM-dd", value.getTime()));
                    mShowDate.put("eeee", Utils.getFormatString("EEEE", value.getTime()));
                    mShowDate.put("eee", Utils.getFormatString("EEE", value.getTime()));
                    // Compared with the current moment, time of day included, so going back is
                    // allowed only while the chosen calendar is later than now; a date one day
                    // ahead from clickNext qualifies.
                    mCanClickLast.set(value.after(Calendar.getInstance()));
                    mCanClickNext.set(value.before(mLastCal));
                    // Listeners run before super.set, so inside onChange getDateCalender().get()
                    // still returns the old calendar and the new one is only the argument.
                    if (!mDateListener.isEmpty()) {
                        for (OnDateListener listener : mDateListener) {
                            listener.onChange(value);
                        }
                    }
                    super.set(value);
                }
            };
        }

        public ObservableField<Calendar> getDateCalender() {
            return mDateCalender;
        }

        public ObservableArrayMap<String, String> getShowDate() {
            return mShowDate;
        }

        public ObservableBoolean getCanClickLast() {
            return mCanClickLast;
        }

        public ObservableBoolean getCanClickNext() {
            return mCanClickNext;
        }

        /**
         * A copy is built instead of changing the stored Calendar in place, because
         * ObservableField.set does nothing when handed the same object. A calendar must already be
         * set, or get() returns null. The view argument is unused, and the previous/next flags are
         * not checked here.
         */
        public void clickLast(View view) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mDateCalender.get().getTime());
            calendar.add(Calendar.DATE, -1);
            mDateCalender.set(calendar);
        }

        /**
         * Moves forward one day in the same way, with the same preconditions as clickLast.
         */
        public void clickNext(View view) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(mDateCalender.get().getTime());
            calendar.add(Calendar.DATE, 1);
            mDateCalender.set(calendar);
        }

        /**
         * Duplicates, found with equals, are ignored, so a listener is called once per change.
         */
        public void addDateListener(OnDateListener listener) {
            if (!mDateListener.contains(listener)) {
                mDateListener.add(listener);
            }
        }

        /**
         * Removing a listener that was never added changes nothing.
         */
        public void removeDateListener(OnDateListener listener) {
            mDateListener.remove(listener);
        }

        public void clearDateListener() {
            mDateListener.clear();
        }

        public interface OnDateListener {
            void onChange(Calendar value);
        }
    }

    /**
     * One seat row with its type, formatted price and count.
     */
    public static class Seat {

        public Seat(String type) {
            // mType is declared below, but field initialisers run before the constructor body, so
            // it is already created here.
            mType.set(type);
        }

        private ObservableField<String> mType = new ObservableField<>();
        /**
         * Stores the value after Utils.getPriceFormat, so get returns the formatted text, not what
         * was passed to set.
         */
        private ObservableField<String> mShowPrice = new ObservableField<String>() {
            @Override
            public void set(String value) {
                super.set(Utils.getPriceFormat(value));
            }
        };
        private ObservableField<Integer> mCount = new ObservableField<>();
        private ObservableField<String> mShowCount = new ObservableField<>();

        public ObservableField<String> getType() {
            return mType;
        }

        public Seat setType(String type) {
            mType.set(type);
            return this;
        }

        public ObservableField<String> getShowPrice() {
            return mShowPrice;
        }

        public Seat setShowPrice(String showPrice) {
            mShowPrice.set(showPrice);
            return this;
        }

        public ObservableField<Integer> getCount() {
            return mCount;
        }

        public Seat setCount(Integer count) {
            mCount.set(count);
            return this;
        }

        public ObservableField<String> getShowCount() {
            return mShowCount;
        }

        public Seat setShowCount(String showCount) {
            mShowCount.set(showCount);
            return this;
        }
    }

    /**
     * A passenger entry linked to the Detail it was created for, with an id and a selection flag.
     */
    public static class Passenger {
        private ObservableArrayMap<String, String> mPassengerInfo = new ObservableArrayMap<>();
        private ObservableBoolean mSelect = new ObservableBoolean();
        private Detail mDetail;
        private int mPassengerId;

        public Passenger(Detail detail, int id) {
            mDetail = detail;
            mPassengerId = id;
        }

        /**
         * Layouts read the keys "name", "type", "no" and "mobile".
         */
        public Passenger setInfo(String name, String type, String no, String mobile) {
            mPassengerInfo.put("name", name);
            mPassengerInfo.put("type", type);
            mPassengerInfo.put("no", no);
            mPassengerInfo.put("mobile", mobile);
            return this;
        }

        public ObservableArrayMap<String, String> getInfo() {
            return mPassengerInfo;
        }

        public Passenger setSelect(boolean select) {
            mSelect.set(select);
            return this;
        }

        /**
         * Returns the observable flag, not a plain boolean, so a binding can follow later changes.
         */
        public ObservableBoolean isSelect() {
            return mSelect;
        }

        public Detail getDetail() {
            return mDetail;
        }

        public int getPassengerId() {
            return mPassengerId;
        }
    }
}
