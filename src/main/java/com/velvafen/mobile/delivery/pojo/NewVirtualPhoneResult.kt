/*
 * Recipient name, virtual-number flag, dial numbers and dialing rule text; every field nullable.
 */
package com.velvafen.mobile.delivery.pojo

data class NewVirtualPhoneResult(
        var name: String? = "", // 收件人
        var isVirtualNum: Boolean? = false, // 是否属于虚拟号
        var dialNums: List<String>? = null,// 虚拟号
        var callRuleDesc: String?= null // 拨号规则描述
)
