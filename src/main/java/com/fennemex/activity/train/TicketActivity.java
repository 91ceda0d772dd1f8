/*
 * Train ticket search form holding a start station, a finish station and a travel date, with
 * buttons to pick each, swap stations, run a query and open orders. All of this state lives in the
 * TrainViewModel.Info from TicketDataManager, which is bound to the layout; it starts with two
 * fixed stations and tomorrow's date. Station picks return from TrainSiteActivity under request
 * codes 21 and 22 with result code 20, and dates return from TicketDateActivity with result code
 * 23. onResume rebuilds the date label each time the screen shows, and finish resets the manager.
 */
package com.fennemex.activity.train;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fennemex.R;
import com.fennemex.binding.ActivityTicketBinding;
import com.fennemex.activity.other.OrderWebActivity;
import com.fennemex.base.BaseActivity;
import com.fennemex.base.MainApplication;
import com.fennemex.cache.TicketDataManager;
import com.fennemex.model.view.TrainViewModel;
import com.fennemex.utils.Utils;
import com.fennemex.utils.XmlWidgetBind;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 *   火车票
 */
public class TicketActivity extends BaseActivity {

    private ActivityTicketBinding binding;
    private TicketDataManager helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ticket);
        initView();
    }

    private void initView() {
        setTitle(this, "铁路订票", true);
        helper = TicketDataManager.bindInstance(this);
        // The info object goes to the layout binding, and the station and date setters below
        // change that same object.
        binding.setTicketInfo(helper.getInfo());

        setStation("广州南", "IZQ", true);
        setStation("深圳北", "IOQ", false);
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);
        // With tomorrow's date and no festival, setDate labels the date "(明天)".
        setDate(calendar, null);

        // banner设置
        XmlWidgetBind.setSlideShow(binding.banner, R.mipmap.banner_home3, null, null, false);
    }

    /* 设置开始or目的车站信息 */
    private void setStation(String site, String code, boolean start) {
        if (start) {
            helper.getInfo().setShowStart(site, code);
        } else {
            helper.getInfo().setShowFinish(site, code);
        }
    }

    /*  第一次进入及查询结束都会调用 */
    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, String> festivalMap = helper.getFestivalMap();
        Calendar calender = helper.getInfo().getDateCalender().get();
        // The key uses the same yyyy-MM-dd format that setDate compares against.
        String key = Utils.getFormatString("yyyy-MM-dd", calender.getTime());
        String festival = null;
        // When the festival map is null or empty, the label gets no festival text.
        if (festivalMap != null && !festivalMap.isEmpty()) {
            if (festivalMap.containsKey(key)) {
                festival = festivalMap.get(key);
            } else {
                festival = new com.squareup.timessquare.e().a(calender.get(Calendar.YEAR), calender.get(Calendar.MONTH) + 1, calender.get(Calendar.DAY_OF_MONTH), false);
                // A non-empty result is stored under the date key, so later resumes on the same
                // date read it from the map.
                if (!TextUtils.isEmpty(festival)) {
                    festivalMap.put(key, festival);
                }
            }
        }
        // The current calendar is applied again so the label matches today's date on every resume.
        setDate(calender, festival);
    }

    /* 设置出发日期信息 */
    private void setDate(Calendar calender, String festival) {
        helper.getInfo().setDateCalender(calender);
        // Label priority is today, then tomorrow, then a festival, then none, so a festival that
        // falls tomorrow still shows "(明天)".
        String showDate = helper.getInfo().getShowDate().get("date");
        String today = Utils.getFormatString("yyyy-MM-dd", new Date());
        // Tomorrow is worked out again on each call, so the label stays right when the screen
        // stays open past midnight.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        String next = Utils.getFormatString("yyyy-MM-dd", tomorrow.getTime());

        if (showDate.equals(today)) {
            binding.setTicketTitle("(今天)");
        } else if (showDate.equals(next)) {
            binding.setTicketTitle("(明天)");
        } else {
            if (!TextUtils.isEmpty(festival)) {
                binding.setTicketTitle("(" + festival + ")");
            } else {
                binding.setTicketTitle(null);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ticket_start://出发站点
                // Request codes 21 and 22 tell onActivityResult whether the picked station is the
                // start or the finish.
                startActivityForResult(new Intent(TicketActivity.this, TrainSiteActivity.class), 21);
                break;
            case R.id.ticket_finish://到达站点
                startActivityForResult(new Intent(TicketActivity.this, TrainSiteActivity.class), 22);
                break;
            case R.id.ticket_exchange://前后站点交换
                swapStations();
                break;
            case R.id.ticket_query://查询
                startActivity(new Intent(TicketActivity.this, TicketQueryActivity.class));
                break;
            case R.id.ticket_time://选择日期
                // The date picker is opened with request code 23 and replies with result code 23.
                startActivityForResult(new Intent(TicketActivity.this, TicketDateActivity.class), 23);
                overridePendingTransition(0, 0); // 取消日期选择界面切换动画
                break;
            case R.id.ticket_order://我的订单
                // The order screen is opened through openAfterLogin with type 8 as an extra.
                MainApplication.getInstance().openAfterLogin(this, new Intent(this, OrderWebActivity.class)
                        .putExtra("type", 8));
                break;
        }
    }

    /* 前后到达站点交换 */
    private void swapStations() {
        TrainViewModel.Info info = helper.getInfo();
        // The start values are saved before being overwritten, then moved into the finish slot.
        String start = info.getShowStart().get("site");
        String startCode = info.getShowStart().get("code");

        info.setShowStart(info.getShowFinish().get("site"),
                info.getShowFinish().get("code"));
        info.setShowFinish(start, startCode);
    }

    /* 站点信息返回 */
    // requestCode = 21 -> Start, = 22 -> Finish
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 20 carries the picked station as city and code extras.
        if (resultCode == 20) {
            if (requestCode == 21) {
                setStation(data.getStringExtra("city"), data.getStringExtra("code"), true);
            } else if(requestCode == 22){
                setStation(data.getStringExtra("city"), data.getStringExtra("code"), false);
            }
        } else if (resultCode == 23) {
            // 选择日期返回
            String date = data.getStringExtra("date");
            String festival = data.getStringExtra("festival");
            // An empty date leaves the current date as it is.
            if (!TextUtils.isEmpty(date)) {
                Calendar calender = Calendar.getInstance();
                calender.setTime(Utils.getFormatDate("yyyy-MM-dd", date));
                setDate(calender, festival);
            }
        }
    }

    /* 返回 */
    @Override
    public void finish() {
        super.finish();
        // Resetting after super.finish clears the booking data held in TicketDataManager when this
        // screen closes.
        helper.reset();
    }
}
