/*
 * Gives the price of each seat class for one train, with one text field per seat code under data.
 */
package com.fennemex.model.bean;

/**
 * Response of the ticket price query. The fields of DataBean are named by seat code and hold
 * price text; a seat whose price is empty or absent is not offered.
 */
public class TicketSeatBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Each field name doubles as the reply key, case included. Renaming one, for example A9 to
         * a9, stops that seat's price from being read.
         */
        private String A9;
        private String P;
        private String M;
        private String O;
        private String A6;
        private String A4;
        private String A3;
        private String A2;
        private String A1;
        /**
         * WZ is the last seat code. Prices are text such as "553.5" and are left unparsed here.
         */
        private String WZ;

        public String getA9() {
            return A9;
        }

        public String getP() {
            return P;
        }

        public String getM() {
            return M;
        }

        public String getO() {
            return O;
        }

        public String getA6() {
            return A6;
        }

        public String getA4() {
            return A4;
        }

        public String getA3() {
            return A3;
        }

        public String getA2() {
            return A2;
        }

        public String getA1() {
            return A1;
        }

        public String getWZ() {
            return WZ;
        }
    }
}
