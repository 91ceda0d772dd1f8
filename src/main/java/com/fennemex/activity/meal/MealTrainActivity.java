/*
 * Collects a train booking for meal ordering: type, train number, boarding and alighting stops,
 * departure time and car, all kept in the Train of the MealManager singleton that the layout binds
 * to. Entering a number runs a station query handled by MealTrainQueryCallback, which enables the
 * later steps and opens MealSiteActivity; returning here then prompts for time and car. The time
 * and car dialogs are built lazily and dropped whenever the selection they depend on changes.
 * Submitting posts the car id and stop times, and MealTrainInfoCallback leaves through
 * finishActivity, which, unlike finish, does not release the manager's cache.
 */
package com.fennemex.activity.meal;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yolanda.nohttp.RequestMethod;
import com.fennemex.R;
import com.fennemex.base.BaseActivity;
import com.fennemex.binding.DialogTrainInputBinding;
import com.fennemex.binding.MealTrainBinding;
import com.fennemex.cache.MealManager;
import com.fennemex.model.bean.MealTrainBean;
import com.fennemex.model.bean.MealTrainInfoBean;
import com.fennemex.model.view.MealViewModel;
import com.fennemex.net.NetRequest;
import com.fennemex.utils.Utils;
import com.fennemex.utils.XmlWidgetBind;

import java.util.HashMap;

public class MealTrainActivity extends BaseActivity {
    MealTrainBinding binding; // 主界面绑定
    private DialogTrainInputBinding dialogBinding; // 输入车次弹窗绑定
    private AlertDialog typeDialog; // 车次类型选择弹窗
    private AlertDialog timeDialog; // 车次时间选择弹窗
    private AlertDialog carDialog; // 列车车厢选择弹窗

