/*
 * Holds two display strings, an appeal description and a ticket description, as plain properties;
 * both start null and nothing here parses or formats them.
 */
package com.velvafen.mobile.android.pojo.servicecenter;

public class ServiceTicketNums {

    private String appealDesc;
    private String ticketDesc;

    public String getAppealDesc() {
        return appealDesc;
    }

    public void setAppealDesc(String appealDesc) {
        this.appealDesc = appealDesc;
    }

    public String getTicketDesc() {
        return ticketDesc;
    }

    public void setTicketDesc(String ticketDesc) {
        this.ticketDesc = ticketDesc;
    }
}
