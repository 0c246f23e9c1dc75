/*
 * Serializable bank card record that pairs a bank's code, name and icon URL with a card number.
 */
package com.velvafen.mobile.android.pojo.account

import java.io.Serializable

/**
 * Each of the five fields accepts null; the strings default to empty text and
 * transporterBankCardId defaults to zero.
 */
data class BackcardInfo(
    var bankCode: String? = "",

    var bankName: String? = "",

    var bankIconUrl: String? = "",

    var bankCardnum: String? = "",

    var transporterBankCardId: Long? = 0
) : Serializable
