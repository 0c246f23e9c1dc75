/*
 * Models one cancel reason (icon, title, ids, message and condition list) and implements
 * Parcelable by hand. The parcel constructor must read values in exactly the order writeToParcel
 * writes them, or every later field shifts. The CREATOR companion builds instances through that
 * constructor.
 */
package com.velvafen.mobile.delivery.pojo.exception

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

data class DirectCancelReason(

    val icon: String?,
    //   出现在bar头部的标题，如超时异常
    val reasonName: String?,
    //  被选中的原因ID
    val reasonId: Long?,

    val msg: String?,
    val reportId: Long?,
    val conditionList: List<ExceptionCondition>?
) :Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.createTypedArrayList(ExceptionCondition)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(icon)
        parcel.writeString(reasonName)
        // writeValue keeps a null id as null, which the constructor restores with readValue and a
        // safe cast to Long.
        parcel.writeValue(reasonId)
        parcel.writeString(msg)
        parcel.writeValue(reportId)
        parcel.writeTypedList(conditionList)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    @SuppressLint("CamelCaseDetector")
    companion object CREATOR : Parcelable.Creator<DirectCancelReason> {
        override fun createFromParcel(parcel: Parcel): DirectCancelReason {
            return DirectCancelReason(parcel)
        }

        override fun newArray(size: Int): Array<DirectCancelReason?> {
            return arrayOfNulls(size)
        }
    }

}
