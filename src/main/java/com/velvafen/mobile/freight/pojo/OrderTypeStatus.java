/*
 * Holds two string lists whose getters never return null. A null field yields a fresh empty list,
 * which is not stored, so additions to it are lost.
 */
package com.velvafen.mobile.freight.pojo;

import java.util.ArrayList;
import java.util.List;

public class OrderTypeStatus {
    private List<String> typeList;
    private List<String> statusList;

    public List<String> getTypeList() {
        if (typeList == null) {
            return new ArrayList<>();
        } else {
            return typeList;
        }
    }

    /**
     * Null is accepted here, after which getTypeList hands out empty lists.
     */
    public void setTypeList(List<String> typeList) {
        this.typeList = typeList;
    }

    public List<String> getStatusList() {
        if (statusList == null) {
            return new ArrayList<>();
        } else {
            return statusList;
        }
    }

    public void setStatusList(List<String> statusList) {
        this.statusList = statusList;
    }
}
