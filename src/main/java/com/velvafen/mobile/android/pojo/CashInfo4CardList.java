/*
 * Holds cash figures together with the list of payout cards, kept as plain fields behind getters
 * and setters.
 */
package com.velvafen.mobile.android.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * The object can be serialized as a whole only because Card is Serializable too. A list element
 * that is not serializable would make writing this object fail.
 */
public class CashInfo4CardList implements Serializable {
    private int cash_total;
    private int commission_fees;
    private int cash_commission_fees;
    private List<Card> cardlist;
    /**
     * This plain int is copied as received, and nothing in this class compares cash_total against
     * it.
     */
    private int min_request_cash;

    public int getCash_total() {
        return cash_total;
    }

    public void setCash_total(int cash_total) {
        this.cash_total = cash_total;
    }

    public List<Card> getCardlist() {
        return cardlist;
    }

    public void setCardlist(List<Card> cardlist) {
        this.cardlist = cardlist;
    }

    public int getCash_commission_fees() {
        return cash_commission_fees;
    }

    public void setCash_commission_fees(int cash_commission_fees) {
        this.cash_commission_fees = cash_commission_fees;
    }

    public int getCommission_fees() {
        return commission_fees;
    }

    public void setCommission_fees(int commission_fees) {
        this.commission_fees = commission_fees;
    }

    public int getMin_request_cash() {
        return min_request_cash;
    }

    public void setMin_request_cash(int min_request_cash) {
        this.min_request_cash = min_request_cash;
    }

}
