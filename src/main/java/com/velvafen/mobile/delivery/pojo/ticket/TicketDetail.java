/*
 * Models one ticket's full detail: ticket codes and descriptions, the related order, the
 * punishment items, the ticket timeline and an appeal record with its own timeline, all as plain
 * fields behind getters and setters. Four nested static classes hold the nested objects and list
 * entries. Object fields and lists stay null until set and ints read 0, so readers check before
 * use. Every list getter returns the stored list itself, so a change made through it alters this
 * ticket.
 */
package com.velvafen.mobile.delivery.pojo.ticket;

import java.util.List;

public class TicketDetail {
    /**
     * appealGuidanceContent : 您尚未申诉，请根据页面提示提交申诉
     * businessType : 1
     * createTime : 1592431200
     * documentId : 50620606446607
     * jdWorkOrder : 123456789123456
     * orderInfo : {"createTime":1592165455,"orderId":1,"receiverAddress":"收货地址","supplierAddress":"发货地址","supplierName":"便利店1"}
     * punishmentItemList : [{"dealTime":1592053222,"itemStatusDesc":"已认定","name":"非配送时间接单","punishmentId":123456,"status":1}]
     * punishmentType : 77
     * subPunishmentType : 77
     * ticketDesc : 不合格承运商资质
     * ticketId : 30000000
     * ticketStatus : 17
     * ticketStatusDesc : 不合格承运商资质处罚
     * violationDetail : 接单时间不在配送时间
     */

    private String appealGuidanceContent;
    /**
     * Nested appeal state; it is null when never set, so callers reaching into it for the status
     * or timeline must check it first.
     */
    private AppealRecordBean appealRecord;
    /**
     * Int business code, compared against the one named value BUSINESS_TYPE_VAN below; it reads 0
     * when never set.
     */
    private int businessType;
    /**
     * Held as a long, like every other time field in this class and its nested classes.
     */
    private long createTime;
    /**
     * documentId and jdWorkOrder are longs because their sample values have 14 and 15 digits,
     * beyond the int limit of 2147483647.
     */
    private long documentId;
    private long jdWorkOrder;
    /**
     * Null until set; holds the order this ticket refers to.
     */
    private OrderInfoBean orderInfo;
    /**
     * punishmentType and subPunishmentType are stored as given, with no relation enforced between
     * the main and sub code.
     */
    private int punishmentType;
    private int subPunishmentType;
    private String ticketDesc;
    private long ticketId;
    /**
     * The display text for this code is stored separately in ticketStatusDesc rather than derived
     * from it.
     */
    private int ticketStatus;
    private String ticketStatusDesc;
    private String violationDetail;
    /**
     * Primitive, so an absent value reads as false; TicketInList holds the same flag as a Boolean
     * that can be null.
     */
    private boolean voiceEvidenceEnabled;
    /**
     * Image address strings, null until set.
     */
    private List<String> evidenceImgUrls;
    /**
     * Full punishment item objects, where TicketInList keeps names only.
     */
    private List<PunishmentItemListBean> punishmentItemList;
    /**
     * Ticket history entries, each carrying one of the TicketTimeLineListBean status codes.
     */
    private List<TicketTimeLineListBean> ticketTimeLineList;
    /**
     * The one named businessType value; a ticket matches it only when businessType is exactly 6.
     */
    public final static int BUSINESS_TYPE_VAN = 6;

    public String getAppealGuidanceContent() {
        return appealGuidanceContent;
    }

    public AppealRecordBean getAppealRecord() {
        return appealRecord;
    }

