/*
 * Describes one page of hotel search results together with the total page count. Each ContentBean
 * is one hotel with its id, name, picture link, phone text, address, starting price and map
 * coordinates.
 */
package com.fennemex.model.bean;

import java.util.List;

/**
 * Response of the hotel list request, one page of hotels.
 */
public class HotelListBean {
    /**
     * Counts the pages of the whole result, not the hotels on this page, and stays 0 when the
     * reply omits it.
     */
    private int total_pages;
    private List<ContentBean> content;

    public int getTotal_pages() {
        return total_pages;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private int hotel_id;
        private String name;
        private String picture_url;
        /**
         * phone may hold several numbers separated by commas.
         */
        private String phone;
        /**
         * position is the address text.
         */
        private String position;
        private double pre_price;
        /**
         * Latitude and longitude arrive as doubles, so they can place the hotel on a map without
         * parsing.
         */
        private double latitude;
        private double longitude;

        public int getHotel_id() {
            return hotel_id;
        }

        public String getName() {
            return name;
        }

        public String getPicture_url() {
            return picture_url;
        }

        public String getPhone() {
            return phone;
        }

        public String getPosition() {
            return position;
        }

        public double getPre_price() {
            return pre_price;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
