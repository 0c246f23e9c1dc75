/*
 * Holds the settings for the selfie taken before transport: an image URL, a warning text, whether
 * refusing is allowed, and the text shown on refusal.
 */
package com.velvafen.mobile.delivery.pojo;

/**
 * 开始运输自拍
 */

public class ImmediateSelfieInfo {
    /**
     * 图片url展示
     */
    private String imageUrl = "https://image3.cdn.example/1a79fcdf008d4b0b9c096956f7642fd1.png";

    /**
     * 自拍提醒文字
     */
    private String uploadButtonMessage = "注意：照片上传后不可修改，如照片审核不合格，将扣除您违约金50元。";

    /**
     * 是否允许拒绝自拍
     */
    private boolean allowRefuse;

    /**
     * 拒绝自拍文字提醒
     * */
    private String refuseMessage;

    /**
     * Returns the preset default URL until setImageUrl replaces it. uploadButtonMessage likewise
     * starts with fixed warning text, while allowRefuse starts false and refuseMessage starts
     * null.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUploadButtonMessage() {
        return uploadButtonMessage;
    }

    public void setUploadButtonMessage(String uploadButtonMessage) {
        this.uploadButtonMessage = uploadButtonMessage;
    }

    public boolean isAllowRefuse() {
        return allowRefuse;
    }

    public void setAllowRefuse(boolean allowRefuse) {
        this.allowRefuse = allowRefuse;
    }

    public String getRefuseMessage() {
        return refuseMessage;
    }

    public void setRefuseMessage(String refuseMessage) {
        this.refuseMessage = refuseMessage;
    }
}
