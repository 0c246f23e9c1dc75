/*
 * Holds fifteen nullable text fields for the pickup-cabinet guide and lets them travel between
 * Android components as a Parcelable. The secondary constructor rebuilds an instance by reading
 * the strings in the same order that writeToParcel writes them, so the two lists must stay aligned
 * field for field.
 */
package com.velvafen.mobile.delivery.pojo.v2

import android.os.Parcel
import android.os.Parcelable

/**
 * 自提柜取货指引文案
 */
data class CabinetPickupGuideContent(
        /** 丰富文字标题 */
        var guideRichTitle: String? = null,

        /** 丰富文字指引 */
        var guideRichText: String? = null,

        /** 禁运清单 */
        var contrabandRules: String? = null,

        /** 禁运清单-url */
        var contrabandRulesUrl: String? = null,

        /** 拍照-指引item-title */
        var photoItemTitle: String? = null,

        /** 拍照-指引item-desc */
        var photoItemDesc: String? = null,

        /** 全量打包-指引item-title */
        var completeThePackItemTitle: String? = null,

        /** 全量打包-指引item-desc */
        var completeThePackItemDesc: String? = null,

        /** 查看打包视频 */
        var viewThePackagingVideo: String? = null,

        /** 查看打包视频URL */
        var viewThePackagingVideoUrl: String? = null,

        /** 空格口提示 */
        var emptyCodeTip: String? = null,

        /** 取件码缺失弹框title */
        var fetchCodePopupMainTitle: String? = null,

        /** 取件码缺失弹框subtitle */
        var fetchCodePopupSubTitle: String? = null,

        /** 取件码缺失弹框desc */
        var fetchCodePopupDesc: String? = null,

        /** 取件码label */
        var fetchCodeLabel: String? = null) : Parcelable {

    /**
     * Android's unparceling looks up a static field named CREATOR, and naming the companion
     * CREATOR provides that field.
     */
    companion object CREATOR : Parcelable.Creator<CabinetPickupGuideContent> {

        override fun createFromParcel(parcel: Parcel): CabinetPickupGuideContent {
            return CabinetPickupGuideContent(parcel)
        }

        /**
         * Returns an array of the requested size whose slots are all null, to be filled later by
         * createFromParcel.
         */
        override fun newArray(size: Int): Array<CabinetPickupGuideContent?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads fifteen strings by position only, so a reordered or missing read shifts every later
     * value into the wrong field; a null that was written comes back as null.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString())

    /**
     * Writes the fields in declaration order, so a new field needs an entry here and a matching
     * read in the Parcel constructor at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(guideRichTitle)
        parcel.writeString(guideRichText)
        parcel.writeString(contrabandRules)
        parcel.writeString(contrabandRulesUrl)
        parcel.writeString(photoItemTitle)
        parcel.writeString(photoItemDesc)
        parcel.writeString(completeThePackItemTitle)
        parcel.writeString(completeThePackItemDesc)
        parcel.writeString(viewThePackagingVideo)
        parcel.writeString(viewThePackagingVideoUrl)
        parcel.writeString(emptyCodeTip)
        parcel.writeString(fetchCodePopupMainTitle)
        parcel.writeString(fetchCodePopupSubTitle)
        parcel.writeString(fetchCodePopupDesc)
        parcel.writeString(fetchCodeLabel)
    }

    /**
     * Returns 0 because only strings are written and no file descriptors are included.
     */
    override fun describeContents(): Int {
        return 0
    }
}
