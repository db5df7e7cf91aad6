/*
 * Serializable invite-activity record; counts are strings, crtTime a long and status an int.
 */
package com.zalnolix.qx.protocol;

import java.io.Serializable;

public class InviteFriendProtocol implements Serializable{

    public int status;
    public String acceptCnt;
    public long crtTime;
    public String name;
    public String username;
    public String id;
    public String cnt;
    public String activityPic;

}
