/*
 * Wraps a single list of BalanceRecord entries.
 */
package com.velvafen.mobile.android.pojo;

import java.util.ArrayList;

public class RestMoney {
	private ArrayList<BalanceRecord> recordList;

	/**
	 * The accessors are named balanceRecordList although the field is recordList.
	 */
	public ArrayList<BalanceRecord> getBalanceRecordList() {
		return recordList;
	}

	public void setBalanceRecordList(
			ArrayList<BalanceRecord> recordList) {
		this.recordList = recordList;
	}
}
