/*
 * Pairs a SignatureInfoV2 with a final URL string. Both fields are public and also have accessors,
 * so either route reads and writes the same values.
 */
package com.velvafen.mobile.delivery.pojo;

import com.pelbeza.commons.pojo.SignatureInfoV2;

public class UploadBeanForRx {
    public SignatureInfoV2 infoV2;
    public String finalUrl;

    public String getFinalUrl() {
        return finalUrl;
    }

    public SignatureInfoV2 getInfoV2() {
        return infoV2;
    }

    public void setFinalUrl(String finalUrl) {
        this.finalUrl = finalUrl;
    }

    public void setInfoV2(SignatureInfoV2 infoV2) {
        this.infoV2 = infoV2;
    }
}
