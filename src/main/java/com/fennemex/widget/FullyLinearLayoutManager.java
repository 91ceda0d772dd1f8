/*
 * Makes a RecyclerView size itself to all of its rows. onMeasure creates and measures every
 * adapter item. Along the orientation it sums the row sizes, and across it it takes the largest
 * row, then resolves both against the parent's specs. Auto-measure is turned off so that this
 * sizing is used. onLayoutCompleted compares the item count from the last measure with the count
 * the layout saw, and asks for another layout when they differ. That count is the only state the
 * two methods share.
 */
package com.fennemex.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A LinearLayoutManager that measures every row, so a wrap_content list inside a ScrollView takes
 * the full height (or width, when horizontal) of all its rows instead of scrolling itself.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    /**
     * One Rect reused for each row's item-decoration insets; calculateItemDecorationsForChild
     * overwrites it for every row.
     */
    private Rect mInsets = new Rect();
    /**
     * Item count used by the last onMeasure, which onLayoutCompleted checks against the laid-out
     * count.
     */
    private int mMeasuredCount;

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // The size comes from onMeasure below, not from a layout pass.
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        boolean vertical = getOrientation() == VERTICAL;
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();
        int width = 0;
        int height = 0;
        mMeasuredCount = state.getItemCount();
        for (int i = 0; i < mMeasuredCount; i++) {
            // Every item is bound and measured on each measure pass, so the cost grows with the
            // number of items. Each view goes back to the recycler at the end of the loop.
            View view = recycler.getViewForPosition(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            calculateItemDecorationsForChild(view, mInsets);
            // Margins and decoration insets add to the row's size in the list, but they are taken
            // out of the space offered to the child itself.
            int extraWidth = params.leftMargin + params.rightMargin + mInsets.left + mInsets.right;
            int extraHeight = params.topMargin + params.bottomMargin + mInsets.top + mInsets.bottom;
            // Rows are free along the list and bounded across it, like in an unbounded list.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(vertical ? widthSpec : unspecified,
                    paddingWidth + extraWidth, params.width);
            // Example, vertical with widthSpec EXACTLY 300, padding 20 and margins 10: the child
            // gets a width spec limited to 270 (per its params), and its height is unspecified.
            int childHeightSpec = ViewGroup.getChildMeasureSpec(vertical ? unspecified : heightSpec,
                    paddingHeight + extraHeight, params.height);
            view.measure(childWidthSpec, childHeightSpec);
            int rowWidth = view.getMeasuredWidth() + extraWidth;
            int rowHeight = view.getMeasuredHeight() + extraHeight;
            if (vertical) {
                width = Math.max(width, rowWidth);
                height += rowHeight;
            } else {
                width += rowWidth;
                height = Math.max(height, rowHeight);
            }
            recycler.recycleView(view);
        }
        // resolveSize keeps the summed size where the spec allows it. With AT_MOST 500 and rows
        // totalling 800, the list gets 500; with EXACTLY, the spec's size wins.
        setMeasuredDimension(View.resolveSize(width + paddingWidth, widthSpec),
                View.resolveSize(height + paddingHeight, heightSpec));
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // With setHasFixedSize the list is measured before the layout reads the new item count;
        // when the layout found another count than was measured, the size is measured again.
        if (state.getItemCount() != mMeasuredCount) {
            // The new layout is asked for on the next animation frame, after the current pass has
            // ended.
            postOnAnimation(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }
}
