package com.velvafen.mobile.delivery.pojo.account;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to a settlement (withdraw) request, shown on the result screen: the audit line, where and how much is paid, when, and the balance taken from each account.
 */
public class SettlementCommitResult implements Serializable {

    private String auditInfo;
    private String payName;
    private String payAccount;
    private String amount;
    private String cashPayDate;
    private String accountMsg;
    private List<AccountBean> accounts;

    public String getAuditInfo() {
        return auditInfo;
    }

    public void setAuditInfo(String auditInfo) {
        this.auditInfo = auditInfo;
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

    public String getCashPayDate() {
        return cashPayDate;
    }

    public void setCashPayDate(String cashPayDate) {
        this.cashPayDate = cashPayDate;
    }

    public String getAccountMsg() {
        return accountMsg;
    }

    public void setAccountMsg(String accountMsg) {
        this.accountMsg = accountMsg;
    }

    public List<AccountBean> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<AccountBean> accounts) {
        this.accounts = accounts;
    }

    public static class AccountBean implements Serializable {
        private String accountName;
        private String accountBalance;
        /** withdraw fee taken, yuan */
        private String accountCharge;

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

        public String getAccountCharge() {
            return accountCharge;
        }

        public void setAccountCharge(String accountCharge) {
            this.accountCharge = accountCharge;
        }
    }
}
