package com.velvafen.mobile.delivery.pojo.swipedeliverycode;

import java.util.List;

/**
 * Whether the station has scanned the order's delivery code (scanStatus 1), and the delivery id used to call.
 * The swipe screen also shows the goods photos and one of four status texts, chosen by scan state
 * and by whether the order needs photos to finish.
 */
public class StationScanInfo {

    private String deliveryId;
    private int scanStatus;

    public String getDeliveryId() {
        return deliveryId;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public int getScanStatus() {
        return scanStatus;
    }

    public void setScanStatus(int scanStatus) {
        this.scanStatus = scanStatus;
    }

    private List<String> goodsPhotoUrls;
    private String beforeScanNeedPhotoTxt;
    private String beforeScanNoPhotoTxt;
    private String scanFinishNeedPhotoTxt;
    private String scanFinishNoPhotoTxt;

    public List<String> getGoodsPhotoUrls() {
        return goodsPhotoUrls;
    }

    public void setGoodsPhotoUrls(List<String> goodsPhotoUrls) {
        this.goodsPhotoUrls = goodsPhotoUrls;
    }

    public String getBeforeScanNeedPhotoTxt() {
        return beforeScanNeedPhotoTxt;
    }

    public void setBeforeScanNeedPhotoTxt(String beforeScanNeedPhotoTxt) {
        this.beforeScanNeedPhotoTxt = beforeScanNeedPhotoTxt;
    }

    public String getBeforeScanNoPhotoTxt() {
        return beforeScanNoPhotoTxt;
    }

    public void setBeforeScanNoPhotoTxt(String beforeScanNoPhotoTxt) {
        this.beforeScanNoPhotoTxt = beforeScanNoPhotoTxt;
    }

    public String getScanFinishNeedPhotoTxt() {
        return scanFinishNeedPhotoTxt;
    }

    public void setScanFinishNeedPhotoTxt(String scanFinishNeedPhotoTxt) {
        this.scanFinishNeedPhotoTxt = scanFinishNeedPhotoTxt;
    }

    public String getScanFinishNoPhotoTxt() {
        return scanFinishNoPhotoTxt;
    }

    public void setScanFinishNoPhotoTxt(String scanFinishNoPhotoTxt) {
        this.scanFinishNoPhotoTxt = scanFinishNoPhotoTxt;
    }
}
