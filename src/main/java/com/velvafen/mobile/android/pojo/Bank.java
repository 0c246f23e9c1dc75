package com.velvafen.mobile.android.pojo;

import java.io.Serializable;

/** A row of the older bank list: a bank (type 0) or a section title (type 1), with its name; fastjson fills it through the setters. */
public class Bank implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bank_name;

	private int type;

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
