/*
 * Lists the facilities of one room as a top-level data array whose entries hold only a facility
 * name to display.
 */
package com.fennemex.model.bean;

import java.util.List;

/**
 * Response of the room facility request: one entry per facility of the room.
 */
public class HotelRoomBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String facility_room_name;

        public String getFacility_room_name() {
            return facility_room_name;
        }
    }
}
