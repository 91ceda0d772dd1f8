/* Stand-in for the AMap map SDK's UiSettings: keeps what is set on it. */
package com.amap.api.maps;

public class UiSettings {
    private int logoPosition;
    private boolean allGesturesEnabled = true;

    UiSettings() {
    }

    public void setLogoPosition(int logoPosition) {
        this.logoPosition = logoPosition;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
