/*
 * Bundles the order, receiver, supplier, supplier contact and extension data of one task in a
 * serializable holder with plain accessors; writing a Task with Java serialization succeeds only
 * if every non-null member is itself serializable.
 */
package com.velvafen.mobile.android.pojo;

import java.io.Serializable;

public class Task implements Serializable {

	private static final long serialVersionUID = 1L;
	private Order order;//订单信息
	private Receiver receiver;//收货人信息
	private Supplier supplier;//供应商信息
	private SupplierContact supplierContact;//联系人信息
	private Extend extend;

	
	public Order getOrder() {
		return order;
	}
	public void setOrder(Order order) {
		this.order = order;
	}
	public Receiver getReceiver() {
		return receiver;
	}
	public void setReceiver(Receiver receiver) {
		this.receiver = receiver;
	}
	public Supplier getSupplier() {
		return supplier;
	}
	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}
	public SupplierContact getSupplierContact() {
		return supplierContact;
	}
	public void setSupplierContact(SupplierContact supplierContact) {
		this.supplierContact = supplierContact;
	}
	public Extend getExtend() {
		return extend;
	}
	public void setExtend(Extend extend) {
		this.extend = extend;
	}
	/**
	 * Exposes the fixed serialVersionUID value of 1 through a static getter.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
}
