/*
 * Models the ticket query reply as a list with one entry per train, each wrapping a
 * QueryLeftNewDTOBean. That inner bean holds the train's identifiers, its start and end stations,
 * two station positions, its times and duration, the seat types it offers and a count for each
 * seat field.
 */
package com.fennemex.model.bean;

import java.util.List;

/**
 * Response of the ticket query: one entry per train. Every value of QueryLeftNewDTOBean is
 * text; lishiValue is the duration in minutes and the *_num fields are seat counts.
 */
public class TicketQueryBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private QueryLeftNewDTOBean queryLeftNewDTO;

        public QueryLeftNewDTOBean getQueryLeftNewDTO() {
            return queryLeftNewDTO;
        }

        public static class QueryLeftNewDTOBean {
            /**
             * train_no and station_train_code are two separate identifiers for the same train,
             * both kept as text.
             */
            private String train_no;
            private String station_train_code;
            private String start_station_name;
            private String to_station_name;
            /**
             * Kept as text, so parse these before comparing by size, because as strings "10" sorts
             * before "9".
             */
            private String from_station_no;
            private String to_station_no;
            /**
             * Start and arrival times are text as sent, and no parsing happens here.
             */
            private String start_time;
            private String arrive_time;
            /**
             * A duration of "135" means 135 minutes, which is 2 hours 15 minutes once a caller
             * splits it.
             */
            private String lishiValue;
            /**
             * seat_types is a single text value, not a list.
             */
            private String seat_types;
            /**
             * Each count stays text, so adding two seat counts requires parsing first; "12" and
             * "3" give 15.
             */
            private String swz_num;
            private String tz_num;
            private String zy_num;
            private String ze_num;
            private String gr_num;
            private String rw_num;
            private String yw_num;
            private String rz_num;
            private String yz_num;
            private String wz_num;
            /**
             * qt_num is the last count field. Every one of these fields is null when its key is
             * absent.
             */
            private String qt_num;

            public String getTrain_no() {
                return train_no;
            }

            public String getStation_train_code() {
                return station_train_code;
            }

            public String getStart_station_name() {
                return start_station_name;
            }

            public String getTo_station_name() {
                return to_station_name;
            }

            public String getFrom_station_no() {
                return from_station_no;
            }

            public String getTo_station_no() {
                return to_station_no;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getArrive_time() {
                return arrive_time;
            }

            public String getLishiValue() {
                return lishiValue;
            }

            public String getSeat_types() {
                return seat_types;
            }

            public String getSwz_num() {
                return swz_num;
            }

            public String getTz_num() {
                return tz_num;
            }

            public String getZy_num() {
                return zy_num;
            }

            public String getZe_num() {
                return ze_num;
            }

            public String getGr_num() {
                return gr_num;
            }

            public String getRw_num() {
                return rw_num;
            }

            public String getYw_num() {
                return yw_num;
            }

            public String getRz_num() {
                return rz_num;
            }

            public String getYz_num() {
                return yz_num;
            }

            public String getWz_num() {
                return wz_num;
            }

            public String getQt_num() {
                return qt_num;
            }
        }
    }
}
