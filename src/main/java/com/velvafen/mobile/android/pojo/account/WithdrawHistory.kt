package com.velvafen.mobile.android.pojo.account

/**
 * Amounts and time are kept as strings, not numbers, and the id and account type default to 0 when
 * absent.
 */
data class WithdrawHistory (
    var cashWithdrawId: Long = 0, //体现单号
    var accountName: String? = "", //银行账户
    var accountType: Int = 0, //账户类型
    var actualAmount: String? = "", //实体金额
    var amount: String? = "", //提现金额
    var commissionFee: String? = "", //提现手续费
    var content: String? = "", //简介
    var status: String? = "", //提现文案
    var statusColor: String? = "", //提现文案颜色
    var time: String? = "", //提现时间
)
