package com.velvafen.mobile.delivery.pojo.security;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Outcome of comparing the courier's face with the identity record: pass, or the failure text and
 * whether another try is allowed. Parcelable so the result screen can take it as an extra.
 */
public class ZalmeNoVerifyResult implements Parcelable {

    private boolean pass;
    private String failureMsg;
    private Boolean canRetry;

    public ZalmeNoVerifyResult() {
    }

    protected ZalmeNoVerifyResult(Parcel in) {
        pass = in.readByte() != 0;
        failureMsg = in.readString();
        byte retry = in.readByte();
        canRetry = retry == 2 ? null : retry == 1;
    }

    public boolean isPass() {
        return pass;
    }

    public void setPass(boolean pass) {
        this.pass = pass;
    }

    public String getFailureMsg() {
        return failureMsg;
    }

    public void setFailureMsg(String failureMsg) {
        this.failureMsg = failureMsg;
    }

    public Boolean getCanRetry() {
        return canRetry;
    }

    public void setCanRetry(Boolean canRetry) {
        this.canRetry = canRetry;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (pass ? 1 : 0));
        dest.writeString(failureMsg);
        dest.writeByte((byte) (canRetry == null ? 2 : canRetry ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ZalmeNoVerifyResult> CREATOR = new Creator<ZalmeNoVerifyResult>() {
        @Override
        public ZalmeNoVerifyResult createFromParcel(Parcel in) {
            return new ZalmeNoVerifyResult(in);
        }

        @Override
        public ZalmeNoVerifyResult[] newArray(int size) {
            return new ZalmeNoVerifyResult[size];
        }
    };
}
