/*
 * Holds one ticket as a list row: ids, time, statuses with their description strings, the supplier
 * name and the punishment item names. It is a flatter form of TicketDetail, carrying the appeal
 * status directly instead of an appeal record and the punishment items as plain strings.
 */
package com.velvafen.mobile.android.pojo.ticket;

import java.util.List;

public class TicketInList {

    /**
     * Raw ticket status code; ticketStatusDesc carries its text and nothing here keeps the two in
     * step.
     */
    private int ticketStatus;

    /**
     * Appeal status on the row itself, so a list can show it without an appeal record; 0 when
     * never set.
     */
    private int appealStatus;

    private long createTime;
    private long ticketId;
    private String ticketDesc;
    private String supplierName;
    private String ticketStatusDesc;
    private String appealStatusDesc;
    /**
     * Plain strings rather than punishment item objects, so no ids or per-item status can be read
     * from a row.
     */
    private List<String> punishmentItemList;

    public int getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(int ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public int getAppealStatus() {
        return appealStatus;
    }

    public void setAppealStatus(int appealStatus) {
        this.appealStatus = appealStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getTicketId() {
        return ticketId;
    }

    public void setTicketId(long ticketId) {
        this.ticketId = ticketId;
    }

    public String getTicketDesc() {
        return ticketDesc;
    }

    public void setTicketDesc(String ticketDesc) {
        this.ticketDesc = ticketDesc;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getTicketStatusDesc() {
        return ticketStatusDesc;
    }

    public void setTicketStatusDesc(String ticketStatusDesc) {
        this.ticketStatusDesc = ticketStatusDesc;
    }

    public String getAppealStatusDesc() {
        return appealStatusDesc;
    }

    public void setAppealStatusDesc(String appealStatusDesc) {
        this.appealStatusDesc = appealStatusDesc;
    }

    public List<String> getPunishmentItemList() {
        return punishmentItemList;
    }

    public void setPunishmentItemList(List<String> punishmentItemList) {
        this.punishmentItemList = punishmentItemList;
    }
}
