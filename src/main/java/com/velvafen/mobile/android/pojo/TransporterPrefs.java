/*
 * Holds a list of OrderPref entries and a list of OrderTraffic entries. The getters return the
 * stored lists themselves, so changes made by callers alter this object.
 */
package com.velvafen.mobile.android.pojo;

import java.util.List;

public class TransporterPrefs {
	private List<OrderPref> orderPerference;
	private List<OrderTraffic> orderTransportation;

	/**
	 * The accessor spelling matches the field orderPerference, so the bean property name is the
	 * same as the field name.
	 */
	public List<OrderPref> getOrderPerference() {
		return orderPerference;
	}

	public void setOrderPerference(List<OrderPref> orderPerference) {
		this.orderPerference = orderPerference;
	}

	public List<OrderTraffic> getOrderTransportation() {
		return orderTransportation;
	}

	public void setOrderTransportation(
			List<OrderTraffic> orderTransportation) {
		this.orderTransportation = orderTransportation;
	}
}
