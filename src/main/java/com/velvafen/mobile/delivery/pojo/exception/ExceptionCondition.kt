/*
 * Holds a named condition with a status, content and a mutable countdown in seconds, and
 * implements Parcelable so it can cross Android Parcels; writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.velvafen.mobile.delivery.pojo.exception

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

data class ExceptionCondition(
    val name: String? = "",
    val status: Int? = 0,
    val content: String? = "",
    var countdownInSec: Long? = 0
) : Parcelable {

    /**
     * Reads fields in the order writeToParcel wrote them; readValue keeps a written null, so null
     * status or countdown come back null rather than 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeValue(status)
        parcel.writeString(content)
        parcel.writeValue(countdownInSec)
    }

    override fun describeContents(): Int {
        return 0
    }

    @SuppressLint("CamelCaseDetector")
    companion object CREATOR : Parcelable.Creator<ExceptionCondition> {
        override fun createFromParcel(parcel: Parcel): ExceptionCondition {
            return ExceptionCondition(parcel)
        }

        override fun newArray(size: Int): Array<ExceptionCondition?> {
            return arrayOfNulls(size)
        }
    }

}
