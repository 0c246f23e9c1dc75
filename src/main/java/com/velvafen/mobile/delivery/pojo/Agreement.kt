/*
 * Makes an agreement record Parcelable: writeToParcel writes url, name, then id, and the Parcel
 * constructor reached through CREATOR reads them back in that order.
 */
package com.velvafen.mobile.delivery.pojo

import android.os.Parcel
import android.os.Parcelable

data class Agreement(var agreementUrl: String?,var agreementName: String?,var agreementId: Long = 0) :Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readLong()
    ) {
    }

    /**
     * This write order must match the constructor's read order, or fields would shift when
     * unparcelled.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(agreementUrl)
        parcel.writeString(agreementName)
        parcel.writeLong(agreementId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Agreement> {
        override fun createFromParcel(parcel: Parcel): Agreement {
            return Agreement(parcel)
        }

        override fun newArray(size: Int): Array<Agreement?> {
            return arrayOfNulls(size)
        }
    }

}
