package com.velvafen.mobile.delivery.pojo.exception

/**
 * 提报的描述信息
 * @Param [requiresText] 是否需要输入文字 false:否 true:是
 * @Param [validationRequired] 描述是否具备必要性
 * @Param [descLimit] 描述信息字数的限制数量
 */
data class DescReport (
    val requiresText: Boolean? = false,
    val validationRequired: Boolean? = false,
    val descLimit: Int? = 0
)
