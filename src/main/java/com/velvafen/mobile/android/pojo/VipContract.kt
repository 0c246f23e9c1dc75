/*
 * Holds a contract's title, content and id, and whether it needs signing.
 */
package com.velvafen.mobile.android.pojo

data class VipContract(
    var contractContent: String? = "",
    var contractTitle: String? = "",
    var contractId: Int = 0,
    var needSign: Boolean = false
)
