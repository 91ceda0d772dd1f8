/*
 * Stand-in for the AMap navigation SDK's AMapNaviViewListener: exactly the callbacks that
 * NavBaseActivity implements. The stand-in AMapNaviView calls none of them.
 */
package com.amap.api.navi;

public interface AMapNaviViewListener {
    void onNaviSetting();

    void onNaviCancel();

    boolean onNaviBackClick();

    void onNaviMapMode(int mapMode);

    void onNaviTurnClick();

    void onNextRoadClick();

    void onScanViewButtonClick();

    void onLockMap(boolean isLock);

    void onNaviViewLoaded();
}
