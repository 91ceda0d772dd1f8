/*
 * Binds one train row to a TrainViewModel.Train, filling twelve text views from six observable
 * string maps held by the train. Each map has its own dirty bit: showThree 0x1, showOne 0x2,
 * showStart 0x4, showTrain 0x8, showFinish 0x10 and showTwo 0x20. The train object has 0x40 and a
 * full refresh has 0x80. The setter and the map callbacks only set bits and request a rebind.
 * executeBindings then reads the bits, re-registers a listener on each map it fetches again, takes
 * two keyed strings from each such map and writes them to that map's pair of views. A change
 * inside one map therefore touches only its own two views.
 */
package com.fennemex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayMap;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennemex.model.view.TrainViewModel;

public class TrainSelectItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private TrainViewModel.Train train;
    /**
     * One bit per source, as listed above. The constructor's invalidateAll replaces the initial
     * all-ones value with 0x80.
     */
    private long dirtyFlags = -1;
    private final LinearLayout rootLayout;
    private final TextView startTimeText;
    private final TextView twoStateText;
    private final TextView threeTypeText;
    private final TextView threeStateText;
    private final TextView startSiteText;
    private final TextView trainText;
    private final TextView durationText;
    private final TextView finishTimeText;
    private final TextView finishSiteText;
    private final TextView oneTypeText;
    private final TextView oneStateText;
    private final TextView twoTypeText;

    static {
        sIncludes = null;
        // With no views mapped by id, every view in the row is found through its binding tag.
        sViewsWithIds = null;
    }

    public TrainSelectItemBinding(DataBindingComponent bindingComponent, View root) {
        // Six observable slots, one per map, numbered 0 to 5 in the same order as the dirty bits
        // 0x1 to 0x20.
        super(bindingComponent, root, 6);
        // 13 views: the root layout at index 0 and twelve text views at indexes 1 to 12.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        rootLayout = (LinearLayout)bindings[0];
        // Clearing each tag removes the marker that mapBindings used to find that view.
        rootLayout.setTag(null);
        startTimeText = (TextView)bindings[1];
        startTimeText.setTag(null);
        twoStateText = (TextView)bindings[10];
        twoStateText.setTag(null);
        threeTypeText = (TextView)bindings[11];
        threeTypeText.setTag(null);
        threeStateText = (TextView)bindings[12];
        threeStateText.setTag(null);
        startSiteText = (TextView)bindings[2];
        startSiteText.setTag(null);
        trainText = (TextView)bindings[3];
        trainText.setTag(null);
        durationText = (TextView)bindings[4];
        durationText.setTag(null);
        finishTimeText = (TextView)bindings[5];
        finishTimeText.setTag(null);
        finishSiteText = (TextView)bindings[6];
        finishSiteText.setTag(null);
        oneTypeText = (TextView)bindings[7];
        oneTypeText.setTag(null);
        oneStateText = (TextView)bindings[8];
        oneStateText.setTag(null);
        twoTypeText = (TextView)bindings[9];
        twoTypeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is in every per-map mask, from 0xc1 through 0xe0, so a full pass fetches
                // all six maps again and rewrites all twelve views.
                dirtyFlags = 0x80;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, from either a full refresh, a new train or a map edit.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // 77 is the only variable id this row accepts; any other id returns false.
            case 77 :
                setTrain((TrainViewModel.Train) variable);
                return true;
        }
        return false;
    }

    public void setTrain(TrainViewModel.Train Train) {
        this.train = Train;
        synchronized(this) {
            // 0x40 is also in every mask, so a new train reaches as far as a full refresh. All six
            // maps are read again and their listeners are moved to the new train's maps.
            dirtyFlags |= 0x40;
        }
        notifyPropertyChanged(77);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots follow updateRegistration in executeBindings: 0 showThree, 1 showOne, 2 showStart,
        // 3 showTrain, 4 showFinish, 5 showTwo.
        switch (localFieldId) {
            case 0 :
                return onChangeShowThree((android.databinding.ObservableArrayMap<String, String>) object, fieldId);
            case 1 :
                return onChangeShowOne((android.databinding.ObservableArrayMap<String, String>) object, fieldId);
            case 2 :
                return onChangeShowStart((android.databinding.ObservableArrayMap<String, String>) object, fieldId);
            case 3 :
                return onChangeShowTrain((android.databinding.ObservableArrayMap<String, String>) object, fieldId);
            case 4 :
                return onChangeShowFinish((android.databinding.ObservableArrayMap<String, String>) object, fieldId);
            case 5 :
                return onChangeShowTwo((android.databinding.ObservableArrayMap<String, String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeShowThree(android.databinding.ObservableArrayMap<String, String> ShowThree, int fieldId) {
        switch (fieldId) {
            // Only field id 0 counts. The bit 0x1 appears in mask 0xc1 alone, so only the two
            // "three" views are refreshed.
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeShowOne(android.databinding.ObservableArrayMap<String, String> ShowOne, int fieldId) {
        switch (fieldId) {
            // 0x2 appears only in mask 0xc2, which refreshes the oneType and oneState views.
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeShowStart(android.databinding.ObservableArrayMap<String, String> ShowStart, int fieldId) {
        switch (fieldId) {
            // 0x4 appears only in mask 0xc4, which refreshes the start time and start site views.
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeShowTrain(android.databinding.ObservableArrayMap<String, String> ShowTrain, int fieldId) {
        switch (fieldId) {
            // 0x8 appears only in mask 0xc8, which refreshes the train and duration views.
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeShowFinish(android.databinding.ObservableArrayMap<String, String> ShowFinish, int fieldId) {
        switch (fieldId) {
            // 0x10 appears only in mask 0xd0, which refreshes the finish time and finish site
            // views.
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeShowTwo(android.databinding.ObservableArrayMap<String, String> ShowTwo, int fieldId) {
        switch (fieldId) {
            // 0x20 appears only in mask 0xe0, which refreshes the twoType and twoState views.
            case 0: {
                synchronized(this) {
                    dirtyFlags |= 0x20L;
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
            // The flags are copied and cleared under the lock, so a map edit that lands during
            // this pass sets a fresh bit for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String showStartGetSite = null;
        java.lang.String showTwoGetType = null;
        java.lang.String showTwoGetState = null;
        java.lang.String showThreeGetType = null;
        com.fennemex.model.view.TrainViewModel.Train trainGet = train;
        java.lang.String showFinishGetSite = null;
        java.lang.String showThreeGetState = null;
        java.lang.String showStartGetTime = null;
        java.lang.String showOneGetType = null;
        android.databinding.ObservableArrayMap<java.lang.String, java.lang.String> showFinishObservable = null;
        android.databinding.ObservableArrayMap<java.lang.String, java.lang.String> showStartObservable = null;
        android.databinding.ObservableArrayMap<java.lang.String, java.lang.String> showTwoObservable = null;
        java.lang.String showTrainGetDuration = null;
        android.databinding.ObservableArrayMap<java.lang.String, java.lang.String> showThreeObservable = null;
        android.databinding.ObservableArrayMap<java.lang.String, java.lang.String> showOneObservable = null;
        android.databinding.ObservableArrayMap<java.lang.String, java.lang.String> showTrainObservable = null;
        java.lang.String showFinishGetTime = null;
        java.lang.String showTrainGetTrain = null;
        java.lang.String showOneGetState = null;

        // 0xff is the union of all eight bits, so any pending flag enters the fetch phase.
        if ((dirtyFlags & 0xffL) != 0) {


            // Worked case: a showThree edit leaves flags at 0x1. 0x1 & 0xc1 is 0x1, so this branch
            // runs, while 0x1 & 0xc2, 0xc4, 0xc8, 0xd0 and 0xe0 are all 0.
            if ((dirtyFlags & 0xc1L) != 0) {


                    // With a null train the map stays null, slot 0 is unregistered and both
                    // "three" views get null text.
                    if (trainGet != null) {
                        // read train.showThree
                        showThreeObservable = trainGet.getShowThree();
                    }


                    // Points slot 0 at the map the train holds now. Without this, edits to a
                    // replaced train's map would still dirty this row and edits to the new map
                    // would not.
                    updateRegistration(0, showThreeObservable);


                    // A key that is absent from the map gives null, just as a missing map does.
                    if (showThreeObservable != null) {
                        // read train.showThree.get("state")
                        showThreeGetState = showThreeObservable.get("state");
                        // read train.showThree.get("type")
                        showThreeGetType = showThreeObservable.get("type");
                    }
            }
            // 0xc2 is the full refresh, train and showOne bits.
            if ((dirtyFlags & 0xc2L) != 0) {


                    if (trainGet != null) {
                        // read train.showOne
                        showOneObservable = trainGet.getShowOne();
                    }


                    updateRegistration(1, showOneObservable);


                    if (showOneObservable != null) {
                        // read train.showOne.get("state")
                        showOneGetState = showOneObservable.get("state");
                        // read train.showOne.get("type")
                        showOneGetType = showOneObservable.get("type");
                    }
            }
            // 0xc4 is the full refresh, train and showStart bits. Both of its keys, "time" and
            // "site", are read from the same map.
            if ((dirtyFlags & 0xc4L) != 0) {


                    if (trainGet != null) {
                        // read train.showStart
                        showStartObservable = trainGet.getShowStart();
                    }


                    updateRegistration(2, showStartObservable);


                    if (showStartObservable != null) {
                        // read train.showStart.get("time")
                        showStartGetTime = showStartObservable.get("time");
                        // read train.showStart.get("site")
                        showStartGetSite = showStartObservable.get("site");
                    }
            }
            // 0xc8 is the full refresh, train and showTrain bits.
            if ((dirtyFlags & 0xc8L) != 0) {


                    if (trainGet != null) {
                        // read train.showTrain
                        showTrainObservable = trainGet.getShowTrain();
                    }


                    updateRegistration(3, showTrainObservable);


                    if (showTrainObservable != null) {
                        // read train.showTrain.get("duration")
                        showTrainGetDuration = showTrainObservable.get("duration");
                        // read train.showTrain.get("train")
                        showTrainGetTrain = showTrainObservable.get("train");
                    }
            }
            // 0xd0 is the full refresh, train and showFinish bits.
            if ((dirtyFlags & 0xd0L) != 0) {


                    if (trainGet != null) {
                        // read train.showFinish
                        showFinishObservable = trainGet.getShowFinish();
                    }


                    updateRegistration(4, showFinishObservable);


                    if (showFinishObservable != null) {
                        // read train.showFinish.get("site")
                        showFinishGetSite = showFinishObservable.get("site");
                        // read train.showFinish.get("time")
                        showFinishGetTime = showFinishObservable.get("time");
                    }
            }
            // 0xe0 is the full refresh, train and showTwo bits.
            if ((dirtyFlags & 0xe0L) != 0) {


                    if (trainGet != null) {
                        // read train.showTwo
                        showTwoObservable = trainGet.getShowTwo();
                    }


                    updateRegistration(5, showTwoObservable);


                    if (showTwoObservable != null) {
                        // read train.showTwo.get("type")
                        showTwoGetType = showTwoObservable.get("type");
                        // read train.showTwo.get("state")
                        showTwoGetState = showTwoObservable.get("state");
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xc4L) != 0) {
            // api target 1
            TextViewBindingAdapter.setText(this.startTimeText, showStartGetTime);
            // api target 1
            TextViewBindingAdapter.setText(this.startSiteText, showStartGetSite);
        }
        // Each write block uses the same mask as its fetch branch. A block whose locals were left
        // null, for example this one when only 0x2 is set, never writes null over its views.
        if ((dirtyFlags & 0xe0L) != 0) {
            // api target 1
            TextViewBindingAdapter.setText(this.twoStateText, showTwoGetState);
            // api target 1
            TextViewBindingAdapter.setText(this.twoTypeText, showTwoGetType);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // api target 1
            TextViewBindingAdapter.setText(this.threeTypeText, showThreeGetType);
            // api target 1
            TextViewBindingAdapter.setText(this.threeStateText, showThreeGetState);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // api target 1
            TextViewBindingAdapter.setText(this.trainText, showTrainGetTrain);
            // api target 1
            TextViewBindingAdapter.setText(this.durationText, showTrainGetDuration);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // api target 1
            TextViewBindingAdapter.setText(this.finishTimeText, showFinishGetTime);
            // api target 1
            TextViewBindingAdapter.setText(this.finishSiteText, showFinishGetSite);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // api target 1
            TextViewBindingAdapter.setText(this.oneTypeText, showOneGetType);
            // api target 1
            TextViewBindingAdapter.setText(this.oneStateText, showOneGetState);
        }
    }
    /**
     * The root view must carry this layout tag. Any other tag, including null, throws before a
     * binding is built.
     */
    public static TrainSelectItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_train_select_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TrainSelectItemBinding(bindingComponent, view);
    }
}
