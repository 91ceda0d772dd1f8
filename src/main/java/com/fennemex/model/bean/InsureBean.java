/*
 * Wraps the offered insurance plans under data.insurances, where each InsurancesBean has a name, a
 * code, descriptive content and a market price. Unlike the other reply entries this one is
 * mutable, so a hand-built entry and a parsed entry share one type.
 */
package com.fennemex.model.bean;

import java.util.List;

/**
 * Response of the travel insurance request. An InsurancesBean is also built in code for the
 * "no insurance" choice, hence its setters.
 */
public class InsureBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The list of plans, which is null when the reply has no insurances key.
         */
        private List<InsurancesBean> insurances;

        public List<InsurancesBean> getInsurances() {
            return insurances;
        }

        public static class InsurancesBean {
            private String name;
            private String code;
            private String content;
            /**
             * A double. An entry built by hand keeps 0.0 until setMarket_price is called.
             */
            private double market_price;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public double getMarket_price() {
                return market_price;
            }

            public void setMarket_price(double market_price) {
                this.market_price = market_price;
            }
        }
    }
}
