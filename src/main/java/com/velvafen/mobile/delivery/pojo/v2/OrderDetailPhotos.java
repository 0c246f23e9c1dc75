/*
 * Serializable group of photo URLs that share one int type code and one description; the fixed
 * serialVersionUID keeps serialized copies readable across compatible changes to this class.
 */
package com.velvafen.mobile.delivery.pojo.v2;

import java.io.Serializable;
import java.util.List;

public class OrderDetailPhotos implements Serializable {

    private static final long serialVersionUID = -6906856084727523394L;
    private int picType;
    private String picDesc;
    private List<String> picUrlList;

    public String getPicDesc() {
        return picDesc;
    }

    public void setPicDesc(String picDesc) {
        this.picDesc = picDesc;
    }

    public int getPicType() {
        return picType;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    public List<String> getPicUrlList() {
        return picUrlList;
    }

    public void setPicUrlList(List<String> picUrlList) {
        this.picUrlList = picUrlList;
    }

}
