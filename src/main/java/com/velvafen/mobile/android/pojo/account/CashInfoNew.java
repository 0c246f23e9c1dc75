/*
 * Carries one cash-out record as display-ready strings (actual amount, fee, status text and its
 * color, content and time) plus a numeric settle order id. The class only stores and returns these
 * values and does no parsing or formatting.
 */
package com.velvafen.mobile.android.pojo.account;

import java.io.Serializable;

public class CashInfoNew implements Serializable {

	private static final long serialVersionUID = 1L;

	private String actualAmount;

	private String commissionFee;

	private String status;
	/**
	 * The color is kept as a String, and nothing here checks its format.
	 */
	private String statusColor;
	private String content;
	private String time;
	/**
	 * A long that reads as 0 when never set.
	 */
	private long settleOrderId;

	public String getActualAmount() {
		return actualAmount;
	}

	public void setActualAmount(String actualAmount) {
		this.actualAmount = actualAmount;
	}

	public String getStatusColor() {
		return statusColor;
	}

	public void setStatusColor(String statusColor) {
		this.statusColor = statusColor;
	}

	public String getCommissionFee() {
		return commissionFee;
	}

	public void setCommissionFee(String commissionFee) {
		this.commissionFee = commissionFee;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public long getSettleOrderId() {
		return settleOrderId;
	}

	public void setSettleOrderId(long settleOrderId) {
		this.settleOrderId = settleOrderId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
