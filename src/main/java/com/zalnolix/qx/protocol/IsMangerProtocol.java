/*
 * Wraps a single boolean in data, read with isData(); it is false when unset.
 */
package com.zalnolix.qx.protocol;

/**
 * 是否是管理员
 */
public class IsMangerProtocol {

    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
