/*
 * Holds one ticket order's details under a single data field: the order, the activity it belongs
 * to, the buyer and where the activity takes place. Unlike PartyDetailProtocol, neither this class
 * nor its DataBean implements Serializable, so an instance cannot be put into an Intent or Bundle
 * as a Serializable value. It only stores values, and nothing here checks or derives them.
 */
package com.zalnolix.qx.protocol;

import java.util.List;

/**
 * 门票详情
 */
public class TicketDetailsProtocol {

    /**
     * Null until setData is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A field that is never set keeps its Java default: 0 for the numbers, and null for the
     * strings and the list.
     */
    public static class DataBean {
        private String orderId;
        private String activityName;
        /**
         * Picture addresses of the activity; possibly null or empty.
         */
        private List<String> activityPic;
        private double activityPrice;
        private long beginTime;
        private long endTime;
        private String address;
        /**
         * crtTime and useTime are raw long values in the unit the source supplied, and a 0 here
         * can mean the value was never set.
         */
        private long crtTime;
        private long useTime;
        /**
         * count and totalPrice are stored as given. totalPrice is not recomputed from count times
         * activityPrice, so the two can disagree if the source sends them that way.
         */
        private int count;
        private double totalPrice;
        /**
         * Kept unmasked here; QxToastUtils.getTelephoneStr turns a value such as 13800000000 into
         * 138****0000 for display.
         */
        private String mobile;
        private String name;
        /**
         * status and source are plain int codes, and no mapping of their values lives in this
         * class.
         */
        private int status;
        private int source;
        private double latitude;
        private double longitude;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public List<String> getActivityPic() {
            return activityPic;
        }

        public void setActivityPic(List<String> activityPic) {
            this.activityPic = activityPic;
        }

        public double getActivityPrice() {
            return activityPrice;
        }

        public void setActivityPrice(double activityPrice) {
            this.activityPrice = activityPrice;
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

        public long getCrtTime() {
            return crtTime;
        }

        public void setCrtTime(long crtTime) {
            this.crtTime = crtTime;
        }

        public long getUseTime() {
            return useTime;
        }

        public void setUseTime(long useTime) {
            this.useTime = useTime;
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

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
