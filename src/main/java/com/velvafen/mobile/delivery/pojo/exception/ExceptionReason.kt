package com.velvafen.mobile.delivery.pojo.exception

/**
 * 异常原因/子原因
 *
 */
data class ExceptionReason(
    //二次弹窗
    val confirmDialog: Boolean? = false,
    // 二次弹窗标题
    val addTimeRemark: String? = "",
    // 条件
    val conditionList: List<ExceptionCondition>? = emptyList(),
    // 异常原因ID
    val reasonId: Long? = 0,
    // 原因名称
    val reasonName: String? = "",
    // 上报ID
    val reportId: Long? = 0,
    //是否无责。0：未定责。1：无责。2：有责
    val auditResult: Int? = 0,
    // 是否展示。0：不展示。1：置灰，展示原因。2：正常展示
    val showStatus: Int? = 0,
    // 之前的是否展示。0：不展示。1：置灰，展示原因。2：正常展示
    val preShowStatus: Int? = 0,
    // 次原因文案
    val reasonAdditionalMsg: String? = ""
)
