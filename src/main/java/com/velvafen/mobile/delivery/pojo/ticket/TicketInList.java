/*
 * Models one ticket as shown in a list: status codes with their texts, appeal guidance, the
 * punishment item names as plain strings, both addresses and the supplier name. It holds only this
 * summary, with no appeal record, order object or timelines, and each field is reached through a
 * plain getter and setter; the list getter returns the stored list itself.
 */
package com.velvafen.mobile.delivery.pojo.ticket;

import java.util.List;

public class TicketInList {
    /**
     * appealGuidanceContent : 您尚未申诉，请根据页面提示提交申诉
     * appealStatus : 1
     * appealStatusDesc : 不可申诉
     * appealValiditySeconds : 123
     * createTime : 1592431200
     * documentId : 50620606446607
     * finishAuditTime : 1592431200
     * punishmentItemList : ["天窗期接单"]
     * punishmentType : 20
     * subPunishmentType : 77
     * supplierName : 便利店
     * ticketDesc : 品质不合格
     * ticketId : 30000000
     * ticketStatus : 17
     * ticketStatusDesc : 等待申诉
     */

    private String appealGuidanceContent;
    /**
     * Uses the AppealStatus codes: the sample 1 with its cannot-appeal text matches CANT_APPEAL,
     * and an unset value reads 0, which matches none of them.
     */
    private int appealStatus;
    private String appealStatusDesc;
    /**
     * Held as a String though the sample is the number 123, so arithmetic needs parsing, and a
     * null or non-numeric value has to be handled before that.
     */
    private String appealValiditySeconds;
    private long createTime;
    private long documentId;
    /**
     * Also a String; here its sample is a run of digits, while the field of the same name on the
     * appeal timeline in TicketDetail carries duration text, so the two are not interchangeable.
     */
    private String finishAuditTime;
    private int punishmentType;
    private int subPunishmentType;
    /**
     * receiverAddress and supplierAddress are not in the sample above and stay null until set.
     */
    private String receiverAddress;
    private String supplierAddress;
    private String supplierName;
    private String ticketDesc;
    /**
     * A long, matching ticketId in TicketDetail.
     */
    private long ticketId;
    private int ticketStatus;
    private String ticketStatusDesc;
    /**
     * Names only, as strings, where TicketDetail holds full punishment item objects.
     */
    private List<String> punishmentItemList;
    /**
     * Boxed, so it is null when never set; assigning getVoiceEvidenceEnabled() to a boolean then
     * throws NullPointerException, so check for null before unboxing.
     */
    private Boolean voiceEvidenceEnabled;

    public String getAppealGuidanceContent() {
        return appealGuidanceContent;
    }

    public int getAppealStatus() {
        return appealStatus;
    }

    public String getAppealStatusDesc() {
        return appealStatusDesc;
    }

    public String getAppealValiditySeconds() {
        return appealValiditySeconds;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getDocumentId() {
        return documentId;
    }

    public String getFinishAuditTime() {
        return finishAuditTime;
    }

    public List<String> getPunishmentItemList() {
        return punishmentItemList;
    }

    public int getPunishmentType() {
        return punishmentType;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public int getSubPunishmentType() {
        return subPunishmentType;
    }

    public String getSupplierAddress() {
        return supplierAddress;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getTicketDesc() {
        return ticketDesc;
    }

    public long getTicketId() {
        return ticketId;
    }

    public int getTicketStatus() {
        return ticketStatus;
    }

    public String getTicketStatusDesc() {
        return ticketStatusDesc;
    }

    public Boolean getVoiceEvidenceEnabled() {
        return voiceEvidenceEnabled;
    }

    public void setAppealGuidanceContent(String appealGuidanceContent) {
        this.appealGuidanceContent = appealGuidanceContent;
    }

    public void setAppealStatus(int appealStatus) {
        this.appealStatus = appealStatus;
    }

    public void setAppealStatusDesc(String appealStatusDesc) {
        this.appealStatusDesc = appealStatusDesc;
    }

    public void setAppealValiditySeconds(String appealValiditySeconds) {
        this.appealValiditySeconds = appealValiditySeconds;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDocumentId(long documentId) {
        this.documentId = documentId;
    }

    public void setFinishAuditTime(String finishAuditTime) {
        this.finishAuditTime = finishAuditTime;
    }

    public void setPunishmentItemList(List<String> punishmentItemList) {
        this.punishmentItemList = punishmentItemList;
    }

    public void setPunishmentType(int punishmentType) {
        this.punishmentType = punishmentType;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public void setSubPunishmentType(int subPunishmentType) {
        this.subPunishmentType = subPunishmentType;
    }

    public void setSupplierAddress(String supplierAddress) {
        this.supplierAddress = supplierAddress;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setTicketDesc(String ticketDesc) {
        this.ticketDesc = ticketDesc;
    }

    public void setTicketId(long ticketId) {
        this.ticketId = ticketId;
    }

    public void setTicketStatus(int ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public void setTicketStatusDesc(String ticketStatusDesc) {
        this.ticketStatusDesc = ticketStatusDesc;
    }

    public void setVoiceEvidenceEnabled(Boolean voiceEvidenceEnabled) {
        this.voiceEvidenceEnabled = voiceEvidenceEnabled;
    }
}
