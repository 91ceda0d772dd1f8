/*
 * Wraps the caller's adapter in InternalAdapter, which adds an optional header row at position 0
 * and an optional footer row at the end. When a header exists, body positions shift by one in both
 * directions, including forwarded change notifications. LoadInfo holds the paging state. A scroll
 * listener and an optional touch listener call OnLoadListener when the end is reached, and the
 * footer view doubles as the loading indicator that setLoading shows and hides. Divider settings
 * wait in ConfigBuffer until setAdapter installs the wrapper, then become a single item
 * decoration.
 */
package com.fennemex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 封装后的RecyclerView，包含一下特性
 * <pre>
 *     - 头部/底部布局添加和移除
 *     - 上拉加载更多的实现{@link LoadInfo} {@link OnLoadListener}
 *     - 点击事件实现{@link OnItemClickListener} {@link OnItemLongClickListener}
 *     - 布局时默认分割线{@link #setDefaultDivider(boolean)}, {@link #setItemDivider(Drawable, boolean)},
 *     - 自定义颜色分割线效果 {@link #setItemDivider(int, int, boolean)}
 * </pre>
 */

public class ExRecyclerView extends RecyclerView {
    /**
     * Synthetic view types for the header and footer rows. onCreateViewHolder switches on these
     * values, so the caller's adapter must not return either of them as a body view type.
     */
    private static final int ERV_TYPE_FOOTER = -1122 - 4;
    private static final int ERV_TYPE_HEADER = -1125;
    /**
     * Holds divider settings made before an adapter exists; setAdapter replays them through run().
     */
    private ConfigBuffer mConfigBuffer;
    private Context mContext;
    /**
     * When true, the wrapper reserves its last row for the footer, even if no footer view has been
     * given; getFooterHolder then builds a default one. setLoadEnable, setFooterView and
     * removeFooterView change it.
     */
    private boolean mHasFooter;
    /**
     * When true, row 0 is the header and every body position is offset by one.
     */
    private boolean mHasHeader;
    private InternalAdapter mInternalAdapter;
    private OnItemClickListener mItemListener;
    private OnItemLongClickListener mItemLongListener;
    private OnLoadListener mLoadListener;
    private View mFooterView;
    private View mHeaderView;
    /**
     * Set synchronously by setLoading, so the scroll and touch paths stop calling doLoad as soon
     * as a load starts, before the posted visibility change runs.
     */
    private boolean mIsLoading;
    /**
     * Non-null only while paging is enabled. setLoadEnable(false) nulls it, which turns off the
     * scroll and touch loads and changes drawVertical's rule for the last divider.
     */
    private LoadInfo mLoadInfo;
    /**
     * When true, a full onChanged from the caller's adapter ends the loading state.
     */
    private boolean mAutoStopLoad;
    /**
     * Turns on the touch path, which loads on an upward drag without checking the scroll position.
     * It also keeps a newly built default footer visible.
     */
    private boolean mNotFullLoad;

    public ExRecyclerView(Context context) {
        this(context, null);
    }

    public ExRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept for dip2px and for building the default footer views.
        mContext = context;
        mConfigBuffer = new ConfigBuffer();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter is ignored, so the current wrapper and its observer stay in place.
        if (adapter != null) {
            // A LinearLayoutManager is installed first, so the span lookup and runDivider always
            // have a manager to read.
            if (getLayoutManager() == null) {
                setLayoutManager(new LinearLayoutManager(mContext));
            }
            // The wrapper being replaced stops listening to its adapter.
            if (mInternalAdapter != null) {
                mInternalAdapter.getOuterAdapter().unregisterAdapterDataObserver(mInternalAdapter.adapterDataObserver);
            }
            // The wrapper's constructor registers its observer on the new adapter.
            mInternalAdapter = new InternalAdapter(adapter);
            // A grid manager set before the wrapper existed gets its span lookup now.
            setLayoutManager(getLayoutManager());
            // RecyclerView itself gets the wrapper, so its counts and positions include the header
            // and footer rows.
            super.setAdapter(mInternalAdapter);
            // Applies any buffered divider now that the wrapper exists; nothing is drawn unless
            // the manager is a LinearLayoutManager.
            mConfigBuffer.run();
        }
    }

    @Override
    public Adapter getAdapter() {
        // This returns the caller's adapter, not the wrapper, or null before setAdapter.
        return mInternalAdapter == null ? null : mInternalAdapter.getOuterAdapter();
    }

    @Override
    public void setLayoutManager(final LayoutManager layoutManager) {
        super.setLayoutManager(layoutManager);
        // The span lookup is only installed when a wrapper already exists. A GridLayoutManager set
        // before setAdapter gets it when setAdapter calls this again.
        if (mInternalAdapter != null) {
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) layoutManager;
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Header and footer rows take the full row width and every body item takes
                        // one span. Example: with 3 spans and a header, position 0 returns 3 and
                        // the body positions return 1.
                        int type = mInternalAdapter.getItemViewType(position);
                        int spanCount = 1;
                        switch (type) {
                            case ERV_TYPE_HEADER:
                                if (mHasHeader) {
                                    spanCount = gridManager.getSpanCount();
                                }
                                break;
                            case ERV_TYPE_FOOTER:
                                if (mHasFooter) {
                                    spanCount = gridManager.getSpanCount();
                                }
                                break;
                            default:
                                break;
                        }
                        return spanCount;
                    }
                });
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // 瀑布流模式暂不处理
            }
        }
    }

    /**
     * 添加默认分割线(最后一项不绘制)
     */
    public void setDefaultDivider() {
        setDefaultDivider(false);
    }

    /**
     * 设置分页信息，当前页码小于总页码时启用上拉加载更多，否则禁用
     *
     * @param currentPage 当前页码
     * @param totalPage   总页码
     */
    public void setLoadInfo(int currentPage, int totalPage) {
        //加载标记
        if (currentPage < totalPage) {
            // Each call starts paging over from the page given, so a reload (a pull-to-refresh back
            // to page 1) drops the page numbers an earlier load-more had reached.
            mLoadInfo = new LoadInfo(currentPage, totalPage);
            // mLoadInfo is already set, so this registers the scroll listener and adds the footer
            // row.
            setLoadEnable(true);
        } else {
            // Example: setLoadInfo(3, 3) lands here, which removes the footer row and clears
            // mLoadInfo.
            setLoadEnable(false);
        }
    }

    /**
     * 是否启用上拉加载更多功能
     *
     * @param isEnable true启用，false禁用
     */
    public void setLoadEnable(boolean isEnable) {
        // The footer row comes and goes with paging. Disabling it also drops the row of a custom
        // footer set through setFooterView.
        mHasFooter = isEnable;
        // Enabling without a LoadInfo (calling setLoadEnable(true) before setLoadInfo) adds the
        // footer row but attaches no scroll listener.
        if (isEnable && mLoadInfo != null) {
            initLoadScroll();
        } else {
            // With no LoadInfo, the scroll and touch handlers skip loading.
            mLoadInfo = null;
        }
        // The row count has changed, so the wrapper rebuilds every row.
        notifyInternalChange();
    }

    /**
     * 添加头部布局
     */
    public ExRecyclerView setHeaderView(View view) {
        // A null view is ignored and leaves any existing header as it is.
        if (view != null) {
            mHasHeader = true;
            mHeaderView = view;
            notifyInternalChange();
        }
        return this;
    }

    /**
     * 添加底部布局，其中包含加载提示
     */
    public ExRecyclerView setFooterView(View view) {
        if (view != null) {
            // The given view replaces any default loading view. It is the view that showLoadView
            // and hintLoadView toggle.
            mHasFooter = true;
            mFooterView = view;
            notifyInternalChange();
        }
        return this;
    }

    /**
     * 设置是否正在加载，加载时显示加载视图，结束时隐藏加载视图
     *
     * @param isLoading 是否正在加载
     */
    public void setLoading(boolean isLoading) {
        // The flag is set now, while the visibility change is posted to the view's message queue
        // and runs after the current callback returns.
        mIsLoading = isLoading;
        post(new Runnable() {
            @Override
            public void run() {
                if (!mIsLoading) {
                    hintLoadView();
                    // If the load that just ended reached the last page, paging is turned off,
                    // which removes the footer row and the LoadInfo.
                    if (mLoadInfo != null && mLoadInfo.isLastPage()) {
                        setLoadEnable(false);
                    }
                } else {
                    showLoadView();
                }
            }
        });
    }

    /**
     * 设置加载数据监听，并且设置是否在内容不足一页时进行加载
     */
    public void setOnLoadListener(OnLoadListener onLoadListener, boolean notFullLoad) {
        mLoadListener = onLoadListener;
        mNotFullLoad = notFullLoad;
        // Installs the touch listener that loads on an upward drag; initLoadScroll also installs
        // it when paging is enabled later.
        if (notFullLoad) {
            setOnTouchListener(onTouch);
        }
    }

    /**
     * 设置加载数据监听
     */
    public void setOnLoadListener(OnLoadListener onLoadListener) {
        setOnLoadListener(onLoadListener, false);
    }


    /**
     * 设置自动加载监听，外部适配器数据变化时自动结束加载状态
     */
    public void setAutoLoadListener(OnLoadListener onLoadListener) {
        setAutoLoadListener(onLoadListener, false);
    }

    /**
     * {@link #setAutoLoadListener(OnLoadListener)}
     */
    public void setAutoLoadListener(OnLoadListener onLoadListener, boolean notFullLoad) {
        // Sets the flag that the wrapper's observer reads in onChanged, then registers the
        // listener as usual.
        mAutoStopLoad = true;
        setOnLoadListener(onLoadListener, notFullLoad);
    }

    /**
     * 设置item的点击事件
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        // The listener is read at click time, so it can be set before or after setAdapter.
        this.mItemListener = itemClickListener;
    }

    /**
     * 设置item的长按事件
     */
    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.mItemLongListener = itemLongClickListener;
    }

    /**
     * 删除/移除头部
     *
     * @return 被删除的headerView
     */
    public View removeHeaderView() {
        // Returns the detached view; its row disappears after the refresh below.
        View view = mHeaderView;
        mHeaderView = null;
        mHasHeader = false;
        notifyInternalChange();
        return view;
    }

    /**
     * 删除/移除底部
     *
     * @return 被删除的footerView
     */
    public View removeFooterView() {
        View view = mFooterView;
        mFooterView = null;
        // Clearing the reference means that if a footer row comes back without setFooterView,
        // getFooterHolder builds a new default loading view.
        mHasFooter = false;
        notifyInternalChange();
        return view;
    }

    /**
     * 获取翻页元数据，用来获取当前页码和下一页码
     */
    public LoadInfo getLoadInfo() {
        return mLoadInfo;
    }

    /**
     * 添加默认分割线，参数指定是否绘制最后一条分割线
     */
    public void setDefaultDivider(boolean drawLast) {
        // Stored with drawLast at index 0, and applied at once if an adapter is already set.
        mConfigBuffer.setDefaultDivider(drawLast);
    }

    /**
     * 设置颜色分割线，相当于用颜色画出一个矩形区域
     */
    public void setItemDivider(@ColorInt int color, int heightOrWidth, boolean drawLast) {
        setItemDivider(color, heightOrWidth, drawLast, false);
    }

    /**
     * 设置颜色分割线，如果isDp == true，则需要指定size的单位为dp，默认为px
     */
    public void setItemDivider(@ColorInt int color, int heightOrWidth, boolean drawLast, boolean isDp) {
        ColorDrawable drawable = new ColorDrawable(color);
        if (isDp) {
            // The size is converted from dp to px before buffering; otherwise it is taken as px.
            heightOrWidth = dip2px(heightOrWidth);
        }
        // Stored in the order drawable, drawLast, size, which is the order runDivider reads them
        // by index.
        mConfigBuffer.setColorDivider(drawable, drawLast, heightOrWidth);
    }

    /**
     * 配置自定义分割线
     * Sets the {@link Drawable} for this divider.
     *
     * @param drawable Drawable that should be used as a divider.
     * @see ItemDecoration
     */
    public void setItemDivider(Drawable drawable, boolean drawLast) {
        // Stored in the order drawable, drawLast, which runDivider reads as indexes 0 and 1.
        mConfigBuffer.setItemDivider(drawable, drawLast);
    }

    private int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel for positive values. Example: 2dp at density 1.5 gives 3.0 +
        // 0.5 = 3.5, which truncates to 3.
        return (int) (dpValue * scale + 0.5f);
    }

    private int getLastVisiblePosition() {
        int position;
        // Positions are in the wrapper's index space, header and footer included, which matches
        // the comparison with getItemCount() - 1 in onScrollStateChanged.
        if (getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            // Returns RecyclerView.NO_POSITION (-1) when no item is visible, which never equals
            // the last index of a non-empty wrapper.
            position = linearLayoutManager.findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) getLayoutManager();
            position = gridLayoutManager.findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
            // 暂时按照最后一个处理
            position = mInternalAdapter.getItemCount() - 1;
        } else {
            // Other managers are treated as if the last row were always visible, so the
            // end-of-list check passes for them.
            position = mInternalAdapter.getItemCount() - 1;
        }
        return position;
    }
    private void doLoad() {
        // Without a listener nothing happens, and the loading state does not change.
        if (mLoadListener != null) {
            setLoading(true);
            // The listener sees the LoadInfo before it advances, so getNextPage is the page to
            // fetch. Example: after setLoadInfo(1, 3), it sees current 1 and next 2, and
            // afterwards the values are 2 and 3.
            mLoadListener.onLoad(ExRecyclerView.this, mLoadInfo);
            // Example: with total 3 and current 2, this yields current 3 and next 4, and 4 > 3
            // marks the last page. A negative total never reaches the last page.
            mLoadInfo.setNextPage();
        }
    }

    private void initLoadScroll() {
        // Removing first keeps repeated setLoadEnable(true) calls from registering the listener
        // twice.
        removeOnScrollListener(onScroll);
        addOnScrollListener(onScroll);
        if (mNotFullLoad) setOnTouchListener(onTouch);
    }

    private void notifyInternalChange() {
        if (mInternalAdapter != null) {
            // A full refresh, because adding or removing a header or footer shifts the position of
            // every body row.
            mInternalAdapter.notifyDataSetChanged();
        }
    }

    private void hintLoadView() {
        if (mFooterView != null) {
            // Only the view is hidden; the footer row stays in the wrapper while mHasFooter is
            // true.
            mFooterView.setVisibility(GONE);
        }
    }

    private void showLoadView() {
        if (mFooterView != null) {
            mFooterView.setVisibility(VISIBLE);
        }
    }

    /**
     * Remembers the most recent vertical scroll delta. When scrolling settles, it loads if paging
     * is on, the wrapper's last row is visible, the last step moved toward the end (dy > 0) and no
     * load is running.
     */
    OnScrollListener onScroll = new OnScrollListener() {
        int scrollY;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // A horizontal scroll or an upward last step leaves this false, so reaching the end
            // while moving backward never loads.
            boolean canDown = scrollY > 0;
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (mLoadListener != null && mLoadInfo != null) {
                    // Once real forward scrolling has happened, the touch fallback is removed and
                    // loading is left to this listener.
                    if (mNotFullLoad && canDown) setOnTouchListener(null);
                    // This compares against the wrapper's count, so when a footer row exists, it
                    // must be visible.
                    if ((getLastVisiblePosition() == mInternalAdapter.getItemCount() - 1)) {
                        if (canDown && !mIsLoading) {
                            doLoad();
                        }
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Only the last step's delta is kept, not a running total.
            scrollY = dy;
        }
    };

    /**
     * Captures the start Y on ACTION_DOWN, or on the first ACTION_MOVE if none was recorded. On
     * ACTION_UP, an upward finger movement loads, provided paging is on and nothing is loading,
     * whatever the scroll position.
     */
    View.OnTouchListener onTouch = new View.OnTouchListener() {

        float eventY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    eventY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float currentEventY = event.getY();
                    if (mLoadInfo != null && !mIsLoading) {
                        if (currentEventY - eventY < 0) {
                            // Cleared so that the next gesture records a fresh start point.
                            eventY = 0;
                            doLoad();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Zero means no start has been recorded, so a touch that starts exactly at y =
                    // 0 is captured again here.
                    if (eventY == 0) eventY = event.getY();
                    break;
            }
            // Returning false lets RecyclerView handle the touch normally.
            return false;
        }
    };

    public static void setErvDivider(ExRecyclerView erv, boolean haveDividerAtLast) {
        erv.setDefaultDivider(haveDividerAtLast);
    }

    public static void setParseDivider(ExRecyclerView erv, String dividerColor, int heightOrWidth, boolean haveDividerAtLast) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        setColorDivider(erv, Color.parseColor(dividerColor), heightOrWidth, haveDividerAtLast);
    }

    public static void setColorDivider(ExRecyclerView erv, @ColorInt int dividerColor, int heightOrWidth, boolean haveDividerAtLast) {
        // The size is treated as dp here and converted to px.
        erv.setItemDivider(dividerColor, heightOrWidth, haveDividerAtLast, true);
    }

    /**
     * Item的点击事件
     */
    public interface OnItemClickListener {
        /**
         * item点击监听
         *
         * @param itemView view本身
         * @param position item的position,不包含头部
         */
        void onItemClick(View itemView, int position);
    }

    /**
     * Item的长按事件
     */
    public interface OnItemLongClickListener {
        /**
         * item长按监听
         *
         * @param itemView view本身
         * @param position item的position,不包含头部
         */
        boolean onItemLongClick(View itemView, int position);
    }

    public interface OnLoadListener {
        /**
         * Called from doLoad before the LoadInfo advances. The caller ends the load with
         * setLoading(false), or the auto-load mode ends it when the adapter reports onChanged.
         */
        void onLoad(ExRecyclerView erv, LoadInfo loadInfo);
    }

    /**
     * 翻页管理类，内部使用，取RecyclerView当前的位置来判断是否到底部，同时
     * 附带部分翻页信息，比如总的Item个数
     */
    public class LoadInfo {
        /**
         * An inner, non-static class, so setNextPage can read the caller's adapter through
         * mInternalAdapter.
         */
        private int mCurrentPage;
        private int mNextPage;
        private int mTotalPage;
        /**
         * The caller's item count as it was when the latest load started; zero until the first
         * load.
         */
        private int mItemSize;
        /**
         * False at construction and computed only in setNextPage. Example: setLoadInfo(2, 3)
         * starts as not last; after one load, current is 3 and next is 4, so it becomes last.
         */
        private boolean mLastPage;

        public LoadInfo(int currentPage, int totalPage) {
            mCurrentPage = currentPage;
            mTotalPage = totalPage;
            mNextPage = mCurrentPage + 1;
        }

        private LoadInfo setNextPage() {
            mCurrentPage += 1;
            mNextPage = mCurrentPage + 1;
            // Requires setAdapter to have run, because mInternalAdapter is dereferenced here.
            mItemSize = mInternalAdapter.getOuterAdapter().getItemCount();
            mLastPage = mTotalPage < 0 ? false : mNextPage > mTotalPage;
            return this;
        }

        public int getCurrentPage() {
            return mCurrentPage;
        }

        public int getTotalPage() {
            return mTotalPage;
        }

        public int getNextPage() {
            return mNextPage;
        }

        public int getItemSize() {
            return mItemSize;
        }

        public boolean isLastPage() {
            return mLastPage;
        }
    }

    /**
     * 视图包装适配器
     */
    private class InternalAdapter extends Adapter {

        /**
         * Forwards the caller's change events to RecyclerView, adding one to every position when a
         * header exists.
         */
        AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                // In auto mode, a full change during a load counts as its end. The work is posted
                // so that the state change and the refresh run after the current notification has
                // been dispatched.
                if (mAutoStopLoad && mIsLoading) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setLoading(false);
                            InternalAdapter.this.notifyDataSetChanged();
                        }
                    });
                } else {
                    InternalAdapter.this.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                int offset = mHasHeader ? 1 : 0;
                // Example: with a header, a change at caller position 0 for 2 items becomes a
                // change at wrapper positions 1 and 2.
                InternalAdapter.this.notifyItemRangeChanged(positionStart + offset, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                int offset = mHasHeader ? 1 : 0;
                InternalAdapter.this.notifyItemRangeInserted(positionStart + offset, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                int offset = mHasHeader ? 1 : 0;
                InternalAdapter.this.notifyItemRangeRemoved(positionStart + offset, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                int offset = mHasHeader ? 1 : 0;
                // Both positions are shifted by the header offset.
                InternalAdapter.this.notifyItemMoved(fromPosition + offset, toPosition + offset);
            }
        };

        private Adapter mOuterAdapter;

        public InternalAdapter(Adapter outAdapter) {
            mOuterAdapter = outAdapter;
            // Registered for the wrapper's lifetime; setAdapter unregisters it when a new adapter
            // replaces this one.
            mOuterAdapter.registerAdapterDataObserver(adapterDataObserver);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder vh;
            switch (viewType) {
                case ERV_TYPE_FOOTER:
                    vh = getFooterHolder();
                    break;
                case ERV_TYPE_HEADER:
                    // Every header holder wraps the same view instance.
                    vh = mHeaderView == null ? null : new ViewHolder(mHeaderView) {
                    };
                    break;
                default:
                    // The caller's adapter creates the holder, and the click listeners are
                    // attached once here rather than on every bind.
                    vh = setBodyClick(mOuterAdapter.onCreateViewHolder(parent, viewType), viewType);
                    break;
            }
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            //这里的position不要使用holder的position,因为holder会随着adapter移动变化
            int type = getItemViewType(position);
            switch (type) {
                case ERV_TYPE_FOOTER:
                    break;
                case ERV_TYPE_HEADER:
                    break;
                default:
                    // Header and footer rows are not bound. Body rows are bound by the caller's
                    // adapter with the header offset removed.
                    mOuterAdapter.onBindViewHolder(holder, (getBodyPosition(position)));
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The position checks come first. Example: with a header, a footer and an empty caller
            // list, the count is 2, position 0 is the header and position 1 is the footer.
            return mHasHeader && position == 0 ? ERV_TYPE_HEADER :
                    mHasFooter && position == getItemCount() - 1 ? ERV_TYPE_FOOTER :
                            mOuterAdapter.getItemViewType(getBodyPosition(position));
        }

        @Override
        public int getItemCount() {
            // Example: 10 caller items plus a header and a footer give 12 rows.
            int count = mOuterAdapter.getItemCount();
            if (mHasHeader) count++;
            if (mHasFooter) count++;
            return count;
        }

        private int getBodyPosition(int position) {
            // Example: with a header, wrapper position 1 maps to body position 0.
            return mHasHeader ? position - 1 : position;
        }

        private Adapter getOuterAdapter() {
            return mOuterAdapter;
        }

        private ViewHolder setBodyClick(final ViewHolder holder, final int type) {
            // The type is the one the holder is created for; a new holder has no position yet.
            switch (type) {
                case ERV_TYPE_FOOTER:
                    break;
                case ERV_TYPE_HEADER:
                    break;
                default:
                    holder.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mItemListener != null) {
                                // The layout position is read at click time, so an item that has
                                // moved reports its current index, minus the header.
                                mItemListener.onItemClick(holder.itemView, getBodyPosition(holder.getLayoutPosition()));
                            }
                        }
                    });
                    holder.itemView.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (mItemLongListener != null) {
                                return mItemLongListener.onItemLongClick(holder.itemView, getBodyPosition(holder.getLayoutPosition()));
                            }
                            return false;
                        }
                    });
                    break;
            }
            return holder;
        }

        private ViewHolder getFooterHolder() {
            // 如果没有自定义FooterView，则创建默认的加载视图
            if (mFooterView == null) {
                // Built lazily on the first footer holder and kept in mFooterView, so that
                // showLoadView and hintLoadView act on it.
                LinearLayout linearLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.setPadding(0, dip2px(5), 0, dip2px(5));
                linearLayout.setGravity(Gravity.CENTER);

                TextView textView = new TextView(mContext);
                textView.setPadding(dip2px(10), 0, 0, 0);
                textView.setText("加载中...");

                ProgressBar progressBar = new ProgressBar(mContext);
                linearLayout.addView(progressBar, dip2px(20), dip2px(20));
                linearLayout.addView(textView);

                mFooterView = linearLayout;
                // Starts hidden until a load begins; when touch loading is on, it stays visible
                // from the start.
                if (!mNotFullLoad) hintLoadView();
            }
            // Every footer holder wraps the same view instance.
            return new ViewHolder(mFooterView) {
            };
        }

    }

    /*=============================================================================
    =                                  DivideLine封装                             =
    =============================================================================*/

    /**
     * 缓存分割线配置，在设置适配器后应用{@link ItemDecoration}
     */
    private class ConfigBuffer implements Runnable {
        /**
         * Varargs arrays, read by index in runDivider: the default divider holds drawLast, and the
         * other two hold drawable, drawLast and, for the colour divider, the size.
         */
        private Object[] mDefaultDivider;
        private Object[] mItemDivider;
        private Object[] mColorDivider;
        private ItemDecoration mDecoration;

        void setDefaultDivider(Object... config) {
            this.mDefaultDivider = config;
            // Applied at once if an adapter exists; otherwise setAdapter's call to run applies it
            // later.
            if (mInternalAdapter != null) {
                run();
            }
        }

        void setItemDivider(Object... config) {
            this.mItemDivider = config;
            if (mInternalAdapter != null) {
                run();
            }
        }

        void setColorDivider(Object... config) {
            this.mColorDivider = config;
            if (mInternalAdapter != null) {
                run();
            }
        }

        @Override
        public void run() {
            runDivider();
        }

        private void runDivider() {
            LinearLayoutManager manager = null;
            // Grid managers also match, since GridLayoutManager extends LinearLayoutManager. Any
            // other manager gets no new decoration, and an existing one stays.
            if (getLayoutManager() instanceof LinearLayoutManager) {
                manager = (LinearLayoutManager) getLayoutManager();
            }
            if (manager != null) {
                int orientation = manager.getOrientation();
                DividerItemDecoration decoration = null;
                if (mDefaultDivider != null) {
                    decoration = new DividerItemDecoration(mContext, orientation,
                            (Boolean) mDefaultDivider[0]);
                }
                // Later checks overwrite earlier ones, so the colour divider beats the custom
                // drawable, which beats the default. Each run's decoration replaces the last one.
                if (mItemDivider != null) {
                    decoration = new DividerItemDecoration(
                            (Drawable) mItemDivider[0],
                            orientation,
                            (Boolean) mItemDivider[1]);
                }
                if (mColorDivider != null) {
                    decoration = new DividerItemDecoration(
                            (Drawable) mColorDivider[0],
                            orientation,
                            (Boolean) mColorDivider[1]);
                    // The size was boxed as an Integer by the varargs call and is unboxed here.
                    int size = (int) mColorDivider[2];
                    if (orientation == LinearLayoutManager.VERTICAL) {
                        decoration.setHeight(size);
                    } else {
                        decoration.setWidth(size);
                    }
                }
                if (decoration != null) {
                    // The previous decoration is removed so that repeated runs do not stack
                    // dividers.
                    if (mDecoration != null) removeItemDecoration(mDecoration);
                    mDecoration = decoration;
                    addItemDecoration(decoration);
                }
            }
        }
    }


    /**
     * 分割线绘制Item装饰类
     */
    private class DividerItemDecoration extends ItemDecoration {
        /**
         * The theme's listDivider attribute, which supplies the default divider drawable.
         */
        private final int[] ATTRS = new int[]{android.R.attr.listDivider};
        private boolean mDrawLast;
        private Drawable mDivider;
        private int mOrientation;
        private int mWidth;
        private int mHeight;

        DividerItemDecoration(Context context, int orientation, boolean drawLast) {
            mDrawLast = drawLast;
            final TypedArray a = context.obtainStyledAttributes(ATTRS);
            mDivider = a.getDrawable(0);
            a.recycle();
            setOrientation(orientation);
        }

        DividerItemDecoration(Drawable drawable, int orientation, boolean drawLast) {
            mDrawLast = drawLast;
            mDivider = drawable;
            setOrientation(orientation);
        }

        public void setOrientation(int orientation) {
            // Only the two LinearLayoutManager orientations are accepted; any other value throws.
            if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
                throw new IllegalArgumentException("invalid orientation");
            }
            mOrientation = orientation;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        }

        /**
         * 竖直方向的分割线
         */
        private void drawVertical(Canvas c, RecyclerView parent) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();
            boolean notPaging = mLoadInfo == null;
            // This counts attached child views, not adapter items. While paging is on, the last
            // child never gets a divider, even with drawLast. Example: 5 children with drawLast
            // false give 4 dividers.
            final int childCount = parent.getChildCount() - (notPaging && mDrawLast ? 0 : 1);
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Starts below the child's bottom margin and follows its translation, so dividers
                // move with animated items.
                final int top = child.getBottom() + params.bottomMargin +
                        Math.round(ViewCompat.getTranslationY(child));
                final int bottom = top + getDividerHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

        /**
         * 水平方向的分割线
         */
        private void drawHorizontal(Canvas c, RecyclerView parent) {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();
            // Only drawLast decides here, whether or not paging is on.
            final int childCount = parent.getChildCount() - (mDrawLast ? 0 : 1);
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final LayoutParams params = (LayoutParams) child.getLayoutParams();
                final int left = child.getRight() + params.rightMargin +
                        Math.round(ViewCompat.getTranslationX(child));
                final int right = left + getDividerWidth();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Space is reserved after every item, including the header, the footer and the
                // last item, whatever drawLast says.
                outRect.set(0, 0, 0, getDividerHeight());
            } else {
                outRect.set(0, 0, getDividerWidth(), 0);
            }
        }

        void setWidth(int width) {
            mWidth = width;
        }

        void setHeight(int height) {
            mHeight = height;
        }

        private int getDividerWidth() {
            // A positive override from setWidth wins; otherwise the drawable's intrinsic width is
            // used.
            return mWidth > 0 ? mWidth : mDivider.getIntrinsicWidth();
        }

        private int getDividerHeight() {
            // A positive override from setHeight wins; otherwise the drawable's intrinsic height
            // is used.
            return mHeight > 0 ? mHeight : mDivider.getIntrinsicHeight();
        }
    }
}
