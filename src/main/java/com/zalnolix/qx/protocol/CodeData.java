package com.zalnolix.qx.protocol;

/**
 * 邀请码输入失败
 */
public class CodeData {

    /**
     * success : false
     * msg : 非本人操作
     * code : 100022
     */

    public boolean success;
    /**
     * Both fields hold server text as-is; code is kept as a string.
     */
    public String msg;
    public String code;


}
