package com.velvafen.mobile.android.pojo.account;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One settlement: its period and total, with one entry per day and the day's items. */
public class SettlementDetailInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String settlePeriod;
	private String settleAmountStr;
	private List<SettlementDate> settleDetail = new ArrayList<>();

	public String getSettlePeriod() {
		return settlePeriod;
	}

	public void setSettlePeriod(String settlePeriod) {
		this.settlePeriod = settlePeriod;
	}

	public String getSettleAmountStr() {
		return settleAmountStr;
	}

	public void setSettleAmountStr(String settleAmountStr) {
		this.settleAmountStr = settleAmountStr;
	}

	public List<SettlementDate> getSettleDetail() {
		return settleDetail;
	}

	public void setSettleDetail(List<SettlementDate> settleDetail) {
		this.settleDetail = settleDetail;
	}

	/** A day of the settlement: its date, its total and its items. */
	public static class SettlementDate implements Serializable {
		private static final long serialVersionUID = 1L;
		private String date;
		private String amountStr;
		private List<SettlementDateDetail> detail = new ArrayList<>();

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getAmountStr() {
			return amountStr;
		}

		public void setAmountStr(String amountStr) {
			this.amountStr = amountStr;
		}

		public List<SettlementDateDetail> getDetail() {
			return detail;
		}

		public void setDetail(List<SettlementDateDetail> detail) {
			this.detail = detail;
		}
	}

	/** One item of a day: its title, its content (the order number), amount and time. */
	public static class SettlementDateDetail implements Serializable {
		private static final long serialVersionUID = 1L;
		private String title;
		private String content;
		private double amount;
		private String date;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public double getAmount() {
			return amount;
		}

		public void setAmount(double amount) {
			this.amount = amount;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}
	}
}
