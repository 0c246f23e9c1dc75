/*
 * Holds the details of one cash withdrawal: available balance, expected fee, the amount that
 * arrives, the payout account and date, the withdrawal id and a list of progress steps. Money
 * values are kept as strings, so any arithmetic or formatting is left to the caller.
 * WithdrawStates describes each step of that list.
 */
package com.velvafen.mobile.delivery.pojo.account;

import java.util.List;

public class SettlementProcess {
    /**
     * Null until set; the list keeps whatever order the source supplies, since nothing here sorts
     * it.
     */
    private List<WithdrawStates> withdrawStates;
    private String accountBalance; //合计可提现余额
    private String accountCharge; //预计提现手续费
    private String accountName;
    private String amount; //实际到账 元
    private String cashPayDate;
    private long cashWithdrawId;
    private String payAccount;// 到账账户
    private String payName;

    /**
     * Balance, charge and amount are separate strings; nothing here derives amount from balance
     * minus charge, so they must be kept consistent at the source.
     */
    public String getAccountBalance() {
        return accountBalance;
    }

    public String getAccountCharge() {
        return accountCharge;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAmount() {
        return amount;
    }

    public String getCashPayDate() {
        return cashPayDate;
    }

    public long getCashWithdrawId() {
        return cashWithdrawId;
    }

    public String getPayAccount() {
        return payAccount;
    }

    public String getPayName() {
        return payName;
    }

    public List<WithdrawStates> getWithdrawStates() {
        return withdrawStates;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public void setAccountCharge(String accountCharge) {
        this.accountCharge = accountCharge;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCashPayDate(String cashPayDate) {
        this.cashPayDate = cashPayDate;
    }

    public void setCashWithdrawId(long cashWithdrawId) {
        this.cashWithdrawId = cashWithdrawId;
    }

    public void setPayAccount(String payAccount) {
        this.payAccount = payAccount;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setWithdrawStates(List<WithdrawStates> withdrawStates) {
        this.withdrawStates = withdrawStates;
    }

    /**
     * One step of the withdrawal timeline, with its codes, description, failure message and time.
     */
    public static class WithdrawStates {
        /**
         * Named values for a step outcome; state and withdrawCode are plain ints, and their
         * setters accept any value, not just these three.
         */
        public static final int FAILED = 2;
        public static final int SUCCESS = 1;
        public static final int WAITING = 0;

        private boolean isProgress; //是否是最新进度
        private String remark; //进度描述
        private int state; //进度码
        private int withdrawCode; //提现编码
        private String withdrawMsg;//失败消息
        private String withdrawTime;

        public String getRemark() {
            return remark;
        }

        public int getState() {
            return state;
        }

        public int getWithdrawCode() {
            return withdrawCode;
        }

        public String getWithdrawMsg() {
            return withdrawMsg;
        }

        public String getWithdrawTime() {
            return withdrawTime;
        }

        public boolean isProgress() {
            return isProgress;
        }

        public void setIsProgress(boolean isProgress) {
            this.isProgress = isProgress;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setWithdrawCode(int withdrawCode) {
            this.withdrawCode = withdrawCode;
        }

        public void setWithdrawMsg(String withdrawMsg) {
            this.withdrawMsg = withdrawMsg;
        }

        public void setWithdrawTime(String withdrawTime) {
            this.withdrawTime = withdrawTime;
        }
    }
}
