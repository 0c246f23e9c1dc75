/*
 * Location-check data for an ErrorNotNearBiz consumer: a target point, a distance, an action type,
 * order ids and a photo flag. enablePhoto, circleDistance, destLat and destLng return the matching
 * stored fields. codeDeliveryCountRemain is always 0.
 */
package com.velvafen.mobile.freight.pojo;

import com.velvafen.mobile.delivery.pojo.ErrorNotNearBiz;

import java.util.ArrayList;
import java.util.List;

public class FreightInWareHouseCheckLocation implements ErrorNotNearBiz {

    /**
     * Zero until set; destLat and destLng pass these through unchanged.
     */
    private double targetLat;
    private double targetLng;
    private int distance;
    private int actionType;
    /**
     * 运单号
     */
    private List<Long> expressOrderIds;
    private boolean enableExceptionPhoto;

    public double getTargetLat() {
        return targetLat;
    }

    public void setTargetLat(double targetLat) {
        this.targetLat = targetLat;
    }

    public double getTargetLng() {
        return targetLng;
    }

    public void setTargetLng(double targetLng) {
        this.targetLng = targetLng;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * When the list was never set or was set to null, a fresh empty list is returned and not
     * stored, so items added to it are lost.
     */
    public List<Long> getExpressOrderIds() {
        if(expressOrderIds==null){
            return new ArrayList<>();
        }else {
            return expressOrderIds;
        }
    }

    public void setExpressOrderIds(List<Long> expressOrderIds) {
        this.expressOrderIds = expressOrderIds;
    }

    public boolean isEnableExceptionPhoto() {
        return enableExceptionPhoto;
    }

    public void setEnableExceptionPhoto(boolean enableExceptionPhoto) {
        this.enableExceptionPhoto = enableExceptionPhoto;
    }


    @Override
    public boolean enablePhoto() {
        return enableExceptionPhoto;
    }

    /**
     * Fixed at 0; no field backs this value.
     */
    @Override
    public int codeDeliveryCountRemain() {
        return 0;
    }

    @Override
    public int circleDistance() {
        return distance;
    }

    @Override
    public double destLat() {
        return targetLat;
    }

    @Override
    public double destLng() {
        return targetLng;
    }


}
