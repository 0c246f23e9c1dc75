package com.velvafen.mobile.android.pojo;

import java.io.Serializable;

/** One in-person payment: its order id, fee, state (1 unpaid, 2-6 not yet split, 7 split) and creation time, as the server sends them. */
public class FacePayInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orderId;
	private String orderFee;
	private String orderState;
	private String createTiem;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderFee() {
		return orderFee;
	}

	public void setOrderFee(String orderFee) {
		this.orderFee = orderFee;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getCreateTiem() {
		return createTiem;
	}

	public void setCreateTiem(String createTiem) {
		this.createTiem = createTiem;
	}
}
