/*
 * Holds wallet accounts, balance and debt text; both texts stay hidden unless their flags, which
 * default to false, are set.
 */
package com.velvafen.mobile.delivery.pojo.account

import java.io.Serializable

data class TransporterWallet(
    var accountInfo: List<AccountInfo>? = emptyList(),
    var balance: String? = "",
    //是否展示骑士余额
    var balanceShow: Boolean = false,
    var debtText: String? = "",
    //是否展示骑士欠款状态
    var debtTextShow: Boolean = false
):Serializable