    public int getBusinessType() {
        return businessType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getDocumentId() {
        return documentId;
    }

    public long getJdWorkOrder() {
        return jdWorkOrder;
    }

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public int getPunishmentType() {
        return punishmentType;
    }

    public int getSubPunishmentType() {
        return subPunishmentType;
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

    public String getViolationDetail() {
        return violationDetail;
    }

    public List<String> getEvidenceImgUrls() {
        return evidenceImgUrls;
    }

    public List<PunishmentItemListBean> getPunishmentItemList() {
        return punishmentItemList;
    }

    public List<TicketTimeLineListBean> getTicketTimeLineList() {
        return ticketTimeLineList;
    }

    public boolean isVoiceEvidenceEnabled() {
        return voiceEvidenceEnabled;
    }

    public void setAppealGuidanceContent(String appealGuidanceContent) {
        this.appealGuidanceContent = appealGuidanceContent;
    }

    public void setAppealRecord(AppealRecordBean appealRecord) {
        this.appealRecord = appealRecord;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDocumentId(long documentId) {
        this.documentId = documentId;
    }

    public void setJdWorkOrder(long jdWorkOrder) {
        this.jdWorkOrder = jdWorkOrder;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setPunishmentType(int punishmentType) {
        this.punishmentType = punishmentType;
    }

    public void setSubPunishmentType(int subPunishmentType) {
        this.subPunishmentType = subPunishmentType;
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

    public void setViolationDetail(String violationDetail) {
        this.violationDetail = violationDetail;
    }

    public void setEvidenceImgUrls(List<String> evidenceImgUrls) {
        this.evidenceImgUrls = evidenceImgUrls;
    }

    public void setPunishmentItemList(List<PunishmentItemListBean> punishmentItemList) {
        this.punishmentItemList = punishmentItemList;
    }

    public void setTicketTimeLineList(List<TicketTimeLineListBean> ticketTimeLineList) {
        this.ticketTimeLineList = ticketTimeLineList;
    }

    public void setVoiceEvidenceEnabled(boolean voiceEvidenceEnabled) {
        this.voiceEvidenceEnabled = voiceEvidenceEnabled;
    }

    /**
     * Appeal state for the ticket: a status code with its description and an extra description, an
     * expiry time, a creation time, a hurry display code, a text work order id and its own
     * timeline of steps.
     */
    public static class AppealRecordBean {
        /**
         * appealExpiredTime : 1592450400
         * appealStatus : 3
         * appealStatusDesc : 可申诉
         * appealStatusExtendDesc : 12小时
         骑手申诉时间
         * createTime : 1592150218
         * workOrderId : 5a5bcb83-7efd-4219-8bd3-10aa58587fca
         */

        private long appealExpiredTime;
        /**
         * The sample value 3 with its appealable text matches AppealStatus.CAN_BE_APPEALED; 0, the
         * value when never set, matches none of those constants.
         */
        private int appealStatus;
        private String appealStatusDesc;
        /**
         * Extra display text shown with the status, such as the sample duration text; it is held
         * as text only.
         */
        private String appealStatusExtendDesc;
        private long createTime;
        /**
         * Not in the sample above; reads 0 when never set.
         */
        private int hurryShowStatus;
        /**
         * Text, unlike the numeric jdWorkOrder on the ticket; the sample is a hyphenated
         * identifier that could not be held as a number.
         */
        private String workOrderId;
        /**
         * Null until set; each entry is one appeal step.
         */
        private List<AppealTimeLineListBean> appealTimeLineList;

        public long getAppealExpiredTime() {
            return appealExpiredTime;
        }

        public int getAppealStatus() {
            return appealStatus;
        }

        public String getAppealStatusDesc() {
            return appealStatusDesc;
        }

        public String getAppealStatusExtendDesc() {
            return appealStatusExtendDesc;
        }

        public List<AppealTimeLineListBean> getAppealTimeLineList() {
            return appealTimeLineList;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getHurryShowStatus() {
            return hurryShowStatus;
        }

        public String getWorkOrderId() {
            return workOrderId;
        }

        public void setAppealExpiredTime(long appealExpiredTime) {
            this.appealExpiredTime = appealExpiredTime;
        }

        public void setAppealStatus(int appealStatus) {
            this.appealStatus = appealStatus;
        }

        public void setAppealStatusDesc(String appealStatusDesc) {
            this.appealStatusDesc = appealStatusDesc;
        }

        public void setAppealStatusExtendDesc(String appealStatusExtendDesc) {
            this.appealStatusExtendDesc = appealStatusExtendDesc;
        }

        public void setAppealTimeLineList(List<AppealTimeLineListBean> appealTimeLineList) {
            this.appealTimeLineList = appealTimeLineList;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setHurryShowStatus(int hurryShowStatus) {
            this.hurryShowStatus = hurryShowStatus;
        }

        public void setWorkOrderId(String workOrderId) {
            this.workOrderId = workOrderId;
        }

        /**
         * One step in the appeal's history: when it changed, a handling description, a status code
         * with its text, and the audit finish text.
         */
        public static class AppealTimeLineListBean {
            /**
             * changeTime : 1592053222
             * dealDesc : 接单行为引起配送超时，工单处罚
             * finishAuditTime : 9小时7分
             * timeLineAppealStatus : 1
             * timeLineAppealStatusDesc : 已完成
             */

            private long changeTime;
            private String dealDesc;
            /**
             * Held as display text (the sample is an hours-and-minutes string), unlike the long
             * changeTime next to it.
             */
            private String finishAuditTime;
            /**
             * A code of its own, paired with its text in timeLineAppealStatusDesc; the sample
             * pairs 1 with the completed text.
             */
            private int timeLineAppealStatus;
            private String timeLineAppealStatusDesc;

            public long getChangeTime() {
                return changeTime;
            }

            public String getDealDesc() {
                return dealDesc;
            }

            public String getFinishAuditTime() {
                return finishAuditTime;
            }

            public int getTimeLineAppealStatus() {
                return timeLineAppealStatus;
            }

            public String getTimeLineAppealStatusDesc() {
                return timeLineAppealStatusDesc;
            }

            public void setChangeTime(long changeTime) {
                this.changeTime = changeTime;
            }

            public void setDealDesc(String dealDesc) {
                this.dealDesc = dealDesc;
            }

            public void setFinishAuditTime(String finishAuditTime) {
                this.finishAuditTime = finishAuditTime;
            }

            public void setTimeLineAppealStatus(int timeLineAppealStatus) {
                this.timeLineAppealStatus = timeLineAppealStatus;
            }

            public void setTimeLineAppealStatusDesc(String timeLineAppealStatusDesc) {
                this.timeLineAppealStatusDesc = timeLineAppealStatusDesc;
            }
        }
    }

    /**
     * The order a ticket refers to: its id, creation time, receiver and supplier addresses and the
     * supplier name.
     */
    public static class OrderInfoBean {
        /**
         * createTime : 1592165455
         * orderId : 1
         * receiverAddress : 收货地址
         * supplierAddress : 发货地址
         * supplierName : 便利店1
         */

        private long createTime;
        /**
         * A long, like the other ids on the ticket.
         */
        private long orderId;
        private String receiverAddress;
        private String supplierAddress;
        private String supplierName;

        public long getCreateTime() {
            return createTime;
        }

        public long getOrderId() {
            return orderId;
        }

        public String getReceiverAddress() {
            return receiverAddress;
        }

        public String getSupplierAddress() {
            return supplierAddress;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public void setReceiverAddress(String receiverAddress) {
            this.receiverAddress = receiverAddress;
        }

        public void setSupplierAddress(String supplierAddress) {
            this.supplierAddress = supplierAddress;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }
    }

    /**
     * One punishment line on the ticket with its handling time, status text, name, id and status
     * code.
     */
    public static class PunishmentItemListBean {
        /**
         * dealTime : 1592053222
         * itemStatusDesc : 已认定
         * name : 非配送时间接单
         * punishmentId : 123456
         * status : 1
         */

        private long dealTime;
        private String itemStatusDesc;
        private String name;
        /**
         * An int, unlike the long ids on the ticket, so an id above 2147483647 cannot be held
         * here.
         */
        private int punishmentId;
        /**
         * Status code whose display text is stored separately in itemStatusDesc; the sample pairs
         * 1 with the confirmed text.
         */
        private int status;

        public long getDealTime() {
            return dealTime;
        }

        public String getItemStatusDesc() {
            return itemStatusDesc;
        }

        public String getName() {
            return name;
        }

        public int getPunishmentId() {
            return punishmentId;
        }

        public int getStatus() {
            return status;
        }

        public void setDealTime(long dealTime) {
            this.dealTime = dealTime;
        }

        public void setItemStatusDesc(String itemStatusDesc) {
            this.itemStatusDesc = itemStatusDesc;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPunishmentId(int punishmentId) {
            this.punishmentId = punishmentId;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * One step in the ticket's history: a change time, a status code from the five declared here,
     * and its display text stored next to it.
     */
    public static class TicketTimeLineListBean {
        /**
         * NONE is 0, the value of an unset int, so an entry whose status was never set reads as
         * NONE rather than as any other state.
         */
        public static final int NONE = 0;
        public static final int HAS_NOT_DEAL = 1;
        public static final int HAS_DONE = 2;
        public static final int HAS_CANCELED = 3;
        public static final int CANCELING = 4;

        private long changeTime;
        /**
         * Expected to hold one of NONE, HAS_NOT_DEAL, HAS_DONE, HAS_CANCELED or CANCELING; any
         * other value matches none of them.
         */
        private int timeLineTicketStatus;
        private String timeLineTicketStatusDesc;

        public long getChangeTime() {
            return changeTime;
        }

        public int getTimeLineTicketStatus() {
            return timeLineTicketStatus;
        }

        public String getTimeLineTicketStatusDesc() {
            return timeLineTicketStatusDesc;
        }

        public void setChangeTime(long changeTime) {
            this.changeTime = changeTime;
        }

        public void setTimeLineTicketStatus(int timeLineTicketStatus) {
            this.timeLineTicketStatus = timeLineTicketStatus;
        }

        public void setTimeLineTicketStatusDesc(String timeLineTicketStatusDesc) {
            this.timeLineTicketStatusDesc = timeLineTicketStatusDesc;
        }
    }
}
