/*
 * Response holding a success flag and a list of DataBean entries, one per ticket record. Each
 * entry carries string ids and a name, a list of picture strings, an int count, a double
 * totalPrice, begin and end times as longs, and int status and source codes. The accessors are
 * plain and do no checking.
 */
package com.zalnolix.qx.protocol;

import java.util.List;

/**
 * 我的门票列表
 */
public class EntranceTicketProtocol {

    /**
     * Defaults to false when absent. data can still be null or empty, so callers need to check
     * both.
     */
    private boolean success;
    private List<DataBean> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String activityId;
        private String activityName;
        /**
         * Can be null or empty; the class never creates a list itself.
         */
        private List<String> picture;
        private int count;
        private double totalPrice;
        private long beginTime;
        private long endTime;
        /**
         * status and source are raw ints with no constants or range checks in this class.
         */
        private int status;
        private int source;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public List<String> getPicture() {
            return picture;
        }

        public void setPicture(List<String> picture) {
            this.picture = picture;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }
    }
}
