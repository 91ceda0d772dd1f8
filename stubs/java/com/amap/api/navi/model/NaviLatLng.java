/*
 * Stand-in for the AMap navigation SDK's NaviLatLng: keeps the two values as given. Test hook:
 * toString gives them as "latitude,longitude".
 */
package com.amap.api.navi.model;

public class NaviLatLng {
    private final double latitude;
    private final double longitude;

    public NaviLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
