/*
 * Holds only logoText and, unlike the other records here, is not Serializable.
 */
package com.zalnolix.qx.protocol;

/**
 * 票列表
 */
public class TicketListProtocol {

    public String logoText;
}
