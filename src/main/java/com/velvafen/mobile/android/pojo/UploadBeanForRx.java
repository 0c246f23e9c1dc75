/*
 * Plain holder that carries a SignatureInfoV2 and a final URL together as one value. It has no
 * checks or logic, and both package-visible fields stay null until set.
 */
package com.velvafen.mobile.android.pojo;

import com.pelbeza.commons.pojo.SignatureInfoV2;

//用于拼接upload参数 rxjava使用
public class UploadBeanForRx {
    SignatureInfoV2 infoV2;
    String finalUrl;

    public SignatureInfoV2 getInfoV2() {
        return infoV2;
    }

    public void setInfoV2(SignatureInfoV2 infoV2) {
        this.infoV2 = infoV2;
    }

    public String getFinalUrl() {
        return finalUrl;
    }

    public void setFinalUrl(String finalUrl) {
        this.finalUrl = finalUrl;
    }

}
