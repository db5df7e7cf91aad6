/*
 * Public-field response: a success flag, a message and a list of InviteFriendProtocol items.
 */
package com.zalnolix.qx.protocol;

import java.util.List;

/**
 * 邀请列表 / 邀请详情的返回
 */
public class BaseProtocol {

    public boolean success;
    public String msg;
    public List<InviteFriendProtocol> data;
}
