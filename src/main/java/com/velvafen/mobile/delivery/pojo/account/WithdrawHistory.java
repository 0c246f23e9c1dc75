package com.velvafen.mobile.delivery.pojo.account;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the withdraw record list: a header row for one withdrawal (amount, time, fee) or a
 * row for one of its payouts, carried in t.
 */
public class WithdrawHistory extends SectionEntity<WithdrawHistory.SubWithdrawMsgBean> {

    private String amount;
    private String time;
    private String serviceCharge;

    public WithdrawHistory(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public WithdrawHistory(SubWithdrawMsgBean sub) {
        super(sub);
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(String serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    /**
     * One payout of a withdrawal: to which bank card, how much, and its status text and colour.
     */
    public static class SubWithdrawMsgBean {
        private String withdrawId;
        private String bank;
        private String bankNo;
        private String amount;
        private String status;
        private String statusColor;
        private String content;

        public String getWithdrawId() {
            return withdrawId;
        }

        public void setWithdrawId(String withdrawId) {
            this.withdrawId = withdrawId;
        }

        public String getBank() {
            return bank;
        }

        public void setBank(String bank) {
            this.bank = bank;
        }

        public String getBankNo() {
            return bankNo;
        }

        public void setBankNo(String bankNo) {
            this.bankNo = bankNo;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusColor() {
            return statusColor;
        }

        public void setStatusColor(String statusColor) {
            this.statusColor = statusColor;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
