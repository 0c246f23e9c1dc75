/*
 * Holds one feedback question with its prompt texts, reasons and numeric limits, and makes it
 * Parcelable so Android can pass it between components. Every field is nullable and defaults to
 * null. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * and CREATOR builds instances through that constructor. Any field that is added, removed or moved
 * must change in both places.
 */
package com.velvafen.mobile.delivery.pojo.feedback

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

data class TransportInvestigatingFeedbackBox(
        var bizModel: Int? = null,
        var questionCode: String? = null,
        var question: String? = null,
        var investigatingFeedbackGoodTips: String? = null,
        var investigatingFeedbackBadTips: String? = null,
        var investigatingFeedbackTextTips: String? = null,
        var investigatingFeedbackReasons: MutableList<String>? = null,
        var popScene: Int? = null,
        var dissatisfactionThreshold: Int? = null,
        var feedbackMarkLenLimit: Int? = null,
        var questionId: Long? = null,
        var questionCategory: String? = null,
        var questionType: String? = null,
        var feedbackMarkLenMinLimit:Int? = null,
        var dissatisfactionDescRequired: Boolean? = null,
        var requestId: String? = null,
        var openQuestion: String? = null
) : Parcelable {
    /**
     * Boxed numbers and booleans come back through readValue, which gives null back as null. The
     * safe cast turns a value of another type into null rather than throwing.
     */
    constructor(parcel: Parcel) : this() {
        bizModel = parcel.readValue(Int::class.java.classLoader) as? Int
        questionCode = parcel.readString()
        question = parcel.readString()
        investigatingFeedbackGoodTips = parcel.readString()
        investigatingFeedbackBadTips = parcel.readString()
        investigatingFeedbackTextTips = parcel.readString()
        // Pairs with writeStringList in writeToParcel and gives null when null was written.
        investigatingFeedbackReasons = parcel.createStringArrayList()
        popScene = parcel.readValue(Int::class.java.classLoader) as? Int
        dissatisfactionThreshold = parcel.readValue(Int::class.java.classLoader) as? Int
        feedbackMarkLenLimit = parcel.readValue(Int::class.java.classLoader) as? Int
        questionId = parcel.readValue(Long::class.java.classLoader) as? Long
        questionCategory = parcel.readString()
        questionType = parcel.readString()
        feedbackMarkLenMinLimit = parcel.readValue(Int::class.java.classLoader) as? Int
        dissatisfactionDescRequired = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        requestId = parcel.readString()
        openQuestion = parcel.readString()
    }

    /**
     * Nullable numbers and booleans go through writeValue so null survives the round trip. The
     * order must match the constructor: for example, questionId is the eleventh entry on both
     * sides.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(bizModel)
        parcel.writeString(questionCode)
        parcel.writeString(question)
        parcel.writeString(investigatingFeedbackGoodTips)
        parcel.writeString(investigatingFeedbackBadTips)
        parcel.writeString(investigatingFeedbackTextTips)
        parcel.writeStringList(investigatingFeedbackReasons)
        parcel.writeValue(popScene)
        parcel.writeValue(dissatisfactionThreshold)
        parcel.writeValue(feedbackMarkLenLimit)
        parcel.writeValue(questionId)
        parcel.writeString(questionCategory)
        parcel.writeString(questionType)
        parcel.writeValue(feedbackMarkLenMinLimit)
        parcel.writeValue(dissatisfactionDescRequired)
        parcel.writeString(requestId)
        parcel.writeString(openQuestion)
    }

    /**
     * A value of 0 declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    @SuppressLint("CamelCaseDetector")
    companion object CREATOR : Parcelable.Creator<TransportInvestigatingFeedbackBox> {
        override fun createFromParcel(parcel: Parcel): TransportInvestigatingFeedbackBox {
            return TransportInvestigatingFeedbackBox(parcel)
        }

        /**
         * Gives an array of the requested size with every slot null, ready for the framework to
         * fill.
         */
        override fun newArray(size: Int): Array<TransportInvestigatingFeedbackBox?> {
            return arrayOfNulls(size)
        }
    }

}
