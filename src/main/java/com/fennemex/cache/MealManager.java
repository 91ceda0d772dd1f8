/*
 * Singleton for the train meal-ordering flow. It keeps the flow's activities so they can be
 * finished together, caches goods per category type, and holds the order Detail, whose totals are
 * recomputed on every updateContent call. It builds a seat dialog whose three pickers form a seat
 * text reported to a listener. parseTrains turns train times into "carriages~time~id" options that
 * filterTrains narrows into parallel car and id arrays. reset drops cached state but keeps the
 * instance; release drops the instance so the next getInstance builds a new one.
 */
package com.fennemex.cache;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.fennemex.R;
import com.fennemex.adapter.MealContentAdapter;
import com.fennemex.base.BaseActivity;
import com.fennemex.binding.DialogMealStewardBinding;
import com.fennemex.model.bean.MealContentBean;
import com.fennemex.model.bean.MealCouponBean;
import com.fennemex.model.bean.MealTrainBean;
import com.fennemex.model.view.MealViewModel;
import com.fennemex.utils.Utils;
import com.fennemex.widget.PickerView;

import java.util.Date;
import java.util.List;

public class MealManager {
    private static MealManager instance = null;
    private List<BaseActivity> activities;
    private MealViewModel.Train train;
    private MealViewModel.Info info;
    private MealViewModel.Detail detail;
    private List<MealContentAdapter> adapters;
    /**
     * Goods lists keyed by category type, filled by putContents and read by toContents to reuse
     * unchanged items.
     */
    private SparseArray<List<MealViewModel.Content>> contentsByType;
    /**
     * Reused while calls come from the same activity; replaced when showDialog is called from
     * another one.
     */
    private AlertDialog dialog;
    /**
     * cars and trainIds are parallel arrays from filterTrains: entry i of each comes from the same
     * train option.
     */
    private String[] cars;
    private String[] times;
    private String[] trainIds;
    /**
     * Seat text built from the three pickers, refreshed on every picker change.
     */
    private String selectedSeat;
    /**
     * One "carriages~time~trainId" entry per train, built by parseTrains; filterTrains reads it,
     * so parseTrains must run first.
     */
    private List<String> trainOptions;
    private DialogMealStewardBinding binding;
    PickerView.onSelectListener seatSelectListener = new PickerView.onSelectListener() {
        @Override
        public void onSelect(PickerView view, String selected) {
            updateSelectedText();
        }
    };

    public static MealManager getInstance() {
        synchronized (MealManager.class) {
            if (instance == null) instance = new MealManager();
        }
        return instance;
    }

    private MealManager() {
        activities = Lists.newArrayList();
        adapters = Lists.newArrayList();
        contentsByType = new SparseArray<>();
    }

