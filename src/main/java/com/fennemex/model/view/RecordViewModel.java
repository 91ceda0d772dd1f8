/*
 * Plain holder for one points record row, with a month, a running total, an event, a date and a
 * value; it is not observable, so the view reads it only when bound.
 */
package com.fennemex.model.view;

public class RecordViewModel {
    /**
     * Setters return this so a row can be built in one chain.
     */
    public static class Integral {
        private String mMonth;
        private int mTotal;
        private String mEvent;
        private String mDate;
        private int mValue;
        /**
         * False by default; when it is set, the row is meant to show mMonth and mTotal.
         */
        private boolean mShowTotal;

        public String getMonth() {
            return mMonth;
        }

        public Integral setMonth(String month) {
            mMonth = month;
            return this;
        }

        public int getTotal() {
            return mTotal;
        }

        public Integral setTotal(int total) {
            mTotal = total;
            return this;
        }

        public String getEvent() {
            return mEvent;
        }

        public Integral setEvent(String event) {
            mEvent = event;
            return this;
        }

        public String getDate() {
            return mDate;
        }

        public Integral setDate(String date) {
            mDate = date;
            return this;
        }

        public int getValue() {
            return mValue;
        }

        public Integral setValue(int value) {
            mValue = value;
            return this;
        }

        public boolean isShowTotal() {
            return mShowTotal;
        }

        public Integral setShowTotal(boolean showTotal) {
            mShowTotal = showTotal;
            return this;
        }
    }
}
