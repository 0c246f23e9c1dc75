/*
 * Holds nine optional text and video-link fields for a return-to-shop guide, and passes them
 * through an Android Parcel. The Parcel constructor reads the strings in the same order that
 * writeToParcel writes them, and CREATOR is the hook Android uses to rebuild instances.
 * asPickupGuideContent copies the code-related subset into a CabinetPickupGuideContent.
 */
package com.velvafen.mobile.delivery.pojo.v2

import android.os.Parcel
import android.os.Parcelable

data class ReturnArriveShopGuideContent(

    var returnShopTitle: String? = null,
    var returnVideoTitle: String? = null,
    var returnVideoUrl: String? = null,
    var returnShopRichText: String? = null,
    var returnShopUpPhotoTitle: String? = null,
    var returnCodeTitle: String? = null,
    var returnCodeRichText: String? = null,
    var returnCodeNotExistRichText: String? = null,
    var returnCodeTip: String? = null

    ) : Parcelable {
    /**
     * Reads nine strings by position. The order must match writeToParcel exactly, or the values
     * land in the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    /**
     * Only the four returnCode fields carry over; the shop and video fields are dropped. The label
     * is a fixed literal, not a field.
     */
    fun asPickupGuideContent() = CabinetPickupGuideContent(
        fetchCodePopupMainTitle = returnCodeTitle,// 取货码或取餐码的文案
        fetchCodePopupSubTitle = returnCodeRichText,// 中间富文本
        emptyCodeTip = returnCodeNotExistRichText, // 取货码不存在
        fetchCodePopupDesc = returnCodeTip,
        fetchCodeLabel = "存件码"
    )

    /**
     * writeString accepts null, so null fields come back as null after unparcelling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(returnShopTitle)
        parcel.writeString(returnVideoTitle)
        parcel.writeString(returnVideoUrl)
        parcel.writeString(returnShopRichText)
        parcel.writeString(returnShopUpPhotoTitle)
        parcel.writeString(returnCodeTitle)
        parcel.writeString(returnCodeRichText)
        parcel.writeString(returnCodeNotExistRichText)
        parcel.writeString(returnCodeTip)
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReturnArriveShopGuideContent> {
        override fun createFromParcel(parcel: Parcel): ReturnArriveShopGuideContent {
            return ReturnArriveShopGuideContent(parcel)
        }

        override fun newArray(size: Int): Array<ReturnArriveShopGuideContent?> {
            return arrayOfNulls(size)
        }
    }


}
