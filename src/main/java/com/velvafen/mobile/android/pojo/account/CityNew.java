package com.velvafen.mobile.android.pojo.account;

import java.io.Serializable;

/** A city of CityInfoNew: its code and name, and the code of the province it lies in. */
public class CityNew implements Serializable {

	private static final long serialVersionUID = 1L;

	private int cityCode;

	private String cityName;

	private int provinceCode;

	public int getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public int getProvinceCode() {
		return provinceCode;
	}
}
