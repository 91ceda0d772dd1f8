/*
 * Loads train stations or hotel cities from the network, turns them into CityViewModel lists, and
 * keeps, per city type, that list plus a letter index for jumping to initials and a map for
 * substring search. getInstance(type) creates the single instance, makes sure the type has its
 * CityData, and selects it as the current data that getIndexLetter, search, getCities and
 * getLetterMaps read. Converting a response stores and indexes it under its own type, whichever
 * type is current. Load listeners get the converted list on success and null on failure.
 */
package com.fennemex.cache;

import android.text.TextUtils;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.fennemex.model.bean.HotelCitySelectBean;
import com.fennemex.model.bean.SiteSelectBean;
import com.fennemex.model.view.CityViewModel;
import com.fennemex.net.NetRequest;
import com.fennemex.net.NetRequest.RequestInfo;
import com.fennemex.net.ResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityCache {
    private static CityCache instance = null;
    /**
     * Created only by the private constructor, so getInstance must run before any method that
     * reads this map.
     */
    private static HashMap<CityType, CityData> instances;
    /**
     * Points at the CityData of the type passed to the latest getInstance call.
     */
    private static CityData data;

    /**
     * A missing CityData is created and reset so its index lists and search map are non-null; its
     * city list stays null until storeCities runs for that type.
     */
    public static CityCache getInstance(CityType cityType) {
        synchronized (CityCache.class) {
            if (instance == null) instance = new CityCache();
        }
        data = instances.get(cityType);
        if (data == null) {
            data = new CityData();
            data.reset();
            instances.put(cityType, data);
        }
        return instance;
    }

    private CityCache() {
        instances = Maps.newHashMap();
    }

    public enum CityType {
        HOTEL, TRAIN
    }

    public interface OnCitiesLoadedListener {
        void onLoaded(List<CityViewModel> cities);
    }

    /**
     * On success the response is cast to SiteSelectBean, converted and stored under TRAIN, then
     * passed on; on failure the listener receives null, so it must handle a null list.
     */
    public void loadTrainStations(final OnCitiesLoadedListener listener) {
        new NetRequest<SiteSelectBean>() {
            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> builder) {
                return null;
            }
        }.requestBean("http://api.service.example/v1/train/stations", new ResponseCallback() {
            @Override
            public void onNetSuccess(RequestInfo info, Object value) {
                handleStations(info, (SiteSelectBean) value);
            }

            public void handleStations(RequestInfo info, SiteSelectBean bean) {
                List<CityViewModel> cities = toCityModels(bean);
                if (listener != null) listener.onLoaded(cities);
            }

            @Override
            public void onNetFailure(int errorCode, String failureMsg) {
                if (listener != null) listener.onLoaded(null);
            }
        });
    }

    /**
     * Same flow as loadTrainStations, using HotelCitySelectBean and the HOTEL data.
     */
    public void loadHotelCities(final OnCitiesLoadedListener listener) {
        new NetRequest<HotelCitySelectBean>() {
            @Override
            public HashMap<String, Object> getParams(HashMap<String, Object> builder) {
                return null;
            }
        }.requestBean("http://api.service.example/v1/hotel/city", new ResponseCallback() {
            @Override
            public void onNetSuccess(RequestInfo info, Object value) {
                handleHotelCities(info, (HotelCitySelectBean) value);
            }

            public void handleHotelCities(RequestInfo info, HotelCitySelectBean bean) {
                if (listener != null) listener.onLoaded(toCityModels(bean));
            }

            @Override
            public void onNetFailure(int errorCode, String failureMsg) {
                if (listener != null) listener.onLoaded(null);
            }
        });
    }

    /**
     * Converting also stores and indexes the result. It writes into the data of its own type
     * (stations here, hotel cities below), not into the type requested last.
     */
    List<CityViewModel> toCityModels(SiteSelectBean bean) {
        List<CityViewModel> result = Lists.newArrayList();
        for (SiteSelectBean.DataBean.StationsBean item : bean.getData().getStations()) {
            // charAt(0) requires every item to have a non-empty simple pinyin; that first char
            // becomes the city's initial.
            result.add(new CityViewModel(item.getName(), item.getCode(),
                    item.getPinyin_full(), item.getPinyin_simple(), item.getPinyin_simple().charAt(0)));
        }
        storeCities(CityType.TRAIN, result);
        return result;
    }

    List<CityViewModel> toCityModels(HotelCitySelectBean bean) {
        List<CityViewModel> result = Lists.newArrayList();
        for (HotelCitySelectBean.DataBean item : bean.getData()) {
            result.add(new CityViewModel(item.getName(), item.getCode(),
                    item.getPinyin_full(), item.getPinyin_simple(), item.getPinyin_simple().charAt(0)));
        }
        storeCities(CityType.HOTEL, result);
        return result;
    }

    /**
     * Rebuilds one type's search map and letter index. Each letter is recorded only at the first
     * list position where it appears, so letterIndexes holds group start positions and letterMaps
     * pairs each position (key) with its uppercase letter (value). Initials b, b, c, b give
     * letterIndexes [0, 2] and maps {0, B}, {2, C}.
     */
    private void indexCities(CityData data, List<CityViewModel> values) {
        // A null list returns before reset, leaving the previous indexes in place.
        if (values == null) return;
        char c;
        // Collects recorded letters as "a~b~", so contains(c + "~") tells whether a letter already
        // has its position.
        String letters = "";
        data.reset();
        for (int i = 0; i < values.size(); i++) {
            // Cities whose name, simple and full pinyin all match share one key, so the later one
            // replaces the earlier in the search map.
            CityViewModel city = values.get(i);
            // search key: name~simple pinyin~full pinyin
            data.getSearchIndex().put(city.getName().toLowerCase() + "~" + city.getSimpleName().toLowerCase() +
                    "~" + city.getFullName().toLowerCase(), city);
            // A city with an empty full pinyin stays searchable but gets no letter entry.
            if (TextUtils.isEmpty(city.getFullName())) continue;
            char c1 = city.getFirstChar();
            // remember the first position of each initial letter
            for (c = 'a'; c <= 'z'; c++) {
                // Only a lowercase initial from a to z can match, so an uppercase or non-letter
                // first char is never indexed.
                if (c == c1) {
                    if (!letters.contains(c + "~")) {
                        letters += c + "~";
                        data.getLetterIndexes().add(i);
                        data.getLetterMaps().add(ImmutableMap.of("key", String.valueOf(i), "value", String.valueOf(c).toUpperCase()));
                    }
                }
            }
        }
    }

    /**
     * Per-type storage: the city list plus the letter and search indexes that indexCities derives
     * from it.
     */
    private static class CityData {
        private List<Integer> letterIndexes;
        private List<Map<String, String>> letterMaps;
        private List<CityViewModel> cities;
        private HashMap<String, CityViewModel> searchIndex;

        /**
         * Replaces the index collections with new empty ones and leaves the city list as it is.
         */
        public void reset() {
            letterMaps = Lists.newArrayList();
            letterIndexes = Lists.newArrayList();
            searchIndex = Maps.newHashMap();
        }

        public List<Integer> getLetterIndexes() {
            return letterIndexes;
        }

        public List<Map<String, String>> getLetterMaps() {
            return letterMaps;
        }

        public List<CityViewModel> getCities() {
            return cities;
        }

        public CityData setCities(List<CityViewModel> cities) {
            this.cities = cities;
            return this;
        }

        public HashMap<String, CityViewModel> getSearchIndex() {
            return searchIndex;
        }
    }

    /**
     * Returns the uppercase letter whose group starts at this position, or null for any other
     * position; with letterIndexes [0, 2], index 2 gives "C" and index 1 gives null.
     */
    public String getIndexLetter(int index) {
        if (data.getLetterIndexes().contains(index)) {
            return data.getLetterMaps().get(data.getLetterIndexes().indexOf(index)).get("value");
        }
        return null;
    }

    /**
     * The lowercased query is matched as a substring of each combined key, so it can hit the name
     * or either pinyin form. Results follow HashMap order, not list order; an empty or null query
     * gives an empty list.
     */
    public List<CityViewModel> search(String value) {
        List<CityViewModel> result = Lists.newArrayList();
        if (TextUtils.isEmpty(value)) return result;
        for (Map.Entry<String, CityViewModel> item : data.getSearchIndex().entrySet()) {
            if (item.getKey().contains(value.toLowerCase())) {
                result.add(item.getValue());
            }
        }
        return result;
    }

    /**
     * Writes into the data for cityType, which exists only once getInstance has been called with
     * that type; the current data changes only if it is the same type.
     */
    void storeCities(CityType cityType, List<CityViewModel> cities) {
        CityData data = instances.get(cityType);
        data.setCities(cities);
        indexCities(data, cities);
    }

    /**
     * Null until cities of the current type have been stored.
     */
    public List<CityViewModel> getCities() {
        return data.getCities();
    }

    public List<Map<String, String>> getLetterMaps() {
        return data.getLetterMaps();
    }
}
