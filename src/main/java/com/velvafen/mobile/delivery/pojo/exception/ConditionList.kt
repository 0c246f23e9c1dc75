package com.velvafen.mobile.delivery.pojo.exception

/**
 * 提报的条件信息
 * @Param [status] 状态 0：显示，1：隐藏
 * @Param [name] 条件名称
 * @Param [validationRequired] 条件是否具备必要性
 */
data class ConditionList (
    val name: String? = "",
    val status: Int? = 0,
    val validationRequired: Boolean? = false
)
