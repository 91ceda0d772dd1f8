/*
 * Singleton that extends ActivityStack, so it also tracks the activities of the hotel flow, and
 * holds a lazily created HotelViewModel.Info and a test-mode flag. Its converters turn hotel list,
 * detail and room response beans into view models and strings for display.
 */
package com.fennemex.cache;

import com.google.common.collect.Lists;
import com.fennemex.model.bean.HotelInfoBean;
import com.fennemex.model.bean.HotelListBean;
import com.fennemex.model.bean.HotelRoomBean;
import com.fennemex.model.view.HotelViewModel;

import java.util.List;

public class HotelCache extends ActivityStack {
    private static HotelCache instance = null;
    private HotelViewModel.Info info;
    private boolean testMode;

    public static HotelCache getInstance() {
        synchronized (HotelCache.class) {
            if (instance == null) instance = new HotelCache();
        }
        return instance;
    }

    /**
     * Drops the shared instance, so the next getInstance builds a new one with an empty stack and
     * test mode off. Callers holding the old reference keep the old object.
     */
    public void clear() {
        info = null;
        instance = null;
    }

    /**
     * Creates an empty Info on first use and again after clear, so callers never get null.
     */
    public HotelViewModel.Info getInfo() {
        if (info == null) info = new HotelViewModel.Info();
        return info;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public boolean isTestMode() {
        return testMode;
    }

    /**
     * Each hotel becomes a Content keyed by its hotel id; the phone field must be non-null.
     */
    public List<HotelViewModel.Content> toContents(List<HotelListBean.ContentBean> list) {
        List<HotelViewModel.Content> result = Lists.newArrayList();
        String mobile;
        for (HotelListBean.ContentBean bean : list) {
            mobile = bean.getPhone();
            // Keeps only the first of several comma-separated numbers: "123, 456" becomes "123
            // 456", splits to "123", "", "456", and yields "123". A value without a comma is used
            // as is.
            if (mobile.contains(",")) mobile = mobile.replace(",", " ").split(" ")[0].trim();
            result.add(new HotelViewModel.Content(bean.getHotel_id())
                    .setImage(bean.getPicture_url()).setTitle(bean.getName())
                    .setMobile(mobile).setAddress(bean.getPosition())
                    .setPrice(bean.getPre_price()).setLatLngMap(bean.getLatitude(), bean.getLongitude()));
        }
        return result;
    }

    public List<String> toBannerUrls(List<HotelInfoBean.HotelBannerVosBean> list) {
        List<String> result = Lists.newArrayList();
        for (HotelInfoBean.HotelBannerVosBean bean : list) {
            result.add(bean.getBanner_url());
        }
        return result;
    }

    public List<HotelViewModel.Tag> toTags(List<HotelInfoBean.HotelFacilityVosBean> list) {
        List<HotelViewModel.Tag> result = Lists.newArrayList();
        HotelInfoBean.HotelFacilityVosBean bean;
        // At most the first five facilities become tags: a list of 8 yields 5, a list of 3 yields
        // 3.
        int length = list.size() > 5 ? 5 : list.size();
        for (int i = 0; i < length; i++) {
            bean = list.get(i);
            result.add(new HotelViewModel.Tag()
                    .setTitle(bean.getFacility_name()).setImage(bean.getFacility_url()));
        }
        return result;
    }

    public List<HotelViewModel.Room> toRooms(List<HotelInfoBean.HotelRoomSkuVosBean> list) {
        List<HotelViewModel.Room> result = Lists.newArrayList();
        for (HotelInfoBean.HotelRoomSkuVosBean bean : list) {
            result.add(new HotelViewModel.Room(bean.getHotel_room_id(), bean.getQuantity())
                    .setImage(bean.getPicture()).setTitle(bean.getName())
                    .setDescription(bean.getDescription()).setPrice(bean.getNormal_price()));
        }
        return result;
    }

    /**
     * Names A, B and C give "A | B | C"; an empty list gives "".
     */
    public String joinFacilityNames(List<HotelRoomBean.DataBean> facilities) {
        String names = "";
        for (int i = 0; i < facilities.size(); i++) {
            if (i > 0) names += " | ";
            names += facilities.get(i).getFacility_room_name();
        }
        return names;
    }

}
