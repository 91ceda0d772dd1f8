/*
 * Carries the train station list under data.stations. Each StationsBean is one station with a
 * display name, a code and its full and short pinyin, all as text.
 */
package com.fennemex.model.bean;

import java.util.List;

/**
 * Response of the train station list. pinyin_simple is read by its first letter for the index.
 */
public class SiteSelectBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The whole station list, which is null when the reply has no stations key.
         */
        private List<StationsBean> stations;

        public List<StationsBean> getStations() {
            return stations;
        }

        public static class StationsBean {
            private String name;
            /**
             * code is text and is kept apart from the shown name.
             */
            private String code;
            private String pinyin_full;
            private String pinyin_simple;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }

            public String getPinyin_full() {
                return pinyin_full;
            }

            public String getPinyin_simple() {
                return pinyin_simple;
            }
        }
    }
}
