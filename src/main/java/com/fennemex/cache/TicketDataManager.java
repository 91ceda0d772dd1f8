/*
 * Singleton that turns ticket-query, seat-price, passenger and insurance beans into TrainViewModel
 * objects and holds the booking Info that those conversions share. It extends ActivityStack, so
 * bindInstance pushes each activity onto the inherited stack and reset finishes them all and drops
 * the instance. buildTrains makes train rows from query DTOs, drops trains with no listed seat
 * type, and, for today's date, drops trains leaving within thirty minutes. buildSeats pairs prices
 * with remaining counts, and togglePassenger keeps the selected passenger count within Info's
 * maximum. The shared Info is created lazily by getInfo and read by every builder.
 */
package com.fennemex.cache;

import android.text.TextUtils;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.fennemex.base.BaseActivity;
import com.fennemex.model.bean.InsureBean;
import com.fennemex.model.bean.PassengerInfoBean;
import com.fennemex.model.bean.TicketQueryBean;
import com.fennemex.model.bean.TicketSeatBean;
import com.fennemex.model.view.TrainViewModel;
import com.fennemex.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据转换尽量放到了这里
 */
public class TicketDataManager extends ActivityStack {

    /**
     * Created lazily under the class lock in getInstance and cleared by reset.
     */
    private static TicketDataManager instance = null;
    private HashMap<String, String> festivalMap;
    /**
     * Booking state shared by the builders (show date, detail, max passenger count); reached
     * through getInfo so callers never see it null.
     */
    private TrainViewModel.Info info;

    private TicketDataManager() {
    }

    public static TicketDataManager getInstance() {
        synchronized (TicketDataManager.class) {
            if (instance == null) {
                instance = new TicketDataManager();
            }
        }
        return instance;
    }

    /**
     * Pushing the activity here is what lets reset's finishAll close it later; the returned object
     * is the shared singleton, not a new one.
     */
    public static TicketDataManager bindInstance(BaseActivity activity) {
        TicketDataManager instance = TicketDataManager.getInstance();
        instance.push(activity);
        return instance;
    }

    /**
     * Finishes every pushed activity and drops the singleton. The next getInstance builds a fresh
     * one with no festival map and no info.
     */
    public void reset() {
        info = null;
        finishAll();
        instance = null;
    }

    public TrainViewModel.Info getInfo() {
        if (info == null) {
            info = new TrainViewModel.Info();
        }
        return info;
    }

    public void setFestivalMap(HashMap<String, String> festivalMap) {
        this.festivalMap = festivalMap;
    }

    public HashMap<String, String> getFestivalMap() {
        return festivalMap;
    }

    //过滤掉过期的车次
    private List<TrainViewModel.Train> filterExpiredTrains(Calendar cutoff, List<TrainViewModel.Train> trains) {
        // Filtering only happens when the show date equals today's yyyy-MM-dd string; for any
        // other date the list is returned unchanged.
        String date = getInfo().getShowDate().get("date");
        if (date.equals(Utils.getFormatString("yyyy-MM-dd", new Date()))) {
            // Removals go into a copy so the index-based loop over the original list is not
            // shifted while it runs.
            List<TrainViewModel.Train> trainsClone = Lists.newArrayList(trains);
            Calendar departure = Calendar.getInstance();
            // The same Calendar is reused for every train; only hour and minute are overwritten
            // each time, so all trains are compared on the show date.
            departure.setTime(Utils.getFormatDate("yyyy-MM-dd", date));

            for (int i = 0; i < trains.size(); i++) {
                TrainViewModel.Train train = trains.get(i);
                // The start time must be "HH:mm"; a value without a colon or with non-numeric
                // parts throws here.
                String[] split = train.getShowStart().get("time").split(":");
                int trainHour = Integer.parseInt(split[0]);
                int trainMinute = Integer.parseInt(split[1]);
                departure.set(Calendar.HOUR_OF_DAY, trainHour);
                departure.set(Calendar.MINUTE, trainMinute);
                if (departure.before(cutoff)) {
                    trainsClone.remove(train);
                }
            }
            trains = trainsClone;
        }
        return trains;
    }

