/*
 * Holds one activity's details under a single data field, so the whole object can be handed to the
 * ticket-buying screen as a Serializable value. Java serialization walks every reachable field.
 * The outer class, DataBean and whatever list is stored in pic must therefore all be serializable,
 * or writing it throws NotSerializableException. The classes only store values, and nothing here
 * checks or derives them.
 */
package com.zalnolix.qx.protocol;

import java.io.Serializable;
import java.util.List;

/**
 * 活动详情（序列化后传给购票页）
 */
public class PartyDetailProtocol implements Serializable {

    /**
     * Null until setData is called, so callers reading getData() must expect null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared static, so serializing it does not pull in a hidden reference to an outer instance.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String name;
        private String address;
        /**
         * Picture addresses in the order given; may be null or empty when none were set, so check
         * before taking the first.
         */
        private List<String> pic;
        /**
         * beginTime and endTime are raw long values in whatever unit the source supplied; nothing
         * here checks that endTime is not before beginTime.
         */
        private long beginTime;
        private long endTime;
        private double latitude;
        private double longitude;
        /**
         * price and costPrice are independent doubles, and neither is derived from the other here.
         */
        private double price;
        private double costPrice;
        private int typeName;
        private int status;
        /**
         * Defaults to false, so a bean filled without this value reads as not buyable; the getter
         * uses the is- prefix of the bean convention for booleans.
         */
        private boolean canBuy;
        private String introInfo;
        private String content;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public List<String> getPic() {
            return pic;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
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

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getCostPrice() {
            return costPrice;
        }

        public void setCostPrice(double costPrice) {
            this.costPrice = costPrice;
        }

        public int getTypeName() {
            return typeName;
        }

        public void setTypeName(int typeName) {
            this.typeName = typeName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isCanBuy() {
            return canBuy;
        }

        public void setCanBuy(boolean canBuy) {
            this.canBuy = canBuy;
        }

        public String getIntroInfo() {
            return introInfo;
        }

        public void setIntroInfo(String introInfo) {
            this.introInfo = introInfo;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
