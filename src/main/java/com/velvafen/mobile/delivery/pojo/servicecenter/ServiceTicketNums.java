/*
 * Carries two display strings, one for the appeal count and one for the ticket count; both are
 * held as text, so any numeric use needs parsing first.
 */
package com.velvafen.mobile.delivery.pojo.servicecenter;

public class ServiceTicketNums {

    /**
     * appealDesc : 申诉数量
     * ticketDesc : 工单数量
     */

    private String appealDesc;
    private String ticketDesc;

    public String getAppealDesc() {
        return appealDesc;
    }

    public String getTicketDesc() {
        return ticketDesc;
    }

    public void setAppealDesc(String appealDesc) {
        this.appealDesc = appealDesc;
    }

    public void setTicketDesc(String ticketDesc) {
        this.ticketDesc = ticketDesc;
    }
}
