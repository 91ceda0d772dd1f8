/*
 * Books a chosen room: the user picks a room count, enters one guest name per room and a mobile
 * number, then submits an order. The room comes from the shared HotelCache info set by the hotel
 * detail screen, and its facility text is loaded into it, fixed in test mode or from the network.
 * setRoomCount rebuilds the name inputs and the price for each count. Edits in any name input or
 * in the mobile input reach afterTextChanged, which runs validateInput silently to update the
 * selected state. Submit runs validateInput with errors shown, which also collects guestNames for
 * submitOrder; a successful order opens the orders web page.
 */
package com.fennemex.activity.hotel;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.common.collect.Lists;
import com.yolanda.nohttp.RequestMethod;
import com.fennemex.R;
import com.fennemex.activity.other.OrderWebActivity;
import com.fennemex.base.BaseActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.binding.ActivityHotelRoomBinding;
import com.fennemex.cache.HotelCache;
import com.fennemex.model.bean.HotelRoomBean;
import com.fennemex.model.view.HotelViewModel;
import com.fennemex.net.NetRequest;
import com.fennemex.net.NetRequest.RequestInfo;
import com.fennemex.utils.Utils;
import com.fennemex.utils.Validator;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class HotelRoomActivity extends BaseActivity {

    HotelCache dataHolder;
    private AlertDialog roomCountDialog;
    private EditText mobileInput;
    /**
     * One input per booked room, in on-screen order; its size is the room_count sent with the
     * order.
     */
    private List<EditText> nameInputs;
    /**
     * Filled only by validateInput(true), so it holds the current names only right after a passing
     * check on submit.
     */
    private List<String> guestNames;

    private ActivityHotelRoomBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this,R.layout.activity_hotel_room);

        initViews();
        loadFacilities();
    }

    private void initViews(){
        setTitle(this,"房间详情",true);

        dataHolder = HotelCache.getInstance();
        dataHolder.push(this);
        binding.setInfo(dataHolder.getInfo());
        binding.roomSelect.setInfo(dataHolder.getInfo());
        binding.roomInfo.setInfo(dataHolder.getInfo());
        mobileInput = binding.roomSelect.mobileEdit;
        mobileInput.addTextChangedListener(this);

        guestNames = Lists.newArrayList();
        nameInputs = Lists.newArrayList();
        // Needs the lists created just above, and matches the dialog's preselected first item, one
        // room.
        setRoomCount(1);

        buildRoomCountDialog(dataHolder.getInfo().getRoom().getSize());
    }

    /**
     * Offers 1 to size rooms, capped at 5: a size of 8 gives five items and a size of 3 gives
     * three.
     */
    private void buildRoomCountDialog(int size){
        if(size>5){//超过5间房以5间房为限
            size = 5;
        }
        String[] items = new String[size];
        for(int i=0;i<size;i++){
            items[i] = i+1+"间";
        }
        roomCountDialog =new AlertDialog.Builder(this)
                .setCancelable(false)
                .setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // afterTextChanged ignores its argument, so passing null just re-runs the
                        // silent check, once the inputs of the new count are in place.
                        setRoomCount(which+1);
                        afterTextChanged(null);
                        dialog.dismiss();
                    }
                }).create();
    }

    private void loadFacilities(){
        // Test mode sets a fixed pipe-separated facility text instead of sending a request.
        if(dataHolder.isTestMode()){
            dataHolder.getInfo().getRoom().setTag("大床|每间房最多可住2人|免费WIFI|有线宽带|含双早");
        }else {
            new NetRequest<HotelRoomBean>(){
                @Override
                public HashMap<String, Object> getParams(HashMap<String, Object> params) {
                    HotelViewModel.Room room = dataHolder.getInfo().getRoom();
                    params.put("room_id",room.getId());
                    return params;
                }
            }.requestBean("http://api.service.example/v1/hotel/room/facility", new LoadingCallback<HotelRoomBean>(){
                @Override
                public void onNetSuccess(RequestInfo request, HotelRoomBean bean) {
                    hintNotData();
                    // The facility names from the response are joined into the room's tag, the
                    // field that test mode sets directly.
                    dataHolder.getInfo().getRoom().setTag(dataHolder.joinFacilityNames(bean.getData()));
                }

                @Override
                public void onNetFailure(int what, String message) {
                    showNotData();
                }
            });
        }
    }


    @Override
    public void refreshData(boolean forcedUpdate) {
        loadFacilities();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.room_count_tv:
                // The check keeps the same dialog from being shown twice.
                if(!roomCountDialog.isShowing()){
                    roomCountDialog.show();
                }
                break;
            case R.id.submit:
                if(dataHolder.isTestMode()){
                    toast("模拟测试不能下单");
                    break;
                }
                // The check marks the first problem and fills guestNames, which submitOrder then
                // sends.
                if(validateInput(true)){
                    submitOrder();
                }
                break;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on each edit of any name input or of the mobile input, since each has this activity
        // as its text watcher; the argument is not used.
        binding.setSelected(validateInput(false));
    }

    /**
     * Checks the name inputs in order and then the mobile number, stopping at the first failure.
     * With processError true it also rebuilds guestNames and sets an error on the failing input;
     * with false it only returns the result. Example: with three inputs and the second one empty,
     * guestNames holds only the first name, the second input shows the error and the result is
     * false.
     */
    private boolean validateInput(boolean processError) {
        if(processError)
            guestNames.clear();
        for(EditText input:nameInputs){
            if(!TextUtils.isEmpty(input.getText().toString())) {
                if(processError)
                    guestNames.add(input.getText().toString());
                continue;
            }
            if(processError){
                input.setError("每个房间需填写1个联系人");
                Utils.inputState(input, true);
            }
            return false;
        }
        // The number is read from the shared info, not from mobileInput, and must be non-empty and
        // pass Validator.validatePhone.
        String mobile = dataHolder.getInfo().getMobile().get();
        if(TextUtils.isEmpty(mobile)){
            if (processError) {
                mobileInput.setError("手机号码不能为空");
                Utils.inputState(mobileInput, true);
            }
            return false;
        }else if (!Validator.validatePhone(mobile)) {
            if (processError) {
                mobileInput.setError("手机号码格式不正确");
                Utils.inputState(mobileInput, true);
            }
            return false;
        }
        return true;
    }

    private void submitOrder(){
        new NetRequest<JSONObject>(){
            @Override
            public HashMap<String, String> addHeader(HashMap<String, String> headers) {
                // The order is sent with the logged-in user's token as an access_token header.
                headers.put("access_token",MainApplication.getUserInfo().getToken());
                return headers;
            }

            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> params) {
                HotelViewModel.Info info = dataHolder.getInfo();
                params.put("room_id",info.getRoom().getId());
                // Both dates are sent as yyyy-MM-dd strings built from the start and finish dates
                // in the shared info.
                params.put("start_date",Utils.getFormatString("yyyy-MM-dd",info.getStartDate().get()));
                params.put("end_date",Utils.getFormatString("yyyy-MM-dd",info.getFinishDate().get()));
                // The number of name inputs always equals the count last chosen in the dialog.
                params.put("room_count",nameInputs.size());
                params.put("guest_names",guestNames);
                params.put("mobile",info.getMobile().get());
                params.put("remark",info.getRemark().get());
                return params;
            }
        }.requestJsonObject("https://api.service.example/v1/hotel/room/facility", RequestMethod.POST, true, new LoadingCallback<JSONObject>(){
            @Override
            public void onNetSuccess(RequestInfo request, JSONObject jsonObject) {
                //下单成功后打开酒店订单
                MainApplication.getInstance().openAfterLogin(HotelRoomActivity.this, new Intent(HotelRoomActivity.this, OrderWebActivity.class)
                        .putExtra("type", 16));
            }

            @Override
            public void onNetFailure(int what, String message) {
                // A failure with what equal to -1 and a non-empty message shows that message;
                // anything else shows a generic order error.
                if(what==-1&&!TextUtils.isEmpty(message)){
                    toast(HotelRoomActivity.this,message);
                }else {
                    toast(HotelRoomActivity.this,"订单生成错误");
                }
            }
        });
    }

    /**
     * Updates the count label and the total price, then rebuilds the guest inputs while keeping
     * those that already hold text. Example: a unit price of 253 and a count of 3 give 759 before
     * formatting. Going from three inputs with the first and third filled to two keeps both filled
     * ones in their order; going to one keeps only the first.
     */
    private void setRoomCount(int count){
        binding.roomSelect.roomCountText.setText(count+"间");
        double price = dataHolder.getInfo().getRoom().getPrice().get()*count;
        binding.setPrice(Utils.getPriceFormat(price));

        LinearLayout container = binding.roomSelect.linkmanLayout;
        List<EditText> inputs = Lists.newArrayList();
        for(EditText one:nameInputs){//筛选输入框中输入过内容的
            if(!TextUtils.isEmpty(one.getText().toString()))
                inputs.add(one);
        }
        nameInputs.clear();
        // Every old input is removed before re-adding, because a View that still has a parent
        // cannot be added to a container again.
        container.removeAllViews();
        int size = inputs.size();
        for(int i=0;i<count;i++){
            EditText et;
            // Kept inputs fill the first slots, and new ones are made only for the rest. Only new
            // inputs register the text watcher, since kept ones already have it.
            if(size>0&&i<size){
                et = inputs.get(i);
            }else {
                et = new EditText(this);
                et.setSingleLine();
                et.setTextSize(14);
                et.setHint("填写1个入住人姓名");
                et.setBackgroundDrawable(null);
                et.setGravity(Gravity.CENTER_VERTICAL);
                et.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                et.setPadding(0,Utils.dip2px(this,10),0,Utils.dip2px(this,10));
                et.setTextColor(getResources().getColor(R.color.textBlack));
                // The width is MATCH_PARENT, and the height is 48dp.
                et.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 48)));
                et.addTextChangedListener(this);
            }
            nameInputs.add(et);
            container.addView(et);
        }
        // count is at least 1 from both callers, 1 at start and which+1 from the dialog, so index
        // 0 always exists.
        Utils.inputState(nameInputs.get(0),false);
    }
}
