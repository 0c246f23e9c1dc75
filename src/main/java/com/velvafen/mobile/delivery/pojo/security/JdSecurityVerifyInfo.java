package com.velvafen.mobile.delivery.pojo.security;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Second security check asked by the server: the session of the check and, when isValidation is
 * set, the name and id number the courier must confirm.
 */
public class JdSecurityVerifyInfo implements Parcelable {

    private String secondVerifySessionId;
    /** USER_FACE_ID or USER_BANK_CARD_4FA */
    private String secondVerifyType;
    private Boolean isValidation;
    private String name;
    private String idNo;

    public JdSecurityVerifyInfo() {
    }

    protected JdSecurityVerifyInfo(Parcel in) {
        secondVerifySessionId = in.readString();
        secondVerifyType = in.readString();
        byte validation = in.readByte();
        isValidation = validation == 2 ? null : validation == 1;
        name = in.readString();
        idNo = in.readString();
    }

    public String getSecondVerifySessionId() {
        return secondVerifySessionId;
    }

    public void setSecondVerifySessionId(String secondVerifySessionId) {
        this.secondVerifySessionId = secondVerifySessionId;
    }

    public String getSecondVerifyType() {
        return secondVerifyType;
    }

    public void setSecondVerifyType(String secondVerifyType) {
        this.secondVerifyType = secondVerifyType;
    }

    public Boolean getIsValidation() {
        return isValidation;
    }

    public void setIsValidation(Boolean isValidation) {
        this.isValidation = isValidation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(secondVerifySessionId);
        dest.writeString(secondVerifyType);
        dest.writeByte((byte) (isValidation == null ? 2 : isValidation ? 1 : 0));
        dest.writeString(name);
        dest.writeString(idNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JdSecurityVerifyInfo> CREATOR = new Creator<JdSecurityVerifyInfo>() {
        @Override
        public JdSecurityVerifyInfo createFromParcel(Parcel in) {
            return new JdSecurityVerifyInfo(in);
        }

        @Override
        public JdSecurityVerifyInfo[] newArray(int size) {
            return new JdSecurityVerifyInfo[size];
        }
    };
}
