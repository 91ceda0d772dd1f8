/* Stand-in for the AMap map SDK's MarkerOptions: keeps the position set on it. Test hook: getPosition. */
package com.amap.api.maps.model;

public class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
