package com.velvafen.mobile.delivery.pojo.account

import java.io.Serializable

/**
 * 结算明细
 */
data class SettleCreate(
    var cashSendDate: String? = "",
    var commissionAmount: String? = "",
    var netAmount: String? = "",
    var recordIds: List<Int>? = emptyList(),
    var settleAmount: String? = "",
    var cashPayDate: String? = "",
    var bankCardInfo: BackcardInfo = BackcardInfo(),
    var contract: List<ContractInfo>? = null
):Serializable
