/*
 * Public request fields for finishing a task. Some fields have defaults: preConditionsSceneId is
 * -1, finishFromType is 1 and verificationCode is "0". The boxed Integer fields stay null when
 * unset, while the primitive fields read 0.
 */
package com.velvafen.mobile.delivery.pojo;

public class FinishTaskRequestParamData {
    public long orderId;
    public int userId;
    public double lat;
    public double lng;
    public String accuracy;
    public int preConditionsSceneId = -1;
    public String realAddress;//收货人详细地址
    public String designationName;//指定收货人姓名
    public String force;
    public String forceReasonRemark;
    public int forceReasonType;
    public String finishCode;
    public int finishFromType = 1;
    public String verificationCode = "0";
    public double similarReceiverLat;
    public double similarReceiverLng;

    public Integer signType;

    public Integer esignClientStatus;

    public String gpsEnable;

    public Integer refuseCall;

    public String locationProvider;

}
