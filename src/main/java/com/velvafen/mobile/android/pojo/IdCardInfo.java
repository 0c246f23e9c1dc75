/*
 * Serializable result of reading an identity card: its number and name, a confidence score with a
 * threshold and a pass flag, image URLs, and manual-entry details. Equality and hashing use the
 * card number alone.
 */
package com.velvafen.mobile.android.pojo;

import java.io.Serializable;

public class IdCardInfo implements Serializable {
    public String id_card_number;
    public String id_card_name;
    public float confidence;
    public boolean isPass;
    public float threshold;
    public String idCardUrl;
    public String bestUrl;
    public String envUrl;
    public boolean isManual;
    public String manualInfo;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if(o == null || getClass() != o.getClass()){
            return false;
        }
        IdCardInfo idCardInfo  = (IdCardInfo)o;
        return id_card_number.equals(idCardInfo.id_card_number);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, which keeps equal objects in the same
        // hash bucket.
        return id_card_number.hashCode();
    }

    @Override
    public String toString() {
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
