package com.jd.security.tee;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TEE SDK's (not served) TeeMessage: a message of the TEE privacy sandbox's connection callbacks (`app/tee/risk/IConnectCallback`).
 * The callers only read it from a binder parcel, so it carries its values as one Bundle.
 */
public class TeeMessage implements Parcelable {
    public final Bundle values;

    public TeeMessage(Bundle values) {
        this.values = values;
    }

    public static final Creator<TeeMessage> CREATOR = new Creator<TeeMessage>() {
        @Override
        public TeeMessage createFromParcel(Parcel in) {
            return new TeeMessage(in.readBundle(TeeMessage.class.getClassLoader()));
        }

        @Override
        public TeeMessage[] newArray(int size) {
            return new TeeMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(values);
    }
}
