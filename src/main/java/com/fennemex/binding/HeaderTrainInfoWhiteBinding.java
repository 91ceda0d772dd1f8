/*
 * Shows the same train header data on a second layout: start site, time and date, train number,
 * and finish site and time, all taken from three observable string maps of one Train. setTrain
 * marks bit 0x8. An edit inside a map arrives through onFieldChange on that map's slot and marks
 * the map's bit. On each pass, executeBindings reads only the maps touched by their own bit, the
 * Train bit or full-rebind bit 0x10, keeps their change listeners current, and writes just the
 * text views tied to those maps.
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

import com.fennemex.R;
import com.fennemex.model.view.TrainViewModel;

public class HeaderTrainInfoWhiteBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;

    static {
        // With no includes, the only id-mapped view is the stay-info container in slot 7, which
        // the bindings never update.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.train_stay_info, 7);
    }

    public final LinearLayout stayInfo;
    private final LinearLayout rootLayout;
    private final TextView startSite;
    private final TextView startTime;
    private final TextView trainNumber;
    private final TextView startDate;
    private final TextView finishSite;
    private final TextView finishTime;
    private TrainViewModel.Train train;
    // 0x1: showStart, 0x2: showTrain, 0x4: showFinish, 0x8: train, 0x10: full rebind
    private long dirtyFlags = -1L;

    public HeaderTrainInfoWhiteBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 reserves observed slots 0, 1 and 2, used for the start, train and finish maps.
        super(bindingComponent, root, 3);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includes, viewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.startSite = (TextView) bindings[1];
        this.startSite.setTag(null);
        this.startTime = (TextView) bindings[2];
        this.startTime.setTag(null);
        this.trainNumber = (TextView) bindings[3];
        this.trainNumber.setTag(null);
        this.startDate = (TextView) bindings[4];
        this.startDate.setTag(null);
        this.finishSite = (TextView) bindings[5];
        this.finishSite.setTag(null);
        this.finishTime = (TextView) bindings[6];
        this.finishTime.setTag(null);
        this.stayInfo = (LinearLayout) bindings[7];
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeTrainShowStart((android.databinding.ObservableArrayMap<String, String>) object, fieldId);
            case 1:
                return onChangeTrainShowTrain((android.databinding.ObservableArrayMap<String, String>) object, fieldId);
            case 2:
                return onChangeTrainShowFinish((android.databinding.ObservableArrayMap<String, String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeTrainShowStart(final android.databinding.ObservableArrayMap<String, String> TrainShowStart,
                                           int fieldId) {
        // A fieldId of 0 sets bit 0x1 and returns true so a rebind is requested; any other id
        // returns false and leaves the flags as they are.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeTrainShowTrain(final android.databinding.ObservableArrayMap<String, String> TrainShowTrain,
                                           int fieldId) {
        // The train-number map works alike and sets bit 0x2.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeTrainShowFinish(final android.databinding.ObservableArrayMap<String, String> TrainShowFinish,
                                            int fieldId) {
        // The finish map works alike and sets bit 0x4.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Leaves only bit 0x10 set; since each branch mask contains it, the next pass reads
            // every map.
            this.dirtyFlags = 16;
        }
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 77 is the same id setTrain reports to notifyPropertyChanged; any other id gives
            // false.
            case 77:
                this.setTrain((com.fennemex.model.view.TrainViewModel.Train) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String trainShowStartTime = null;
        java.lang.String trainShowStartDate = null;
        java.lang.String trainShowStartSite = null;
        java.lang.String trainShowTrainTrain = null;
        java.lang.String trainShowFinishSite = null;
        java.lang.String trainShowFinishTime = null;
        com.fennemex.model.view.TrainViewModel.Train train = this.train;

        // 0x1f catches any of the five bits; the inner checks each pair one map bit with 0x8 and
        // 0x10.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                // read train.showStart()
                ObservableArrayMap<String, String> trainShowStart = ((train) != (null)) ? train.getShowStart() : null;
                // Points slot 0 at the current map, dropping the listener on any earlier map; a
                // null Train leaves the slot without a map, so no further start-map edits arrive.
                updateRegistration(0, trainShowStart);
                if (trainShowStart != null) {
                    // A key the map lacks reads as null, and that null is then set on the view.
                    trainShowStartTime = trainShowStart.get("time");
                    trainShowStartDate = trainShowStart.get("date");
                    trainShowStartSite = trainShowStart.get("site");
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                // read train.showTrain()
                ObservableArrayMap<String, String> trainShowTrain = ((train) != (null)) ? train.getShowTrain() : null;
                updateRegistration(1, trainShowTrain);
                if (trainShowTrain != null) {
                    trainShowTrainTrain = trainShowTrain.get("train");
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                // read train.showFinish()
                ObservableArrayMap<String, String> trainShowFinish = ((train) != (null)) ? train.getShowFinish() : null;
                updateRegistration(2, trainShowFinish);
                if (trainShowFinish != null) {
                    trainShowFinishSite = trainShowFinish.get("site");
                    trainShowFinishTime = trainShowFinish.get("time");
                }
            }
        }
        // Bits 0x1, 0x8 and 0x10 refresh the start site, time and date together, even when only
        // one key changed.
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.startSite, trainShowStartSite);
            TextViewBindingAdapter.setText(this.startTime, trainShowStartTime);
            TextViewBindingAdapter.setText(this.startDate, trainShowStartDate);
        }
        // For example, a put into the showFinish map sets 0x4 alone; 0x4 & 0x1a is zero, so the
        // train number is skipped and only the two finish views are rewritten.
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.trainNumber, trainShowTrainTrain);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.finishSite, trainShowFinishSite);
            TextViewBindingAdapter.setText(this.finishTime, trainShowFinishTime);
        }
    }

    public void setTrain(TrainViewModel.Train train) {
        this.train = train;
        synchronized (this) {
            // Every branch mask contains 0x8, so swapping the Train re-reads all three maps and
            // re-points all three registrations.
            dirtyFlags |= 0x8L;
        }
        this.notifyPropertyChanged(77);
        super.requestRebind();
    }

    public static HeaderTrainInfoWhiteBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view must carry this layout's tag, or a RuntimeException is thrown.
        if (!"layout/header_train_info_white_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeaderTrainInfoWhiteBinding(bindingComponent, view);
    }
}
