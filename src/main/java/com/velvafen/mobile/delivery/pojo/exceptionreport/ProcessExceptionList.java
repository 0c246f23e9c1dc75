/*
 * Describes the exception reasons offered for one order as a three-level tree. The top object
 * holds the order and transporter ids and a list of ReasonCategorys. Each category holds a name
 * and a list of Reasons, and each Reasons may carry a ReportRecord. Reasons also defines int
 * status codes for its reportStatus and int reason codes, and its isReport() is the only method
 * with logic. Every other member is a plain accessor that stores and returns references as given.
 */
package com.velvafen.mobile.delivery.pojo.exceptionreport;

import java.util.List;

public class ProcessExceptionList {
    private long orderId;
    /**
     * An int, as in ExceptionReasonDetail and ExceptionReportDetail, while SignedAgreements keeps
     * its transporter id as a long.
     */
    private int transporterId;
    /**
     * The name ReasonCategorys is used as it stands for both the field and the nested type; the
     * list is null until set.
     */
    private List<ReasonCategorys> reasonCategorys;

    public long getOrderId() {
        return orderId;
    }

    public List<ReasonCategorys> getReasonCategorys() {
        return reasonCategorys;
    }

    public int getTransporterId() {
        return transporterId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setReasonCategorys(List<ReasonCategorys> reasonCategorys) {
        this.reasonCategorys = reasonCategorys;
    }

    public void setTransporterId(int transporterId) {
        this.transporterId = transporterId;
    }

    /**
     * One named group of reasons; nothing here sorts the reasons list, so it keeps the order it
     * was given in.
     */
    public static class ReasonCategorys {
        private String categoryName;
        private List<Reasons> reasons;

        public String getCategoryName() {
            return categoryName;
        }

        public List<Reasons> getReasons() {
            return reasons;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setReasons(List<Reasons> reasons) {
            this.reasons = reasons;
        }
    }

    /**
     * One reason entry; the STATUS_ codes below fit its reportStatus field, and isReport() tests
     * that field against STATUS_UNCHECKED.
     */
    public static class Reasons {
        /**
         * STATUS_UNCHECKED is -1, the only negative code. 0, which is also the value of an unset
         * int, is STATUS_CHECKING, and the codes 0 to 2 equal ExceptionReportDetail's CHECKING,
         * PASS and FAIL.
         */
        public static final int STATUS_UNCHECKED = -1;
        public static final int STATUS_CHECKING = 0;
        public static final int STATUS_PASSED = 1;
        public static final int STATUS_FAILED = 2;

        /**
         * The reason codes are listed out of numeric order, e.g. 9 comes after 10 and 1 comes
         * after 14. Any new code must be checked against the whole list to avoid a clash.
         * GOODS_DAMAGE and GOODS_DAMAGE_31 are distinct values, 15 and 31.
         */
        public static final int CONTACT_SENDER_FAILED = 6;   //无法联系发件人
        public static final int SUPPLIER_CLOSE = 8;  //商家已暂停营业
        public static final int SUPPLIER_ADDRESS_ERROR = 10;//商家地址有误
        public static final int SENDER_ADDRESS_ERROR = 9;//发货信息有误
        public static final int GOODS_DESC_INCONFORMITY = 11;//货物状态与描述不符
        public static final int DJ_PICK_UNDONE = 12; // 大件订单未打包完成
        public static final int DJ_PACK_DAMAGE = 13;//大件订单打包有破损
        public static final int DJ_GOODS_LACK = 14;//大件订单货物少件
        public static final int CONTACT_RECEIVER_FAILED = 1;  //无法联系收件人
        public static final int RECEIVER_REJECT = 2; //收件人拒收
        public static final int RECEIVER_ADDRESS_ERROR = 4;  //收货地址有误
        public static final int RECEIVER_EDIT_ADDRESS = 5; //客户修改地址

        public static final int GOODS_DAMAGE = 15;//货物破损
        public static final int SUPPLIER_PICK_UNDONE = 16;//商家未出货
        public static final int ORDER_SEND_OFF = 17;//订单配送中已撤销
        public static final int OUT_OF_STOCK = 18;//商家订单已缺货
        public static final int GOODS_LOST = 30;//货物丢失
        public static final int REGIONAL_CONTROL = 29;//地区配送管控
        public static final int GOODS_DAMAGE_31 = 31;//货物破损
        public static final int CAR_BROKEN = 20;//车辆故障
        public static final int BLOCKING_BACK = 32;//堵车，无法回站
        public static final int PERSONAL_REASON = 19;//个人原因
        public static final int CUSTOMER_NOT_CONVENIENT_RECEIPT = 33; //客户不方便收货
        public static final int CUSTOMER_REJECTS = 34; //客户拒收
        public static final int CONTACT_NOT_CUSTOMER = 35;// 联系不上客户
        public static final int CHANGE_TIME_SEND = 36; //改时间再送
        public static final int RECEIVER_NOT_CONVENIENT = 37; // 收件人不方便收货
        public static final int RECEIVER_REJECT_RECEIVE = 38; // 收件人拒收货物
        public static final int LUCKIN_PHONE_CLOSE = 21; //手机关机
        public static final int LUCKIN_PHONE_CLOSE_DOWN = 22; //电话未接通
        public static final int LUCKIN_NO_ANSWER = 23; //无人应答
        public static final int LUCKIN_EMPTY_NUM = 24; //空号
        public static final int LUCKIN_OTHER_REASON = 25; //其他原因
        public static final int LUCKIN_REFUSE_ACCEPT = 26; //拒收此货物
        public static final int LUCKIN_UPDATE_EXCEPTED_TIME = 27; //修改送货时间
        public static final int LUCKIN_WRONG_ADDR = 28; //地址错误

        /**
         * A long, while the codes above are ints. Java widens the int in a comparison, so reasonId
         * == RECEIVER_REJECT is true when reasonId is 2.
         */
        private long reasonId;
        private String reasonName;
        private long additionalTime;
        private int processType;
        private int applyMaxTimes;
        /**
         * Compared against the STATUS_ codes; if it is never set it stays 0, which isReport()
         * treats as reported.
         */
        private int reportStatus;
        private long waitTime;
        private long validDistance;
        private String addTimeInfo;
        private long dragDistance;

        /**
         * Null unless set; code that reads auditResult or reportId through it must check for null
         * first.
         */
        private ReportRecord reportRecord;

        public String getAddTimeInfo() {
            return addTimeInfo;
        }

        public long getAdditionalTime() {
            return additionalTime;
        }

        public int getApplyMaxTimes() {
            return applyMaxTimes;
        }

        public int getProcessType() {
            return processType;
        }

        public long getReasonId() {
            return reasonId;
        }

        public String getReasonName() {
            return reasonName;
        }

        public ReportRecord getReportRecord() {
            return reportRecord;
        }

        public int getReportStatus() {
            return reportStatus;
        }

        public long getValidDistance() {
            return validDistance;
        }

        public long getWaitTime() {
            return waitTime;
        }

        public void setAddTimeInfo(String addTimeInfo) {
            this.addTimeInfo = addTimeInfo;
        }

        public void setAdditionalTime(long additionalTime) {
            this.additionalTime = additionalTime;
        }

        public void setApplyMaxTimes(int applyMaxTimes) {
            this.applyMaxTimes = applyMaxTimes;
        }

        public void setProcessType(int processType) {
            this.processType = processType;
        }

        public void setReasonId(long reasonId) {
            this.reasonId = reasonId;
        }

        public void setReasonName(String reasonName) {
            this.reasonName = reasonName;
        }

        public void setReportRecord(ReportRecord reportRecord) {
            this.reportRecord = reportRecord;
        }

        public void setReportStatus(int reportStatus) {
            this.reportStatus = reportStatus;
        }

        public void setValidDistance(long validDistance) {
            this.validDistance = validDistance;
        }

        public void setWaitTime(long waitTime) {
            this.waitTime = waitTime;
        }

        /**
         * True for every status except -1. A reportStatus of 0, 1 or 2 returns true, and only
         * STATUS_UNCHECKED gives false, so an object whose status was never set counts as
         * reported.
         */
        public boolean isReport() {
            return this.reportStatus != STATUS_UNCHECKED;
        }

        public long getDragDistance() {
            return dragDistance;
        }

        public void setDragDistance(long dragDistance) {
            this.dragDistance = dragDistance;
        }
    }

    /**
     * Record of one report made for a reason. It holds an int audit result, a report id and the
     * remaining wait time as a long, the same types as the fields of the same names in
     * ExceptionReportDetail.
     */
    public static class ReportRecord {
        private int auditResult;
        private long reportId;
        private long surplusWaitTime;

        public int getAuditResult() {
            return auditResult;
        }

        public long getReportId() {
            return reportId;
        }

        public long getSurplusWaitTime() {
            return surplusWaitTime;
        }

        public void setAuditResult(int auditResult) {
            this.auditResult = auditResult;
        }

        public void setReportId(long reportId) {
            this.reportId = reportId;
        }

        public void setSurplusWaitTime(long surplusWaitTime) {
            this.surplusWaitTime = surplusWaitTime;
        }
    }
}
