/*
 * Holds one delivery's codes, status, remark and process, and builds two strings from the send
 * code and jdOrderNo. One string is a plain concatenation used for filtering and the other is a
 * display code. Both builders skip null or empty parts, so either field may be missing, and with
 * neither set the result is an empty string rather than null.
 */
package com.velvafen.mobile.android.pojo.zone;

import android.text.TextUtils;

import com.velvafen.mobile.delivery.samecity.filter.FilterItem;

public class ZoneExpressItem implements FilterItem {
    private long deliveryId;
    private String jdOrderNo;
    private String sendCode;

    private int deliveryStatus;
    private String deliveryRemark; // 状态说明

    /**
     * Public and not read or written anywhere in this class; toString also leaves it out.
     */
    public int tempProcess;
    private DeliveryProcess deliveryProcess;

    public long getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(long deliveryId) {
        this.deliveryId = deliveryId;
    }

    public String getJdOrderNo() {
        return jdOrderNo;
    }

    public void setJdOrderNo(String jdOrderNo) {
        this.jdOrderNo = jdOrderNo;
    }

    public String getSendCode() {
        return sendCode;
    }

    public void setSendCode(String sendCode) {
        this.sendCode = sendCode;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getDeliveryRemark() {
        return deliveryRemark;
    }

    public void setDeliveryRemark(String deliveryRemark) {
        this.deliveryRemark = deliveryRemark;
    }

    public DeliveryProcess getDeliveryProcess() {
        return deliveryProcess;
    }

    public void setDeliveryProcess(DeliveryProcess deliveryProcess) {
        this.deliveryProcess = deliveryProcess;
    }

    /**
     * Joins the two codes with no separator so a filter can match text from either one; sendCode
     * "A12" with jdOrderNo "998" gives "A12998", and with both empty the result is "".
     */
    @Override
    public String getFilterString() {
        String sendCode = getSendCode();
        String jdOrderNo = getJdOrderNo();

        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(sendCode)) {
            sb.append(sendCode);
        }

        if (!TextUtils.isEmpty(jdOrderNo)) {
            sb.append(jdOrderNo);
        }

        return sb.toString();
    }

    /**
     * Prefers the send code and adds jdOrderNo in parentheses only when both exist: "A12" and
     * "998" give "A12 (998)", only "998" gives "998", neither gives "".
     */
    public String getZoneExpressCode() {
        String sendCode = getSendCode();
        String jdOrderNo = getJdOrderNo();

        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(sendCode)) {
            sb.append(sendCode);

            if (!TextUtils.isEmpty(jdOrderNo)) {
                sb.append(" (").append(getJdOrderNo()).append(")");
            }
        } else if (!TextUtils.isEmpty(jdOrderNo)) {
            sb.append(jdOrderNo);
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        return "ZoneExpressItem{" +
                "deliveryId=" + deliveryId +
                ", jdOrderNo='" + jdOrderNo + '\'' +
                ", sendCode='" + sendCode + '\'' +
                ", deliveryStatus=" + deliveryStatus +
                ", deliveryRemark='" + deliveryRemark + '\'' +
                ", deliveryProcess=" + deliveryProcess +
                '}';
    }
}
