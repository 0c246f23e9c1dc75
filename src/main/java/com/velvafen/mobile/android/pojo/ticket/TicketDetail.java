/*
 * Holds the full detail of one ticket: its identifiers and status, the punishment items, a status
 * time line, the appeal record with its own time line, and the related order. Nested static
 * classes model each part, and the outer object only stores and returns references to them, so a
 * caller reads ticket status from TicketDetail and appeal state through getAppealRecord. Status
 * codes come as ints beside matching description strings, and nothing here checks one against the
 * other.
 */
package com.velvafen.mobile.android.pojo.ticket;

import java.util.List;

public class TicketDetail {

    /**
     * Identifiers are longs; documentId is held apart from ticketId and neither is validated.
     */
    private long ticketId;
    private long createTime;
    private long documentId;
    /**
     * Raw status code; ticketStatusDesc holds its display text, and no constant in this class is
     * tied to it by code.
     */
    private int ticketStatus;
    /**
     * Null when no appeal record was set, so callers must check it before reading the appeal
     * status or its time line.
     */
    private AppealRecordBean appealRecord;

    private String ticketStatusDesc;
    private String ticketDesc;
    /**
     * Each entry is a structured punishment item, unlike the plain strings held under the same
     * name in TicketInList.
     */
    private List<PunishmentItemListBean> punishmentItemList;
    /**
     * Kept in the order supplied; the class neither sorts it by changeTime nor removes duplicates.
     */
    private List<TicketTimeLineListBean> ticketTimeLineList;

    /**
     * Free text stored as given; nothing here limits its length or content.
     */
    private String violationDetail;
    /**
     * Summary of the order the ticket relates to; null until set.
     */
    private OrderInfoBean orderInfo;

    public OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getViolationDetail() {
        return violationDetail;
    }

    public void setViolationDetail(String violationDetail) {
        this.violationDetail = violationDetail;
    }