    /**
     * Adding an activity already in the list has no effect.
     */
    public void addActivity(BaseActivity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    /**
     * The list is cleared after the loop whether or not finishing threw.
     */
    public void finishActivities() {
        if (!activities.isEmpty()) {
            try {
                for (int i = 0; i < activities.size(); i++) {
                    BaseActivity activity = activities.get(i);
                    if (activity != null && !activity.isFinishing()) activity.finish();
                }
            } catch (Exception e) {
                Log.e("MealManager--", e.getMessage() + "\n" + Utils.callMethodAndLine());
            }
            activities.clear();
        }
    }

    /**
     * Builds the Content list for one page of goods of a type; startIndex is the page's offset in
     * the whole type list, so page item 3 with startIndex 20 becomes position 23. A new Content is
     * built whenever the cached item's id or stock differs.
     */
    public List<MealViewModel.Content> toContents(List<MealContentBean.DataBean.ProductBean.PageBean.GoodsBean> list, int type, int startIndex) {
        List<MealViewModel.Content> result = Lists.newArrayList();
        boolean updated = false;
        MealContentBean.DataBean.ProductBean.PageBean.GoodsBean bean;
        for (int i = 0; i < list.size(); i++) {
            bean = list.get(i);
            // reuse the cached content when it is unchanged.
            List<MealViewModel.Content> existContent = getContents(type);
            // Page item i is compared with cached item i + startIndex, when the cache holds one.
            // An item is reused only when both its id and its stock match. goods_stock must parse
            // as an int.
            if (existContent != null && i + startIndex < existContent.size() && existContent.get(i + startIndex).getId().equals(bean.getGoods_id()) && existContent.get(i + startIndex).getMax() == Integer.parseInt(bean.getGoods_stock())) {
                result.add(existContent.get(i + startIndex));
                continue;
            }
            result.add(new MealViewModel.Content(type, i + startIndex)
                    .setId(bean.getGoods_id()).setUrl(bean.getGoods_picurl())
                    .setName(bean.getGoods_name()).setPrice(bean.getGoods_price())
                    .setMax(Integer.parseInt(bean.getGoods_stock())));
            // Only a page with startIndex 0 can set this; once set it stays true, since reused
            // items skip this line.
            updated = startIndex == 0;
        }
        // clearContents empties the order detail, not the per-type cache, which only putContents
        // changes.
        if (updated) clearContents();
        return result;
    }

    /**
     * contains and indexOf rely on Content's equals. Returns -1, except when added is false and
     * a present item has a count of 0 or less. That item's index is returned, and the item stays
     * in the list.
     */
    public int updateContent(MealViewModel.Content content, boolean added) {
        List<MealViewModel.Content> contents = getDetail().getData();
        MealViewModel.Content item;
        int emptiedIndex = -1;
        // Adding replaces an equal item at its position, or appends it when absent.
        if (added) {
            if (!contents.contains(content))
                contents.add(content);
            else
                contents.set(contents.indexOf(content), content);
        } else {
            if (contents.contains(content)) {
                int index = contents.indexOf(content);
                if (content.getCount() > 0)
                    contents.set(index, content);
                else
                    emptiedIndex = contents.indexOf(content);
            }
        }
        // Totals are recomputed from the whole list on each call, so an emptied item still in the
        // list adds nothing.
        double total = 0;
        double mainCost = 0;
        double affiliatedCost = 0;
        int count = 0;
        for (int i = 0; i < contents.size(); i++) {
            item = contents.get(i);
            // Price is parsed as a double and multiplied by count: two items at "12.5" and one at
            // "8" give total 33.0 and count 3. Local type 1 goes to mainCost, every other type to
            // affiliatedCost.
            double cost = Double.parseDouble(item.getPrice()) * item.getCount();
            total += cost;
            count += item.getCount();
            if (item.getLocalType() == 1) {
                mainCost += cost;
            } else {
                affiliatedCost += cost;
            }
        }
        getDetail().setMainCostPrice(mainCost);
        getDetail().setAffiliatedCostPrice(affiliatedCost);
        getDetail().setCount(count).setTotal(Utils.getPriceFormat(total));
        return emptiedIndex;
    }

    /**
     * Counts are zeroed before the list is cleared, so any other list holding the same Content
     * objects also reads 0.
     */
    public void clearContents() {
        List<MealViewModel.Content> contents = getDetail().getData();
        for (int i = 0; i < contents.size(); i++) contents.get(i).setCount(0);
        contents.clear();
        getDetail().setCount(0).setTotal("0");
    }

    /**
     * When the dialog is reused, the title, expanded flag and listener from its first build stay
     * in place, so later arguments from the same activity change nothing.
     */
    public void showDialog(Activity activity, boolean expanded, OnSeatSelectedListener onSeatSelectedListener) {
        // A dialog built for another activity is dropped so a new one is built here.
        if (dialog != null && dialog.getContext() != activity) dialog = null;
        if (dialog == null) {
            TextView title = createTitleView(activity);
            if (expanded)
                title.setText("选择座位");
            else
                title.setText("呼叫送餐服务员");
            binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_meal_steward, null, true);
            dialog = new AlertDialog.Builder(activity)
                    .setCustomTitle(title)
                    .setCancelable(false)
                    .setView(binding.getRoot())
                    .create();
            // All three views get the same listener type, which branches on the clicked view's id.
            binding.titleLabel.setOnClickListener(new DialogClickListener(title, expanded, onSeatSelectedListener));
            binding.submitButton.setOnClickListener(new DialogClickListener(title, expanded, onSeatSelectedListener));
            binding.cancelButton.setOnClickListener(new DialogClickListener(title, expanded, onSeatSelectedListener));
            // Needs getTrain().getCar() in "first-last" form to fill the car picker.
            setupDialog(activity);
            if (expanded) binding.setExpanded(true);
        }
        if (!dialog.isShowing()) dialog.show();
    }

