/*
 * Keeps the activities pushed onto it in insertion order, with no duplicates, and remembers the
 * last one pushed as currentActivity; finishAll finishes each listed activity that is not already
 * finishing and then empties the list.
 */
package com.fennemex.cache;

import android.util.Log;

import com.google.common.collect.Lists;
import com.fennemex.base.BaseActivity;
import com.fennemex.utils.Utils;

import java.util.List;

public class ActivityStack {
    public BaseActivity currentActivity;
    private List<BaseActivity> stack = Lists.newArrayList();

    public void push(BaseActivity activity) {
        currentActivity = activity;
        if (!stack.contains(activity))
            stack.add(activity);
    }

    public void finishAll() {
        if (!stack.isEmpty()) {
            try {
                for (int i = 0; i < stack.size(); i++) {
                    BaseActivity activity = stack.get(i);
                    if (activity != null && !activity.isFinishing())
                        activity.finish();
                }
            } catch (Exception e) {
                Log.e("ActivityStack--", e.getMessage() + "\n" + Utils.callMethodAndLine());
            }
            // Runs after the loop whether or not finishing threw, so the list ends empty either
            // way.
            stack.clear();
        }
    }
}
