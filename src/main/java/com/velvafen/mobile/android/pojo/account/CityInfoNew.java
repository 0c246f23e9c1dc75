/*
 * Pairs a list of ProvinceNew with a list of CityNew for Java serialization. The two lists are
 * held independently, and nothing here links a city to its province or checks that the lists
 * match.
 */
package com.velvafen.mobile.android.pojo.account;

import java.io.Serializable;
import java.util.List;

public class CityInfoNew implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<ProvinceNew> province;

	private List<CityNew> city;

	public List<ProvinceNew> getProvince() {
		return province;
	}

	public void setProvince(List<ProvinceNew> province) {
		this.province = province;
	}

	public List<CityNew> getCity() {
		return city;
	}

	public void setCity(List<CityNew> city) {
		this.city = city;
	}
}
