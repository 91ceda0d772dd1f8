/*
 * Stand-in for youth banner 1.4's slide show (com.youth.banner.Banner); the served 2.x has another
 * API. A frame holding a support ViewPager of images and, for CIRCLE_INDICATOR, a row of dots.
 * setImages only keeps the list; start() builds one page per image, each shown through the given
 * ImageLoader, and pages on by itself every few seconds while the view is attached. A click on a
 * page reports the 0-based index of its image. Only the members that the app calls.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    /**
     * Pages on every three seconds; the library's default delay is 2000 ms.
     */
    private static final long PAGE_DELAY_MS = 3000;
    private static final int DOT_LIT = Color.WHITE;
    private static final int DOT_DIM = Color.GRAY;

    private final ViewPager pager;
    private final LinearLayout dots;
    private List<?> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private int bannerStyle = BannerConfig.NOT_INDICATOR;
    private OnBannerClickListener clickListener;
    private int pageCount;
    private boolean started;

    /**
     * Paging goes on while the pager is touched, whereas the library's Banner stops its auto-play
     * on a touch and resumes it on release. After the last page this jumps back to the first
     * without animation, where the library loops on endlessly.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int next = (pager.getCurrentItem() + 1) % pageCount;
            pager.setCurrentItem(next, next != 0);
            postDelayed(this, PAGE_DELAY_MS);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        int margin = dp(8);
        LayoutParams dotsParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.setMargins(margin, margin, margin, margin);
        addView(dots, dotsParams);
        dots.setVisibility(GONE);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                lightDot(position);
            }
        });
    }

    /**
     * Returns nothing, whereas the library's setters return the Banner for chaining.
     */
    public void setImages(List<?> images) {
        this.images = images;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
    }

    public void start() {
        removeCallbacks(nextPage);
        final List<ImageView> pages = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(getContext(), images.get(i), page);
            final int position = i;
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // Passes the 0-based index, whereas the library's OnBannerClickListener
                        // counts from 1 (its OnBannerListener counts from 0).
                        clickListener.OnBannerClick(position);
                    }
                }
            });
            pages.add(page);
        }
        pageCount = pages.size();
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        dots.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.setMargins(dp(3), 0, dp(3), 0);
            dots.addView(dot, params);
        }
        dots.setVisibility(bannerStyle == BannerConfig.CIRCLE_INDICATOR ? VISIBLE : GONE);
        lightDot(0);

        started = true;
        if (pageCount > 1 && isAttachedToWindow()) {
            postDelayed(nextPage, PAGE_DELAY_MS);
        }
    }

    private void lightDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? DOT_LIT : DOT_DIM);
            dots.getChildAt(i).setBackground(shape);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started && pageCount > 1) {
            removeCallbacks(nextPage);
            postDelayed(nextPage, PAGE_DELAY_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
