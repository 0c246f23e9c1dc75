/*
 * One force delivery reason: a type id, a remark and a list of images, all open to change through
 * setters.
 */
package com.velvafen.mobile.delivery.pojo;

import java.util.List;

public class ForceDeliveryReasons {

    /**
     * Reason type ids for forceReasonType. setForceReasonType takes any int, so ids other than
     * these three can be stored as well.
     */
    public static final int CHANGE_ADDRESS_REASON_ID = 2;
    public static final int INPUT_REASON_ID = 3;
    public static final int DESIGNATION_REASON_ID = 4;
    private List<ImageData> imgs;
    private String forceReasonRemark;
    private int forceReasonType;

    public List<ImageData> getImgs() {
        return imgs;
    }

    public String getForceReasonRemark() {
        return forceReasonRemark;
    }

    public int getForceReasonType() {
        return forceReasonType;
    }

    public void setForceReasonRemark(String forceReasonRemark) {
        this.forceReasonRemark = forceReasonRemark;
    }

    public void setForceReasonType(int forceReasonType) {
        this.forceReasonType = forceReasonType;
    }

    public void setImgs(List<ImageData> imgs) {
        this.imgs = imgs;
    }
}
