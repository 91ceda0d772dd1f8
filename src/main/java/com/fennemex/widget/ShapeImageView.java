/*
 * Clips an ImageView's drawing to a circle. Each onDraw rebuilds the path from the current size
 * and padding, clips the canvas to it, lets ImageView draw, then restores the canvas.
 */
package com.fennemex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn as a circle: the largest circle inside the padding, centred.
 */
public class ShapeImageView extends ImageView {
    private Path mPath = new Path();

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        mPath.reset();
        // Example: 200 x 100 with no padding gives a circle of radius 50 centred at (100, 50).
        mPath.addCircle(getPaddingLeft() + width / 2f, getPaddingTop() + height / 2f,
                Math.min(width, height) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
