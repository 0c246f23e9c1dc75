/*
 * Carries a version, a user id and a config string across a Parcel. The three strings are written
 * and read in the same fixed order, so the receiving side rebuilds the same values.
 */
package com.velvafen.mobile.configs.definition

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

data class ProcessTransmissionConfigData(
    val version: String,
    val userId: String,
    val configStr: String
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel wrote them. A null string read back becomes an
     * empty string, never null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(version)
        parcel.writeString(userId)
        parcel.writeString(configStr)
    }

    override fun describeContents(): Int {
        return 0
    }

    @SuppressLint("CamelCaseDetector")
    companion object CREATOR : Parcelable.Creator<ProcessTransmissionConfigData> {
        override fun createFromParcel(parcel: Parcel): ProcessTransmissionConfigData {
            return ProcessTransmissionConfigData(parcel)
        }

        override fun newArray(size: Int): Array<ProcessTransmissionConfigData?> {
            return arrayOfNulls(size)
        }
    }
}
