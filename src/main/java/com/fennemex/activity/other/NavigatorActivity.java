/*
 * Runs walking navigation from the device's current position to a destination passed in the
 * intent. The navigation view is built first, the destination is read next, and the location
 * client is configured last; location starts on resume and stops on pause. A location fix stores
 * the start point and calls onInitNaviSuccess, which asks the base class's navi object for a
 * walking route. The back key and the view's back button both ask for confirmation before
 * cancelling.
 */
package com.fennemex.activity.other;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewOptions;
import com.amap.api.navi.model.NaviLatLng;
import com.fennemex.base.NavBaseActivity;

public class NavigatorActivity extends NavBaseActivity implements AMapLocationListener {

    /**
     * currentLocation stays null until the first good fix; destination is set once from the
     * intent.
     */
    private NaviLatLng currentLocation, destination;
    private AMapLocationClient locationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view is created and set as content before super.onCreate runs, so naviView already
        // exists while the base class initialises.
        initNaviView(savedInstanceState);
        super.onCreate(savedInstanceState);
        parseDestination();
        // Runs even after parseDestination has called finish, since finish does not end onCreate,
        // which keeps locationClient non-null in onResume, onPause and onDestroy.
        initLocationClient();
    }

    private void initNaviView(Bundle savedInstanceState) {
        naviView = new AMapNaviView(this);
        setContentView(naviView);
        naviView.onCreate(savedInstanceState);
        naviView.setAMapNaviViewListener(this);
    }

    private void parseDestination() {
        double latitude = getIntent().getDoubleExtra("latitude", -1);
        double longitude = getIntent().getDoubleExtra("longitude", -1);
        // Both values must be strictly positive; missing extras default to -1, so a launch without
        // coordinates, or with the -1 that OrderWebActivity sends for unparseable text, toasts and
        // finishes.
        if (latitude > 0 && longitude > 0)
            destination = new NaviLatLng(latitude, longitude);
        else {
            toast(this, "导航初始化错误");
            finish();
        }
    }

    private void initLocationClient() {
        AMapNaviViewOptions options = new AMapNaviViewOptions();
        options.setScreenAlwaysBright(true);
        options.setReCalculateRouteForYaw(true);
        options.setTrafficLayerEnabled(false);
        naviView.setViewOptions(options);

        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(this);

        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        // One fix is requested per start, and mock locations are refused.
        option.setOnceLocation(true);
        option.setWifiActiveScan(true);
        option.setMockEnable(false);
        option.setInterval(2000);
        locationClient.setLocationOption(option);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null result or any non-zero error code is ignored, leaving the start point unset so no
        // route is computed.
        if (null != aMapLocation && 0 == aMapLocation.getErrorCode()) {
            currentLocation = new NaviLatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            onInitNaviSuccess();
        }
    }

    @Override
    public void onInitNaviSuccess() {
        // Before the first fix there is no start point; the fix calls this again.
        if (currentLocation != null) navi.calculateWalkRoute(currentLocation, destination);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) onNaviBackClick();
        // Returning true for the back key consumes it, so the activity does not close until the
        // dialog's OK runs onNaviCancel; other keys get the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onNaviBackClick() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定退出导航?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onNaviCancel();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Location runs only while the screen is in the foreground; onPause stops it and onDestroy
        // releases the client.
        locationClient.startLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        locationClient.stopLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationClient.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
