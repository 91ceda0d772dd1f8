/*
 * Holds one page of the user's points history. The page has a total page count and a list of
 * entries, each with a timestamp, the name of the rule that applied and that rule's score.
 */
package com.fennemex.model.bean;

import java.util.List;

/**
 * Response of the points record request. The page sits at data.recordInfos.
 */
public class IntegralRecordBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private RecordInfosBean recordInfos;

        public RecordInfosBean getRecordInfos() {
            return recordInfos;
        }

        public static class RecordInfosBean {
            /**
             * The number of pages in the whole history, not the entries on this page; it reads 0
             * when absent.
             */
            private int total_pages;
            private List<ContentBean> content;

            public int getTotal_pages() {
                return total_pages;
            }

            public List<ContentBean> getContent() {
                return content;
            }

            public static class ContentBean {
                /**
                 * created_at is epoch milliseconds: it is passed to new Date(long).
                 */
                private long created_at;
                private String rule_name;
                /**
                 * rule_score is an int, so each entry's change is a whole number of points.
                 */
                private int rule_score;

                public long getCreated_at() {
                    return created_at;
                }

                public String getRule_name() {
                    return rule_name;
                }

                public int getRule_score() {
                    return rule_score;
                }
            }
        }
    }
}
