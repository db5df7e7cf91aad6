/*
 * Serializable share payload: beginTime and endTime are longs, while counts such as acceptCnt and
 * cnt stay strings.
 */
package com.zalnolix.qx.protocol;

import java.io.Serializable;

public class ShareProtocol implements Serializable{


   public long endTime;
    public String name;
    public String intro;
    public String address;
    public String   h5Url;
    public String activityPic;
    public String   acceptCnt;
    public String cnt;
    public long beginTime;

}
