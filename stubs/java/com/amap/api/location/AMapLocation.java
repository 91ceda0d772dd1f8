/* Stand-in for the AMap location SDK's AMapLocation: a fix without error (error code 0). */
package com.amap.api.location;

public class AMapLocation {
    private final double latitude;
    private final double longitude;

    AMapLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getErrorCode() {
        return 0;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
