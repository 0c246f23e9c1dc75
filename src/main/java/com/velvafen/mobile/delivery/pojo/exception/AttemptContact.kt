package com.velvafen.mobile.delivery.pojo.exception

// 尝试联系信息
data class AttemptContact(
    //  联系人电话
    val contactPerson: String? = "",
    //  联系人的名称
    val contactName: String? = "",
    //  联系人的地址
    val contactAddress: String? = "",
    // 是否必填
    val validationRequired: Boolean? = false
)
