/*
 * Holds an ID card check result, its upload URLs and any manual entry. Equality and hashing depend
 * on the card number alone.
 */
package com.velvafen.mobile.delivery.pojo;

import java.io.Serializable;

public class IdCardInfo implements Serializable {

    /**
     * 身份证号码
     */
    public String id_card_number;

    /**
     * 身份证名称
     */
    public String id_card_name;

    /**
     * 照片置信值
     */
    public float confidence;

    /**
     * 判定是否通过
     */
    public boolean isPass;

    /**
     * 阈值
     */
    public float threshold;

    /**
     * 身份证选择图片地址
     */
    public String idCardUrl;

    /**
     * 最佳身份证上传地址
     */
    public String bestUrl;

    /**
     * 环境图片上传地址
     */
    public String envUrl;

    /**
     * 是否手动录入
     */
    public boolean isManual;

    /**
     * 手动录入的内容
     */
    public String manualInfo;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        IdCardInfo info = (IdCardInfo) o;

        // Only id_card_number is compared, so two results with the same number are equal even when
        // names, scores or URLs differ. A null number on this object throws NullPointerException
        // here.
        return id_card_number.equals(info.id_card_number);

    }

    @Override
    public int hashCode() {
        // Hashes only the number, which matches equals, as hash-based collections require. A null
        // number throws NullPointerException.
        return id_card_number.hashCode();
    }

    @Override
    public String toString() {
        // manualInfo is left out of this string, although every other field is included.
        return "IdCardInfo{" +
                "id_card_number='" + id_card_number + '\'' +
                ", id_card_name='" + id_card_name + '\'' +
                ", confidence=" + confidence +
                ", isPass=" + isPass +
                ", threshold=" + threshold +
                ", idCardUrl='" + idCardUrl + '\'' +
                ", bestUrl='" + bestUrl + '\'' +
                ", envUrl='" + envUrl + '\'' +
                ", isManual=" + isManual +
                '}';
    }
}
