package com.jd.security.tee;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TEE SDK's (not served) TeeInstallInfo: an installed package's entry of the TEE privacy sandbox (`app/tee/risk/SandboxService`, `IInstallCallback`).
 * The callers only read it from a binder parcel, so it carries its values as one Bundle.
 */
public class TeeInstallInfo implements Parcelable {
    public final Bundle values;

    public TeeInstallInfo(Bundle values) {
        this.values = values;
    }

    public static final Creator<TeeInstallInfo> CREATOR = new Creator<TeeInstallInfo>() {
        @Override
        public TeeInstallInfo createFromParcel(Parcel in) {
            return new TeeInstallInfo(in.readBundle(TeeInstallInfo.class.getClassLoader()));
        }

        @Override
        public TeeInstallInfo[] newArray(int size) {
            return new TeeInstallInfo[size];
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
