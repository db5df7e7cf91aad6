/*
 * Response wrapper whose only content is one DataBean, reached through getData(). The bean carries
 * an int count, begin and end times as longs, and three strings. No accessor validates or converts
 * anything, so missing values stay null or 0.
 */
package com.zalnolix.qx.protocol;

/**
 * 购票信息（剩余张数、时间、地点、购票人）
 */
public class BuyTicketProtocol {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * getData() returns null until data is set, so callers must check it before reading these
     * fields.
     */
    public static class DataBean {
        private int lastCnt;
        private long beginTime;
        private long endTime;
        private String address;
        private String name;
        private String mobile;

        public int getLastCnt() {
            return lastCnt;
        }

        public void setLastCnt(int lastCnt) {
            this.lastCnt = lastCnt;
        }

        public long getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(long beginTime) {
            this.beginTime = beginTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
