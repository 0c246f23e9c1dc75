/*
 * Parcelable card record passed between Android components: writeToParcel flattens every property
 * in a fixed order, and the parcel constructor, reached through CREATOR, reads them back in that
 * same order.
 */
package com.velvafen.mobile.delivery.pojo

import android.os.Parcel
import android.os.Parcelable

/**
 * user_protect_card数据结构
 */

data class NewUserProtectCard(var cardListUrl: String?,
                              var cardId: Long = 0,
                              var endTimeDesc: String?,
                              var isWindows: Boolean?,
                              var detailsUrl: String?,
                              var descUrl: String?,
                              var effectTime: Int = 0,
                              var statusDesc: String?,
                              var cardStatus: Int = 0,
                              var needSignAgreementId: String?,
                              var agreementTitle: String?,
                              var agreementDesc: String?,
                              var agreementList: List<Agreement>?,
                              var titleDesc: String?,// 是否购买card的提示
                              var cardName: String?,// 标题
                              var cardDesc: String?) : Parcelable {// 内容提示
    /**
     * Reads fields in exactly the sequence writeToParcel writes them; adding, removing or
     * reordering a property in one place without the other shifts every later value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createTypedArrayList(Agreement.CREATOR),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardListUrl)
        parcel.writeLong(cardId)
        parcel.writeString(endTimeDesc)
        parcel.writeValue(isWindows)
        parcel.writeString(detailsUrl)
        parcel.writeString(descUrl)
        parcel.writeInt(effectTime)
        parcel.writeString(statusDesc)
        parcel.writeInt(cardStatus)
        parcel.writeString(needSignAgreementId)
        parcel.writeString(agreementTitle)
        parcel.writeString(agreementDesc)
        parcel.writeTypedList(agreementList)
        parcel.writeString(titleDesc)
        parcel.writeString(cardName)
        parcel.writeString(cardDesc)
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no content flags are reported.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NewUserProtectCard> {
        override fun createFromParcel(parcel: Parcel): NewUserProtectCard {
            return NewUserProtectCard(parcel)
        }

        override fun newArray(size: Int): Array<NewUserProtectCard?> {
            // Supplies an all-null array of the requested size for Parcelable array unmarshalling.
            return arrayOfNulls(size)
        }
    }
}
