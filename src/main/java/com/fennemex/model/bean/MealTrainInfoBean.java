/*
 * Holds a nested record: a top level with two code and message string pairs plus a data payload.
 * That payload in turn wraps one train-information record and a list of string lists. Each class
 * is a plain mutable bean. Fields start as null, or as 0 for the two long times, and each getter
 * or setter reads or writes one field with no checks or conversion. Field names keep their
 * underscores, so the accessors do too, as in getBus_code and getTraininfo_id.
 */
package com.fennemex.model.bean;

import java.util.List;

public class MealTrainInfoBean {
    /**
     * code and msg form one string pair and bus_code and bus_msg a second. They are strings, not
     * numbers, and nothing in this class reads or compares them.
     */
    private String code;
    private String msg;
    private String bus_code;
    private String bus_msg;
    /**
     * The record is two levels down, reached as getData().getData().
     */
    private DataBeanX data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getBus_code() {
        return bus_code;
    }

    public void setBus_code(String bus_code) {
        this.bus_code = bus_code;
    }

    public String getBus_msg() {
        return bus_msg;
    }

    public void setBus_msg(String bus_msg) {
        this.bus_msg = bus_msg;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * Second level of nesting: its own data field holds the flat DataBean record, alongside
     * fastigium.
     */
    public static class DataBeanX {
        private DataBean data;
        /**
         * A list of string lists; no length or shape is enforced on the inner lists.
         */
        private List<List<String>> fastigium;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes a caller makes to it show
         * up in the bean.
         */
        public List<List<String>> getFastigium() {
            return fastigium;
        }

        public void setFastigium(List<List<String>> fastigium) {
            this.fastigium = fastigium;
        }

        /**
         * Flat record in which every field is a String except start_time and end_time.
         */
        public static class DataBean {
            private String traininfo_id;
            private String traininfo_name;
            /**
             * A long that reads 0 if never set. It sits beside the String traininfo_start_time,
             * and nothing here keeps the two in step.
             */
            private long start_time;
            private String peak_period;
            /**
             * Also a long that defaults to 0. No check ties it to start_time, so it can be earlier
             * or equal.
             */
            private long end_time;
            private String traininfo_zhuren_id;
            private String start_place;
            private String end_place;
            private String carriages_start;
            private String carriages_end;
            private String traininfo_text;
            private String traininfo_start_time;
            private String traininfo_traindriver_name;
            private String traininfo_traindriver_tell;
            /**
             * Held as a String rather than a boolean, so any test of it must compare text.
             */
            private String isdelete;
            private String classes;
            private String weid;
            private String traininfo_zhuguan_id;

            public String getTraininfo_id() {
                return traininfo_id;
            }

            public void setTraininfo_id(String traininfo_id) {
                this.traininfo_id = traininfo_id;
            }

            public String getTraininfo_name() {
                return traininfo_name;
            }

            public void setTraininfo_name(String traininfo_name) {
                this.traininfo_name = traininfo_name;
            }

            public long getStart_time() {
                return start_time;
            }

            public void setStart_time(long start_time) {
                this.start_time = start_time;
            }

            public String getPeak_period() {
                return peak_period;
            }

            public void setPeak_period(String peak_period) {
                this.peak_period = peak_period;
            }

            public long getEnd_time() {
                return end_time;
            }

            public void setEnd_time(long end_time) {
                this.end_time = end_time;
            }

            public String getTraininfo_zhuren_id() {
                return traininfo_zhuren_id;
            }

            public void setTraininfo_zhuren_id(String traininfo_zhuren_id) {
                this.traininfo_zhuren_id = traininfo_zhuren_id;
            }

            public String getStart_place() {
                return start_place;
            }

            public void setStart_place(String start_place) {
                this.start_place = start_place;
            }

            public String getEnd_place() {
                return end_place;
            }

            public void setEnd_place(String end_place) {
                this.end_place = end_place;
            }

            public String getCarriages_start() {
                return carriages_start;
            }

            public void setCarriages_start(String carriages_start) {
                this.carriages_start = carriages_start;
            }

            public String getCarriages_end() {
                return carriages_end;
            }

            public void setCarriages_end(String carriages_end) {
                this.carriages_end = carriages_end;
            }

            public String getTraininfo_text() {
                return traininfo_text;
            }

            public void setTraininfo_text(String traininfo_text) {
                this.traininfo_text = traininfo_text;
            }

            public String getTraininfo_start_time() {
                return traininfo_start_time;
            }

            public void setTraininfo_start_time(String traininfo_start_time) {
                this.traininfo_start_time = traininfo_start_time;
            }

            public String getTraininfo_traindriver_name() {
                return traininfo_traindriver_name;
            }

            public void setTraininfo_traindriver_name(String traininfo_traindriver_name) {
                this.traininfo_traindriver_name = traininfo_traindriver_name;
            }

            public String getTraininfo_traindriver_tell() {
                return traininfo_traindriver_tell;
            }

            public void setTraininfo_traindriver_tell(String traininfo_traindriver_tell) {
                this.traininfo_traindriver_tell = traininfo_traindriver_tell;
            }

            public String getIsdelete() {
                return isdelete;
            }

            public void setIsdelete(String isdelete) {
                this.isdelete = isdelete;
            }

            public String getClasses() {
                return classes;
            }

            public void setClasses(String classes) {
                this.classes = classes;
            }

            public String getWeid() {
                return weid;
            }

            public void setWeid(String weid) {
                this.weid = weid;
            }

            public String getTraininfo_zhuguan_id() {
                return traininfo_zhuguan_id;
            }

            public void setTraininfo_zhuguan_id(String traininfo_zhuguan_id) {
                this.traininfo_zhuguan_id = traininfo_zhuguan_id;
            }
        }
    }
}
