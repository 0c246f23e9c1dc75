/*
 * Carries an exception report result between Android components as a Parcelable, with ids, texts,
 * a status and an optional order summary. Each class writes its fields in one fixed order, and its
 * Parcel constructor reads them back in that same order. Changing either side alone shifts every
 * later field.
 */
package com.velvafen.mobile.delivery.pojo.eventBean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

data class ExceptionReportResultEventV2Data(
    val reportId: Long? = 0,
    val orderId: Long? = 0,
    val reasonId: Long? = 0,
    val title: String? = "",
    val subtitle: String? = "",
    val reportStatus: Int? = 0,
    val jumpOrderId: Long? = null,
    val orderInfo: PushOrderInfo? = null
) : Parcelable {
    /**
     * Nullable numbers come back through readValue, and as? yields null on a missing or mismatched
     * value instead of throwing. A written null stays null rather than taking the constructor
     * defaults.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readParcelable(PushOrderInfo::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(reportId)
        parcel.writeValue(orderId)
        parcel.writeValue(reasonId)
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeValue(reportStatus)
        parcel.writeValue(jumpOrderId)
        // Writes the nested class name before its fields, so the reader needs PushOrderInfo's
        // class loader; a null orderInfo reads back as null.
        parcel.writeParcelable(orderInfo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds a Parcelable's factory through a static field named CREATOR, which this named
     * companion object provides.
     */
    @SuppressLint("CamelCaseDetector")
    companion object CREATOR : Parcelable.Creator<ExceptionReportResultEventV2Data> {
        override fun createFromParcel(parcel: Parcel): ExceptionReportResultEventV2Data {
            return ExceptionReportResultEventV2Data(parcel)
        }

        override fun newArray(size: Int): Array<ExceptionReportResultEventV2Data?> {
            return arrayOfNulls(size)
        }
    }

    data class PushOrderInfo(
        val receiptName: String? = "",
        val receiptNo: String? = "",
        val supplierAddress: String? = "",
        val receiverAddress: String? = "",
        val tags: ArrayList<String>? = null,
        val orderId: Long? = 0,
    ) : Parcelable {
        /**
         * createStringArrayList pairs with writeStringList, so a null tags list reads back as null
         * and an empty one as empty.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readValue(Long::class.java.classLoader) as? Long
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(receiptName)
            parcel.writeString(receiptNo)
            parcel.writeString(supplierAddress)
            parcel.writeString(receiverAddress)
            parcel.writeStringList(tags)
            parcel.writeValue(orderId)
        }

        override fun describeContents(): Int {
            return 0
        }

        @SuppressLint("CamelCaseDetector")
        companion object CREATOR : Parcelable.Creator<PushOrderInfo> {
            override fun createFromParcel(parcel: Parcel): PushOrderInfo {
                return PushOrderInfo(parcel)
            }

            override fun newArray(size: Int): Array<PushOrderInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
