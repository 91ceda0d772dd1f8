/*
 * Draws a vertical wheel of strings and turns drags and flings into a selected index. Touches
 * change mOffset directly. On release, the target offset (flung or current) is rounded to a row,
 * and settle() sets mSelected, tells the listener and drives mScroller toward that row.
 * computeScroll copies the scroller's position into mOffset each frame. onDraw derives each row's
 * position, size and fade from mOffset alone, so offset, selection and row height must stay in
 * step. That is why changing the text size or the data resets the scroller and the offset.
 */
package com.fennemex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖向排列的一列文字，中间一项为选中项。
 * <pre>
 *     - 拖动或快速滑动切换选中项，松手后停在最近的一项并回调 {@link onSelectListener}
 *     - 选中项使用大号文字，离中间越远文字越小越淡 {@link #setTextSize(PickerView, float, float)}
 * </pre>
 */
public class PickerView extends View {
    // 行高为小号文字大小的倍数
    private static final float ROW_SCALE = 2.8f;
    private List<String> mData = new ArrayList<>();
    /**
     * Index into mData; settle keeps it in range and setData resets it to 0.
     */
    private int mSelected;
    // 当前滚动位置，选中第 i 项且停稳时为 i * 行高
    private float mOffset;
    private float mMaxTextSize;
    private float mMinTextSize;
    private Paint mPaint;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private float mLastY;
    private int mMinFlingVelocity;
    private int mMaxFlingVelocity;
    private onSelectListener mListener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.BLACK);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        mMaxTextSize = sp(24);
        mMinTextSize = sp(16);
    }

    /**
     * 选中项与其他项的文字大小，单位sp
     */
    public static void setTextSize(PickerView view, float selected, float normal) {
        // Static, but it writes the given view's fields. Sizes are turned from sp into pixels
        // here, so drawing works only in pixels.
        view.mMaxTextSize = view.sp(selected);
        view.mMinTextSize = view.sp(normal);
        // The row height follows the text size, so the position is set again from the selection.
        view.mScroller.forceFinished(true);
        // Example: with selection 3 and 16sp normal text at density 2, the row height is 32 * 2.8
        // = 89.6 px and the offset is 268.8.
        view.mOffset = view.mSelected * view.getRowHeight();
        view.invalidate();
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置数据，选中第一项
     */
    public void setData(List<String> data) {
        // The list reference is kept as given. An empty list makes onTouchEvent and onDraw do
        // nothing, and getSelectText return null.
        mData = data;
        mSelected = 0;
        mScroller.forceFinished(true);
        mOffset = 0;
        invalidate();
    }

    public String getSelectText() {
        return mData.isEmpty() ? null : mData.get(mSelected);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false with no data leaves the touch unconsumed.
        if (mData.isEmpty()) return false;
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = event.getY();
                // Stops a scrolling parent from taking over a drag that started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging down brings the rows above to the middle.
                mOffset = Math.max(0, Math.min(getMaxOffset(), mOffset - (event.getY() - mLastY)));
                mLastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second, capped at the system's maximum fling speed.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                float velocity = mVelocityTracker.getYVelocity();
                // The tracker is released on every up or cancel, and a new one is obtained on the
                // next event.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                float target = mOffset;
                if (Math.abs(velocity) > mMinFlingVelocity) {
                    // The scroller's y grows with the offset, so the finger's velocity is negated.
                    // The fling is bounded by the same 0 to max range as dragging.
                    mScroller.fling(0, Math.round(mOffset), 0, -Math.round(velocity), 0, 0, 0, Math.round(getMaxOffset()));
                    target = mScroller.getFinalY();
                }
                // Example: with a row height of 44.8 and a fling ending at 150, the index is
                // round(3.35) = 3.
                settle(Math.round(target / getRowHeight()));
                break;
        }
        return true;
    }

    /**
     * Selects row index at once (and tells the listener when it changed); the wheel then scrolls
     * there, decelerating from a fling or easing from a drag.
     */
    private void settle(int index) {
        // Clamped so the index is a valid position; with size 5, an index of 7 becomes 4.
        index = Math.max(0, Math.min(mData.size() - 1, index));
        int end = Math.round(index * getRowHeight());
        // With no fling running, the wheel eases from the current offset to the row. With a fling
        // running, the fling keeps its motion and only its end moves to the row, so it slows down
        // onto a row boundary.
        if (mScroller.isFinished()) {
            mScroller.startScroll(0, Math.round(mOffset), 0, end - Math.round(mOffset));
        } else {
            mScroller.setFinalY(end);
        }
        invalidate();
        // Selection and callback happen before the animation, and only when the index changes.
        // Releasing on the same row notifies no one.
        if (index != mSelected) {
            mSelected = index;
            if (mListener != null) {
                mListener.onSelect(this, mData.get(mSelected));
            }
        }
    }

    @Override
    public void computeScroll() {
        // Runs on each frame while the scroller is active; once it finishes, mOffset stays at the
        // row's offset.
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrY();
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData.isEmpty()) return;
        float rowHeight = getRowHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        int color = mPaint.getColor();
        // Only the rows that can be seen are drawn.
        int first = Math.max(0, (int) ((mOffset - centerY) / rowHeight) - 1);
        int last = Math.min(mData.size() - 1, (int) ((mOffset + centerY) / rowHeight) + 1);
        for (int i = first; i <= last; i++) {
            // Row i sits i row heights below the middle, shifted up by the offset, so at rest the
            // selected row is at the middle.
            float y = centerY + i * rowHeight - mOffset;
            // 0 at the middle, 1 at the top or bottom edge
            float distance = Math.min(1f, Math.abs(y - centerY) / Math.max(1f, centerY));
            float rowDistance = Math.min(1f, Math.abs(y - centerY) / rowHeight);
            // The size changes over one row. Halfway between rows, with 24sp and 16sp, the text is
            // 20sp; one row or more away from the middle, it is 16sp.
            mPaint.setTextSize(mMaxTextSize - (mMaxTextSize - mMinTextSize) * rowDistance);
            // Alpha falls to 20% of the paint colour's alpha at the view's edge. max(1, centerY)
            // avoids dividing by zero before layout.
            mPaint.setAlpha(Math.round(Color.alpha(color) * (1f - 0.8f * distance)));
            Paint.FontMetrics metrics = mPaint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent places the baseline
            // where the glyphs centre on y.
            canvas.drawText(mData.get(i), centerX, y - (metrics.ascent + metrics.descent) / 2f, mPaint);
            // setAlpha changed the paint's colour, so the original colour is put back for the next
            // row and for later draws.
            mPaint.setColor(color);
        }
    }

    private float getRowHeight() {
        // Depends only on the normal text size; at 16sp and density 1 a row is 44.8 px.
        return mMinTextSize * ROW_SCALE;
    }

    private float getMaxOffset() {
        return (mData.size() - 1) * getRowHeight();
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public interface onSelectListener {
        void onSelect(PickerView view, String selected);
    }
}
