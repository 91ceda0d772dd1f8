/*
 * Stand-in for the AMap location SDK's AMapLocationClient, which no registry serves here.
 * startLocation reports one fix, on the main thread, at the place the system property
 * "amap.location" gives as "latitude,longitude" (default 23.1291,113.2644).
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static final String DEFAULT_LOCATION = "23.1291,113.2644";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Sends one fix whatever the option says, whereas the SDK keeps locating at the option's
     * interval unless once-location is set.
     */
    public void startLocation() {
        String[] parts = System.getProperty("amap.location", DEFAULT_LOCATION).split(",");
        final AMapLocation location = new AMapLocation(Double.parseDouble(parts[0].trim()),
                Double.parseDouble(parts[1].trim()));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLocationChanged(location);
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