    public int getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(int ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public AppealRecordBean getAppealRecord() {
        return appealRecord;
    }

    public void setAppealRecord(AppealRecordBean appealRecord) {
        this.appealRecord = appealRecord;
    }

    public long getTicketId() {
        return ticketId;
    }

    public void setTicketId(long ticketId) {
        this.ticketId = ticketId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getDocumentId() {
        return documentId;
    }

    public void setDocumentId(long documentId) {
        this.documentId = documentId;
    }

    public String getTicketStatusDesc() {
        return ticketStatusDesc;
    }

    public void setTicketStatusDesc(String ticketStatusDesc) {
        this.ticketStatusDesc = ticketStatusDesc;
    }

    public String getTicketDesc() {
        return ticketDesc;
    }

    public void setTicketDesc(String ticketDesc) {
        this.ticketDesc = ticketDesc;
    }

    public List<PunishmentItemListBean> getPunishmentItemList() {
        return punishmentItemList;
    }

    public void setPunishmentItemList(List<PunishmentItemListBean> punishmentItemList) {
        this.punishmentItemList = punishmentItemList;
    }

    public List<TicketTimeLineListBean> getTicketTimeLineList() {
        return ticketTimeLineList;
    }

    public void setTicketTimeLineList(List<TicketTimeLineListBean> ticketTimeLineList) {
        this.ticketTimeLineList = ticketTimeLineList;
    }

    /**
     * One step in the ticket's status history, pairing a status code with the time it changed and
     * a display string.
     */
    public static class TicketTimeLineListBean {
        /**
         * Codes 0 to 3 for timeLineTicketStatus, matching the TicketStatus note on that field;
         * they are plain constants the setter does not enforce.
         */
        public static final int NONE = 0;
        public static final int HAS_NOT_DEAL = 1;//未处理
        public static final int HAS_DONE = 2;//已处理
        public static final int HAS_CANCELED = 3;//取消罚单

        //TicketStatus
        private int timeLineTicketStatus;
        /**
         * Time of the status change as a long; its unit and time zone are not fixed by this class.
         */
        private long changeTime;
        private String timeLineTicketStatusDesc;

        public int getTimeLineTicketStatus() {
            return timeLineTicketStatus;
        }

        public void setTimeLineTicketStatus(int timeLineTicketStatus) {
            this.timeLineTicketStatus = timeLineTicketStatus;
        }

        public long getChangeTime() {
            return changeTime;
        }

        public void setChangeTime(long changeTime) {
            this.changeTime = changeTime;
        }

        public String getTimeLineTicketStatusDesc() {
            return timeLineTicketStatusDesc;
        }

        public void setTimeLineTicketStatusDesc(String timeLineTicketStatusDesc) {
            this.timeLineTicketStatusDesc = timeLineTicketStatusDesc;
        }
    }

    /**
     * One punishment applied by the ticket, with its own id, name, deal time and item-level
     * status; the int status has no constants here, so itemStatusDesc is its readable form.
     */
    public static class PunishmentItemListBean {
        private int punishmentId;
        private String name;
        private long dealTime;
        private int status;
        private String itemStatusDesc;

        public int getPunishmentId() {
            return punishmentId;
        }

        public void setPunishmentId(int punishmentId) {
            this.punishmentId = punishmentId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getDealTime() {
            return dealTime;
        }

        public void setDealTime(long dealTime) {
            this.dealTime = dealTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getItemStatusDesc() {
            return itemStatusDesc;
        }

        public void setItemStatusDesc(String itemStatusDesc) {
            this.itemStatusDesc = itemStatusDesc;
        }
    }

    /**
     * State of the ticket's appeal: when it was created, when the window to appeal closes, the
     * work order it belongs to and the history of appeal steps.
     */
    public static class AppealRecordBean {
        /**
         * Values for appealStatus, from 1 for a ticket that cannot be appealed through 7 for a
         * failed appeal; setAppealStatus accepts any int, so an unknown code is kept as it is.
         */
        public static final int CANT_APPEAL = 1;
        public static final int HAS_APPEALED_NO_YET = 2;
        public static final int CAN_BE_APPEALED = 3;
        public static final int APPEAL_EXPIRED = 4;
        public static final int APPEALING = 5;
        public static final int APPEAL_SUCCESS = 6;
        public static final int APPEAL_FAIL = 7;

        private long createTime;
        private int appealStatus;
        /**
         * A String, unlike the long ids of the ticket, so it is held without numeric parsing.
         */
        private String workOrderId;
        /**
         * Deadline as a long in the same form as createTime; nothing here compares it with the
         * current time or changes appealStatus once it passes.
         */
        private long appealExpiredTime;
        private String appealStatusDesc;
        private List<AppealTimeLineListBean> appealTimeLineList;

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

        public String getWorkOrderId() {
            return workOrderId;
        }

        public void setWorkOrderId(String workOrderId) {
            this.workOrderId = workOrderId;
        }

        public long getAppealExpiredTime() {
            return appealExpiredTime;
        }

        public void setAppealExpiredTime(long appealExpiredTime) {
            this.appealExpiredTime = appealExpiredTime;
        }

        public String getAppealStatusDesc() {
            return appealStatusDesc;
        }

        public void setAppealStatusDesc(String appealStatusDesc) {
            this.appealStatusDesc = appealStatusDesc;
        }

        public List<AppealTimeLineListBean> getAppealTimeLineList() {
            return appealTimeLineList;
        }

        public void setAppealTimeLineList(List<AppealTimeLineListBean> appealTimeLineList) {
            this.appealTimeLineList = appealTimeLineList;
        }

        /**
         * One step in the appeal history; dealDesc holds the handling note and
         * timeLineAppealStatusDesc the status text for that step.
         */
        public static class AppealTimeLineListBean {
            /**
             * Appeal status at this step, which the code does not restrict to the AppealRecordBean
             * constants.
             */
            private int timeLineAppealStatus;
            private long changeTime;
            private String dealDesc;
            private String timeLineAppealStatusDesc;

            public int getTimeLineAppealStatus() {
                return timeLineAppealStatus;
            }

            public void setTimeLineAppealStatus(int timeLineAppealStatus) {
                this.timeLineAppealStatus = timeLineAppealStatus;
            }

            public long getChangeTime() {
                return changeTime;
            }

            public void setChangeTime(long changeTime) {
                this.changeTime = changeTime;
            }

            public String getDealDesc() {
                return dealDesc;
            }

            public void setDealDesc(String dealDesc) {
                this.dealDesc = dealDesc;
            }

            public String getTimeLineAppealStatusDesc() {
                return timeLineAppealStatusDesc;
            }

            public void setTimeLineAppealStatusDesc(String timeLineAppealStatusDesc) {
                this.timeLineAppealStatusDesc = timeLineAppealStatusDesc;
            }
        }
    }

    /**
     * Minimal order summary attached to the ticket: order id, creation time and supplier name.
     */
    public static class OrderInfoBean {
        private long orderId;
        private long createTime;
        private String supplierName;

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }
}
