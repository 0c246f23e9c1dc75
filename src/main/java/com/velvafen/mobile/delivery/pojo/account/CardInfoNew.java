/*
 * Describes one payout account, either an Alipay account or a bank card, and helps show it in a
 * list. The static setBankIcon picks a background drawable for a row's icon from the bank name
 * text. getAccountCardNumber masks accountNo for display, and the plain getters return stored
 * values unchanged. Instances are Serializable, and showAdd lets a list hold an entry that stands
 * for the add button instead of a real account.
 */
package com.velvafen.mobile.delivery.pojo.account;

import android.widget.ImageView;

import com.velvafen.mobile.delivery.R;

import java.io.Serializable;

public class CardInfoNew implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Values for accountType; getAccountCardNumber compares against the literal 2, which equals
     * TYPE_BANK.
     */
    public static final int TYPE_ALIPAY = 1;
    public static final int TYPE_BANK = 2;
    private String accountDesc;
    private int accountId;
    private String accountName;
    private String accountNo;
    private int accountType;
    private int isDefault = 0;// 是否为默认账户0不是1是

    private boolean showAdd = false; // 用于控制是否显示”添加“按钮

    /**
     * Checks the name against fixed substrings in the order written and stops at the first hit, so
     * a name containing two keywords gets the earlier icon, and no hit gives the default holder
     * drawable. bankName must not be null, since contains is called on it. The drawable goes to
     * the view's background, not its image.
     */
    public static void setBankIcon(ImageView iconIv, String bankName) {
        if (bankName.contains("农业银行")) {
            iconIv.setBackgroundResource(R.drawable.icon_abc);
        } else if (bankName.contains("交通银行")) {
            iconIv.setBackgroundResource(R.drawable.icon_bcm);
        } else if (bankName.contains("建设银行")) {
            iconIv.setBackgroundResource(R.drawable.icon_ccb);
        } else if (bankName.contains("平安银行")) {
            iconIv.setBackgroundResource(R.drawable.icon_space);
        } else if (bankName.contains("工商银行")) {
            iconIv.setBackgroundResource(R.drawable.icon_icbc);
        } else if (bankName.contains("中国银行")) {
            iconIv.setBackgroundResource(R.drawable.icon_pbc);
        } else if (bankName.contains("兴业银行")) {
            iconIv.setBackgroundResource(R.drawable.icon_cib);
        } else if (bankName.contains("招商银行")) {
            iconIv.setBackgroundResource(R.drawable.icon_cmb);
        } else if (bankName.contains("广发银行")) {
            iconIv.setBackgroundResource(R.drawable.icon_gdb);
        } else if (bankName.contains("浦发银行")) {
            iconIv.setBackgroundResource(R.drawable.icon_spdb);
        } else if (bankName.contains("民生银行")) {
            iconIv.setBackgroundResource(R.drawable.icon_cmbc);
        } else if (bankName.contains("天府银行")) {
            iconIv.setBackgroundResource(R.drawable.icon_sctf);
        } else if (bankName.contains("支付宝")) {
            iconIv.setBackgroundResource(R.drawable.icon_alipay);
        } else {
            iconIv.setBackgroundResource(R.drawable.icon_default_holder);
        }
    }

    public String getAccountCardNumber() {

        try {
            // Bank cards keep only the last four characters, e.g. "6222021234567890" becomes
            // "****7890".
            if (accountType == 2) {
                return "****" + accountNo.substring(accountNo.length() - 4);
            }
            // Other numbers longer than ten keep the first three and last four characters, e.g.
            // "12345678901" becomes "123****8901"; numbers of ten characters or fewer are returned
            // whole.
            if (accountNo.length() > 10) {
                return accountNo.substring(0, 3)
                        + "****"
                        + accountNo.substring(accountNo.length() - 4);
            }
        } catch (Exception e) {
            // A null accountNo, or a bank number shorter than four characters, throws above, and
            // the raw value, possibly null, is returned unmasked.
            return accountNo;
        }
        return accountNo;

    }

    public String getAccountDesc() {
        return accountDesc;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public int getAccountType() {
        return accountType;
    }

    public int getIsDefault() {
        return isDefault;
    }

    /**
     * True only when isDefault is exactly 1; any other value counts as not default.
     */
    public boolean isDefultCard() {
        return this.isDefault == 1;
    }

    public boolean isShowAdd() {
        return showAdd;
    }

    public void setAccountDesc(String accountDesc) {
        this.accountDesc = accountDesc;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setShowAdd(boolean showAdd) {
        this.showAdd = showAdd;
    }
}
