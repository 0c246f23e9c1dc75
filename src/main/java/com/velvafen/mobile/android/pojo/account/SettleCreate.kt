/*
 * Serializable settlement record that holds amounts and dates as strings, the record ids it covers
 * and the bank card that receives the payout.
 */
package com.velvafen.mobile.android.pojo.account

import java.io.Serializable

/**
 * bankCardInfo is non-null and defaults to an empty BackcardInfo, so it can be read without a null
 * check; the other fields accept null.
 */
data class SettleCreate(
    var cashSendDate: String? = "",
    var commissionAmount: String? = "",
    var netAmount: String? = "",
    var recordIds: List<Int>? = listOf(),
    var settleAmount: String? = "",
    var cashPayDate: String? = "",
    var bankCardInfo: BackcardInfo = BackcardInfo()

) : Serializable
