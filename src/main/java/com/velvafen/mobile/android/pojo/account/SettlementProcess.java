/*
 * Describes one cash withdrawal: account name and balance, withdrawal id, pay date, payee name and
 * account, amount and charge as strings, plus a list of WithdrawStates steps. Each WithdrawStates
 * holds a code, message, remark, time, an int state and a separate progress flag. Both classes are
 * plain accessors with no logic, so nothing here enforces an order for the steps or agreement
 * between state and isProgress.
 */
package com.velvafen.mobile.android.pojo.account;

import java.util.List;

public class SettlementProcess {



    private String accountName;
    private String accountBalance;
    /**
     * Primitive id, so a missing value reads as 0 rather than null.
     */
    private long cashWithdrawId;
    private String cashPayDate;
    private String payName;
    private String payAccount;
    private String amount;
    private String accountCharge;
    private List<WithdrawStates> withdrawStates;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public long getCashWithdrawId() {
        return cashWithdrawId;
    }

    public void setCashWithdrawId(long cashWithdrawId) {
        this.cashWithdrawId = cashWithdrawId;
    }

    public String getCashPayDate() {
        return cashPayDate;
    }

    public void setCashPayDate(String cashPayDate) {
        this.cashPayDate = cashPayDate;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getPayAccount() {
        return payAccount;
    }

    public void setPayAccount(String payAccount) {
        this.payAccount = payAccount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAccountCharge() {
        return accountCharge;
    }

    public void setAccountCharge(String accountCharge) {
        this.accountCharge = accountCharge;
    }

    public List<WithdrawStates> getWithdrawStates() {
        return withdrawStates;
    }

    public void setWithdrawStates(List<WithdrawStates> withdrawStates) {
        this.withdrawStates = withdrawStates;
    }

    public static class WithdrawStates {
        /**
         * Values for state; because an unset int is 0, a step whose state was never set reads as
         * WAITING, and nothing rejects values outside 0 to 2.
         */
        public static final int WAITING = 0;
        public static final int SUCCESS = 1;
        public static final int FAILED = 2;

        /**
         * Numeric code kept apart from state; nothing here relates the two.
         */
        private int withdrawCode;
        private String withdrawMsg;
        private String remark;
        private String withdrawTime;
        private int state;

        /**
         * Independent of state: setting it does not change state, so a step can hold a SUCCESS
         * state and a true flag at once.
         */
        private boolean isProgress;

        public boolean isProgress() {
            return isProgress;
        }

        public void setIsProgress(boolean progress) {
            isProgress = progress;
        }


        public int getWithdrawCode() {
            return withdrawCode;
        }

        public void setWithdrawCode(int withdrawCode) {
            this.withdrawCode = withdrawCode;
        }

        public String getWithdrawMsg() {
            return withdrawMsg;
        }

        public void setWithdrawMsg(String withdrawMsg) {
            this.withdrawMsg = withdrawMsg;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getWithdrawTime() {
            return withdrawTime;
        }

        public void setWithdrawTime(String withdrawTime) {
            this.withdrawTime = withdrawTime;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
