/*
 * Runtime permission helper bound to either an Activity or a support Fragment. Each public wrapper
 * funnels into judgePermission, which reports whether the permission is already held and, if not,
 * starts an asynchronous system request with the fixed request code. The host's permission-result
 * callback must then pass its arguments to prermissionsResult, which reads only the first result
 * and shows a toast naming a denied permission. The last requested permission is kept in a field
 * so the result handler can re-check it when the system returns empty arrays.
 */
package com.fennemex.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.util.HashMap;

public class Permissions {

    /**
     * Maps permission constants to the display names used in the denial toast; filled once per
     * instance by initMap.
     */
    private HashMap<String,String> mPermissionMap;
    /**
     * Chooses which host issues requests; it is true only through the Activity constructor, so
     * exactly one of mActivity and mFragment is used.
     */
    private boolean isActivity = false;
    /**
     * Last permission passed to judgePermission on API 23 or higher, read by prermissionsResult
     * when the result arrays are empty; it stays null until then.
     */
    private String mPermission;
    private Context mContext;
    private Activity mActivity;
    private Fragment mFragment;
    /**
     * Request code sent with every request and the only code prermissionsResult accepts; results
     * with any other code return false.
     */
    public final static int PERMISSIONS_SUCCEED = 200;

    public Permissions(Fragment fragment) {
        this.mFragment = fragment;
        // Fragment.getContext returns null when the fragment is not attached, so the fragment must
        // be attached for the toast and settings calls to work.
        this.mContext = fragment.getContext();
        initMap();
    }

    public Permissions(Activity activity) {
        isActivity = true;
        this.mActivity = activity;
        this.mContext = activity;
        initMap();
    }

    private void initMap() {
        mPermissionMap = new HashMap<>();
        mPermissionMap.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,"存储卡");
        mPermissionMap.put(Manifest.permission.WRITE_CALENDAR,"日历");
        mPermissionMap.put(Manifest.permission.WRITE_CONTACTS,"联系人");
        mPermissionMap.put(Manifest.permission.ACCESS_FINE_LOCATION,"位置");
        mPermissionMap.put(Manifest.permission.CALL_PHONE,"电话");
        mPermissionMap.put(Manifest.permission.SEND_SMS,"短信");
        mPermissionMap.put(Manifest.permission.RECORD_AUDIO,"麦克风");
        mPermissionMap.put(Manifest.permission.BODY_SENSORS,"传感器");
        mPermissionMap.put(Manifest.permission.CAMERA,"摄像头");
    }

    public boolean prermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        return prermissionsResult(requestCode,permissions,grantResults,"必要");
    }
    /**
     * Returns true when the first permission was granted, or, for empty arrays, when the stored
     * permission is now held. Example: code 200 with READ_SMS denied is not a map key, so the
     * toast uses defaultName; code 200 with CAMERA denied uses the mapped camera label; either way
     * it returns false.
     */
    public boolean prermissionsResult(int requestCode, String[] permissions, int[] grantResults,String defaultName){
        boolean isSucceed = false;
        if (requestCode == PERMISSIONS_SUCCEED){
            // Only index 0 is read, which matches judgePermission, since that method always
            // requests a single permission.
            if (permissions.length > 0 && grantResults.length > 0){
                String permission = permissions[0];
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {//同意了权限申请
                    isSucceed = true;
                }else {//拒绝了权限申请
                    String name = defaultName;
                    if(mPermissionMap.containsKey(permission)){
                        name = mPermissionMap.get(permission);
                    }
                    Toast.makeText(mContext,"请提供 " + name + " 运行权限",Toast.LENGTH_SHORT).show();
                }
            }else {//结果为空时直接检查权限
                // The system delivers empty arrays when a request is interrupted, so the
                // permission is checked directly instead; a null mPermission (no earlier request)
                // yields false.
                if (mPermission != null &&
                        ContextCompat.checkSelfPermission(mContext,mPermission) == PackageManager.PERMISSION_GRANTED){
                    isSucceed = true;
                }
            }
        }
        return isSucceed;
    }

    private void showMissingPermissionDialog(String name){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        final AlertDialog alertDialog = builder.create();
        builder.setTitle("请提供" + name + "权限");
        builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。\n\n最后点击两次后退按钮，即可返回。");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();

            }
        });
        builder.show();
    }

    
    /**
     * The data URI is "package:" plus the package name, for example "package:com.fennemex.app".
     */
    public void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse(PACKAGE + mContext.getPackageName()));
        mContext.startActivity(intent);
    }

    private static final String PACKAGE = "package:";

    /**
     * Below API 23 it returns true without checking, because permissions are granted at install
     * time there. On 23 or higher it returns true only if already granted; otherwise it starts a
     * request and returns false, and the outcome arrives later through the host's result callback.
     */
    private boolean judgePermission(String permission  ){
        boolean isSucceed = true;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            mPermission = permission;
            int grantResult = ContextCompat.checkSelfPermission(mContext, permission);
            if (grantResult == PackageManager.PERMISSION_GRANTED) {//有权限
                isSucceed = true;
            }else {//没权限
                isSucceed = false;
                if(isActivity){
                    mActivity.requestPermissions(new String[]{permission }, PERMISSIONS_SUCCEED);
                }else {
                    mFragment.requestPermissions(new String[]{permission }, PERMISSIONS_SUCCEED);
                }
            }
        }
        return isSucceed;
    }
    /**
     * Accepts any permission string; if it is not a key of mPermissionMap, a denial toast falls
     * back to the default name.
     */
    public boolean customPermission(String permission){
        return judgePermission(permission);
    }
    public boolean writeExternalStorage(){//写入存储卡
        return judgePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    public boolean writeCalendar(){//写入日历
        return judgePermission(Manifest.permission.WRITE_CALENDAR);
    }
    public boolean writeContacts(){//写入联系人
        return judgePermission(Manifest.permission.WRITE_CONTACTS);
    }
    public boolean fineLocation(){//获取定位权限,精确定位
        return judgePermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }
    public boolean callPhone(){//打电话
        return judgePermission(Manifest.permission.CALL_PHONE);
    }
    public boolean sendSms(){//发送短信
        return judgePermission(Manifest.permission.SEND_SMS);
    }
    public boolean microPhone(){//打开麦克风
        return judgePermission(Manifest.permission.RECORD_AUDIO);
    }
    public boolean openSensors(){//打开传感器
        return judgePermission(Manifest.permission.BODY_SENSORS);
    }
    public boolean openCamear(){//打开相机
        return judgePermission(Manifest.permission.CAMERA);
    }

}
