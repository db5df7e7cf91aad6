/*
 * Serializable message record in which every field, including the time and status, is a String.
 */
package com.zalnolix.qx.protocol;

import java.io.Serializable;

public class MessageCentreProtocol implements Serializable {

    public String title;
    public String crt_time;
    public String id;
    public String content;
    public String status;
    public String type;
}
