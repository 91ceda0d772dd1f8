/*
 * Stand-in for the AMap navigation SDK's AMapNavi, which no registry serves here. Nothing is
 * routed: calculateWalkRoute answers every registered listener with onCalculateRouteSuccess, and
 * startNavi reports onStartNavi, two navigation texts (type 1) and onArriveDestination(). All
 * callbacks come on the main thread; stopNavi and destroy drop those not yet delivered.
 * Test hook: lastWalkRoute holds the ends {from, to} of the last calculateWalkRoute call (null
 * before any; a test may reset it).
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.NaviLatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
    private static final String[] NAVIGATION_TEXTS = {"开始步行导航", "到达目的地附近，本次导航结束"};

    private static AMapNavi instance;

    public static NaviLatLng[] lastWalkRoute;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<AMapNaviListener>();

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        listeners.add(listener);
    }

    public void calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        lastWalkRoute = new NaviLatLng[]{from, to};
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : listeners) listener.onCalculateRouteSuccess();
            }
        });
    }

    public void startNavi(final int naviType) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Every callback of a walk comes in one main-thread message, whatever naviType is
                // given, and onEndEmulatorNavi never comes; the real SDK spreads guidance texts
                // and arrival over the trip as positions come in.
                for (AMapNaviListener listener : listeners) listener.onStartNavi(naviType);
                for (String text : NAVIGATION_TEXTS) {
                    for (AMapNaviListener listener : listeners) listener.onGetNavigationText(1, text);
                }
                for (AMapNaviListener listener : listeners) listener.onArriveDestination();
            }
        });
    }

    public void stopNavi() {
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        synchronized (AMapNavi.class) {
            if (instance == this) instance = null;
        }
    }
}
