/*
 * Response envelope with a success flag and one DataBean page holding an int total and a list of
 * RowsBean entries. Each row has an id, a name, an address, an end time as a long, a double price,
 * a picture list and an int status. All classes are plain getter/setter beans with no checks, so
 * unset objects and lists are null and numbers are 0.
 */
package com.zalnolix.qx.protocol;

import java.util.List;

/**
 * 首页活动列表
 */
public class MainListProtocol {

    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * total is its own field, so nothing here ties it to rows.size().
         */
        private int total;
        private List<RowsBean> rows;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<RowsBean> rows) {
            this.rows = rows;
        }

        public static class RowsBean {
            private String id;
            private String name;
            private String address;
            private long endTime;
            private double price;
            /**
             * Can be null; the class never creates the list.
             */
            private List<String> pic;
            /**
             * Raw int with no constants or range checks in this class.
             */
            private int status;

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

            public long getEndTime() {
                return endTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public List<String> getPic() {
                return pic;
            }

            public void setPic(List<String> pic) {
                this.pic = pic;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
