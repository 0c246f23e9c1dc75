/*
 * Holds one withdrawal account, either a bank card or the other account type, as a Serializable
 * value. Setters fill it, isDefultCard reads the default flag and getAccountCardNumber builds a
 * masked number for display. The static setBankIcon picks an icon drawable for a view by matching
 * substrings of a bank name. The showAdd flag is plain state for a list row and takes part in no
 * logic here.
 */
package com.velvafen.mobile.android.pojo.account;

import android.widget.ImageView;

import com.velvafen.mobile.android.R;

import java.io.Serializable;

public class CardInfoNew implements Serializable{

	/**
	 * An explicit serialVersionUID stops Java serialization from deriving one from the class
	 * shape, so adding a method does not by itself break reading older streams.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 开户银行/ 支付宝
	 */
	private String accountDesc;

	/**
	 * 户名
	 */
	private String accountName;

	/**
	 * 卡号/ 支付宝账号
	 */
	private String accountNo;

	/**
	 * 帐号类型: 1-支付宝 2 银行卡
	 */
	private int accountType;

	/**
	 * 是否默认: 1-默认 0 非默认
	 */
	private int isDefault = 0;

	/**
	 * 是否显示增加银行的layout
	 */
	private boolean showAdd = false;

	/**
	 * These are the values stored in accountType. getAccountCardNumber compares only against
	 * TYPE_BANK, so any other value, including 0 from an unset field, takes the non-bank masking
	 * path.
	 */
	public static final int TYPE_ALIPAY = 1;
	public static final int TYPE_BANK = 2;

	private int accountId;

	public String getAccountDesc() {
		return accountDesc;
	}

	public void setAccountDesc(String accountDesc) {
		this.accountDesc = accountDesc;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAccountNo() {
		return accountNo;
	}

	public void setAccountNo(String accountNo) {
		this.accountNo = accountNo;
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public boolean isShowAdd() {
		return showAdd;
	}

	public void setShowAdd(boolean showAdd) {
		this.showAdd = showAdd;
	}

	public int getAccountId() {
		return accountId;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	/**
	 * True only for the value 1; any other isDefault value counts as not default.
	 */
	public boolean isDefultCard() {
		return isDefault == 1;
	}

	/**
	 * Bank cards show "****" plus the last four characters, e.g. "6222021234567890" gives
	 * "****7890". Other accounts longer than 10 characters keep the first three and last four
	 * characters, e.g. the 11-character "13812345678" gives "138****5678". Accounts of 10 or fewer
	 * characters are returned unmasked.
	 */
	public String getAccountCardNumber() {
		try {
			if (accountType == TYPE_BANK) {
				return "****" + accountNo.substring(accountNo.length() - 4);
			} else if (accountNo.length() > 10) {
				return accountNo.substring(0, 3) + "****"
						+ accountNo.substring(accountNo.length() - 4);
			} else {
				return accountNo;
			}
		} catch (Exception e) {
			return accountNo;
		}
	}

	/**
	 * 根据银行名称设置图标背景
	 */
	public static void setBankIcon(ImageView iv, String bankname) {
		// Checks run top to bottom and the first substring match wins, so a name containing two
		// keys gets the earlier key's icon. An unmatched name falls to the placeholder, and a null
		// bankname throws NullPointerException. The icon is set as the view's background, not its
		// image content.
		if (bankname.contains("农业银行")) {
			iv.setBackgroundResource(R.drawable.icon_abc);
		} else if (bankname.contains("交通银行")) {
			iv.setBackgroundResource(R.drawable.icon_bcm);
		} else if (bankname.contains("建设银行")) {
			iv.setBackgroundResource(R.drawable.icon_ccb);
		} else if (bankname.contains("平安银行")) {
			iv.setBackgroundResource(R.drawable.icon_space);
		} else if (bankname.contains("工商银行")) {
			iv.setBackgroundResource(R.drawable.icon_icbc);
		} else if (bankname.contains("中国银行")) {
			iv.setBackgroundResource(R.drawable.icon_pbc);
		} else if (bankname.contains("兴业银行")) {
			iv.setBackgroundResource(R.drawable.icon_cib);
		} else if (bankname.contains("招商银行")) {
			iv.setBackgroundResource(R.drawable.icon_cmb);
		} else if (bankname.contains("广发银行")) {
			iv.setBackgroundResource(R.drawable.icon_gdb);
		} else if (bankname.contains("浦发银行")) {
			iv.setBackgroundResource(R.drawable.icon_spdb);
		} else if (bankname.contains("民生银行")) {
			iv.setBackgroundResource(R.drawable.icon_cmbc);
		} else if (bankname.contains("天府银行")) {
			// 天府银行
			iv.setBackgroundResource(R.drawable.icon_sctf);
		} else if (bankname.contains("支付宝")) {
			iv.setBackgroundResource(R.drawable.icon_alipay);
		} else {
			iv.setBackgroundResource(R.drawable.icon_default_holder);
		}
	}
}
