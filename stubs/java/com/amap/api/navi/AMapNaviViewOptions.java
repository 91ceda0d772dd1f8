/* Stand-in for the AMap navigation SDK's AMapNaviViewOptions: keeps what is set on it. */
package com.amap.api.navi;

public class AMapNaviViewOptions {
    private boolean screenAlwaysBright;
    private boolean reCalculateRouteForYaw;
    private boolean trafficLayerEnabled;

    public void setScreenAlwaysBright(boolean screenAlwaysBright) {
        this.screenAlwaysBright = screenAlwaysBright;
    }

    public void setReCalculateRouteForYaw(boolean reCalculateRouteForYaw) {
        this.reCalculateRouteForYaw = reCalculateRouteForYaw;
    }

    public void setTrafficLayerEnabled(boolean trafficLayerEnabled) {
        this.trafficLayerEnabled = trafficLayerEnabled;
    }
}
