/*
 * Binds one stop of a stop list. Six text views show the stay station's id, name, leave time,
 * arrival time, mileage and stay time, and all six share one text color. That color is chosen by
 * StayStationsBean.isSite, given the fromStation and toStation strings, so the row depends on
 * three inputs that are set separately. Each setter sets its own dirty bit (0x1 from, 0x2 stay
 * station, 0x4 to), and invalidateAll sets 0x8. executeBindings rewrites the texts only for a new
 * station or a full refresh, but recomputes the color on any change.
 */
package com.fennemex.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.model.bean.StayBean;

public class StayInfoItemBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray viewIds = null;
    private final android.widget.LinearLayout rootLayout;
    private final TextView idView;
    private final TextView stationNameView;
    private final TextView leaveTimeView;
    private final TextView arrivedTimeView;
    private final TextView mileageView;
    private final TextView stayTimeView;
    private String fromStation;
    private StayBean.DataBean.StayStationsBean stayStation;
    private String toStation;
    private long dirtyFlags = -1;

    public StayInfoItemBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // There are no observable slots, so edits inside the bean are not seen; onFieldChange
        // always returns false, and another setter call is needed to refresh the row.
        super(bindingComponent, view, 0);

        // Collects the seven views in order, root first; each tag is cleared after its view is
        // taken.
        final Object[] bindings = mapBindings(bindingComponent, view, 7, includes, viewIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.idView = (TextView) bindings[1];
        this.idView.setTag(null);
        this.stationNameView = (TextView) bindings[2];
        this.stationNameView.setTag(null);
        this.leaveTimeView = (TextView) bindings[3];
        this.leaveTimeView.setTag(null);
        this.arrivedTimeView = (TextView) bindings[4];
        this.arrivedTimeView.setTag(null);
        this.mileageView = (TextView) bindings[5];
        this.mileageView.setTag(null);
        this.stayTimeView = (TextView) bindings[6];
        this.stayTimeView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 8 is 0x8, which lies inside both the 0xa and the 0xf masks.
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Three ids map to three setters: 69 to fromStation, 71 to stayStation and 24 to
        // toStation; any other id returns false. A value of the wrong type fails its cast with
        // ClassCastException.
        switch (variableId) {
            case 69:
                setFromStation((java.lang.String) variable);
                break;
            case 71:
                setStayStation((StayBean.DataBean.StayStationsBean) variable);
                break;
            case 24:
                setToStation((java.lang.String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setFromStation(String FromStation) {

        this.fromStation = FromStation;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(69);
        super.requestRebind();
    }

    public void setStayStation(StayBean.DataBean.StayStationsBean StayStation) {

        this.stayStation = StayStation;
        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    public void setToStation(String ToStation) {

        this.toStation = ToStation;
        synchronized (this) {
            dirtyFlags |= 0x4;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Snapshot and clear under the setters' lock, so a setter call made during binding is
            // kept for the next pass.
            this.dirtyFlags = 0;
        }
        java.lang.String fromStation = this.fromStation;
        StayBean.DataBean.StayStationsBean stayStation = this.stayStation;
        java.lang.String toStation = this.toStation;
        int idViewAndroidColorTheme = 0;
        int leaveTimeViewAndroidColorTheme = 0;
        java.lang.String stayStationNameStation_name = null;
        int mileageViewAndroidColorTheme = 0;
        java.lang.String stayStationLeave_time = null;
        java.lang.String stayStationStay_time = null;
        java.lang.String stayStationStay_staion_id = null;
        int stationNameViewAndroidColorTheme = 0;
        boolean station = false;
        java.lang.String stayStationArrived_time = null;
        java.lang.String stayStationMileage = null;
        int arrivedTimeViewAndroidColorTheme = 0;
        int stayTimeViewAndroidColorTheme = 0;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xa = 0x2 | 0x8: only a new stay station or a full refresh re-reads the six strings;
            // a changed fromStation or toStation leaves them untouched.
            if (((dirtyFlags & 0xaL) != 0)) {

                if (stayStation != null) {
                    // read stayStation.stay_time
                    stayStationStay_time = stayStation.getStay_time();
                    // read stayStation.leave_time
                    stayStationLeave_time = stayStation.getLeave_time();
                    // read stayStation.station_name
                    stayStationNameStation_name = stayStation.getStation_name();
                    // read stayStation.stay_staion_id
                    stayStationStay_staion_id = stayStation.getStay_staion_id();
                    // read stayStation.mileage
                    stayStationMileage = stayStation.getMileage();
                    // read stayStation.arrived_time
                    stayStationArrived_time = stayStation.getArrived_time();
                }
            }

            // isSite runs for any pending bit, because the from and to strings also feed it.
            // Example: setToStation alone sets 0x4. Since 0x4 & 0xa is 0, the texts stay as they
            // are, but 0x4 & 0xf is 4, so the color is recomputed. With a null stay station,
            // station stays false and all six views get the white color resource.
            if (stayStation != null) {
                // read stayStation.isSite(fromStation,toStation)
                station = stayStation.isSite(fromStation, toStation);
            }
            if (((dirtyFlags & 0xfL) != 0)) {
                // Bits 0x10 through 0x8000 only note which branch was taken; later code does not
                // test them.
                if (station) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                    dirtyFlags |= 0x200L;
                    dirtyFlags |= 0x800L;
                    dirtyFlags |= 0x2000L;
                    dirtyFlags |= 0x8000L;
                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
                    dirtyFlags |= 0x400L;
                    dirtyFlags |= 0x1000L;
                    dirtyFlags |= 0x4000L;
                }
            }
            // read stayStation.isSite(fromStation,toStation) ? @color/theme : @color/white
            idViewAndroidColorTheme = station ? getColorFromResource(idView, R.color.theme) : getColorFromResource(idView, R.color.white);
            // read stayStation.isSite(fromStation,toStation) ? @color/theme : @color/white
            leaveTimeViewAndroidColorTheme = station ? getColorFromResource(leaveTimeView, R.color.theme) : getColorFromResource(leaveTimeView, R.color.white);
            // read stayStation.isSite(fromStation,toStation) ? @color/theme : @color/white
            mileageViewAndroidColorTheme = station ? getColorFromResource(mileageView, R.color.theme) : getColorFromResource(mileageView, R.color.white);
            // read stayStation.isSite(fromStation,toStation) ? @color/theme : @color/white
            arrivedTimeViewAndroidColorTheme = station ? getColorFromResource(arrivedTimeView, R.color.theme) : getColorFromResource(arrivedTimeView, R.color.white);
            // read stayStation.isSite(fromStation,toStation) ? @color/theme : @color/white
            stationNameViewAndroidColorTheme = station ? getColorFromResource(stationNameView, R.color.theme) : getColorFromResource(stationNameView, R.color.white);
            // read stayStation.isSite(fromStation,toStation) ? @color/theme : @color/white
            stayTimeViewAndroidColorTheme = station ? getColorFromResource(stayTimeView, R.color.theme) : getColorFromResource(stayTimeView, R.color.white);
        }
        // Texts are written under the same 0xa mask under which they were read, so the locals that
        // stay null when the reads are skipped are never pushed to the views.
        if ((dirtyFlags & 0xaL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.idView, stayStationStay_staion_id);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.stationNameView, stayStationNameStation_name);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.leaveTimeView, stayStationLeave_time);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.arrivedTimeView, stayStationArrived_time);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mileageView, stayStationMileage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.stayTimeView, stayStationStay_time);
        }
        // Colors are written under the wider 0xf mask, matching the condition under which they
        // were computed.
        if ((dirtyFlags & 0xfL) != 0) {

            this.idView.setTextColor(idViewAndroidColorTheme);
            this.stationNameView.setTextColor(stationNameViewAndroidColorTheme);
            this.leaveTimeView.setTextColor(leaveTimeViewAndroidColorTheme);
            this.arrivedTimeView.setTextColor(arrivedTimeViewAndroidColorTheme);
            this.mileageView.setTextColor(mileageViewAndroidColorTheme);
            this.stayTimeView.setTextColor(stayTimeViewAndroidColorTheme);
        }
    }

    public static StayInfoItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged with the stay-info item layout string is accepted; any other tag
        // throws a RuntimeException that names it.
        if (!"layout/item_stay_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new StayInfoItemBinding(bindingComponent, view);
    }
}
