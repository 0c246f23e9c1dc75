package com.oplus.ocs.base.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the OPPO OCS SDK's capability info (served by no registry): the parcel the authentication
 * callback hands over. Its content is not read in the tree, so it carries none.
 */
public class CapabilityInfo implements Parcelable {
    public static final Creator<CapabilityInfo> CREATOR = new Creator<CapabilityInfo>() {
        @Override
        public CapabilityInfo createFromParcel(Parcel in) {
            return new CapabilityInfo();
        }

        @Override
        public CapabilityInfo[] newArray(int size) {
            return new CapabilityInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
