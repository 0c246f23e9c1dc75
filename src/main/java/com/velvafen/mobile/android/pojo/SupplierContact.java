/*
 * Holds a supplier contact's name, mobile, phone, coordinates, address and pinyin strings in
 * private fields with no accessors.
 */
package com.velvafen.mobile.android.pojo;

import java.io.Serializable;

public class SupplierContact implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private int supplier_id;
	private String mobile;
	private String phone;
	private double lat;
	private double lng;
	private String address;
	private String pinyin;
	private String short_pinyin;
}
