/*
 * Serializable holder that pairs a list of provinces with a list of cities. The two lists are
 * stored separately, with no link between them kept here.
 */
package com.velvafen.mobile.delivery.pojo.account;

import java.io.Serializable;
import java.util.List;

import com.velvafen.mobile.android.pojo.account.CityNew;
import com.velvafen.mobile.android.pojo.account.ProvinceNew;

public class CityInfoNew implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Java serialization of this object succeeds only if the list elements are themselves
     * serializable.
     */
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
