/*
 * Serializable wallet state that holds per-account entries, a balance string and debt text, with a
 * show flag for each text.
 */
package com.velvafen.mobile.android.pojo.account

import java.io.Serializable

/**
 * Both show flags default to false, accountInfo defaults to an empty list, and the strings default
 * to empty text.
 */
data class TransporterWallet(
    var accountInfo: List<AccountInfo>? = listOf(),

    var balance: String? = "",

    var balanceShow: Boolean = false,

    var debtText: String? = "",

    var debtTextShow: Boolean = false

) : Serializable