    /**
     * selectingSeat fixes the mode. When true, submit reports the seat and closes, and cancel
     * closes. Otherwise the dialog toggles between the steward view and the seat picker: expanded,
     * submit copies the seat into the title text and collapses while cancel only collapses;
     * collapsed, submit reports the seat and closes while cancel closes.
     */
    private class DialogClickListener implements View.OnClickListener {
        private TextView titleView;
        private boolean selectingSeat;
        private OnSeatSelectedListener seatListener;

        DialogClickListener(TextView titleView, boolean selectingSeat, OnSeatSelectedListener listener) {
            this.titleView = titleView;
            this.selectingSeat = selectingSeat;
            this.seatListener = listener;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    if (selectingSeat)
                        dialog.dismiss();
                    else if (binding.getExpanded()) {
                        titleView.setText("呼叫送餐服务员");
                        binding.setExpanded(false);
                    } else dialog.dismiss();
                    break;
                // Opens the seat picker in either mode.
                case R.id.seat_tx:
                    titleView.setText("选择座位");
                    binding.setExpanded(true);
                    break;
                case R.id.submit:
                    if (selectingSeat) {
                        if (seatListener != null) seatListener.onSeatSelected(binding, selectedSeat);
                        dialog.dismiss();
                    } else if (binding.getExpanded()) {
                        titleView.setText("呼叫送餐服务员");
                        binding.setTitleText(selectedSeat);
                        binding.setExpanded(false);
                    } else {
                        if (seatListener != null) seatListener.onSeatSelected(binding, selectedSeat);
                        dialog.dismiss();
                    }
                    break;
            }
        }
    }

    private void setupDialog(Activity activity) {
        binding.pickerCar.setTextColor(activity.getResources().getColor(R.color.theme));
        binding.pickerRow.setTextColor(activity.getResources().getColor(R.color.theme));
        binding.pickerSeat.setTextColor(activity.getResources().getColor(R.color.theme));
        List<String> cars = Lists.newArrayList();
        // "1-8" gives cars 1 through 8; a value without a dash, or with non-numeric parts, throws.
        String[] carRange = getTrain().getCar().split("-");
        for (int i = Integer.parseInt(carRange[0]); i <= Integer.parseInt(carRange[1]); i++) {
            cars.add(i + "");
        }
        binding.pickerCar.setData(cars);
        List<String> rows = Lists.newArrayList();
        // pickerCar holds car numbers, pickerRow holds rows 1 to 150, and pickerSeat holds seat
        // letters.
        for (int i = 0; i < 150; i++) {
            rows.add((i + 1) + "");
        }
        binding.pickerRow.setData(rows);
        binding.pickerSeat.setData(Lists.newArrayList("A", "B", "C", "D", "E", "F", "无"));
        binding.pickerCar.setOnSelectListener(seatSelectListener);
        binding.pickerRow.setOnSelectListener(seatSelectListener);
        binding.pickerSeat.setOnSelectListener(seatSelectListener);
        // Fills selectedSeat from the pickers' initial selections, so submitting without moving a
        // picker still reports a seat.
        updateSelectedText();
    }

    /**
     * Car 3, row 12, seat A give "3号车厢12排A座".
     */
    private void updateSelectedText() {
        selectedSeat = new StringBuilder().append(binding.pickerCar.getSelectText()).append("号车厢")
                .append(binding.pickerRow.getSelectText()).append("排").append(binding.pickerSeat.getSelectText())
                .append("座").toString();
    }

    public interface OnSeatSelectedListener {
        void onSeatSelected(DialogMealStewardBinding binding, String selectedSeat);
    }

    private TextView createTitleView(Activity activity) {
        TextView title = new TextView(activity);
        title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        title.setBackgroundColor(activity.getResources().getColor(R.color.theme));
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        title.setPadding(Utils.dip2px(activity, 10), Utils.dip2px(activity, 10),
                Utils.dip2px(activity, 10), Utils.dip2px(activity, 10));
        title.setText("呼叫送餐服务员");
        return title;
    }

    /**
     * Returns distinct times in first-seen order and stores them in times, while trainOptions
     * keeps one entry per train, duplicates included. Two trains at "08:00" and one at "09:30"
     * give times ["08:00", "09:30"] and three options.
     */
    public String[] parseTrains(List<MealTrainBean.DataBean.TrainTimeBean> trains) {
        trainOptions = Lists.newArrayList();
        List<String> times = Lists.newArrayList();
        for (int i = 0; i < trains.size(); i++) {
            MealTrainBean.DataBean.TrainTimeBean train = trains.get(i);
            if (!times.contains(train.getTime())) times.add(train.getTime());
            trainOptions.add(train.getCarriages() + "~"
                    + train.getTime() + "~" + train.getTraininfo_id());
        }
        this.times = times.toArray(new String[times.size()]);
        return this.times;
    }

    /**
     * Keeps each option whose whole string contains key, so the key can match the carriages or id
     * part as well as the time. Options "8~08:00~T1" and "10~09:30~T2" with key "08:00" give cars
     * ["8"] and trainIds ["T1"]. With no match both arrays become [""], since splitting an empty
     * string yields one empty element.
     */
    public String[] filterTrains(String key) {
        String joinedCars = "", joinedTrainIds = "";
        String[] parts;
        for (String item : trainOptions) {
            if (item.contains(key)) {
                parts = item.split("~");
                joinedCars += TextUtils.isEmpty(joinedCars) ? parts[0] : "~" + parts[0];
                joinedTrainIds += TextUtils.isEmpty(joinedTrainIds) ? parts[2] : "~" + parts[2];
            }
        }
        cars = joinedCars.split("~");
        trainIds = joinedTrainIds.split("~");
        return cars;
    }

    public String[] getCars() {
        return cars;
    }

    public String[] getTimes() {
        return this.times;
    }

    public String[] getTrainIds() {
        return trainIds;
    }

    /**
     * trainOptions is kept until the next parseTrains.
     */
    public void resetSelection() {
        getTrain().cleanSelect();
        cars = null;
        this.times = null;
        trainIds = null;
    }

    /**
     * Validity is the end timestamp passed to Date(long), so it is read as milliseconds since the
     * epoch and shown as yyyy-MM-dd.
     */
    public List<MealViewModel.Coupon> toCoupons(List<MealCouponBean.ContentBean> list, boolean mainType) {
        List<MealViewModel.Coupon> coupons = Lists.newArrayList();
        MealCouponBean.ContentBean bean;
        MealCouponBean.ContentBean.CouponVoBean couponVoBean;
        for (int i = 0; i < list.size(); i++) {
            bean = list.get(i);
            couponVoBean = bean.getCoupon_vo();
            coupons.add(new MealViewModel.Coupon(couponVoBean.getCoupon_type_name(), mainType)
                    .setCouponNo(bean.getUser_coupon_code()).setSubjectNo(couponVoBean.getSubject_id() + "")
                    .setPrice(Double.valueOf(couponVoBean.getCoupon_amount()))
                    .setExplain(couponVoBean.getCoupon_explain()).setRange(couponVoBean.getUsing_range())
                    .setValidity(Utils.getFormatString("yyyy-MM-dd", new Date(couponVoBean.getConupon_end_at()))));
        }
        return coupons;
    }

    /**
     * Keeps the instance, its activities, adapters and any built dialog.
     */
    public void reset() {
        contentsByType = new SparseArray<>();
        train = null;
        info = null;
        detail = null;
    }

    /**
     * Info and cached goods stay on this object, and callers still holding it keep using it.
     */
    public void release() {
        train = null;
        detail = null;
        instance = null;
    }

    /**
     * Replaces the cached list for a type; toContents reuses its items by position.
     */
    public void putContents(int type, List<MealViewModel.Content> contents) {
        contentsByType.put(type, contents);
    }

    public List<MealViewModel.Content> getContents(int type) {
        return contentsByType.get(type);
    }

    /**
     * Train, Detail and Info are each created on first use and again after reset or release, so
     * these getters never return null.
     */
    public MealViewModel.Train getTrain() {
        if (train == null) train = new MealViewModel.Train();
        return train;
    }

    public MealViewModel.Detail getDetail() {
        if (detail == null) detail = new MealViewModel.Detail();
        return detail;
    }

    public MealViewModel.Info getInfo() {
        if (info == null) info = new MealViewModel.Info();
        return info;
    }

    /**
     * Replaces the list made in the constructor with the caller's list, which getAdapter then
     * indexes.
     */
    public MealManager setAdapters(List<MealContentAdapter> adapters) {
        this.adapters = adapters;
        return this;
    }

    /**
     * Throws for an index outside the list.
     */
    public MealContentAdapter getAdapter(int index) {
        return adapters.get(index);
    }
}
