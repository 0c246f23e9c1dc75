package com.velvafen.mobile.android.pojo.account;

import java.io.Serializable;

/** A bank that payout cards may belong to: its id (sent when a card is added) and its name. */
public class BankNew implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bankId;

	private String bankName;

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
}
