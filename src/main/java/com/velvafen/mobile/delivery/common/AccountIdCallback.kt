/*
 * Hands the performance reporter the account id, read from PhoneInfo.userId on each call.
 */
package com.velvafen.mobile.delivery.common

import com.pelbeza.commons.pojo.PhoneInfo
import performance.jd.jdreportperformance.proxycallback.IAccountCallback

object AccountIdCallback : IAccountCallback {
    override fun getAccountId(): String? {
        return PhoneInfo.userId
    }
}
