/*
 * Describes the exception reasons a transporter can report for one order, as a tree. The top
 * object holds the order and transporter ids and a list of ReasonCategorys; each category holds a
 * named list of Reasons, and each reason may carry a ReportRecord for a report already filed.
 * Reasons also defines the report status codes and the reason id constants. The nested classes are
 * static, so they can be created without a ProcessExceptionList instance, which lets mappers that
 * instantiate classes reflectively build them directly.
 */
package com.velvafen.mobile.android.pojo.exceptionreport;

import java.util.List;

public class ProcessExceptionList {

    private int transporterId;
    private long orderId;
    /**
     * Kept in the order it was set; the class neither copies nor sorts it, and it stays null until
     * set.
     */
    private List<ReasonCategorys> reasonCategorys;

    public int getTransporterId() {
        return transporterId;
    }

    public void setTransporterId(int transporterId) {
        this.transporterId = transporterId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public List<ReasonCategorys> getReasonCategorys() {
        return reasonCategorys;
    }

    public void setReasonCategorys(List<ReasonCategorys> reasonCategorys) {
        this.reasonCategorys = reasonCategorys;
    }

    /**
     * A filed report's id, remaining wait and audit result. The audit result uses the same 0, 1
     * and 2 codes as STATUS_CHECKING, STATUS_PASSED and STATUS_FAILED.
     */
    public static class ReportRecord {
        private long reportId;
        private long surplusWaitTime;
        private int auditResult;

        public long getSurplusWaitTime() {
            return surplusWaitTime;
        }

        public void setSurplusWaitTime(long surplusWaitTime) {
            this.surplusWaitTime = surplusWaitTime;
        }

        public long getReportId() {
            return reportId;
        }

        public void setReportId(long reportId) {
            this.reportId = reportId;
        }

        public int getAuditResult() {
            return auditResult;
        }

        public void setAuditResult(int auditResult) {
            this.auditResult = auditResult;
        }
    }

    /**
     * One reportable reason plus the state of its report. reportStatus is -1 when nothing has been
     * reported and 0 to 2 for the review stages. The constants from 1 to 28 are reason id values
     * compared with the long reasonId, so each int constant widens to long in those comparisons.
     */
    public static class Reasons {

        /**
         * -1 is the only not-reported value, and isReport treats every other number as reported,
         * unknown codes included.
         */
        public static final int STATUS_UNCHECKED = -1;
        public static final int STATUS_CHECKING = 0;// 等待商家审核
        public static final int STATUS_PASSED = 1;// 审核通过
        public static final int STATUS_FAILED = 2;// 审核失败

        /**
         * The reason ids run from 1 to 28 with no gaps or repeats; a new reason needs an unused
         * number, because two constants with the same value cannot be told apart.
         */
        public static final int CONTACT_RECEIVER_FAILED = 1;
        public static final int RECEIVER_REJECT = 2;
        public static final int RECEIVE_CODE_FAILED = 3;
        public static final int RECEIVER_ADDRESS_ERROR = 4;
        public static final int RECEIVER_EDIT_ADDRESS = 5;
        public static final int CONTACT_SENDER_FAILED = 6;
        public static final int CONTACT_SUPPLIER_FAILED = 7;
        public static final int SUPPLIER_CLOSE = 8;
        public static final int SENDER_ADDRESS_ERROR = 9;

        public static final int SUPPLIER_ADDRESS_ERROR = 10;

        public static final int GOODS_DESC_INCONFORMITY = 11;
        public static final int DJ_PICK_UNDONE = 12;
        public static final int DJ_PACK_DAMAGE = 13;
        public static final int DJ_GOODS_LACK = 14;
        public static final int GOODS_DAMAGE = 15;
        public static final int SUPPLIER_PICK_UNDONE = 16;
        public static final int ORDER_SEND_OFF = 17;
        public static final int OUT_OF_STOCK = 18;


        public static final int PERSONAL_REASON = 19;
        public static final int CAR_BROKEN = 20;

        public static final int LUCKIN_PHONE_CLOSE = 21;
        public static final int LUCKIN_PHONE_CLOSE_DOWN = 22;
        public static final int LUCKIN_NO_ANSWER = 23;
        public static final int LUCKIN_EMPTY_NUM = 24;
        public static final int LUCKIN_OTHER_REASON = 25;
        public static final int LUCKIN_REFUSE_ACCEPT = 26;
        public static final int LUCKIN_UPDATE_EXCEPTED_TIME = 27;
        public static final int LUCKIN_WRONG_ADDR = 28;


        private long reasonId;
        private String reasonName;
        /**
         * An int left unset defaults to 0, which reads as STATUS_CHECKING and makes isReport
         * return true, so a reason deserialized without this field counts as reported.
         */
        private int reportStatus;// 上报状态 -1：未上报 0：上报尚未处理 1：上报已处理
        /**
         * Null unless set, so callers must check it before reading the record's fields.
         */
        private ReportRecord reportRecord;

        public long getReasonId() {
            return reasonId;
        }

        public void setReasonId(long reasonId) {
            this.reasonId = reasonId;
        }

        public String getReasonName() {
            return reasonName;
        }

        public void setReasonName(String reasonName) {
            this.reasonName = reasonName;
        }

        public int getReportStatus() {
            return reportStatus;
        }

        public void setReportStatus(int reportStatus) {
            this.reportStatus = reportStatus;
        }

        /**
         * waitTime, dragDistance, validDistance and additionalTime are plain longs with no unit or
         * range checked here; addTimeInfo is free text kept alongside additionalTime.
         */
        private long waitTime;
        private int processType;
        private int applyMaxTimes;// 可上报不满意次数
        private long dragDistance;
        private long validDistance;
        private long additionalTime;
        private String addTimeInfo;


        public long getWaitTime() {
            return waitTime;
        }

        public void setWaitTime(long waitTime) {
            this.waitTime = waitTime;
        }

        public int getProcessType() {
            return processType;
        }

        public void setProcessType(int processType) {
            this.processType = processType;
        }

        public int getApplyMaxTimes() {
            return applyMaxTimes;
        }

        public void setApplyMaxTimes(int applyMaxTimes) {
            this.applyMaxTimes = applyMaxTimes;
        }

        public long getDragDistance() {
            return dragDistance;
        }

        public void setDragDistance(long dragDistance) {
            this.dragDistance = dragDistance;
        }

        public long getValidDistance() {
            return validDistance;
        }

        public void setValidDistance(long validDistance) {
            this.validDistance = validDistance;
        }

        public long getAdditionalTime() {
            return additionalTime;
        }

        public void setAdditionalTime(long additionalTime) {
            this.additionalTime = additionalTime;
        }

        public String getAddTimeInfo() {
            return addTimeInfo;
        }

        public void setAddTimeInfo(String addTimeInfo) {
            this.addTimeInfo = addTimeInfo;
        }

        public ReportRecord getReportRecord() {
            return reportRecord;
        }

        public void setReportRecord(ReportRecord reportRecord) {
            this.reportRecord = reportRecord;
        }

        /**
         * Compares with the literal -1 rather than STATUS_UNCHECKED; both have the same value now,
         * so if the constant ever changes this literal must change with it.
         */
        public boolean isReport() {
            return reportStatus != -1;
        }
    }

    /**
     * A named group of reasons. The reasons list stays null until setReasons is called and keeps
     * the order it was given.
     */
    public static class ReasonCategorys {
        private String categoryName;
        private List<Reasons> reasons;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public List<Reasons> getReasons() {
            return reasons;
        }

        public void setReasons(List<Reasons> reasons) {
            this.reasons = reasons;
        }
    }

}
