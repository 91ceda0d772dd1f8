/*
 * Carries replies to the traveller list and to single add, edit and delete calls in one shape.
 * Fields missing from a reply stay null, so a list reply leaves passenger null and a single-entry
 * reply leaves passengers null.
 */
package com.fennemex.model.bean;

import java.util.List;

/**
 * Response of the passenger requests: the list reply fills data.passengers, an add, edit or
 * delete fills data.passenger. code and bus_msg are the status pair, both strings.
 */
public class PassengerInfoBean {
    /**
     * Because code is text, compare it with equals rather than ==.
     */
    private String code;
    private String bus_msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getBus_msg() {
        return bus_msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<PassengersBean> passengers;
        private PassengersBean passenger;

        public List<PassengersBean> getPassengers() {
            return passengers;
        }

        public PassengersBean getPassenger() {
            return passenger;
        }

        /**
         * One passenger. id is an int: it travels through int intent extras.
         */
        public static class PassengersBean {
            private int id;
            private String name;
            /**
             * id_type is text and is kept separate from the number in id_no.
             */
            private String id_type;
            private String id_no;
            private String mobile;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getId_type() {
                return id_type;
            }

            public String getId_no() {
                return id_no;
            }

            public String getMobile() {
                return mobile;
            }
        }
    }
}
