/*
 * Adds, edits or deletes one passenger record on the server and returns the outcome to the calling
 * screen. An "id" extra other than -1 puts the screen in edit mode: the fields are prefilled from
 * the intent and a delete icon appears in the title bar. The submit button runs validateInput,
 * which checks the fields first for emptiness and then for format, and only then calls
 * submitPassenger with POST for a new passenger or PUT for an existing one. The delete icon goes
 * through a confirmation dialog to the same method with DELETE. On a success response
 * buildResultIntent packs the saved passenger into the result and the screen closes.
 */
package com.fennemex.activity.other;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.yolanda.nohttp.RequestMethod;
import com.fennemex.R;
import com.fennemex.base.BaseActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.binding.ActivityGuestManagerBinding;
import com.fennemex.model.bean.PassengerInfoBean;
import com.fennemex.net.NetRequest;
import com.fennemex.utils.Utils;
import com.fennemex.utils.Validator;

import java.util.HashMap;

public class GuestManageActivity extends BaseActivity {

    private ActivityGuestManagerBinding binding;
    /**
     * Server id of the passenger being edited, or -1 when adding; it decides the HTTP method, the
     * request path and whether an "id" parameter is sent.
     */
    private int passengerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_guest_manager);
        initView();
    }

    private void initView() {
        setTitle(this, "乘客信息", true);
        binding.firstInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        passengerId = getIntent().getIntExtra("id", -1);
        if (passengerId != -1) {
            setTitleOther(R.mipmap.ico_delete, this);
            binding.setSecondText(getIntent().getStringExtra("name"));
            binding.setFirstText(getIntent().getStringExtra("ids"));
            binding.setThirdText(getIntent().getStringExtra("mobile"));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.other:
                new AlertDialog.Builder(this)
                        .setTitle("是否删除当前乘客?")
                        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                submitPassenger(RequestMethod.DELETE);
                            }
                        })
                        .setNeutralButton("取消", null)
                        .create()
                        .show();
                break;
            case R.id.button:
                if (validateInput())
                    submitPassenger(passengerId == -1 ? RequestMethod.POST : RequestMethod.PUT);
                break;
        }
    }

    private boolean validateInput() {
        // checkNotEmpty returns true when a value is missing, so the chain stops at the first
        // empty field in the order name, ID number, mobile, and only that field gets a message.
        if (checkNotEmpty(binding.getSecondText(), "姓名", 0)
                || checkNotEmpty(binding.getFirstText(), "证件号", 1)
                || checkNotEmpty(binding.getThirdText(), "手机号", 2))
            return false;

        // Format checks run only once all three fields are filled; setType records which field
        // failed, 1 for the ID number and 2 for the mobile, matching checkNotEmpty's codes.
        if (!Validator.validateCard(binding.getFirstText())){
            binding.setType(1);
            toast(this, "证件格式不正确");
            binding.firstInput.setError("证件格式不正确");
            return false;
        } else if (!Validator.validatePhone(binding.getThirdText())){
            binding.setType(2);
            toast(this, "手机号格式不正确");
            binding.thirdInput.setError("手机号格式不正确");
            return false;
        } else return true;
    }

    /**
     * Returns true when value is empty, after showing a toast and an inline error on the field
     * picked by type: 0 is the name (secondInput), 1 the ID number (firstInput), 2 the mobile
     * (thirdInput). Any other type still returns true but sets no inline error.
     */
    private boolean checkNotEmpty(String value, String name, int type) {
        if (TextUtils.isEmpty(value)) {
            toast(this, name+"不能为空");
            binding.setType(type);
            switch (type) {
                case 0:
                    binding.secondInput.setError(name+"不能为空");
                    break;
                case 1:
                    binding.firstInput.setError(name+"不能为空");
                    break;
                case 2:
                    binding.thirdInput.setError(name+"不能为空");
                    break;
            }
            return true;
        } else return false;
    }

    private void submitPassenger(final RequestMethod method) {
        String url;
        // PUT and DELETE address one passenger by appending passengerId to the path; POST goes to
        // the collection path.
        if (method==RequestMethod.DELETE||method==RequestMethod.PUT)
            url = "https://api.app.example/v1/user/passenger/" + passengerId;
        else url = "https://api.app.example/v1/user/passenger";
        new NetRequest<PassengerInfoBean>() {

            @Override
            public HashMap<String, String> addHeader(HashMap<String, String> header) {
                header.put("access_token", MainApplication.getUserInfo().getToken());
                return header;
            }

            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> params) {
                // Every method except POST also repeats the id in the body, and DELETE sends the
                // full field set too.
                if (method!=RequestMethod.POST) params.put("id", passengerId);
                params.put("passenger_id_type", "二代身份证");
                params.put("passenger_id_no", binding.getFirstText());
                params.put("passenger_name", binding.getSecondText());
                params.put("mobile", binding.getThirdText());
                return params;
            }
        }.requestBean(url, method, false, new LoadingCallback() {
            @Override
            public void onNetSuccess(NetRequest.RequestInfo info, Object data) {
                handleResponse(info, (PassengerInfoBean) data);
            }

            public void handleResponse(NetRequest.RequestInfo info, PassengerInfoBean bean) {
                // Only the string code "2000" counts as success; any other code goes to the
                // failure path with the server's bus_msg as the exception message.
                if (bean.getCode().equals("2000")) {
                    if (method == RequestMethod.POST) {
                        toast(GuestManageActivity.this, "添加成功");
                        // Result codes 5, 6 and 7 tell the caller whether a passenger was added,
                        // changed or deleted.
                        setResult(5, buildResultIntent(bean));
                    } else if (method == RequestMethod.PUT) {
                        toast(GuestManageActivity.this, "修改成功");
                        setResult(6, buildResultIntent(bean));
                    } else if (method == RequestMethod.DELETE) {
                        toast(GuestManageActivity.this, "删除成功");
                        setResult(7, buildResultIntent(bean));
                    }
                    finish();
                } else onNetFailure(new Exception(bean.getBus_msg()));
            }

            @Override
            public void onNetFailure(int code, String info) {
                // A non-empty server message takes priority over the generic per-method failure
                // toast.
                if (!TextUtils.isEmpty(info)) toast(GuestManageActivity.this, info);
                else if (method == RequestMethod.POST) {
                    toast(GuestManageActivity.this, "添加失败");
                } else if (method == RequestMethod.PUT) {
                    toast(GuestManageActivity.this, "修改失败");
                } else if (method == RequestMethod.DELETE) {
                    toast(GuestManageActivity.this, "删除失败");
                }
            }
        });
    }

    private Intent buildResultIntent(PassengerInfoBean bean) {
        // Reuses the launching intent, so any extra not overwritten below keeps the value the
        // screen was started with.
        Intent intent = getIntent();
        try {
            PassengerInfoBean.DataBean.PassengersBean passenger = bean.getData().getPassenger();
            intent.putExtra("id", passenger.getId());
            intent.putExtra("name", passenger.getName());
            intent.putExtra("type", passenger.getId_type());
            intent.putExtra("ids", passenger.getId_no());
            intent.putExtra("mobile", passenger.getMobile());
        } catch (Exception e) {
            intent.putExtra("name", binding.getSecondText());
            intent.putExtra("ids", binding.getFirstText());
            intent.putExtra("mobile", binding.getThirdText());
            Log.e("GuestManageActivity--", e.getMessage()+"\n"+Utils.callMethodAndLine());
        }
        return intent;
    }
}
