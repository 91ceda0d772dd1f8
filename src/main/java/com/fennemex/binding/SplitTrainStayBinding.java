/*
 * Binds a collapsible stay section: the root LinearLayout is shown or hidden from
 * info.getShowStayView(), an ObservableBoolean, and clicking the section calls
 * info.setShowStayView(false). setInfo sets bit 0x2, a change in the observed boolean arrives
 * through onFieldChange as bit 0x1, and invalidateAll sets 0x4, under which the click listener is
 * attached once. On each pass executeBindings re-registers local field 0 on whatever boolean the
 * current info returns, so replacing info moves the observation to the new object.
 */
package com.fennemex.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.fennemex.R;
import com.fennemex.model.view.TrainViewModel;
import com.fennemex.widget.ExRecyclerView;

public class SplitTrainStayBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.stay_list, 1);
    }
    // views
    private final LinearLayout stayLayout;
    public final ExRecyclerView stayList;
    // variables
    private TrainViewModel.Info info;
    // listeners
    private final android.view.View.OnClickListener clickListener;

    private long mDirtyFlags = -1L;
    public SplitTrainStayBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The third argument reserves one observable slot, used for the showStayView boolean as
        // local field id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.stayLayout = ((LinearLayout) bindings[0]);
        this.stayLayout.setTag(null);
        this.stayList = ((ExRecyclerView) bindings[1]);
        setRootTag(root);
        // listeners
        this.clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Id 32 is the only variable this binding accepts; any other id returns false.
            case 32 :
                setInfo((TrainViewModel.Info) variable);
                return true;
        }
        return false;
    }

    public void setInfo(TrainViewModel.Info Info) {
        this.info = Info;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShowStayView((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * ObservableBoolean reports its changes with field id 0, which marks bit 0x1; any other field
     * id returns false and schedules nothing.
     */
    private boolean onChangeShowStayView(android.databinding.ObservableBoolean ShowStayView, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        android.databinding.ObservableBoolean ShowStayView = null;
        com.fennemex.model.view.TrainViewModel.Info info = this.info;
        int stayLayoutVisibility = 0;

        // Mask 0x7 covers the boolean changing, info being replaced and the full bind.
        if ((dirtyFlags & 0x7L) != 0) {

                if (info != null) {
                    // read info.showStayView
                    ShowStayView = info.getShowStayView();
                }
                // Registration runs even when info or its boolean is null, so passing null drops
                // the old observation instead of leaving it on the previous object.
                updateRegistration(0, ShowStayView);


                // read info.showStayView.get()
                final boolean ShowStayViewGet = ShowStayView != null ? ShowStayView.get() : false;
                if((dirtyFlags & 0x7L) != 0) {
                    if(ShowStayViewGet) {
                            dirtyFlags |= 0x10L;
                    } else {
                            dirtyFlags |= 0x8L;
                    }
                }


                // read info.showStayView.get() ? View.VISIBLE : View.GONE
                stayLayoutVisibility = ShowStayViewGet ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Attached only on the full bind, since the listener object never changes.
            this.stayLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Applied under the same 0x7 mask that computed the value, so visibility is refreshed
            // whenever info, its boolean or the full bind is dirty.
            this.stayLayout.setVisibility(stayLayoutVisibility);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int mInternalId, android.view.View callbackArg_0) {

        // info != null
        boolean infoJavaLangObjectNull = false;
        // info
        com.fennemex.model.view.TrainViewModel.Info info = this.info;


        // A click before setInfo, or after setInfo(null), is ignored rather than failing.
        infoJavaLangObjectNull = (info) != (null);
        if (infoJavaLangObjectNull) {

            info.setShowStayView(false);
        }
    }
    public static SplitTrainStayBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Views inflated from any other layout are rejected before the constructor's slot casts
        // run.
        if (!"layout/split_train_stay_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SplitTrainStayBinding(bindingComponent, view);
    }
}
