/*
 * Base for navigation screens. It registers both itself and the text-to-speech controller as
 * listeners on the shared navigation engine, forwards the map view's lifecycle, and implements
 * every navigation and navi-view callback, most of them as empty hooks for subclasses. Subclasses
 * must assign naviView before onResume, since resume, pause and destroy call it directly. A
 * successful route calculation starts navigation at once, a failed one is logged with a readable
 * message from the nested error-code table, and cancelling from the navigation view finishes the
 * screen.
 */
package com.fennemex.base;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviStaticInfo;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.NaviStaticInfo;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.fennemex.utils.TTSController;

import java.util.HashMap;
import java.util.Map;

// 导航基类界面，实现 AMapNaviListener， AMapNaviViewListener

public class NavBaseActivity extends BaseActivity implements AMapNaviListener,
        AMapNaviViewListener {

    protected AMapNaviView naviView;
    protected AMapNavi navi;
    protected TTSController ttsController;
    private int state = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the back gesture for this page; this relies on BaseActivity.onCreate, which
        // runs first, having registered the page with SwipeBackHelper.
        SwipeBackHelper.getCurrentPage(this).getSwipeBackLayout().setEnableGesture(false);

        // 初始化语音引擎
        ttsController = TTSController.getInstance(getApplicationContext());
        // The shared controller is initialized before it is added as an engine listener below.
        ttsController.init();

        // The engine comes from the application context, but this screen still stops and destroys
        // it in onDestroy.
        navi = AMapNavi.getInstance(getApplicationContext());
        navi.addAMapNaviListener(this);

        // Both this screen and the speech controller receive every engine callback.
        navi.addAMapNaviListener(ttsController);
    }


    /**
     * 监听导航界面中的生命周期
     */
    @Override
    public void onResume() {
        super.onResume();
        // The map view needs each host lifecycle event forwarded to it.
        naviView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        naviView.onPause();
        // 离开界面时停止语音播报
        ttsController.stopSpeaking();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 结束后释放资源
        naviView.onDestroy();
        // Navigation is stopped before the engine is destroyed, and the speech controller is
        // released last.
        navi.stopNavi();
        navi.destroy();
        ttsController.destroy();
    }

    // 初始化成功回调
    @Override
    public void onInitNaviSuccess() {
    }

    //开始导航回调
    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onGetNavigationText(int type, String text) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    // 驾车、步行规划路线成功回调
    @Override
    public void onCalculateRouteSuccess() {
        //计算成功后开始导航
        navi.startNavi(1);
    }

    @Override
    public void onArriveDestination(NaviStaticInfo naviStaticInfo) {

    }

    // 驾车、步行规划路线失败回调
    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        Log.e("dm", "--------------------------------------------");
        // getErrorMessage returns null for a code not in the table, so the log then shows null.
        Log.i("dm", "路线计算失败：错误码=" + errorInfo + ",Error Message= "
                + NaviErrorMessages.getErrorMessage(errorInfo));
        Log.i("dm",
                "错误码详细链接见：http://lbs.amap.com/api/android-navi-sdk/guide/tools/errorcode/");
        Log.e("dm", "--------------------------------------------");
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int wayID) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    /**
     * The arrival callback has several overloads for different info types, and all of them are
     * left empty here.
     */
    @Override
    public void onArriveDestination(AMapNaviStaticInfo aMapNaviStaticInfo) {

    }

    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onNaviMapMode(int mapMode) {
    }

    @Override
    public void onNaviCancel() {
        // 从导航界面返回 退到上一个页面
        super.finish();
    }

    @Override
    public boolean onNaviBackClick() {
        // Returning false does not consume the back click.
        return false;
    }

    @Override
    public void onNaviTurnClick() {
    }

    @Override
    public void onNextRoadClick() {
    }

    @Override
    public void onScanViewButtonClick() {
    }

    // 导航初始化失败回调
    @Override
    public void onInitNaviFailure() {
    }

    @Override
    @Deprecated
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(final TrafficFacilityInfo trafficFacilityInfo) {
    }

    /**
     * The three traffic-facility overloads are all ignored.
     */
    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo trafficFacilityInfo) {
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] background,
                             byte[] frontground) {
    }

    @Override
    public void hideLaneInfo() {
    }


    @Override
    public void onCalculateMultipleRoutesSuccess(int[] routeIds) {
    }

    @Override
    public void notifyParallelRoad(int parallelRoadType) {
        // Type 0 is the main-to-side road transition, 1 the main road and 2 the side road; each
        // shows a toast and logs it, and any other value does nothing.
        if (parallelRoadType == 0) {
            Toast.makeText(this, "当前在主辅路过渡", Toast.LENGTH_SHORT).show();
            Log.d("wlx", "当前在主辅路过渡");
            return;
        }
        if (parallelRoadType == 1) {
            Toast.makeText(this, "当前在主路", Toast.LENGTH_SHORT).show();
            Log.d("wlx", "当前在主路");
            return;
        }
        if (parallelRoadType == 2) {
            Toast.makeText(this, "当前在辅路", Toast.LENGTH_SHORT).show();
            Log.d("wlx", "当前在辅路");
        }
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] trafficFacilityInfos) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

    }

    //锁地图实现监听
    @Override
    public void onLockMap(boolean isLock) {
    }

    @Override
    public void onNaviViewLoaded() {
    }

    /**
     * 导航错误码 详细查看文档开发包介绍 地址为: http://lbs.amap.com/api/android-navi-sdk/guide/tools/errorcode/
     */
    public static class NaviErrorMessages {
        /**
         * Filled once by the static initializer and only read afterwards; codes such as 5, 8 and 9
         * have no entry.
         */
        private static Map<Integer, String> errorMessages = new HashMap<Integer, String>();

        static {
            errorMessages
                    .put(-1,
                            "路径计算失败，在导航过程中调用calculateDriveRoute方法导致的失败，导航过程中只能用reCalculate方法进行路径计算。");
            errorMessages.put(1, "路径计算成功。");
            errorMessages
                    .put(2, "网络超时或网络失败,请检查网络是否通畅，如网络没问题,查看Logcat输出是否出现鉴权错误信息，如有，说明SHA1与KEY不对应导致。");
            errorMessages.put(3, "路径规划起点经纬度不合法,请选择国内坐标点，确保经纬度格式正常。");
            errorMessages.put(4, "协议解析错误,请稍后再试。");
            errorMessages.put(6, "路径规划终点经纬度不合法,请选择国内坐标点，确保经纬度格式正常。");
            errorMessages.put(7, "算路服务端编码失败.");
            errorMessages.put(10, "起点附近没有找到可行道路,请对起点进行调整。");
            errorMessages.put(11, "终点附近没有找到可行道路,请对终点进行调整。");
            errorMessages.put(12, "途经点附近没有找到可行道路,请对途经点进行调整。");
            errorMessages
                    .put(13,
                            "key鉴权失败，请仔细检查key绑定的sha1值与apk签名sha1值是否对应，或通过;高频问题查找相关解决办法。");
            errorMessages.put(14, "请求的服务不存在,请稍后再试。");
            errorMessages.put(15,
                    "请求服务响应错误,请检查网络状况，稍后再试。");
            errorMessages.put(16, "无权限访问此服务,请稍后再试。");
            errorMessages.put(17, "请求超出配额。");
            errorMessages
                    .put(18,
                            "请求参数非法,请检查传入参数是否符合要求。");
            errorMessages.put(19, "未知错误。");
        }

        /**
         * 根据错误码获取对应的错误信息
         */
        public static String getErrorMessage(int key) {
            // Returns null for a code with no entry, e.g. 5.
            return errorMessages.get(key);
        }
    }
}
