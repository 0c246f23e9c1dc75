/*
 * Carries the settings for a pickup-code entry page (tip, allowed code prefixes, code length,
 * failure count and popup text) between Android components as a Parcelable. The secondary
 * constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.velvafen.mobile.delivery.pojo

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

data class InputCodeOrTakeTicketToPickUpPageInfo(
        val fetchCodeTip: String? = null,
        val fetchCodePrefix: List<Int>? = null,
        val fetchCodeLength: Int? = null,
        val failedCount: Int? = null,
        val failPopupContent: String? = null) : Parcelable {

    /**
     * Reads must mirror writeToParcel's order. The two Ints go through readValue, so a null
     * written by writeValue comes back as null rather than 0.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.createIntArray()?.toList(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fetchCodeTip)
        // A null prefix list is written as a null array, which createIntArray returns as null.
        parcel.writeIntArray(fetchCodePrefix?.toIntArray())
        parcel.writeValue(fetchCodeLength)
        parcel.writeValue(failedCount)
        parcel.writeString(failPopupContent)
    }

    override fun describeContents(): Int {
        return 0
    }

    @SuppressLint("CamelCaseDetector")
    companion object CREATOR : Parcelable.Creator<InputCodeOrTakeTicketToPickUpPageInfo> {
        override fun createFromParcel(parcel: Parcel): InputCodeOrTakeTicketToPickUpPageInfo {
            return InputCodeOrTakeTicketToPickUpPageInfo(parcel)
        }

        override fun newArray(size: Int): Array<InputCodeOrTakeTicketToPickUpPageInfo?> {
            return arrayOfNulls(size)
        }
    }
}
