package com.velvafen.mobile.delivery.pojo.exception

/**
 * 异常原因类别
 *
 */
data class ExceptionReasonCategory(
    // 异常类别名称
    val categoryName:String? = "",

    // 异常类别展示状态
    val categoryStatus:Int? = 0,
    // 异常类别补充文字
    val categoryAdditionalMsg:String? = "",
    // 异常类别icon
    val categoryIcon:String? = "",
    // 异常原因
    val reasonList: List<ExceptionReason>? = emptyList(),
    // 是否展开
    var isExpanded: Boolean = false
)