    MealManager manager; // 订餐缓存
    AlertDialog inputDialog; // 输入车次弹窗
    private String[] trainTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil
                .setContentView(this, R.layout.activity_meal_train);
        // Inflated once here; its root becomes the input dialog's content in setupDialogs, so the
        // same field and label serve every entry.
        dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_train_input,
                        null, true);

        setupViews();
        setupDialogs();
    }

    private void setupViews() {
        setTitle(this, "铁路订餐", true);

        manager = MealManager.getInstance();
        binding.setTrain(manager.getTrain());
        trainTypes = getResources().getStringArray(R.array.train_type);

        XmlWidgetBind.setSlideShow(binding.banner, R.mipmap.banner_home2, null,
                null, false);
    }

    private void setupDialogs() {
        // Picking a type invalidates everything chosen for the old train, so the selection and
        // number are cleared, then a click on the number view is simulated to move straight on to
        // number entry.
        typeDialog = new AlertDialog.Builder(this).setSingleChoiceItems(
                trainTypes, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetSelection();
                        binding.getTrain().setTrainNum("");
                        binding.getTrain().setTrainType(trainTypes[which]);

                        dialog.dismiss();
                        binding.trainNumText.callOnClick();
                    }
                }).create();

        // 限制输入字符为数字和字母
        dialogBinding.inputField.setKeyListener(DigitsKeyListener
                .getInstance("0123456789qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM"));

        inputDialog = new AlertDialog.Builder(this)
                .setCustomTitle(createTitleView())
                .setView(dialogBinding.getRoot()).create();
        // Keyboard visibility follows the dialog through Utils.inputState: shown when it opens,
        // hidden when it is dismissed.
        inputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Utils.inputState(dialogBinding.inputField, false);
            }
        });
        inputDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Utils.inputState(dialogBinding.inputField, true);
            }
        });
    }

    private void showTimeDialog(final String[] times, boolean show) {
        // A single time needs no choice because the query callback applies it directly; for null
        // or one-entry input timeDialog is left as it was.
        if (times == null || times.length <= 1) {
            return;
        }

        // Not cancelable and with no preselected item (-1), so the dialog closes only through a
        // choice.
        timeDialog = new AlertDialog.Builder(this).setCancelable(false)
                .setSingleChoiceItems(times, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String time = times[which];
                        // Another time has its own cars, so the car of the old one is dropped and
                        // the car dialog is rebuilt from the new list.
                        if (!time.equals(binding.getTrain().getShowTime())) {
                            binding.getTrain().setCar("");
                            carDialog = null;
                        }
                        binding.getTrain().setShowTime(time);
                        // Cars depend on the chosen time: filterTrains narrows them and
                        // applyCarChoices either takes a lone car or sets the car toggle.
                        applyCarChoices(manager.filterTrains(time));
                        dialog.dismiss();
                    }
                }).create();

        if (show && !timeDialog.isShowing()) {
            timeDialog.show();
        }
    }

    private void showCarDialog(final String[] list, boolean show) {
        if (list == null || list.length <= 1) {
            return;
        }

        // 格式化车厢名称
        String[] format = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            format[i] = list[i] + "号车厢";
        }
        // 初始话车厢选择
        carDialog = new AlertDialog.Builder(this).setCancelable(false)
                .setSingleChoiceItems(format, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index which addresses both the raw car list and the id array from
                        // getTrainIds, so the two arrays must line up by position.
                        binding.getTrain().setCar(list[which]);
                        String[] ids = manager.getTrainIds();
                        binding.getTrain().setCarId(ids[which]);
                        dialog.dismiss();
                    }
                }).create();

        if (show && !carDialog.isShowing()) {
            carDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type_fl:
                if (!typeDialog.isShowing()) {
                    typeDialog.show();
                }
                break;
            case R.id.num_tx:
                if (!inputDialog.isShowing()) {
                    // Each opening shows the train's code as the label and starts with an empty
                    // field.
                    dialogBinding.setLabelText(binding.getTrain().getTrainCode());
                    dialogBinding.setInputText("");
                    inputDialog.show();
                }
                break;
            case R.id.site_fl:
                // isCanClick is set true when a station query succeeds and false when it fails;
                // while false, these steps send the user back to number entry.
                if (binding.getTrain().isCanClick()) {
                    startActivity(new Intent(this,
                            MealSiteActivity.class));
                } else {
                    binding.trainNumText.callOnClick();
                }
                break;
            case R.id.time_fl:
                if (binding.getTrain().isCanClick()) {
                    String[] times = manager.getTimes();

                    if (times != null && times.length > 1) {
                        // The time dialog is created on first use and then reused; resetSelection
                        // sets it back to null so a new train rebuilds it from its own times.
                        if (timeDialog == null) {
                            showTimeDialog(times, true);
                        }
                        if (!timeDialog.isShowing()) {
                            timeDialog.show();
                        }
                    }
                } else {
                    binding.trainNumText.callOnClick();
                }
                break;
            case R.id.car_fl:
                if (binding.getTrain().isCanClick()) {
                    // Cars are listed per departure time, so a time must be chosen first.
                    if (TextUtils.isEmpty(binding.getTrain().getShowTime())) {
                        toast(this, "请先选择发车时间");
                    } else {
                        String[] list = manager.getCars();
                        if (list != null && list.length > 1) {
                            // carDialog is nulled when the time changes, so the next open lists
                            // the cars of the new time.
                            if (carDialog == null) {
                                showCarDialog(list, true);
                            }
                            if (!carDialog.isShowing()) {
                                carDialog.show();
                            }
                        }
                    }
                } else {
                    binding.trainNumText.callOnClick();
                }
                break;
            case R.id.submit:
                // The request reads the start and finish sites that MealSiteActivity's submit
                // stores, so the post is sent only when isFull reports a complete booking.
                if (binding.getTrain().isFull()) {
                    submitTrainInfo();
                } else {
                    toast(this, "请完善车次信息");
                }
                break;
            case R.id.input_bt:
                String trainNum = dialogBinding.getInputText();
                // A non-empty number is stored and queried; the query callback closes the dialog
                // once the request finishes.
                if (!TextUtils.isEmpty(trainNum)) {
                    binding.getTrain().setTrainNum(trainNum);
                    loadStations();
                } else {
                    toast(this, "请输入车次信息");
                }
                break;
            case R.id.input_tx:
                // Leads from number entry back to the type choice, whose selection opens number
                // entry again.
                inputDialog.dismiss();
                binding.typeFl.callOnClick();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        MealViewModel.Train train = binding.getTrain();
        // Runs on return from MealSiteActivity: once both stop names exist, the first missing step
        // opens, e.g. no time yet opens the time chooser, otherwise a missing car opens the car
        // chooser.
        if (!TextUtils.isEmpty(train.getStartSiteName())
                && !TextUtils.isEmpty(train.getFinishSiteName())) {

            if (TextUtils.isEmpty(train.getShowTime())) {
                binding.timeFl.callOnClick();
            } else if (TextUtils.isEmpty(train.getSelectCar())) {
                binding.carFl.callOnClick();
            }
        }
    }

    private void loadStations() {
        new NetRequest<MealTrainBean>() {
            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> map) {
                // The station query is keyed by getTrainNo alone, and its result goes to
                // MealTrainQueryCallback.
                map.put("train_no", binding.getTrain().getTrainNo());
                return map;
            }
        }.requestBean("http://api.meal-service.example/v1/train/dining/from_station",
                new MealTrainQueryCallback(this));
    }

    final void resetSelection() {
        // Clears the cached choices and drops both lazy dialogs so the next train builds them from
        // its own times and cars, and resets the toggle and check flags.
        manager.resetSelection();
        timeDialog = null;
        carDialog = null;
        binding.setShowToggle(false);
        binding.setShowCheck(false);
    }

    private void submitTrainInfo() {
        new NetRequest<MealTrainInfoBean>() {
            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> map) {
                // The car id and the middle times of the two chosen stops are sent, so both sites
                // must be non-null here; MealSiteActivity's submit sets them when both ends were
                // chosen.
                map.put("train_id", binding.getTrain().getCarId());
                map.put("start_time", manager.getTrain().getStartSite().getMiddleTime());
                map.put("end_time", manager.getTrain().getFinishSite().getMiddleTime());
                return map;
            }
        }.requestBean("http://api.meal-service.example/v1/train/dining/train/info",
                RequestMethod.POST, false,
                new MealTrainInfoCallback(this));
    }

    final void applyCarChoices(String[] results) {
        // Exactly one car is taken automatically with the first id; a null, empty or multi-car
        // result sets the toggle flag so the user picks.
        if (results != null && results.length == 1) {
            binding.getTrain().setCar(results[0]);
            binding.getTrain().setCarId(manager.getTrainIds()[0]);
        } else {
            binding.setShowToggle(true);
        }
    }

    private TextView createTitleView() {
        TextView tv = new TextView(this);
        tv.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setBackgroundColor(getResources().getColor(R.color.theme));
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(18);
        // 10 dp on each side, converted to pixels for the current display.
        tv.setPadding(Utils.dip2px(this, 10), Utils.dip2px(this, 10),
                Utils.dip2px(this, 10), Utils.dip2px(this, 10));
        tv.setText("请输入车次");
        return tv;
    }

    /**
     * Closes without manager.release, so the cached train is kept after this screen is left.
     */
    final void finishActivity() {
        super.finish();
    }

    @Override
    public void finish() {
        // A normal exit discards the cached booking before closing.
        manager.release();
        super.finish();
    }
}
