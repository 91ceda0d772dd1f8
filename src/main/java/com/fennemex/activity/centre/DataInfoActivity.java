/*
 * Lets the signed-in user view and edit their profile and avatar. On start it sends a GET and
 * binds the result into a UserViewModel.Info held by the binding. The submit button validates nick
 * and email, then POSTs to the same endpoint through ProfileCallback. Changing the avatar runs the
 * picker (request 1) and then the crop (request 2), leaving the cropped file in avatarFile, which
 * is uploaded after a successful POST before the screen closes. With the isLogin extra, finish()
 * does nothing, so only closeActivity after a successful save can close the screen.
 */
package com.fennemex.activity.centre;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.errors.report.ErrorReporter;
import com.google.common.collect.Lists;
import com.yolanda.nohttp.RequestMethod;
import com.lanmelia.multiple_images_selector.ImagesSelectorActivity;
import com.fennemex.R;
import com.fennemex.base.BaseActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.binding.DataInfoBinding;
import com.fennemex.model.bean.DataInfoBean;
import com.fennemex.model.view.UserViewModel;
import com.fennemex.net.NetRequest;
import com.fennemex.utils.Utils;
import com.fennemex.utils.Validator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class DataInfoActivity extends BaseActivity {

    DataInfoBinding binding;
    private ArrayList<String> selectedImages;
    /**
     * Verb prefix for the success and failure toasts; initData sets it according to loginMode.
     */
    String actionText;
    /**
     * Crop target. Non-null means a new avatar is waiting to be uploaded after the profile POST.
     * It is reset to null on a cancelled crop, on any exception while handling a result, and on
     * upload failure.
     */
    File avatarFile;
    /**
     * Read from the isLogin extra. When true, finish() is suppressed so the user has to complete
     * the profile.
     */
    private boolean loginMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_data_info);

        initData();

        // The initial load is a GET (submit false); its callback only binds data and never closes
        // the screen.
        requestProfile(false);
    }

    private void initData() {
        UserViewModel.Info info = new UserViewModel.Info();

        loginMode = getIntent().getBooleanExtra("isLogin", false);
        if (loginMode) {
            setTitle(this, "完善个人信息", false);
            actionText = "添加";

            //  关闭滑动返回功能
            try {
                // Swipe-back would get around the finish() guard, so login mode turns the gesture
                // off. If this fails, the error is reported and logged but setup continues.
                com.jude.swipbackhelper.SwipeBackHelper.getCurrentPage(this).getSwipeBackLayout().setEnableGesture(false);
            } catch (Exception e) {
                ErrorReporter.reportError(this, e);
                Log.e("DataInfoActivity--", e.getMessage() + "\n" + Utils.callMethodAndLine());
            }
            // Only login mode prefills mobile and nick from the extras; empty extras leave those
            // fields untouched.
            fillInfoFromIntent(info);

        } else {
            setTitle(this, "个人信息", true);
            actionText = "修改";
        }
        // The Info object has to be set before requestProfile runs, because bindProfile, onClick
        // and getParams all read it back through binding.getInfo().
        binding.setInfo(info);

        // Starts empty and is passed to the picker as the initial selection each time the picker
        // opens.
        selectedImages = Lists.newArrayList();
    }

    /**
     * 填充传入的手机号和昵称
     */
    private void fillInfoFromIntent(UserViewModel.Info info) {
        String mobile = getIntent().getStringExtra("mobile");
        if (!TextUtils.isEmpty(mobile))
            info.setMobile(mobile);
        String nick = getIntent().getStringExtra("nick");
        if (!TextUtils.isEmpty(nick))
            info.setNick(nick);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.face_iv:
                selectImage();
                break;
            case R.id.button:
                // Checks run in order. The nick must be non-empty. The email may be empty, but if
                // given it must pass Validator.checkEmail. Only then is the POST sent. The first
                // field that fails gets the error text and the input state.
                if (TextUtils.isEmpty(binding.getInfo().getNick())) {
                    binding.nickEdit.setError("昵称不能为空");
                    Utils.inputState(binding.nickEdit, true);
                } else if (!TextUtils.isEmpty(binding.getInfo().getEmail()) && !Validator.checkEmail(binding.getInfo().getEmail())) {
                    binding.emailEdit.setError("邮箱格式不正确");
                    Utils.inputState(binding.emailEdit, true);
                } else {
                    requestProfile(true);
                }
                break;
            default:
                break;

        }
    }

    /**
     * 选择头像图片
     */
    private void selectImage() {
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        // max number of images to be selected
        intent.putExtra("selector_max_image_number", 1);
        // min size of image which will be shown; to filter tiny images (mainly icons)
        intent.putExtra("selector_min_image_size", 100000);
        // show camera or not
        intent.putExtra("selector_show_camera", true);
        // pass current selected images as the initial value
        intent.putStringArrayListExtra("selector_initial_selected_list", selectedImages);
        // start the selector
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        try {
            if (requestCode == 1) {
                if (resultCode == RESULT_OK) {
                    // get selected images from selector
                    selectedImages = intent.getStringArrayListExtra("selector_results");
                    // Crops the picked file to a 256 by 256 square; cropImage creates avatarFile
                    // before the crop activity starts.
                    cropImage(Uri.fromFile(new File(selectedImages.get(0))), 256);
                }
            } else if (requestCode == 2) {
                if (resultCode != RESULT_OK) {
                    //  取消裁剪时没有头像文件可上传
                    avatarFile = null;
                    return;
                }
                // The crop wrote its output to avatarFile, so that file is shown directly, with
                // the placeholder displayed while it loads.
                Glide.with(this)
                        .load(avatarFile)
                        .placeholder(getResources().getDrawable(R.drawable.add_image))
                        .into(binding.faceImage);//  显示选择后的图片
            }
        } catch (Exception e) {
            // Any failure while handling a result drops the pending avatar and clears the preview,
            // so nothing is uploaded for this attempt.
            avatarFile = null;
            binding.faceImage.setImageDrawable(null);
            Log.e("DataInfoActivity--", e.getMessage() + "\n" + Utils.callMethodAndLine());
        }
    }

    /**
     * 请求个人信息
     *
     * @param submit true 时提交修改
     */
    private void requestProfile(final boolean submit) {
        // GET loads the profile and POST submits the edited fields to the same URL; sso_id is
        // always sent in the query string.
        RequestMethod requestMethod = submit ? RequestMethod.POST : RequestMethod.GET;

        /*  请求个人信息  */
        new NetRequest<DataInfoBean>() {
            @Override
            public HashMap<String, String> addHeader(HashMap<String, String> map) {
                // The token is read at request time from the shared user info.
                map.put("access_token", MainApplication.getUserInfo().getToken());
                return map;
            }

            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> params) {
                // Only a submit sends form fields; for the GET the map is replaced by null.
                if (submit) {
                    params.put("nick_name", binding.getInfo().getNick());
                    params.put("sex", binding.getInfo().getSex());
                    String email = binding.getInfo().getEmail();
                    // A missing email is sent as an empty string rather than left out.
                    params.put("email", email == null ? "" : email);
                } else
                    params = null;
                return params;
            }
        }.requestBean("https://api.backend.example/v1/user/profile?sso_id=" + MainApplication.getUserInfo().getSsoId(), requestMethod, true, new ProfileCallback(this, submit));
    }

    void bindProfile(DataInfoBean bean) {
        // Each Info setter returns the Info, so the calls chain. Sex arrives as a string and is
        // parsed to int, so a non-numeric value throws NumberFormatException.
        binding.getInfo()
                .setFace(bean.getHeader_img_url())
                .setNick(bean.getNick_name())
                .setSex(Integer.parseInt(bean.getSex()))
                .setMobile(bean.getMobile())
                .setEmail(bean.getEmail());

        // Also copies face URL, name and mobile into the application-wide user info, so it matches
        // what the server returned.
        MainApplication.getUserInfo()
                .setFaceUrl(bean.getHeader_img_url())
                .setName(bean.getNick_name())
                .setMobile(bean.getMobile());
    }

    /**
     * 上传 个人头像
     */
    final void uploadAvatar() {
        new NetRequest<JSONObject>() {
            @Override
            public HashMap<String, String> addHeader(HashMap<String, String> map) {
                map.put("access_token", MainApplication.getUserInfo().getToken());
                return map;
            }

            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> params) {
                // Sends the cropped file as the file field; this is only called when avatarFile is
                // non-null.
                params.put("file", avatarFile);
                return params;
            }
        }.requestJsonObject("https://api.backend.example/v1/user/profile/avatar?sso_id=" + MainApplication.getUserInfo().getSsoId(), RequestMethod.POST, false, new AvatarUploadCallback(this));
    }

    /**
     * 裁减图片
     */
    private void cropImage(Uri uri, int size) {
        // The file is named by the current time and placed in the app's external cache. It is
        // assigned before the crop starts so that the result handler and the upload both use the
        // same target.
        avatarFile = new File(getExternalCacheDir() + "/" + System.currentTimeMillis() + ".jpg");

        // Uses the implicit crop action; its result comes back with request code 2.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //	允许裁剪
        intent.putExtra("crop", "true");
        //	裁剪比例为1:1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // A size of -1 leaves the output dimensions unset; the only caller passes 256, giving a
        // 256x256 output.
        if (size != -1) {
            intent.putExtra("outputX", size);
        }
        if (size != -1) {
            intent.putExtra("outputY", size);
        }
        //	将裁剪的结果返回
        intent.putExtra("return-data", true);
        // The crop writes its output to avatarFile, which the request-2 branch then displays.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(avatarFile));
        startActivityForResult(intent, 2);
    }

    /**
     * Goes around the login-mode guard in finish(); the callbacks use it to leave after a
     * successful save.
     */
    public void closeActivity() {
        super.finish();
    }

    //  完善信息模式下禁止直接关闭
    @Override
    public void finish() {
        // Outside login mode this closes normally; in login mode the call is ignored.
        if (!loginMode)
            super.finish();
    }

    /**
     * Handles both the initial GET and the submit POST; the submit flag decides whether success
     * goes on to the avatar upload and closing. LoadingCallback is an inner class of BaseActivity,
     * so the qualified activity.super() supplies its enclosing instance even though this class is
     * static.
     */
    static class ProfileCallback extends BaseActivity.LoadingCallback {
        final boolean submit;
        final DataInfoActivity activity;

        ProfileCallback(final DataInfoActivity activity, final boolean submit) {
            activity.super();
            this.activity = activity;
            this.submit = submit;
        }

        @Override
        public void onNetSuccess(final NetRequest.RequestInfo requestInfo, final Object response) {
            this.handleProfileSuccess(requestInfo, (DataInfoBean) response);
        }

        public void handleProfileSuccess(final NetRequest.RequestInfo requestInfo, final DataInfoBean dataInfoBean) {
            // After a POST the response is bound first. Then either the avatar is uploaded, with
            // closing left to its callback, or a success toast is shown and the screen closes.
            if (this.submit) {
                this.activity.bindProfile(dataInfoBean);
                if (this.activity.avatarFile != null) {
                    this.activity.uploadAvatar();
                } else {
                    this.activity.toast(this.activity, this.activity.actionText + "信息成功");
                    this.activity.closeActivity();
                }
            } else {
                this.activity.bindProfile(dataInfoBean);
            }
        }

        @Override
        public void onNetFailure(final int errorCode, final String msg) {
            // A failed initial GET shows nothing. Only a failed submit shows a toast, and the
            // screen stays open so the user can retry.
            if (this.submit) {
                this.activity.toast(this.activity, this.activity.actionText + "信息失败");
            }
        }
    }

    /**
     * Final step of a save that included a new avatar; the screen closes only on success.
     */
    static class AvatarUploadCallback extends BaseActivity.LoadingCallback {
        final DataInfoActivity activity;

        AvatarUploadCallback(final DataInfoActivity activity) {
            activity.super();
            this.activity = activity;
        }

        @Override
        public void onNetSuccess(final NetRequest.RequestInfo requestInfo, final Object response) {
            this.handleAvatarSuccess(requestInfo, (JSONObject) response);
        }

        public void handleAvatarSuccess(final NetRequest.RequestInfo requestInfo, final JSONObject jsonObject) {
            this.activity.toast(this.activity, this.activity.actionText + "信息成功");
            // The face URL comes from the head_img_url field; optString returns an empty string if
            // that field is absent.
            MainApplication.getUserInfo().setFaceUrl(jsonObject.optString("head_img_url"));
            // Shows the uploaded local file before closing.
            Glide.with(this.activity).load(this.activity.avatarFile).placeholder(this.activity.getResources().getDrawable(R.drawable.add_image)).into(this.activity.binding.faceImage);
            this.activity.closeActivity();
        }

        @Override
        public void onNetFailure(final int errorCode, final String msg) {
            // Drops the pending avatar and the preview, so a retry submits only the text fields
            // unless a new image is picked.
            this.activity.avatarFile = null;
            this.activity.binding.faceImage.setImageDrawable(null);
            this.activity.toast(this.activity, this.activity.actionText + "信息失败");
        }
    }
}
