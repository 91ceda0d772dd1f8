/*
 * An activity base that implements the click, touch, pager, text-change, list-item, load-more and
 * pull-to-refresh listener interfaces with empty bodies. A subclass can pass itself as any of
 * these listeners and override only the callbacks it needs.
 */
package com.fennemex.base;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import com.fennemex.widget.ExRecyclerView;

/**
 * 实现常用的监听接口 子类按需重写
 */
public class BaseListenerActivity extends AppCompatActivity implements View.OnClickListener,
        View.OnTouchListener, ViewPager.OnPageChangeListener, TextWatcher,
        ExRecyclerView.OnItemClickListener, ExRecyclerView.OnLoadListener,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Every callback here does nothing, so registering this activity as a listener without
     * overriding quietly ignores the event.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the view's own handling, and any click
        // listener on it, still run.
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onItemClick(View itemView, int position) {
    }

    @Override
    public void onLoad(ExRecyclerView erv, ExRecyclerView.LoadInfo loadInfo) {
    }

    @Override
    public void onRefresh() {
    }
}
