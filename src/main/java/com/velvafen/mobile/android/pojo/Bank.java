package com.velvafen.mobile.android.pojo;

import java.io.Serializable;

/** A row of the older bank list: a bank (type 0) or a section title (type 1), with its id and name. */
public class Bank implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;

	private String bank_name;

	private int type;

	public int getId() {
		return id;
	}

	public String getBank_name() {
		return bank_name;
	}

	public int getType() {
		return type;
	}
}
