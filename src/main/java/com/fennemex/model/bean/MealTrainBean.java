/*
 * Answers a meal-service train lookup with two lists under data: the stops with their times, and
 * the departures with their carriage ranges and ids.
 */
package com.fennemex.model.bean;

import java.util.List;

/**
 * Response of the meal service's train query: the stops of the train and its departures.
 */
public class MealTrainBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TrainstartinfoBean> trainstartinfo;
        private List<TrainTimeBean> train_time;

        public List<TrainstartinfoBean> getTrainstartinfo() {
            return trainstartinfo;
        }

        public List<TrainTimeBean> getTrain_time() {
            return train_time;
        }

        /**
         * One stop: its name, its shown time and a time value kept as an int.
         */
        public static class TrainstartinfoBean {
            private String place;
            private String time;
            /**
             * Unlike time, which is display text, middle_time is parsed as an int and stays 0 when
             * absent.
             */
            private int middle_time;

            public String getPlace() {
                return place;
            }

            public String getTime() {
                return time;
            }

            public int getMiddle_time() {
                return middle_time;
            }
        }

        /**
         * One departure. carriages is a range of car numbers such as "1-8".
         */
        public static class TrainTimeBean {
            /**
             * The departure time as text; it is not parsed.
             */
            private String time;
            /**
             * To get car numbers, split text such as "1-8" on the dash, which gives 1 and 8.
             */
            private String carriages;
            private String traininfo_id;

            public String getTime() {
                return time;
            }

            public String getCarriages() {
                return carriages;
            }

            public String getTraininfo_id() {
                return traininfo_id;
            }
        }
    }
}
