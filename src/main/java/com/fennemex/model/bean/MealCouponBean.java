/*
 * Holds one page of the user's meal coupons as a content list. Each entry pairs the user's own
 * coupon code with a coupon_vo describing the coupon: its type name, subject id, amount,
 * explanation, usable range and end time.
 */
package com.fennemex.model.bean;

import java.util.List;

/**
 * Response of the meal coupon request, one page of the user's coupons.
 */
public class MealCouponBean {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String user_coupon_code;
        private CouponVoBean coupon_vo;

        public String getUser_coupon_code() {
            return user_coupon_code;
        }

        public CouponVoBean getCoupon_vo() {
            return coupon_vo;
        }

        public static class CouponVoBean {
            private String coupon_type_name;
            private int subject_id;
            /**
             * coupon_amount is text; the caller parses it with Double.valueOf.
             */
            private String coupon_amount;
            private String coupon_explain;
            private String using_range;
            /**
             * The key is spelled conupon_end_at. The value is epoch milliseconds.
             */
            private long conupon_end_at;

            public String getCoupon_type_name() {
                return coupon_type_name;
            }

            public int getSubject_id() {
                return subject_id;
            }

            /**
             * Returns the raw text. For an amount of "5", Double.valueOf yields 5.0.
             */
            public String getCoupon_amount() {
                return coupon_amount;
            }

            public String getCoupon_explain() {
                return coupon_explain;
            }

            public String getUsing_range() {
                return using_range;
            }

            /**
             * Returns epoch milliseconds. new Date(value) turns this into a date, and a value
             * below System.currentTimeMillis() marks an end time that has already passed.
             */
            public long getConupon_end_at() {
                return conupon_end_at;
            }
        }
    }
}
