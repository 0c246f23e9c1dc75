/*
 * Carries the image URL and the upload prompt text shown for the fresh-keeping box upload; both
 * start as null until set.
 */
package com.velvafen.mobile.delivery.pojo;

/**
 * 保鲜箱上传信息
 */
public class ImmediateMealBoxTipInfo {
    // 保鲜箱图片地址
    private String mealBoxImgUrl;

    //保鲜箱上传相关的说明
    private String uploadButtonMessage;

    public String getMealBoxImgUrl() {
        return mealBoxImgUrl;
    }

    public void setMealBoxImgUrl(String mealBoxImgUrl) {
        this.mealBoxImgUrl = mealBoxImgUrl;
    }

    public String getUploadButtonMessage() {
        return uploadButtonMessage;
    }

    public void setUploadButtonMessage(String uploadButtonMessage) {
        this.uploadButtonMessage = uploadButtonMessage;
    }
}
