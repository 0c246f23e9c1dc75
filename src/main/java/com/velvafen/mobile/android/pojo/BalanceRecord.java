package com.velvafen.mobile.android.pojo;

/**
 * One line of the balance record list (RestMoney, ActivityAccountChange): status is the sign shown
 * before the amount, create_time is in seconds.
 */
public class BalanceRecord {
	private String status;
	private double money;
	private String title;
	private long create_time;
	private int type;
	private int account_type;
	private String desc;
	private long order_id;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getCreate_time() {
		return create_time;
	}

	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}

	public int getType() {
		return type;
	}

	public int getAccount_type() {
		return account_type;
	}

	public String getDesc() {
		return desc;
	}

	public long getOrder_id() {
		return order_id;
	}
}