    /**
     * Examples: null or "" gives "--", "有" gives "有票", "无" gives "无票", "--" or a string in which
     * Utils.getNumber finds nothing gives "--", and "12" gives "12张". Since "无票" is not "--", a
     * sold-out type still counts as present in fillSeatTypes.
     */
    private String formatSeatCount(String count) {
        if (TextUtils.isEmpty(count)) {
            return "--";
        } else if (count.equals("有") || count.equals("无")) {
            return count + "票";
        } else if (count.equals("--") || TextUtils.isEmpty(Utils.getNumber(count))) {
            return "--";
        } else {
            return count + "张";
        }
    }

    /**
     * Seat types are checked in a fixed order and only the first three present ones go into the
     * train's three slots; unused slots get "--" with a null state.
     */
    private TrainViewModel.Train fillSeatTypes(TicketQueryBean.DataBean.QueryLeftNewDTOBean dto, TrainViewModel.Train train) {
        List<Map<String, String>> seatTypes = Lists.newArrayList();

        // 填充座位类型信息
        if (!formatSeatCount(dto.getSwz_num()).equals("--")) {
            seatTypes.add(ImmutableMap.of("type", "商务座", "state", formatSeatCount(dto.getSwz_num())));
        }
        if (!formatSeatCount(dto.getTz_num()).equals("--")) {
            seatTypes.add(ImmutableMap.of("type", "特等座", "state", formatSeatCount(dto.getTz_num())));
        }
        if (!formatSeatCount(dto.getZy_num()).equals("--")) {
            seatTypes.add(ImmutableMap.of("type", "一等座", "state", formatSeatCount(dto.getZy_num())));
        }
        if (!formatSeatCount(dto.getZe_num()).equals("--")) {
            seatTypes.add(ImmutableMap.of("type", "二等座", "state", formatSeatCount(dto.getZe_num())));
        }
        if (!formatSeatCount(dto.getGr_num()).equals("--")) {
            seatTypes.add(ImmutableMap.of("type", "高等软卧", "state", formatSeatCount(dto.getGr_num())));
        }
        if (!formatSeatCount(dto.getRw_num()).equals("--")) {
            seatTypes.add(ImmutableMap.of("type", "软卧", "state", formatSeatCount(dto.getRw_num())));
        }
        if (!formatSeatCount(dto.getYw_num()).equals("--")) {
            seatTypes.add(ImmutableMap.of("type", "硬卧", "state", formatSeatCount(dto.getYw_num())));
        }
        if (!formatSeatCount(dto.getRz_num()).equals("--")) {
            seatTypes.add(ImmutableMap.of("type", "软座", "state", formatSeatCount(dto.getRz_num())));
        }
        if (!formatSeatCount(dto.getYz_num()).equals("--")) {
            seatTypes.add(ImmutableMap.of("type", "硬座", "state", formatSeatCount(dto.getYz_num())));
        }
        if (!formatSeatCount(dto.getWz_num()).equals("--")) {
            seatTypes.add(ImmutableMap.of("type", "无座", "state", formatSeatCount(dto.getWz_num())));
        }
        if (!formatSeatCount(dto.getQt_num()).equals("--")) {
            seatTypes.add(ImmutableMap.of("type", "其他", "state", formatSeatCount(dto.getQt_num())));
        }

        // 取前三种类型填充
        if (seatTypes.isEmpty()) {
            // A null result tells buildTrains to leave this train out entirely.
            return null;
        } else if (seatTypes.size() == 1) {
            train.setOne(seatTypes.get(0).get("type"), seatTypes.get(0).get("state"));
            train.setTwo("--", null);
            train.setThree("--", null);
        } else if (seatTypes.size() == 2) {
            train.setOne(seatTypes.get(0).get("type"), seatTypes.get(0).get("state"));
            train.setTwo(seatTypes.get(1).get("type"), seatTypes.get(1).get("state"));
            train.setThree("--", null);
        } else {
            train.setOne(seatTypes.get(0).get("type"), seatTypes.get(0).get("state"));
            train.setTwo(seatTypes.get(1).get("type"), seatTypes.get(1).get("state"));
            train.setThree(seatTypes.get(2).get("type"), seatTypes.get(2).get("state"));
        }
        return train;
    }

