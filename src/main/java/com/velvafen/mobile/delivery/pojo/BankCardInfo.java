package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;

/**
 * The courier's bound bank card; an empty bankName means no card.
 */
public class BankCardInfo implements Serializable {

    private long transporterBankCardId;
    private String bankName;
    private String bankIconUrl;
    /** masked card number */
    private String bankCardnum;

    public long getTransporterBankCardId() {
        return transporterBankCardId;
    }

    public void setTransporterBankCardId(long transporterBankCardId) {
        this.transporterBankCardId = transporterBankCardId;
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

    public String getBankCardnum() {
        return bankCardnum;
    }

    public void setBankCardnum(String bankCardnum) {
        this.bankCardnum = bankCardnum;
    }
}
