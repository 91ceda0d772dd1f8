/*
 * Shows the seat classes, prices and remaining counts for one train and date, and lets the user
 * pick a seat class to start a booking. The selected train, date and stop-overlay flag live in a
 * shared info object from TicketDataManager, which every method reads. Seats are fetched with the
 * certificate-based socket factory built in initViews. They are fetched again on resume and
 * whenever the shared date changes while the screen is visible. A second request fills the train's
 * stop list, which shows as an overlay that taps, onClick and finish open or close through the
 * info object's flag.
 */
package com.fennemex.activity.train;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.fennemex.R;
import com.fennemex.adapter.UniversalAdapter;
import com.fennemex.base.BaseActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.binding.ActivityTicketSeatBinding;
import com.fennemex.binding.StayInfoItemBinding;
import com.fennemex.cache.TicketDataManager;
import com.fennemex.model.bean.StayBean;
import com.fennemex.model.bean.TicketQueryBean;
import com.fennemex.model.bean.TicketSeatBean;
import com.fennemex.model.view.TrainViewModel;
import com.fennemex.net.NetRequest;
import com.fennemex.net.ResponseCallback;
import com.fennemex.net.SslFactory;
import com.fennemex.net.UrlFormatter;
import com.fennemex.utils.Utils;
import com.fennemex.widget.ExRecyclerView;

import java.util.Calendar;
import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

public class TicketSeatActivity extends BaseActivity {
    private ActivityTicketSeatBinding binding;
    /**
     * Built once in initViews from the bundled certificate asset. It stays null if opening or
     * parsing the asset throws, and every seat request passes it on as it is.
     */
    private SSLSocketFactory sslSocketFactory;
    private UniversalAdapter<StayBean.DataBean.StayStationsBean> stayAdapter;
    UniversalAdapter<TrainViewModel.Seat> seatAdapter;
    TicketDataManager dataManager;
    /**
     * The shared info object from the data manager. Its stay-view flag is the single switch for
     * the stop overlay, which onClick, the stop-list click and finish all read or toggle.
     */
    private TrainViewModel.Info trainInfo;

    /**
     * Reloads seats on every date change, but it is registered only between onResume and onPause,
     * so date changes made while the screen is hidden trigger nothing here.
     */
    TrainViewModel.DateCal.OnDateListener dateListener=new TrainViewModel.DateCal.OnDateListener() {
        @Override
        public void onChange(Calendar calendar) {
           loadSeats();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ticket_seat);
        initViews();
        // Both requests run straight after initViews, because they need the adapters, the socket
        // factory and the train taken from the data manager there.
        loadSeats();
        loadStayInfo();
    }

