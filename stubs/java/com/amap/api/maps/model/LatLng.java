/*
 * Stand-in for the AMap map SDK's LatLng: keeps the two values as given. Test hook: toString gives
 * them as "latitude,longitude".
 */
package com.amap.api.maps.model;

public class LatLng {
    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
