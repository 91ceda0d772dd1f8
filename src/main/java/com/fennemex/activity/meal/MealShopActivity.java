/*
 * Runs the checkout screen for a meal order. It shows the cart items with a positive count, the
 * contact and seat details, and one main and one affiliated coupon choice. Train, cart and contact
 * data come from the MealManager singleton shared with the menu screen, so changes made here are
 * written back into that shared state. Coupons are fetched separately for the main and affiliated
 * cost whenever the screen resumes or a cost text changes. Submitting validates the form, warns
 * during peak periods, asks for a seat if needed, then posts the order and opens its page.
 */
package com.fennemex.activity.meal;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.google.common.collect.Lists;
import com.yolanda.nohttp.RequestMethod;
import com.fennemex.R;
import com.fennemex.activity.other.OrderWebActivity;
import com.fennemex.adapter.UniversalAdapter;
import com.fennemex.base.BaseActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.binding.DialogMealStewardBinding;
import com.fennemex.binding.MealContentItemBinding;
import com.fennemex.binding.MealShopBinding;
import com.fennemex.cache.MealManager;
import com.fennemex.model.bean.MealCouponBean;
import com.fennemex.model.view.MealViewModel;
import com.fennemex.net.NetRequest;
import com.fennemex.net.ResponseCallback;
import com.fennemex.utils.Utils;
import com.fennemex.utils.Validator;
import com.fennemex.widget.FullyLinearLayoutManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MealShopActivity extends BaseActivity {
    MealManager repository;
    private MealShopBinding binding;
    /**
     * The two coupon adapters take turns in the single coupon list view, and whichever one is
     * attached decides which coupons the user can pick.
     */
    private UniversalAdapter<MealViewModel.Coupon> mainCouponAdapter;
    private UniversalAdapter<MealViewModel.Coupon> affiliatedCouponAdapter;
    private UniversalAdapter<MealViewModel.Content> contentAdapter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_meal_shop);
        initViews();
        bindListeners();
    }

    private void initViews() {
        setTitle(this, "订餐详情", true);
        repository = MealManager.getInstance();
        repository.addActivity(this);
        binding.setTrain(repository.getTrain());
        binding.setInfo(repository.getInfo());
        binding.setDetail(repository.getDetail());
        binding.couponInclude.setInfo(repository.getInfo());
        binding.couponInclude.setDetail(repository.getDetail());
        // The mobile field is prefilled from the logged-in user every time the screen is created,
        // replacing any value left in the shared info.
        binding.getInfo().setMobile(MainApplication.getUserInfo().getMobile());
        contentAdapter = new UniversalAdapter<MealViewModel.Content>(R.layout.item_meal_content,
                8) {
            @Override
            public void bindItem(int position, ViewDataBinding binding, MealViewModel.Content item) {
                MealContentItemBinding bind = (MealContentItemBinding) binding;
                bind.setActivity(MealShopActivity.this);
            }
        };
        binding.list.setLayoutManager(new FullyLinearLayoutManager(this));
        binding.list.setDefaultDivider();
        binding.list.setAdapter(contentAdapter);
        mainCouponAdapter = new UniversalAdapter<>(R.layout.item_coupon, 17);
        affiliatedCouponAdapter = new UniversalAdapter<>(R.layout.item_coupon,
                17);
    }

    private void bindListeners() {
        // A touch on the coupon overlay closes it through onTouch.
        binding.couponList.setOnItemClickListener(this);
        binding.couponView.setOnTouchListener(this);
        // Each cost text has its own watcher, so an edit re-queries only that part's coupons.
        binding.couponInclude.mainCostText.addTextChangedListener(
                new CouponTextWatcher(true));
        binding.couponInclude.affiliatedCostText.addTextChangedListener(
                new CouponTextWatcher(false));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps only the items with a positive count and writes the filtered list back to the
        // shared detail, so the shared cart also loses its zero-count items.
        List<MealViewModel.Content> data = Lists.newArrayList();
        for (MealViewModel.Content content : repository.getDetail().getData()) {
            if (content.getCount() > 0) {
                data.add(content);
            }
        }
        contentAdapter.setItems(data);
        repository.getDetail().setData(data);
        MealViewModel.Detail detail = repository.getDetail();
        // Coupon queries run only for a part whose cost is above zero. Each load method checks
        // this again because the text watchers call them directly.
        if (detail.getMainCostPrice() > 0) {
            loadMainCoupons();
        }
        if (detail.getAffiliatedCostPrice() > 0) {
            loadAffiliatedCoupons();
        }
    }

    private void loadMainCoupons() {
        if(binding.getDetail().getMainCostPrice()<=0){
            return;
        }
        // Sends the main cost as total_price, with the user token in a header. The returned list
        // replaces the main adapter's items.
        new NetRequest<MealCouponBean>() {
            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> params) {
                params.put("total_price", binding.getDetail().getMainCostPrice());
                return params;
            }

            @Override
            public HashMap<String, String> addHeader(HashMap<String, String> headers) {
                headers.put("access_token", MainApplication.getUserInfo().getToken());
                return headers;
            }
        }.requestBean("https://api.railmeal.example/v1/activity/coupon/ava/dinner/staple",
                new ResponseCallback() {
                    @Override
                    public void onNetStart() {
                        // onNetStart empties the old list first, so after a failed request no
                        // stale coupons are offered and the main button reports none.
                        mainCouponAdapter.setItems(null);
                    }

                    @Override
                    public void onNetSuccess(NetRequest.RequestInfo requestInfo, Object response) {
                        showCoupons(requestInfo, (MealCouponBean) response);
                    }

                    public void showCoupons(NetRequest.RequestInfo requestInfo, MealCouponBean bean) {
                        // The flag passed to toCoupons is true here and false in the affiliated
                        // load. This flag is the only difference between the two conversions.
                        mainCouponAdapter.setItems(repository.toCoupons(bean.getContent(), true));
                    }

                    @Override
                    public void onNetFailure(int code, String message) {
                        toast(MealShopActivity.this, "优惠券查询失败");
                    }
                });
    }

    private void loadAffiliatedCoupons() {
        if(binding.getDetail().getAffiliatedCostPrice()<=0){
            return;
        }
        // Uses the same request shape as the main load, but with the affiliated cost and its own
        // endpoint, and it fills the affiliated adapter.
        new NetRequest<MealCouponBean>() {
            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> params) {
                params.put("total_price", binding.getDetail().getAffiliatedCostPrice());
                return params;
            }

            @Override
            public HashMap<String, String> addHeader(HashMap<String, String> headers) {
                headers.put("access_token", MainApplication.getUserInfo().getToken());
                return headers;
            }
        }.requestBean("https://api.railmeal.example/v1/activity/coupon/ava/dinner/grocery",
                new ResponseCallback() {
                    @Override
                    public void onNetStart() {
                        affiliatedCouponAdapter.setItems(null);
                    }

                    @Override
                    public void onNetSuccess(NetRequest.RequestInfo requestInfo, Object response) {
                        showCoupons(requestInfo, (MealCouponBean) response);
                    }

                    public void showCoupons(NetRequest.RequestInfo requestInfo, MealCouponBean bean) {
                        affiliatedCouponAdapter.setItems(repository.toCoupons(bean.getContent(),
                                false));
                    }

                    @Override
                    public void onNetFailure(int code, String message) {
                        toast(MealShopActivity.this, "优惠券查询失败");
                    }
                });
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Any touch on the coupon overlay hides it before the base handler runs.
        binding.setBusy(false);
        return super.onTouch(view, motionEvent);
    }

    @Override
    public void onItemClick(View view, int position) {
        MealViewModel.Detail detail = binding.getDetail();
        // The clicked coupon is read from whichever adapter the coupon list holds at that moment.
        MealViewModel.Coupon coupon = ((UniversalAdapter<MealViewModel.Coupon>) binding.couponList
                .getAdapter()).getItem(position);
        // Which part a coupon applies to comes from the coupon's own main-type flag. The coupon's
        // text and number are stored on the info for display and submission.
        if (coupon.isMainType()) {
            binding.getInfo().setMainCoupon(coupon.getExplain(), coupon.getCouponNo());
            // Stores the cost minus the coupon price. For example, a main cost of 30 with a coupon
            // of 5 sets the main discount price to 25.
            detail.setMainDiscountPrice(detail.getMainCostPrice() - coupon.getPrice());
        } else {
            binding.getInfo().setAffiliatedCoupon(coupon.getExplain(), coupon
                    .getCouponNo());
            detail.setAffiliatedDiscountPrice(detail.getAffiliatedCostPrice() - coupon
                    .getPrice());
        }
        // Closes the overlay after a pick.
        binding.setBusy(false);
    }

    public void onIndexChanged(int index) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                if (!isFormInvalid()) {
                    // Each peak entry holds a start string and an end string at indexes 0 and 1.
                    // When the current time lies strictly between them, a long toast warns of
                    // delays, but submission still continues. An empty start parses to null, and
                    // after(null) is false, so that period never warns.
                    List<List<String>> list = repository.getTrain().getPeakTime();
                    for (int i = 0; i < list.size(); i++) {
                        Calendar startCalendar = parseTime(list.get(i).get(0));
                        Calendar endCalendar = parseTime(list.get(i).get(1));
                        if (Calendar.getInstance().after(startCalendar) && Calendar.getInstance()
                                .before(endCalendar)) {
                            Toast.makeText(this, "当前时间段属于高峰期，送餐可能会出现延迟，敬请谅解", Toast
                                    .LENGTH_LONG).show();
                        }
                    }
                    // If no seat is chosen yet, the seat text's click is fired instead, and no
                    // order is sent on this press.
                    if (TextUtils.isEmpty(binding.getInfo().getSeat())) {
                        binding.seatText.callOnClick();
                    } else {
                        submitOrder();
                    }
                }
                break;
            case R.id.return_top:
                binding.scrollView.fullScroll(View.FOCUS_UP);
                break;
            case R.id.seat_tx:
                // Passes true as the dialog flag, whereas the menu screen passes false. The picked
                // seat is written into the shared info.
                repository.showDialog(this, true,
                        new MealManager.OnSeatSelectedListener() {
                            @Override
                            public void onSeatSelected(DialogMealStewardBinding binding,
                                                       String selectedSeat) {
                                MealShopActivity.this.binding.getInfo().setSeat(
                                        selectedSeat);
                            }
                        });
                Utils.inputState(binding.nameInput, false);
                break;
            case R.id.coupon_close:
                // Closes the coupon overlay without changing any chosen coupon.
                binding.setBusy(false);
                break;
            case R.id.main_coupon:
                // The overlay opens only when that part has coupons. Otherwise a toast says none
                // are available.
                if (mainCouponAdapter.getItemCount() > 0) {
                    binding.couponList.setAdapter(mainCouponAdapter);
                    binding.setBusy(true);
                } else {
                    toast(this, "您暂无可用优惠券");
                }
                break;
            case R.id.affiliated_coupon:
                if (affiliatedCouponAdapter.getItemCount() > 0) {
                    binding.couponList.setAdapter(affiliatedCouponAdapter);
                    binding.setBusy(true);
                } else {
                    toast(this, "您暂无可用优惠券");
                }
                break;
        }
    }

    /**
     * Checks the fields in order and stops at the first problem, so only one field is flagged per
     * press; it returns true when something is wrong. An empty mobile number and a malformed one
     * get the same error text. A remark is required only when a seat is set and contains the
     * marker tested below.
     */
    private boolean isFormInvalid() {
        boolean invalid = true;
        MealViewModel.Info info = binding.getInfo();
        if (TextUtils.isEmpty(info.getName())) {
            binding.nameInput.setError("请输入姓名");
            Utils.inputState(binding.nameInput, true);
        } else if (TextUtils.isEmpty(info.getMobile())) {
            binding.mobileInput.setError("请输入手机号");
            Utils.inputState(binding.mobileInput, true);
        } else if (!Validator.validatePhone(info.getMobile())) {
            binding.mobileInput.setError("请输入手机号");
            Utils.inputState(binding.mobileInput, true);
        } else if (!TextUtils.isEmpty(info.getSeat()) && info.getSeat().contains("无座")
                && TextUtils.isEmpty(info.getRemark())) {
            toast(this, "请填写您的特征信息");
            Utils.inputState(binding.remarkInput, true);
        } else {
            invalid = false;
        }
        return invalid;
    }

    private void submitOrder() {
        new NetRequest<JSONObject>() {
            @Override
            public HashMap<String, String> addHeader(HashMap<String, String> headers) {
                headers.put("access_token", MainApplication.getUserInfo().getToken());
                return headers;
            }

            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> params) {
                MealViewModel.Info info = binding.getInfo();
                // The seat string is split twice: the part before the first 号 becomes the car
                // number, and the part after the first 厢 becomes the seat position. For example,
                // "5号车厢12A" gives car "5" and position "12A".
                String carNum = info.getSeat().split("号")[0];
                params.put("train_info_id", binding.getTrain().getTrainId());
                params.put("order_online", "0");
                params.put("sex", info.getSex());
                params.put("user_name", info.getName());
                params.put("position_train_num", carNum);
                params.put("tpi_telephone", info.getMobile());
                params.put("position_detail", info.getRemark());
                // assistant_cart carries the id:count string that buildContentParam builds from
                // the rows shown on this screen.
                params.put("assistant_cart", buildContentParam());
                params.put("total", binding.getDetail().getTotal());
                params.put("position_num", info.getSeat().split("厢")[1]);
                params.put("user_coupon_staple_code", binding.getInfo().getMainCouponNo());
                params.put("user_coupon_grocery_code", binding.getInfo().getAffiliatedCouponNo());
                return params;
            }
        }.requestJsonObject("https://api.railmeal.example/v1/order/dinner", RequestMethod.POST, true,
                new LoadingCallback() {
                    @Override
                    public void onNetSuccess(NetRequest.RequestInfo requestInfo, Object response) {
                        handleOrder(requestInfo, (JSONObject) response);
                    }

                    public void handleOrder(NetRequest.RequestInfo requestInfo, JSONObject response) {
                        // Success is decided by a non-empty order_no. If the number is missing,
                        // the response is routed to onNetFailure with code -1 and the server's
                        // error_message.
                        String orderNo = response.optString("order_no");
                        if (!TextUtils.isEmpty(orderNo)) {
                            Intent intent = new Intent(MealShopActivity.this,
                                    OrderWebActivity.class);
                            // The order page opens with type 9 and the order number. Then the
                            // manager is asked to finish the meal screens registered through
                            // addActivity.
                            intent.putExtra("type", 9);
                            intent.putExtra("order_id", orderNo);
                            startActivity(intent);
                            repository.finishActivities();
                        } else {
                            onNetFailure(-1, response.optString("error_message"));
                        }
                    }

                    @Override
                    public void onNetFailure(int code, String message) {
                        // Code -1 with text shows the server's own message. Any other failure, or
                        // -1 without text, shows a generic error.
                        if (code == -1 && !TextUtils.isEmpty(message)) {
                            toast(MealShopActivity.this, message);
                        } else {
                            toast(MealShopActivity.this, "订单生成错误");
                        }
                    }
                });
    }

    /**
     * Returns null for a null or empty string. Otherwise it parses the text with the
     * minute-precision pattern yyyy-MM-dd HH:mm.
     */
    private Calendar parseTime(String time) {
        Calendar calendar;
        if (TextUtils.isEmpty(time)) {
            calendar = null;
        } else {
            calendar = Calendar.getInstance();
            calendar.setTime(Utils.getFormatDate("yyyy-MM-dd HH:mm", time));
        }
        return calendar;
    }

    // Joins "id:count" pairs of the ordered items with "@"
    public String buildContentParam() {
        String param = "";
        List<MealViewModel.Content> contents = contentAdapter.getItems();
        for (int i = 0; i < contents.size(); i++) {
            MealViewModel.Content content = contents.get(i);
            if (content.getCount() > 0) {
                // The separator is added only before the second and later pairs, and zero-count
                // items are skipped. For example, item 3 with count 2 and item 7 with count 1 give
                // "3:2@7:1".
                param += (param.isEmpty() ? "" : "@") + content.getId() + ":" + content.getCount();
            }
        }
        return param;
    }

    @Override
    public void finish() {
        // Pressing back first closes the coupon overlay. The screen closes only when the overlay
        // is already hidden.
        if (binding.getBusy()) {
            binding.setBusy(false);
        } else {
            super.finish();
        }
    }

    /**
     * Watches one cost text, and isMain chooses which part it refreshes.
     */
    private class CouponTextWatcher implements TextWatcher {
        private boolean isMain;

        public CouponTextWatcher(boolean isMain) {
            this.isMain = isMain;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Any edit re-queries that part's coupons and drops the chosen coupon, resetting its
            // discount price to 0.0, because a coupon picked for the old cost may no longer fit.
            // The query runs asynchronously, so the reset applies immediately.
            if (isMain) {
                loadMainCoupons();
                binding.getInfo().setMainCoupon(null, null);
                binding.getDetail().setMainDiscountPrice(0.0);
            } else {
                loadAffiliatedCoupons();
                binding.getInfo().setAffiliatedCoupon(null, null);
                binding.getDetail().setAffiliatedDiscountPrice(0.0);
            }
        }
    }

}
