/*
 * Wrapper around one DataBean holding two strings, mobile and photo, with plain getters and
 * setters. data is null until set, so callers must check it before calling getMobile or getPhoto.
 */
package com.zalnolix.qx.protocol;

/**
 * 验票成功
 */
public class CodeDataTrueProtocol {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String mobile;
        private String photo;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }
    }
}
