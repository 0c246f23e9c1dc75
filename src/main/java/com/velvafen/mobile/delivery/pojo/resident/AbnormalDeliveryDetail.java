/*
 * Holds one abnormal-delivery entry: a display name, an int type code and a count of affected
 * goods, each read and written through plain accessors. It is Serializable, so these three fields
 * make up its serialized form, and adding or renaming one changes what older serialized copies can
 * be read back into.
 */
package com.velvafen.mobile.delivery.pojo.resident;

import java.io.Serializable;

public class AbnormalDeliveryDetail implements Serializable {
    /**
     * 异常类型名称
     */
    private String abnormalName;
    /**
     * 异常商品数
     */
    private int abnormalQuantity;
    /**
     * 异常类型
     */
    private int abnormalType;

    public String getAbnormalName() {
        return abnormalName;
    }

    public int getAbnormalQuantity() {
        return abnormalQuantity;
    }

    public int getAbnormalType() {
        return abnormalType;
    }

    public void setAbnormalName(String abnormalName) {
        this.abnormalName = abnormalName;
    }

    public void setAbnormalQuantity(int abnormalQuantity) {
        this.abnormalQuantity = abnormalQuantity;
    }

    public void setAbnormalType(int abnormalType) {
        this.abnormalType = abnormalType;
    }
}
