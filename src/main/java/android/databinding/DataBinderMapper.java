/*
 * Converts between three kinds of key so data binding can attach the right binding to an inflated
 * view. getLayoutId maps the tag on a layout's root view to its R.layout id, and getDataBinder
 * maps that id to the matching binding class's static bind. convertBrIdToString maps a BR int back
 * to a name through InnerBrLookup's array. The class holds no per-instance state, and every lookup
 * is a switch or an array read. An unknown tag, id or BR value gives 0 or null rather than an
 * exception.
 */
package android.databinding;

import com.fennemex.R;
import com.fennemex.binding.*;

/**
 * Written by hand in place of the mapper the data binding compiler generates per app: every data
 * bound layout to its binding class, a root tag to its layout id, and the BR ids the bindings use.
 */
class DataBinderMapper {
    // The app's minSdkVersion. ViewDataBinding reads it and keeps bindings under R.id.dataBinding.
    final static int TARGET_MIN_SDK = 16;

    /**
     * Holds no fields, so every instance gives the same answers and one can be shared freely.
     */
    public DataBinderMapper() {
    }

    /**
     * Returns whatever the chosen class's bind(view, component) returns, so the view must come
     * from the layout named by layoutId. TrainGuestItemBinding.bind, for example, throws a
     * RuntimeException when the root tag does not match, rather than returning null. Class names
     * do not always follow layout names, as the login, data info and integral record cases show. A
     * new layout therefore needs its case written out with the class that actually binds it, and a
     * matching case in getLayoutId.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        // Case labels must be constant expressions, so this switch compiles only while the
        // R.layout fields are compile-time constants.
        switch (layoutId) {
            case R.layout.activity_about:
                return ActivityAboutBinding.bind(view, bindingComponent);
            // This binding class drops the Activity prefix that most activity layouts keep in
            // their class names.
            case R.layout.activity_data_info:
                return DataInfoBinding.bind(view, bindingComponent);
            case R.layout.activity_date_select:
                return ActivityDateSelectBinding.bind(view, bindingComponent);
            case R.layout.activity_guest_manager:
                return ActivityGuestManagerBinding.bind(view, bindingComponent);
            case R.layout.activity_hotel:
                return ActivityHotelBinding.bind(view, bindingComponent);
            case R.layout.activity_hotel_info:
                return ActivityHotelInfoBinding.bind(view, bindingComponent);
            case R.layout.activity_hotel_room:
                return ActivityHotelRoomBinding.bind(view, bindingComponent);
            // The word order is reversed here: the layout is activity_login but the class is
            // LoginActivityBinding.
            case R.layout.activity_login:
                return LoginActivityBinding.bind(view, bindingComponent);
            case R.layout.activity_main:
                return MainActivityBinding.bind(view, bindingComponent);
            case R.layout.activity_meal_main:
                return MealMainBinding.bind(view, bindingComponent);
            case R.layout.activity_meal_shop:
                return MealShopBinding.bind(view, bindingComponent);
            case R.layout.activity_meal_site:
                return MealSiteBinding.bind(view, bindingComponent);
            case R.layout.activity_meal_train:
                return MealTrainBinding.bind(view, bindingComponent);
            case R.layout.activity_pay_way:
                return PayWayBinding.bind(view, bindingComponent);
            case R.layout.activity_setting:
                return SettingBinding.bind(view, bindingComponent);
            case R.layout.activity_site_search:
                return SiteSearchBinding.bind(view, bindingComponent);
            case R.layout.activity_site_select:
                return SiteSelectBinding.bind(view, bindingComponent);
            case R.layout.activity_start:
                return ActivityStartBinding.bind(view, bindingComponent);
            case R.layout.activity_ticket:
                return ActivityTicketBinding.bind(view, bindingComponent);
            case R.layout.activity_ticket_info:
                return ActivityTicketInfoBinding.bind(view, bindingComponent);
            case R.layout.activity_ticket_query:
                return ActivityTicketQueryBinding.bind(view, bindingComponent);
            case R.layout.activity_ticket_seat:
                return ActivityTicketSeatBinding.bind(view, bindingComponent);
            case R.layout.activity_wait_info:
                return ActivityWaitInfoBinding.bind(view, bindingComponent);
            case R.layout.dialog_meal_steward:
                return DialogMealStewardBinding.bind(view, bindingComponent);
            case R.layout.dialog_train_input:
                return DialogTrainInputBinding.bind(view, bindingComponent);
            case R.layout.fragment_centre:
                return FragmentCentreBinding.bind(view, bindingComponent);
            case R.layout.fragment_home:
                return FragmentHomeBinding.bind(view, bindingComponent);
            case R.layout.header_title_bar:
                return HeaderTitleBarBinding.bind(view, bindingComponent);
            case R.layout.header_train_info_theme:
                return HeaderTrainInfoThemeBinding.bind(view, bindingComponent);
            case R.layout.header_train_info_white:
                return HeaderTrainInfoWhiteBinding.bind(view, bindingComponent);
            case R.layout.header_train_time_theme:
                return HeaderTrainTimeThemeBinding.bind(view, bindingComponent);
            case R.layout.header_train_time_white:
                return HeaderTrainTimeWhiteBinding.bind(view, bindingComponent);
            case R.layout.header_wait_info:
                return HeaderWaitInfoBinding.bind(view, bindingComponent);
            case R.layout.item_coupon:
                return ItemCouponBinding.bind(view, bindingComponent);
            case R.layout.item_hotel_room:
                return ItemHotelRoomBinding.bind(view, bindingComponent);
            case R.layout.item_hotel_select:
                return ItemHotelSelectBinding.bind(view, bindingComponent);
            case R.layout.item_hotel_tag:
                return ItemHotelTagBinding.bind(view, bindingComponent);
            case R.layout.item_insure:
                return ItemInsureBinding.bind(view, bindingComponent);
            // Item layouts mostly put Item at the end of the class name, as here, though some keep
            // it at the front, such as ItemCouponBinding.
            case R.layout.item_integral_record:
                return IntegralRecordItemBinding.bind(view, bindingComponent);
            case R.layout.item_meal_content:
                return MealContentItemBinding.bind(view, bindingComponent);
            case R.layout.item_meal_detail:
                return MealDetailItemBinding.bind(view, bindingComponent);
            case R.layout.item_meal_site:
                return MealSiteItemBinding.bind(view, bindingComponent);
            case R.layout.item_meal_type:
                return MealTypeItemBinding.bind(view, bindingComponent);
            case R.layout.item_passenger:
                return PassengerItemBinding.bind(view, bindingComponent);
            case R.layout.item_seat_select:
                return SeatSelectItemBinding.bind(view, bindingComponent);
            case R.layout.item_site_select:
                return SiteSelectItemBinding.bind(view, bindingComponent);
            case R.layout.item_stay_info:
                return StayInfoItemBinding.bind(view, bindingComponent);
            // The binding shown in full below. Its bind checks for the tag
            // "layout/item_train_guest_0", which getLayoutId maps back to this same id.
            case R.layout.item_train_guest:
                return TrainGuestItemBinding.bind(view, bindingComponent);
            case R.layout.item_train_select:
                return TrainSelectItemBinding.bind(view, bindingComponent);
            case R.layout.item_wait_info:
                return WaitInfoItemBinding.bind(view, bindingComponent);
            // For split_ layouts the prefix is dropped from most class names, although
            // SplitTrainStayBinding keeps it.
            case R.layout.split_hotel_info_map:
                return HotelInfoMapBinding.bind(view, bindingComponent);
            case R.layout.split_hotel_room_info:
                return HotelRoomInfoBinding.bind(view, bindingComponent);
            case R.layout.split_hotel_room_select:
                return HotelRoomSelectBinding.bind(view, bindingComponent);
            case R.layout.split_meal_shop_coupon:
                return MealShopCouponBinding.bind(view, bindingComponent);
            case R.layout.split_train_detail:
                return TrainDetailBinding.bind(view, bindingComponent);
            case R.layout.split_train_linkman:
                return TrainLinkmanBinding.bind(view, bindingComponent);
            case R.layout.split_train_stay:
                return SplitTrainStayBinding.bind(view, bindingComponent);
            case R.layout.universal_list:
                return UniversalListBinding.bind(view, bindingComponent);
            case R.layout.universal_not_data:
                return UniversalNotDataBinding.bind(view, bindingComponent);
            case R.layout.universal_web_view:
                return UniversalWebViewBinding.bind(view, bindingComponent);
        }
        // Reached for any id without a case, including layouts that have no data binding, so
        // callers must handle null.
        return null;
    }

    // No layout has a merge root.
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        // Every argument is ignored, so this overload returns null for every id. That includes ids
        // the single-view overload above binds.
        return null;
    }

    /**
     * Turns a root view tag into a layout id. Only exact matches count. For example,
     * "layout/item_train_guest_0" gives R.layout.item_train_guest, while "layout/item_train_guest"
     * or a different suffix gives 0.
     */
    int getLayoutId(String tag) {
        // Needed because switching on a null String throws a NullPointerException. An untagged
        // view gets 0 instead.
        if (tag == null) {
            return 0;
        }
        // A String switch compares with hashCode and then equals, so matching is case-sensitive
        // and needs the whole string.
        switch (tag) {
            // Each tag here mirrors a case in getDataBinder, and the two switches must stay in
            // step. A layout missing here yields 0, and one missing there yields a null binding.
            case "layout/activity_about_0":
                return R.layout.activity_about;
            case "layout/activity_data_info_0":
                return R.layout.activity_data_info;
            case "layout/activity_date_select_0":
                return R.layout.activity_date_select;
            case "layout/activity_guest_manager_0":
                return R.layout.activity_guest_manager;
            case "layout/activity_hotel_0":
                return R.layout.activity_hotel;
            case "layout/activity_hotel_info_0":
                return R.layout.activity_hotel_info;
            case "layout/activity_hotel_room_0":
                return R.layout.activity_hotel_room;
            case "layout/activity_login_0":
                return R.layout.activity_login;
            case "layout/activity_main_0":
                return R.layout.activity_main;
            case "layout/activity_meal_main_0":
                return R.layout.activity_meal_main;
            case "layout/activity_meal_shop_0":
                return R.layout.activity_meal_shop;
            case "layout/activity_meal_site_0":
                return R.layout.activity_meal_site;
            case "layout/activity_meal_train_0":
                return R.layout.activity_meal_train;
            case "layout/activity_pay_way_0":
                return R.layout.activity_pay_way;
            case "layout/activity_setting_0":
                return R.layout.activity_setting;
            case "layout/activity_site_search_0":
                return R.layout.activity_site_search;
            case "layout/activity_site_select_0":
                return R.layout.activity_site_select;
            case "layout/activity_start_0":
                return R.layout.activity_start;
            case "layout/activity_ticket_0":
                return R.layout.activity_ticket;
            case "layout/activity_ticket_info_0":
                return R.layout.activity_ticket_info;
            case "layout/activity_ticket_query_0":
                return R.layout.activity_ticket_query;
            case "layout/activity_ticket_seat_0":
                return R.layout.activity_ticket_seat;
            case "layout/activity_wait_info_0":
                return R.layout.activity_wait_info;
            case "layout/dialog_meal_steward_0":
                return R.layout.dialog_meal_steward;
            case "layout/dialog_train_input_0":
                return R.layout.dialog_train_input;
            case "layout/fragment_centre_0":
                return R.layout.fragment_centre;
            case "layout/fragment_home_0":
                return R.layout.fragment_home;
            case "layout/header_title_bar_0":
                return R.layout.header_title_bar;
            case "layout/header_train_info_theme_0":
                return R.layout.header_train_info_theme;
            case "layout/header_train_info_white_0":
                return R.layout.header_train_info_white;
            case "layout/header_train_time_theme_0":
                return R.layout.header_train_time_theme;
            case "layout/header_train_time_white_0":
                return R.layout.header_train_time_white;
            case "layout/header_wait_info_0":
                return R.layout.header_wait_info;
            case "layout/item_coupon_0":
                return R.layout.item_coupon;
            case "layout/item_hotel_room_0":
                return R.layout.item_hotel_room;
            case "layout/item_hotel_select_0":
                return R.layout.item_hotel_select;
            case "layout/item_hotel_tag_0":
                return R.layout.item_hotel_tag;
            case "layout/item_insure_0":
                return R.layout.item_insure;
            case "layout/item_integral_record_0":
                return R.layout.item_integral_record;
            case "layout/item_meal_content_0":
                return R.layout.item_meal_content;
            case "layout/item_meal_detail_0":
                return R.layout.item_meal_detail;
            case "layout/item_meal_site_0":
                return R.layout.item_meal_site;
            case "layout/item_meal_type_0":
                return R.layout.item_meal_type;
            case "layout/item_passenger_0":
                return R.layout.item_passenger;
            case "layout/item_seat_select_0":
                return R.layout.item_seat_select;
            case "layout/item_site_select_0":
                return R.layout.item_site_select;
            case "layout/item_stay_info_0":
                return R.layout.item_stay_info;
            case "layout/item_train_guest_0":
                return R.layout.item_train_guest;
            case "layout/item_train_select_0":
                return R.layout.item_train_select;
            case "layout/item_wait_info_0":
                return R.layout.item_wait_info;
            case "layout/split_hotel_info_map_0":
                return R.layout.split_hotel_info_map;
            case "layout/split_hotel_room_info_0":
                return R.layout.split_hotel_room_info;
            case "layout/split_hotel_room_select_0":
                return R.layout.split_hotel_room_select;
            case "layout/split_meal_shop_coupon_0":
                return R.layout.split_meal_shop_coupon;
            case "layout/split_train_detail_0":
                return R.layout.split_train_detail;
            case "layout/split_train_linkman_0":
                return R.layout.split_train_linkman;
            case "layout/split_train_stay_0":
                return R.layout.split_train_stay;
            case "layout/universal_list_0":
                return R.layout.universal_list;
            case "layout/universal_not_data_0":
                return R.layout.universal_not_data;
            case "layout/universal_web_view_0":
                return R.layout.universal_web_view;
        }
        // Android does not assign 0 as a resource id, so 0 cannot be confused with a real layout.
        // Callers treat 0 as not found.
        return 0;
    }

