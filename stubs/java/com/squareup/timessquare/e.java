/*
 * Stand-in for the festival table of a times-square fork with festivals (com.squareup.timessquare.e,
 * a name kept as the app calls it); the served android-times-square 1.6.5 has no such class.
 * Festivals of fixed Gregorian dates only, from a small table ("month-day" to name), which a test
 * may add to.
 */
package com.squareup.timessquare;

import java.util.HashMap;
import java.util.Map;

public class e {
    public static final Map<String, String> FESTIVALS = new HashMap<>();

    static {
        FESTIVALS.put("1-1", "元旦");
        FESTIVALS.put("2-14", "情人节");
        FESTIVALS.put("3-8", "妇女节");
        FESTIVALS.put("3-12", "植树节");
        FESTIVALS.put("4-1", "愚人节");
        FESTIVALS.put("5-1", "劳动节");
        FESTIVALS.put("5-4", "青年节");
        FESTIVALS.put("6-1", "儿童节");
        FESTIVALS.put("7-1", "建党节");
        FESTIVALS.put("8-1", "建军节");
        FESTIVALS.put("9-10", "教师节");
        FESTIVALS.put("10-1", "国庆节");
        FESTIVALS.put("12-24", "平安夜");
        FESTIVALS.put("12-25", "圣诞节");
    }

    /**
     * The festival on a date, or null on a day without one. month runs from 1 (January); the only
     * caller passes false for the last argument, which this table has no use for.
     */
    public String a(int year, int month, int day, boolean flag) {
        return FESTIVALS.get(month + "-" + day);
    }
}
