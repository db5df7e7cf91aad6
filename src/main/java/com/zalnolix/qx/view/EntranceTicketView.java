/*
 * Receives whether the ticket list request succeeded, plus its result string.
 */
package com.zalnolix.qx.view;

/**
 * 类的作用：入场券
 */

public interface EntranceTicketView extends BaseView {
    void ticketList(boolean isRequest, String result);
}
