/*
 * Carries one abnormal-delivery entry as a numeric type, a quantity and a display name, and
 * implements Serializable so instances can go where Java serialization is required.
 */
package com.velvafen.mobile.android.pojo.resident;

import java.io.Serializable;

public class AbnormalDeliveryDetail implements Serializable {
    /**
     * Numeric type code with no values defined or checked here, so abnormalName is its only
     * readable label.
     */
    private int abnormalType;
    // 多了的数量
    private int abnormalQuantity;
    // 展示用的type名称
    private String abnormalName;

    public int getAbnormalType() {
        return abnormalType;
    }

    public void setAbnormalType(int abnormalType) {
        this.abnormalType = abnormalType;
    }

    public int getAbnormalQuantity() {
        return abnormalQuantity;
    }

    public void setAbnormalQuantity(int abnormalQuantity) {
        this.abnormalQuantity = abnormalQuantity;
    }

    public String getAbnormalName() {
        return abnormalName;
    }

    public void setAbnormalName(String abnormalName) {
        this.abnormalName = abnormalName;
    }
}
