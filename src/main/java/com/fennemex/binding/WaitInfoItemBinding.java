/*
 * Binds one waiting-info row to a WaitInfoBean.DataBean.WaitingsBean, copying six plain string
 * getters into six text views. The bean is not observed, so the views change only when setWaiting
 * is called again or invalidateAll runs. Bit 0x1 marks a new bean and 0x2 marks a full refresh,
 * and executeBindings treats both the same way.
 */
package com.fennemex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennemex.model.bean.WaitInfoBean;

public class WaitInfoItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private WaitInfoBean.DataBean.WaitingsBean waiting;
    /**
     * Only bits 0x1 and 0x2 are used. The constructor's invalidateAll replaces the initial
     * all-ones value with 0x2.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;
    private final TextView trainNoText;
    private final TextView startStationText;
    private final TextView endStationText;
    private final TextView arriveTimeText;
    private final TextView waitingPlaceText;
    private final TextView statusText;

    static {
        sIncludes = null;
        // Every view is found through its binding tag, since no views are mapped by id.
        sViewsWithIds = null;
    }

    public WaitInfoItemBinding(DataBindingComponent bindingComponent, View root) {
        // No observable slots are reserved. The bean's fields are read once per pass and no
        // listener is registered, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        // 7 views: the root layout at index 0 and six text views at indexes 1 to 6.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        rootLayout = (LinearLayout)bindings[0];
        rootLayout.setTag(null);
        trainNoText = (TextView)bindings[1];
        trainNoText.setTag(null);
        startStationText = (TextView)bindings[2];
        startStationText.setTag(null);
        endStationText = (TextView)bindings[3];
        endStationText.setTag(null);
        arriveTimeText = (TextView)bindings[4];
        arriveTimeText.setTag(null);
        waitingPlaceText = (TextView)bindings[5];
        waitingPlaceText.setTag(null);
        statusText = (TextView)bindings[6];
        statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone passes the 0x3 mask, so the constructor's call fills every view once.
                dirtyFlags = 0x2;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while either bit is still waiting for executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // 32 is the only variable id this row accepts; any other id returns false.
            case 32 :
                setWaiting((WaitInfoBean.DataBean.WaitingsBean) variable);
                return true;
        }
        return false;
    }

    public void setWaiting(WaitInfoBean.DataBean.WaitingsBean Waiting) {
        this.waiting = Waiting;
        synchronized(this) {
            // 0x1 also passes the 0x3 mask. Because both bits lead to the same work, setting a new
            // bean rewrites all six views.
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since nothing was registered. A false return means no rebind is scheduled.
        switch (localFieldId) {
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setWaiting call during this
            // pass is kept for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String waitingTrainNo = null;
        java.lang.String waitingArriveTime = null;
            java.lang.String waitingEndStationName = null;
        java.lang.String waitingWaitingPlace = null;
        java.lang.String waitingStartStationName = null;
            java.lang.String waitingStatusMessage = null;
        com.fennemex.model.bean.WaitInfoBean.DataBean.WaitingsBean waitingGet = waiting;

        // 0x3 covers both bits. With a null bean every local stays null and all six views get null
        // text.
        if ((dirtyFlags & 0x3L) != 0) {


            if (waitingGet != null) {
                // read waiting.status_message
                waitingStatusMessage = waitingGet.getStatus_message();
                // read waiting.train_no
                waitingTrainNo = waitingGet.getTrain_no();
                // read waiting.end_station_name
                waitingEndStationName = waitingGet.getEnd_station_name();
                // read waiting.arrive_time
                waitingArriveTime = waitingGet.getArrive_time();
                // read waiting.waiting_place
                waitingWaitingPlace = waitingGet.getWaiting_place();
                // read waiting.start_station_name
                waitingStartStationName = waitingGet.getStart_station_name();
            }
        }
        // Uses the same 0x3 mask as the read phase, so the views are written only in a pass that
        // also read the bean.
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1
            TextViewBindingAdapter.setText(this.trainNoText, waitingTrainNo);
            // api target 1
            TextViewBindingAdapter.setText(this.startStationText, waitingStartStationName);
            // api target 1
            TextViewBindingAdapter.setText(this.endStationText, waitingEndStationName);
            // api target 1
            TextViewBindingAdapter.setText(this.arriveTimeText, waitingArriveTime);
            // api target 1
            TextViewBindingAdapter.setText(this.waitingPlaceText, waitingWaitingPlace);
            // api target 1
            TextViewBindingAdapter.setText(this.statusText, waitingStatusMessage);
        }
    }
    public static WaitInfoItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view must carry this layout tag. Any other tag, including null, throws before a
        // binding is built.
        if (!"layout/item_wait_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WaitInfoItemBinding(bindingComponent, view);
    }
}