    /**
     * Turns a BR int into its name by indexing the array. For example, 47 gives "passenger", the
     * variable id TrainGuestItemBinding.setVariable accepts, and 0 gives "_all".
     */
    String convertBrIdToString(int id) {
        // Both ends are checked, so -1 or any id of 83 or more returns null instead of throwing
        // ArrayIndexOutOfBoundsException.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        // Names repeat across ids: 8 and 15 both give "content", and 42 and 45 both give
        // "inputText". A name read back from here therefore does not identify one id.
        return InnerBrLookup.sKeys[id];
    }

    /**
     * The bindings and models use raw BR ints. Some ids carry several names and some names several
     * ids; each id is given the first of its names here.
     */
    private static class InnerBrLookup {
        /**
         * The array index is the BR id, so order matters. Inserting or removing an entry shifts
         * every later id, and the names would no longer match the ints the bindings use. For
         * instance, index 47 must remain "passenger" while bindings pass 47. Index 0, "_all",
         * pairs with field id 0, which the onChange handlers treat as a whole-object change.
         */
        static String[] sKeys = new String[]{
                "_all", // 0
                "activity", // 1
                "affiliatedCostPrice", // 2
                "affiliatedCoupon", // 3
                "affiliatedDiscountPrice", // 4
                "agree", // 5
                "backVisible", // 6
                "backDraw", // 7
                "content", // 8
                "selected", // 9
                "car", // 10
                "click", // 11
                "clickCode", // 12
                "clickText", // 13
                "code", // 14
                "content", // 15
                "count", // 16
                "coupon", // 17
                "dateCal", // 18
                "detail", // 19
                "email", // 20
                "ticketTitle", // 21
                "face", // 22
                "faceUrl", // 23
                "toStation", // 24
                "finishSiteName", // 25
                "title", // 26
                "full", // 27
                "expanded", // 28
                "firstText", // 29
                "image", // 30
                "type", // 31
                "info", // 32
                "insurance", // 33
                "integral", // 34
                "level", // 35
                "levelIcon", // 36
                "login", // 37
                "mainCostPrice", // 38
                "mainCoupon", // 39
                "mainDiscountPrice", // 40
                "mobile", // 41
                "inputText", // 42
                "name", // 43
                "nick", // 44
                "inputText", // 45
                "pageIndex", // 46
                "passenger", // 47
                "phone", // 48
                "index", // 49
                "pwd", // 50
                "rePwd", // 51
                "remark", // 52
                "room", // 53
                "seat", // 54
                "position", // 55
                "showToggle", // 56
                "showCheck", // 57
                "sex", // 58
                "visible", // 59
                "busy", // 60
                "showDay", // 61
                "expanded", // 62
                "showPosition", // 63
                "barVisible", // 64
                "showTime", // 65
                "showWeek", // 66
                "site", // 67
                "siteName", // 68
                "fromStation", // 69
                "startSiteName", // 70
                "stayStation", // 71
                "titles", // 72
                "tagData", // 73
                "updateTime", // 74
                "title", // 75
                "price", // 76
                "train", // 77
                "trainNum", // 78
                "trainType", // 79
                "type", // 80
                "user", // 81
                "version" // 82
        };
    }
}
