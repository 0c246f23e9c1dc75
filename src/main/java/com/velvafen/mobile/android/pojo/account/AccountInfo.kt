/*
 * Serializable holder for one account's name, type and balance text.
 */
package com.velvafen.mobile.android.pojo.account

import java.io.Serializable

/**
 * Nullable strings default to empty text, and accountType defaults to zero.
 */
data class AccountInfo(

    var accountBalance: String? = "",

    var accountName: String? = "",

    var accountType: Int = 0
) : Serializable
