/*
 * Serializable bean bundling int cash limits and fee figures with a list of Card accounts; Card is
 * Serializable too.
 */
package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;
import java.util.List;

public class CashInfo4CardList implements Serializable {
    /**
     * Each int field reads 0 until it is set.
     */
    private int min_request_cash;
    private int commission_fees;
    private int cash_total;
    private int cash_commission_fees;
    /**
     * Null until setCardlist is called; the setter keeps the given list reference rather than a
     * copy.
     */
    private List<Card> cardlist;

    public List<Card> getCardlist() {
        return cardlist;
    }

    public int getCash_commission_fees() {
        return cash_commission_fees;
    }

    public int getCash_total() {
        return cash_total;
    }

    public int getCommission_fees() {
        return commission_fees;
    }

    public int getMin_request_cash() {
        return min_request_cash;
    }


    public void setCardlist(List<Card> cardlist) {
        this.cardlist = cardlist;
    }

    public void setCash_commission_fees(int cash_commission_fees) {
        this.cash_commission_fees = cash_commission_fees;
    }

    public void setCash_total(int cash_total) {
        this.cash_total = cash_total;
    }

    public void setCommission_fees(int commission_fees) {
        this.commission_fees = commission_fees;
    }

    public void setMin_request_cash(int min_request_cash) {
        this.min_request_cash = min_request_cash;
    }
}
