/*
 * Public-field request payload for finishing an order: location, finish code and several flags.
 * The boxed Integer fields stay null when unset, while the double, int and long fields default to
 * 0.
 */
package com.velvafen.mobile.android.pojo;

public class FinishTaskRequestParamData {
    public double similarReceiverLat; // 相似收货地址纬度
    public double similarReceiverLng; // 相似收货地址经度

    public String finishCode;
    public int userId;
    public long orderId;
    public double lng;
    public double lat;
    public String gpsEnable;

    public String locationProvider;
    public String accuracy;
    public String force;
    public Integer signType;
    public String realAddress;

    public Integer esignClientStatus;

    public Integer refuseCall;
}
