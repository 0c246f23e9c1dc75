package com.velvafen.mobile.land.pojo

/**
 * desc   : 入驻信息
 */
data class SignupInfo(
        var supplierId: Long? = null,
        var supplierName: String? = null,
        var supplierAddress: String? = null,
        var auditStatus: Int? = null,
        var auditMessage: String? = null,
        var addInfo: String? = null,
        var addInfoUrl: String? = null
)
