package com.velvafen.mobile.android.pojo;

/**
 * One means of transport of the transporter's preferences (TransporterPrefs), with its icon url;
 * show_status 1 marks the chosen one. An empty item only fills a cell of the grid.
 */
public class OrderTraffic {
	private int id;
	private String desc;
	private String url;
	private int show_status;
	private boolean empty;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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

	public boolean isEmpty() {
		return empty;
	}

	public void setEmpty(boolean empty) {
		this.empty = empty;
	}
}
