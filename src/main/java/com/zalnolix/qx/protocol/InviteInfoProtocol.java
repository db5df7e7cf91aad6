/*
 * Holds a list of DataBean entries, each with a name, an address, and begin and end times stored
 * as longs; all access goes through plain getters and setters.
 */
package com.zalnolix.qx.protocol;

import java.util.List;

/**
 * 未激活的门票（JSON 键 endTiem 按 getEndTiem 拼写）
 */
public class InviteInfoProtocol {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The end time lives in endTiem and is read only through getEndTiem; there is no getEndTime.
     */
    public static class DataBean {
        private String name;
        private String address;
        private long beginTime;
        private long endTiem;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public long getEndTiem() {
            return endTiem;
        }

        public void setEndTiem(long endTiem) {
            this.endTiem = endTiem;
        }
    }
}
