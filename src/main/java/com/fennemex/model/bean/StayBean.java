/*
 * Lists the stops of one train under data.stay_stations. Each stop carries its id, name, arrival,
 * departure and stay times, and mileage, all as text. A stop can also report whether it is the
 * journey's start or end.
 */
package com.fennemex.model.bean;

import java.util.List;

/**
 * Response of the train stop list.
 */
public class StayBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<StayStationsBean> stay_stations;

        public List<StayStationsBean> getStay_stations() {
            return stay_stations;
        }

        /**
         * One stop of the train. The key stay_staion_id is spelled so.
         */
        public static class StayStationsBean {
            private String stay_staion_id;
            private String station_name;
            /**
             * Times and mileage are text, and nothing here parses them.
             */
            private String arrived_time;
            private String leave_time;
            private String stay_time;
            private String mileage;

            public String getStay_staion_id() {
                return stay_staion_id;
            }

            public String getStation_name() {
                return station_name;
            }

            public String getArrived_time() {
                return arrived_time;
            }

            public String getLeave_time() {
                return leave_time;
            }

            public String getStay_time() {
                return stay_time;
            }

            public String getMileage() {
                return mileage;
            }

            /**
             * True when this stop is the journey's start or end station, compared by station name.
             */
            public boolean isSite(String from, String to) {
                // Compares names exactly and case-sensitively. A stop named "Hankou" matches a
                // from of "Hankou" but not "hankou". A null name yields false, and a null from or
                // to simply fails its equals.
                return station_name != null && (station_name.equals(from) || station_name.equals(to));
            }
        }
    }
}
