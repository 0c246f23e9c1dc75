package com.velvafen.mobile.delivery.pojo.account;

import java.util.List;

/**
 * A page of withdraw records: each withdrawal with its payouts, and the number of pages.
 */
public class WithdrawResponse {

    private int totalPage;
    private List<WithdrawMsgBean> withdrawMsg;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<WithdrawMsgBean> getWithdrawMsg() {
        return withdrawMsg;
    }

    public void setWithdrawMsg(List<WithdrawMsgBean> withdrawMsg) {
        this.withdrawMsg = withdrawMsg;
    }

    public static class WithdrawMsgBean {
        private String amount;
        private String time;
        private String serviceCharge;
        private List<WithdrawHistory.SubWithdrawMsgBean> subWithdrawMsg;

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

        public List<WithdrawHistory.SubWithdrawMsgBean> getSubWithdrawMsg() {
            return subWithdrawMsg;
        }

        public void setSubWithdrawMsg(List<WithdrawHistory.SubWithdrawMsgBean> subWithdrawMsg) {
            this.subWithdrawMsg = subWithdrawMsg;
        }
    }
}