    private void initViews() {
        setTitle(this, "选择坐席", true);
        // Binds the data manager to this activity. The selected train, the shown date and the seat
        // list building all go through it afterwards.
        dataManager = TicketDataManager.bindInstance(this);
        trainInfo = dataManager.getInfo();
        binding.splitTrainStay.setInfo(trainInfo);
        binding.headerTrainInfoTheme.setTrain(dataManager.getInfo().getTrain());

        try {
            sslSocketFactory= SslFactory.createSocketFactory(getAssets().open("srca_12306.cer"));
        } catch (Exception e) {
            Log.e("TicketSeatActivity--",e.getMessage()+"\n"+ Utils.callMethodAndLine());
        }

        seatAdapter=new UniversalAdapter<>(R.layout.item_seat_select, 54);
        binding.list.setDefaultDivider(true);
        binding.list.setAdapter(seatAdapter);

        // Each stop row is bound with the journey's start and finish site names from the shared
        // info, not from the row's own stop data.
        stayAdapter=new UniversalAdapter<StayBean.DataBean.StayStationsBean>(R.layout.item_stay_info,71){
            @Override
            public void bindItem(int pos, ViewDataBinding item, StayBean.DataBean.StayStationsBean data) {
                StayInfoItemBinding binding=(StayInfoItemBinding) item;
                binding.setFromStation(dataManager.getInfo().getShowStart().get("site"));
                binding.setToStation(dataManager.getInfo().getShowFinish().get("site"));
            }
        };

        binding.splitTrainStay.stayList.setAdapter(stayAdapter);
        binding.list.setOnItemClickListener(this);
        binding.splitTrainStay.stayList.setOnItemClickListener(new ExRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Tapping any stop closes the stop overlay and restores the title.
                setNewTitle("选择坐席");
                trainInfo.setShowStayView(false);
            }
        });

    }

    /**
     * Fills the stop list for the current train number, which is inserted into the URL template.
     * Success replaces the adapter's items, and failure leaves the current list as it was.
     */
    private void loadStayInfo(){
      new NetRequest<StayBean>() {
          @Override
          public HashMap<String, Object> getParams(HashMap<String, Object> params) {
              return null;
          }
      }.requestBean(UrlFormatter.formatUrl("http://api.rail-service.example/v1/train/stay/{train_no}",dataManager.getInfo().getTrain().getShowTrain().get("train")), new ResponseCallback() {
          @Override
          public void onNetSuccess(NetRequest.RequestInfo info, Object data) {
            onStayLoaded(info,(StayBean)data);
          }
          public void onStayLoaded(NetRequest.RequestInfo info, StayBean data){
              stayAdapter.setItems(data.getData().getStay_stations());
          }
          @Override
          public void onNetFailure(int code, String msg) {

          }
      });

    }

    private void loadSeats() {
        // Final so the callback can hand the same train bean to buildSeats together with the
        // response data.
        final TicketQueryBean.DataBean.QueryLeftNewDTOBean bean= dataManager.getInfo().getTrain().getBean();
        // The query string is assembled by hand from the train number, the from and to station
        // numbers, the seat type string and the header's date, so these five fields must already
        // be in the bean and the info object.
        String params = "?train_no=" + bean.getTrain_no() + "&from_station_no=" + bean.getFrom_station_no()
                + "&to_station_no=" + bean.getTo_station_no() + "&seat_types=" + bean.getSeat_types()
                + "&train_date=" + dataManager.getInfo().getShowDate().get("date");

         new NetRequest<TicketSeatBean>(sslSocketFactory) {
             @Override
             public HashMap<String, Object> getParams(HashMap<String, Object> params) {
                 return null;
             }
         }.requestBean("https://kyfw.12306.cn/otn/leftTicket/queryTicketPrice" + params, new LoadingCallback() {
             @Override
             public void onNetSuccess(NetRequest.RequestInfo info, Object data) {
                 onSeatsLoaded(info, (TicketSeatBean) data);
             }

             @Override
             public void onNetFailure(int code, String msg) {
                 showNotData();
             }

             public void onSeatsLoaded(NetRequest.RequestInfo info, TicketSeatBean seatBean) {
                 // A null response or one without a data object counts as no seats. The no-data
                 // view then names the train number in red and suggests choosing another train.
                 if (seatBean!=null&&seatBean.getData() != null) {
                     hintNotData();
                     seatAdapter.setItems(dataManager.buildSeats(seatBean.getData(), bean));
                 } else {
                     showNotData("当前时间段查询不到 <font color='#ff0000'>" + dataManager.getInfo().getTrain().getShowTrain().get("train") + "</font> 车次的坐席信息<br />请选择其他车次查询", true);
                 }
             }

         });
    }

    @Override
    public void refreshData(boolean forceLoad) {
        // Only a forced refresh repeats the seat query. The stop list is not refreshed here.
        if (forceLoad) {
            loadSeats();
        }
    }

    @Override
    public void onItemClick(View v, int pos) {
        TrainViewModel.Seat seat = seatAdapter.getItem(pos);
        int count = seat.getCount().get();
        // Seats with a count of 0 are ignored. The buyable count is capped at 5, so 8 left gives 5
        // and 3 left gives 3.
        if (count > 0) {
            // The shown price must parse as a double, for example "553.5". The seat code comes
            // from mapping the type name through the data manager.
            dataManager.getInfo().setMaxCount(count > 5 ? 5 : count).setDetail(new TrainViewModel.Detail(
                    trainInfo.getStayView(),
                    seat.getType().get(),
                    Double.parseDouble(seat.getShowPrice().get()),
                    dataManager.seatTypeToCode(seat.getType().get())));

            Intent intent = new Intent(this, TicketInfoActivity.class);
            // openAfterLogin controls when the ticket info screen opens, so the max count and
            // detail must already be stored on the shared info.
            MainApplication.getInstance().openAfterLogin(this, intent);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.train_stay_info:
                // Each opening of the overlay fetches the stops again and swaps the title. A tap
                // while the overlay is already open does nothing.
                if (!trainInfo.getShowStayView().get()) {
                    loadStayInfo();
                    setNewTitle("经停信息");
                    trainInfo.setShowStayView(true);
                }
                break;
            case R.id.header_date:
                Intent intent = new Intent(this, TicketDateActivity.class);
                // Opens the date screen without a transition. The chosen date arrives in
                // onActivityResult.
                startActivityForResult(intent, 23);

                overridePendingTransition(0, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 23 is handled, whatever the request code. The yyyy-MM-dd date is
        // written into the shared calendar. The seat reload then comes from onResume, which the
        // platform calls after this method, because the date listener is not registered yet at
        // this point.
        if (resultCode == 23) {
            String date = data.getStringExtra("date");
            if (!TextUtils.isEmpty(date)) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(Utils.getFormatDate("yyyy-MM-dd", date));
                dataManager.getInfo().setDateCalender(cal);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume also covers coming back from the date or ticket screens. On
        // first start it follows the load already made in onCreate.
        loadSeats();
        dataManager.getInfo().getDateCal().addDateListener(dateListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        dataManager.getInfo().getDateCal().removeDateListener(dateListener);
    }

    @Override

    public void finish() {
        // Back navigation first closes the stop overlay and restores the title. Only when the
        // overlay is closed does the activity really finish.
        if (trainInfo.getShowStayView().get()) {
            setNewTitle("选择坐席");
            trainInfo.setShowStayView(false);
        } else {
            super.finish();
        }
    }
}