    /**
     * Each DTO becomes one Train; Long.parseLong throws if the duration value is not a plain
     * number, aborting the whole build.
     */
    public List<TrainViewModel.Train> buildTrains(List<TicketQueryBean.DataBean> dataBeans) {
        List<TrainViewModel.Train> trains = Lists.newArrayList();
        TicketQueryBean.DataBean.QueryLeftNewDTOBean dto;
        TrainViewModel.Train train;
        for (TicketQueryBean.DataBean dataBean : dataBeans) {
            dto = dataBean.getQueryLeftNewDTO();
            train = new TrainViewModel.Train(dto);

            //填充购票需要的车次信息
            train = train.setShowTrain(dto.getStation_train_code(), Long.parseLong(dto.getLishiValue()))
                    .setShowStart(dto.getStart_station_name(), dto.getStart_time(), getInfo().getShowDate().get("date"))
                    .setShowFinish(dto.getTo_station_name(), dto.getArrive_time());

            // fillSeatTypes returns either the same train filled in, or null when no seat type is
            // present.
            train = fillSeatTypes(dto, train);

            if (train != null) {
                trains.add(train);
            }
        }

        //三十分钟内发车的车次不予展示
        Calendar cutoff = Calendar.getInstance();
        // The cutoff is now plus thirty minutes: at 14:00 the cutoff is 14:30, so a 14:20 train is
        // removed while a 14:30 one stays, because before() is strict.
        cutoff.add(Calendar.MINUTE, 30);

        return filterExpiredTrains(cutoff, trains);
    }

    /**
     * The numeric count drives later logic while showCount is the label: "8" gives 8 and "8张", "有"
     * gives 5 and "有票", and "无", "--" or empty give 0.
     */
    private TrainViewModel.Seat applySeatCount(TrainViewModel.Seat seat, String count) {
        String showCount = formatSeatCount(count);
        int num = 0;
        if (showCount.contains("张")) {
            num = Integer.parseInt(count);
        } else if (showCount.contains("有")) {
            num = 5;
        }
        seat.setCount(num).setShowCount(showCount);
        return seat;
    }

    /**
     * A seat type appears only when its price field is non-empty; its remaining count comes from
     * the matching field of the train DTO. The names used here are the ones seatTypeToCode
     * recognises.
     */
    public List<TrainViewModel.Seat> buildSeats(TicketSeatBean.DataBean dataBean, TicketQueryBean.DataBean.QueryLeftNewDTOBean dto) {
        List<TrainViewModel.Seat> seats = Lists.newArrayList();
        TrainViewModel.Seat seat;
        //没有票价则不显示
        if (!TextUtils.isEmpty(dataBean.getA9())) {
            seat = new TrainViewModel.Seat("商务座").setShowPrice(dataBean.getA9());
            seats.add(applySeatCount(seat, dto.getSwz_num()));
        }
        if (!TextUtils.isEmpty(dataBean.getP())) {
            seat = new TrainViewModel.Seat("特等座").setShowPrice(dataBean.getP());
            seats.add(applySeatCount(seat, dto.getTz_num()));
        }
        if (!TextUtils.isEmpty(dataBean.getM())) {
            seat = new TrainViewModel.Seat("一等座").setShowPrice(dataBean.getM());
            seats.add(applySeatCount(seat, dto.getZy_num()));
        }
        if (!TextUtils.isEmpty(dataBean.getO())) {
            seat = new TrainViewModel.Seat("二等座").setShowPrice(dataBean.getO());
            seats.add(applySeatCount(seat, dto.getZe_num()));
        }
        if (!TextUtils.isEmpty(dataBean.getA6())) {
            seat = new TrainViewModel.Seat("高级软卧").setShowPrice(dataBean.getA6());
            seats.add(applySeatCount(seat, dto.getGr_num()));
        }
        if (!TextUtils.isEmpty(dataBean.getA4())) {
            seat = new TrainViewModel.Seat("软卧").setShowPrice(dataBean.getA4());
            seats.add(applySeatCount(seat, dto.getRw_num()));
        }
        if (!TextUtils.isEmpty(dataBean.getA3())) {
            seat = new TrainViewModel.Seat("硬卧").setShowPrice(dataBean.getA3());
            seats.add(applySeatCount(seat, dto.getYw_num()));
        }
        if (!TextUtils.isEmpty(dataBean.getA2())) {
            seat = new TrainViewModel.Seat("软座").setShowPrice(dataBean.getA2());
            seats.add(applySeatCount(seat, dto.getRz_num()));
        }
        if (!TextUtils.isEmpty(dataBean.getA1())) {
            seat = new TrainViewModel.Seat("硬座").setShowPrice(dataBean.getA1());
            seats.add(applySeatCount(seat, dto.getYz_num()));
        }
        if (!TextUtils.isEmpty(dataBean.getWZ())) {
            seat = new TrainViewModel.Seat("无座").setShowPrice(dataBean.getWZ());
            seats.add(applySeatCount(seat, dto.getWz_num()));
        }
        return seats;
    }

