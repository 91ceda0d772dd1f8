/*
 * Stand-in for the AMap navigation SDK's AMapNaviView: a View (made in code or named by a
 * layout) drawn as one plain colour, keeping the listener and options set on it. No map is drawn.
 */
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class AMapNaviView extends View {
    private AMapNaviViewListener listener;
    private AMapNaviViewOptions options;

    public AMapNaviView(Context context) {
        this(context, null);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFDCE6D2);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    public void setViewOptions(AMapNaviViewOptions options) {
        this.options = options;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
