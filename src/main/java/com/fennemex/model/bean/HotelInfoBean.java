/*
 * Models one hotel's detail reply as a free-text remark plus three lists: banner pictures,
 * facilities and bookable room types. Each list has its own nested entry class with getters only.
 * The room entries carry the numbers a booking needs: the room id, the count and the price.
 */
package com.fennemex.model.bean;

import java.util.List;

/**
 * Response of the hotel detail request. The three lists are iterated without a null check.
 */
public class HotelInfoBean {
    /**
     * remark is a single text value and is null when the reply omits it.
     */
    private String remark;
    private List<HotelBannerVosBean> hotel_banner_vos;
    private List<HotelFacilityVosBean> hotel_facility_vos;
    private List<HotelRoomSkuVosBean> hotel_room_sku_vos;

    public String getRemark() {
        return remark;
    }

    public List<HotelBannerVosBean> getHotel_banner_vos() {
        return hotel_banner_vos;
    }

    public List<HotelFacilityVosBean> getHotel_facility_vos() {
        return hotel_facility_vos;
    }

    public List<HotelRoomSkuVosBean> getHotel_room_sku_vos() {
        return hotel_room_sku_vos;
    }

    public static class HotelBannerVosBean {
        private String banner_url;

        public String getBanner_url() {
            return banner_url;
        }
    }

    /**
     * One facility, pairing its display name with a link held in facility_url.
     */
    public static class HotelFacilityVosBean {
        private String facility_name;
        private String facility_url;

        public String getFacility_name() {
            return facility_name;
        }

        public String getFacility_url() {
            return facility_url;
        }
    }

    /**
     * One room type. hotel_room_id and quantity are ints that read 0 when absent, and normal_price
     * is a double, so a price such as 299.5 keeps its fraction.
     */
    public static class HotelRoomSkuVosBean {
        private int hotel_room_id;
        /**
         * quantity sets the room counts the booking dialog offers.
         */
        private int quantity;
        private String picture;
        private String name;
        private String description;
        private double normal_price;

        public int getHotel_room_id() {
            return hotel_room_id;
        }

        public int getQuantity() {
            return quantity;
        }

        public String getPicture() {
            return picture;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public double getNormal_price() {
            return normal_price;
        }
    }
}
