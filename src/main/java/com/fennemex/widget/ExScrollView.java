/*
 * A ScrollView that reports its new vertical scroll offset to one optional listener after every
 * scroll change.
 */
package com.fennemex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ExScrollView extends ScrollView {
    private OnScrollListener mListener;

    public ExScrollView(Context context) {
        super(context);
    }

    public ExScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            // Only the new top offset is passed on; the horizontal and previous values are
            // dropped.
            mListener.onScroll(t);
        }
    }

    public void setOnScrollListener(OnScrollListener listener) {
        // Replaces any earlier listener; null stops the reports.
        mListener = listener;

    }

    public interface OnScrollListener {
        // t为当前纵向滚动位置
        void onScroll(int t);
    }
}
