/*
 * Mutable holder for one month's salary total, payment entries, paid flag, confirm id and two URL
 * strings.
 */
package com.velvafen.mobile.resident.pojo

class SalaryDetailBean {

    var urls: Urls? = null
    var salaryMonth: String? = null
    var totalSalaryAmount: String? = null
    /**
     * Nullable, yet it starts as false rather than null.
     */
    var isPay: Boolean? = false
    var salaryConfirmId: Long? = 0L
    var payDetail: List<PayDetail>? = null

    class Urls {
        var salaryComplaints: String? = null
        var salaryFiling: String? = null
    }

    class PayDetail {
        var payAmount: String? = null
        var payTime: String? = null
    }
}
