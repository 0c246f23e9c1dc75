/*
 * A payout account, either a bank card or the TYPE_ALIPAY kind, with display helpers.
 * getAccountName picks the bank name for bank cards and the type string otherwise, getAccountCard
 * masks the number, and getAccountFullName joins the two. It also carries a selection flag and an
 * add-entry flag.
 */
package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;

public class Card implements Serializable {
    private int card_id;
    private boolean isSelected = false;
    private int pay_account_type_id;//  账户类型 1 银行卡  2 支付宝
    private String account_card;
    private String bank_name;
    private String bank_name_detail;
    private String pay_account_type_string;
    private int is_use;
    private boolean isShowAdd = false;
    private static final int TYPE_BANK = 1;
    public static final int TYPE_ALIPAY = 2;

    public static final int USED = 1;
    public static final int NOT_USED = 2;

    public String getAccountName() {
        // Any type id other than 1, including 0 when unset, uses the type string.
        return getPay_account_type_id() == TYPE_BANK? getBank_name(): getPay_account_type_string();
    }

    public String getAccountCard() {
        try {
            if (getPay_account_type_id() == TYPE_BANK) {
                // A bank card shows "尾号" plus its last four characters, e.g. "6222020000001234"
                // gives "尾号1234".
                return "尾号" + account_card.substring(account_card.length()-4);
            }else if (account_card.length() > 10) {
                // A longer non-bank account keeps its first and last four characters, e.g.
                // "abcdefghijkl" gives "abcd****ijkl"; at 10 characters or fewer it is returned
                // unchanged.
                return account_card.substring(0, 4) + "****" + account_card.substring(account_card.length() - 4, account_card.length());
            }
        }catch (Exception e){}
        return account_card;
    }
    public String getAccountFullName() {
        // A null name or card becomes the text "null" through string concatenation.
        return getAccountName() + " " + getAccountCard();
    }

    public String getAccount_card() {
        return account_card;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_name_detail() {
        return bank_name_detail;
    }

    public int getCard_id() {
        return card_id;
    }

    public int getIs_use() {
        return is_use;
    }

    public int getPay_account_type_id() {
        return pay_account_type_id;
    }

    public String getPay_account_type_string() {
        return pay_account_type_string;
    }

    public boolean isShowAdd() {
        return isShowAdd;
    }

    public void setAccount_card(String account_card) {
        this.account_card = account_card;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setBank_name_detail(String bank_name_detail) {
        this.bank_name_detail = bank_name_detail;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setIs_use(int is_use) {
        this.is_use = is_use;
    }

    public void setPay_account_type_id(int pay_account_type_id) {
        this.pay_account_type_id = pay_account_type_id;
    }

    public void setPay_account_type_string(String pay_account_type_string) {
        this.pay_account_type_string = pay_account_type_string;
    }

    public void setShowAdd(boolean isShowAdd) {
        this.isShowAdd = isShowAdd;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
