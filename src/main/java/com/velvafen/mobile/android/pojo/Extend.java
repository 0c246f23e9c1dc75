/*
 * Holds supplier details attached to a record: id, comment, name, mobile and phone, address with
 * latitude and longitude, and create and update times. Only getters and setters exist, so no field
 * is validated or derived. Primitive fields default to 0 and strings to null when never set.
 */
package com.velvafen.mobile.android.pojo;

import java.io.Serializable;

public class Extend implements Serializable
{
	private int id;
	private String order_comment;
	/**
	 * Mobile and phone are kept as two separate strings, and neither is filled in from the other.
	 */
	private String supplier_mobile;
	private String supplier_address;
	private String supplier_name;
	/**
	 * The coordinates are doubles defaulting to 0.0, so a missing location reads as 0.0, 0.0
	 * rather than null, and callers cannot tell an unset location from a real point at that
	 * position.
	 */
	private double supplier_address_lat;
	private double supplier_address_lng;
	/**
	 * The times are plain longs with no unit fixed by this class, and they default to 0 when never
	 * set.
	 */
	private long create_time;
	private String supplier_phone;
	private long update_time;
	/**
	 * The snake_case accessors, such as getSupplier_name, keep the bean property names equal to
	 * the field names.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getOrder_comment() {
		return order_comment;
	}
	public void setOrder_comment(String order_comment) {
		this.order_comment = order_comment;
	}
	public String getSupplier_mobile() {
		return supplier_mobile;
	}
	public void setSupplier_mobile(String supplier_mobile) {
		this.supplier_mobile = supplier_mobile;
	}
	public String getSupplier_address() {
		return supplier_address;
	}
	public void setSupplier_address(String supplier_address) {
		this.supplier_address = supplier_address;
	}
	public String getSupplier_name() {
		return supplier_name;
	}
	public void setSupplier_name(String supplier_name) {
		this.supplier_name = supplier_name;
	}
	public double getSupplier_address_lat() {
		return supplier_address_lat;
	}
	public void setSupplier_address_lat(double supplier_address_lat) {
		this.supplier_address_lat = supplier_address_lat;
	}
	public double getSupplier_address_lng() {
		return supplier_address_lng;
	}
	public void setSupplier_address_lng(double supplier_address_lng) {
		this.supplier_address_lng = supplier_address_lng;
	}
	public long getCreate_time() {
		return create_time;
	}
	public void setCreate_time(long create_time) {
		this.create_time = create_time;
	}
	public String getSupplier_phone() {
		return supplier_phone;
	}
	public void setSupplier_phone(String supplier_phone) {
		this.supplier_phone = supplier_phone;
	}
	public long getUpdate_time() {
		return update_time;
	}
	public void setUpdate_time(long update_time) {
		this.update_time = update_time;
	}

}
