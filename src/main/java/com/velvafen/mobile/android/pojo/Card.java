/*
 * Represents a serializable payout account whose display helpers choose wording by
 * pay_account_type_id. Type 1 shows the bank name and the last four digits, and any other type
 * shows its type string and a masked number. getAccountFullName joins those two parts with a
 * space, and isSelected and isShowAdd are view flags that start false.
 */
package com.velvafen.mobile.android.pojo;

import java.io.Serializable;

public class Card implements Serializable {

    /**
     * This is the only type the display helpers check for, so every other type id takes the
     * non-bank branch.
     */
    private static final int TYPE_BANK = 1;
    public static final int TYPE_ALIPAY = 2;

    public static final int USED = 1;
    public static final int NOT_USED = 2;

    private int card_id;
    private int pay_account_type_id;
    private int is_use;
    private String account_card;
    private String bank_name;
    private String bank_name_detail;
    private String pay_account_type_string;
    private boolean isSelected = false;
    private boolean isShowAdd = false;

    public int getCard_id() {
        return card_id;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    public int getPay_account_type_id() {
        return pay_account_type_id;
    }

    public void setPay_account_type_id(int pay_account_type_id) {
        this.pay_account_type_id = pay_account_type_id;
    }

    public int getIs_use() {
        return is_use;
    }

    public void setIs_use(int is_use) {
        this.is_use = is_use;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getAccount_card() {
        return account_card;
    }

    public void setAccount_card(String account_card) {
        this.account_card = account_card;
    }

    /**
     * For the bank type, returns the prefix plus the last four characters, so "6222001234" gives
     * the prefix plus "1234". Other types longer than ten characters keep the first and last four
     * around four asterisks, so "abcd1234wxyz" becomes "abcd****wxyz". Values of ten characters or
     * fewer are shown whole.
     */
    public String getAccountCard() {
        try {
            if (getPay_account_type_id() == TYPE_BANK) {
                return "尾号" + account_card.substring(account_card.length() - 4);

            } else if (account_card.length() > 10) {
                return account_card.substring(0, 4) + "****" + account_card.substring(account_card.length() - 4, account_card.length());
            } else {
                return account_card;
            }
        } catch (Exception e) {
            return account_card;
        }
    }

    public String getAccountName() {
        if (getPay_account_type_id() == TYPE_BANK) {
            return getBank_name();
        } else {
            return getPay_account_type_string();
        }
    }

    public String getAccountFullName() {
        return getAccountName() + " " + getAccountCard();
    }


    public String getPay_account_type_string() {
        return pay_account_type_string;
    }

    public void setPay_account_type_string(String pay_account_type_string) {
        this.pay_account_type_string = pay_account_type_string;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isShowAdd() {
        return isShowAdd;
    }

    public void setShowAdd(boolean showAdd) {
        isShowAdd = showAdd;
    }

    public String getBank_name_detail() {
        return bank_name_detail;
    }

    public void setBank_name_detail(String bank_name_detail) {
        this.bank_name_detail = bank_name_detail;
    }
}
