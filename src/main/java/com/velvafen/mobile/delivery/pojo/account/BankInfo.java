package com.velvafen.mobile.delivery.pojo.account;

import java.io.Serializable;

/**
 * A bank the courier can bind a card of.
 */
public class BankInfo implements Serializable {

    private String bankCode;
    private String bankName;
    private String bankIconUrl;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankIconUrl() {
        return bankIconUrl;
    }

    public void setBankIconUrl(String bankIconUrl) {
        this.bankIconUrl = bankIconUrl;
    }
}
