/*
 * Lists the trains using one station's waiting rooms under data.waitings. Each entry gives the
 * train, its start and end stations, the arrival time, where to wait and a status message, all as
 * text.
 */
package com.fennemex.model.bean;

import java.util.List;

/**
 * Response of the waiting-room request for one station.
 */
public class WaitInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<WaitingsBean> waitings;

        public List<WaitingsBean> getWaitings() {
            return waitings;
        }

        public static class WaitingsBean {
            private String train_no;
            private String start_station_name;
            private String end_station_name;
            /**
             * arrive_time is text, not a parsed time.
             */
            private String arrive_time;
            /**
             * waiting_place and status_message are display text, and nothing here checks or parses
             * them.
             */
            private String waiting_place;
            private String status_message;

            public String getTrain_no() {
                return train_no;
            }

            public String getStart_station_name() {
                return start_station_name;
            }

            public String getEnd_station_name() {
                return end_station_name;
            }

            public String getArrive_time() {
                return arrive_time;
            }

            public String getWaiting_place() {
                return waiting_place;
            }

            public String getStatus_message() {
                return status_message;
            }
        }
    }
}
