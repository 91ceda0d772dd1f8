/*
 * Carries the city list for hotel searches as a top-level data array. Each DataBean is one city
 * with its name, its code and two pinyin forms, all as text.
 */
package com.fennemex.model.bean;

import java.util.List;

/**
 * Response of the hotel city list. pinyin_simple is read by its first letter for the index.
 */
public class HotelCitySelectBean {
    /**
     * The list is the reply's top-level data array and stays null when that key is absent.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String code;
        private String pinyin_full;
        private String pinyin_simple;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getPinyin_full() {
            return pinyin_full;
        }

        public String getPinyin_simple() {
            return pinyin_simple;
        }
    }
}
