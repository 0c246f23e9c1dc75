package com.velvafen.mobile.freight.pojo

/**
 *  京东站点Tab页面中的签约内容信息brand_content
 */
data class FreightJDHomeContentTabInfoBrandContent(
    //是否关联站点
    var hasBindStation: Boolean? = false,
    //是否有签约记录
    var hasSignRecord: Boolean? = false,
    //签约状态
    var signupStatus: Int? = 0,
    //关联的供应商列表
    var supplierInfos: List<FreightJDHomeContentResultSupplierInfo>? = emptyList(),
    //签约校验URL
    var signUpVerifyUrl: String? = "",
    //签约URL
    var signUpUrl: String? = ""
)
