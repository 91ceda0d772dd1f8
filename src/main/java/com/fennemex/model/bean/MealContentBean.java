/*
 * Models the meal shop's product reply, where a top-level message sits beside a nested product
 * block. That block carries its own status and a page that holds the page count and the list of
 * goods. Each good has an id, a picture link, a name, a price and a stock.
 */
package com.fennemex.model.bean;

import java.util.List;

/**
 * Response of the meal product request. The goods list sits at data.product.data.data;
 * product.status 0 means success.
 */
public class MealContentBean {
    /**
     * The top-level message text, separate from the nested product status.
     */
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ProductBean product;

        public ProductBean getProduct() {
            return product;
        }

        public static class ProductBean {
            /**
             * An absent status key leaves this int at 0, which is the same value that signals
             * success.
             */
            private int status;
            private PageBean data;

            public int getStatus() {
                return status;
            }

            public PageBean getData() {
                return data;
            }

            public static class PageBean {
                /**
                 * pager is the number of pages.
                 */
                private int pager;
                private List<GoodsBean> data;

                public int getPager() {
                    return pager;
                }

                public List<GoodsBean> getData() {
                    return data;
                }

                /**
                 * One product. Price and stock are text: the callers parse them as a decimal and
                 * an int.
                 */
                public static class GoodsBean {
                    /**
                     * goods_id is kept as text, so compare ids with equals.
                     */
                    private String goods_id;
                    private String goods_picurl;
                    private String goods_name;
                    /**
                     * Price and stock stay text here. For example, "12.50" and "3" become 12.50
                     * and 3 only once a caller parses them.
                     */
                    private String goods_price;
                    private String goods_stock;

                    public String getGoods_id() {
                        return goods_id;
                    }

                    public String getGoods_picurl() {
                        return goods_picurl;
                    }

                    public String getGoods_name() {
                        return goods_name;
                    }

                    public String getGoods_price() {
                        return goods_price;
                    }

                    public String getGoods_stock() {
                        return goods_stock;
                    }
                }
            }
        }
    }
}