    /**
     * Any name not listed, including the "高等软卧" label used in fillSeatTypes, falls through to
     * "qt".
     */
    public String seatTypeToCode(String type) {
        switch (type) {
            case "商务座":
                return "sw";
            case "特等座":
                return "td";
            case "一等座":
                return "yd";
            case "二等座":
                return "ed";
            case "高级软卧":
                return "gjrw";
            case "软卧":
                return "rw";
            case "硬卧":
                return "yw";
            case "软座":
                return "rz";
            case "硬座":
                return "yz";
            case "无座":
                return "wz";
            default:
                return "qt";
        }
    }

    /**
     * Every passenger starts unselected and is tied to the shared detail object and the bean's id.
     */
    public List<TrainViewModel.Passenger> buildPassengers(List<PassengerInfoBean.DataBean.PassengersBean> beans) {
        List<TrainViewModel.Passenger> passengers = Lists.newArrayList();
        for (PassengerInfoBean.DataBean.PassengersBean bean : beans) {
            passengers.add(new TrainViewModel.Passenger(getInfo().getDetail(), bean.getId()).setSelect(false).setInfo(bean.getName(), bean.getId_type(), bean.getId_no(), bean.getMobile()));
        }
        return passengers;
    }

    /**
     * Selecting is refused with a toast when the count already equals or exceeds the max, leaving
     * everything unchanged; deselecting is always allowed, even down to zero. Example: max 5,
     * count 4, selecting gives 5 and the toast reports 0 more allowed.
     */
    public void togglePassenger(TrainViewModel.Passenger passenger) {
        boolean select = passenger.isSelect().get();
        int ticketCount = getInfo().getDetail().getTicketCount().get();
        if (!select) {
            if (ticketCount >= getInfo().getMaxCount()) {
                ToastHelper.toast("当前订单最多只能选择" + getInfo().getMaxCount() + "名乘客, 不能再选择乘客!");
                return;
            } else {
                ticketCount += 1;
                ToastHelper.toast("已选择 " + ticketCount + " 名乘客,还可选择 " + (getInfo().getMaxCount() - ticketCount) + " 名乘客");
            }
        } else {
            ticketCount -= 1;
            if (ticketCount == 0) {
                ToastHelper.toast("至少选择 1 名乘客!");
            } else {
                ToastHelper.toast("已选择 " + ticketCount + " 名乘客,还可选择 " + (getInfo().getMaxCount() - ticketCount) + " 名乘客");
            }
        }
        // Selection and count are stored before the listener runs, so the listener sees the
        // updated state.
        passenger.setSelect(!select);
        getInfo().getDetail().setTicketCount(ticketCount);

        // Reaching zero selected passengers disables submission rather than blocking the deselect.
        getInfo().getDetail().setCanSubmit(ticketCount > 0);

        if (listener != null) {
            listener.onSelectChanged(!select, passenger);
        }
    }

    /**
     * A single listener; each setListener call replaces the previous one, and null turns
     * notifications off.
     */
    private PassengerSelectListener listener;

    public void setListener(PassengerSelectListener listener) {
        this.listener = listener;
    }

    public interface PassengerSelectListener {
        void onSelectChanged(boolean select, TrainViewModel.Passenger passenger);
    }

    /**
     * Copies the given items and appends a "no insurance" option with price 0 and an empty code,
     * then records the first item as the detail's default choice.
     */
    public List<InsureBean.DataBean.InsurancesBean> buildInsurances(List<InsureBean.DataBean.InsurancesBean> beans) {
        List<InsureBean.DataBean.InsurancesBean> insurances = Lists.newArrayList();
        for (InsureBean.DataBean.InsurancesBean bean : beans) {
            insurances.add(bean);
        }
        //追加一个不购买保险的选项
        InsureBean.DataBean.InsurancesBean noInsurance = new InsureBean.DataBean.InsurancesBean();
        noInsurance.setName("不购买出行保险");
        noInsurance.setContent("出票较慢");
        noInsurance.setMarket_price(0.0);
        noInsurance.setCode("");
        insurances.add(noInsurance);

        //保险默认选第一个
        getInfo().getDetail().setInsurance(insurances.get(0).getName(), insurances.get(0).getCode(), insurances.get(0).getMarket_price());

        return insurances;
    }
}
