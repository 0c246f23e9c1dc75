/*
 * Carries an order id, a ticket record id and a ticket status between Android components as a
 * Parcelable. The parcel constructor must read the fields in the same order that writeToParcel
 * writes them.
 */
package com.velvafen.mobile.delivery.pojo.feedback

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

data class ExitTicketAppealDetailSyroTiaRequest(
    val orderId: Long?,
    val ticketRecordId: Long?,
    val ticketStatus: Int?
) : Parcelable {
    /**
     * Reads fields in write order, and any value that is not the expected type becomes null
     * through as?.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readValue(Int::class.java.classLoader) as? Int
    )

    /**
     * writeValue tags each value with its type, so null fields survive the round trip.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(orderId)
        parcel.writeValue(ticketRecordId)
        parcel.writeValue(ticketStatus)
    }

    override fun describeContents(): Int {
        return 0
    }

    @SuppressLint("CamelCaseDetector")
    companion object CREATOR : Parcelable.Creator<ExitTicketAppealDetailSyroTiaRequest> {
        override fun createFromParcel(parcel: Parcel): ExitTicketAppealDetailSyroTiaRequest {
            return ExitTicketAppealDetailSyroTiaRequest(parcel)
        }

        override fun newArray(size: Int): Array<ExitTicketAppealDetailSyroTiaRequest?> {
            return arrayOfNulls(size)
        }
    }
}
