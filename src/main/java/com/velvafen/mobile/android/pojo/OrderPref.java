package com.velvafen.mobile.android.pojo;

/**
 * One order preference of the transporter's preferences (TransporterPrefs); show_status 1 marks
 * the chosen one.
 */
public class OrderPref {
	private int id;
	private String desc;
	private int show_status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getShowStatus() {
		return show_status;
	}

	public void setShowStatus(int showStatus) {
		this.show_status = showStatus;
	}

	public boolean isSelected() {
		return show_status == 1;
	}
}
