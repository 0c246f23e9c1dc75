package com.velvafen.mobile.android.pojo.account;

import java.io.Serializable;

/** A province of CityInfoNew: its code, which its cities carry, and its name. */
public class ProvinceNew implements Serializable {

	private static final long serialVersionUID = 1L;

	private int provinceCode;

	private String provinceName;

	public int getProvinceCode() {
		return provinceCode;
	}

	public String getProvinceName() {
		return provinceName;
	}
}
