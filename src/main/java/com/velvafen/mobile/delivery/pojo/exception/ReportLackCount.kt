/*
 * Carries only the flag telling whether a report needs manual confirmation.
 */
package com.velvafen.mobile.delivery.pojo.exception

data class ReportLackCount(
    // 验证上报是否需要确认，true-需要人工确认，false-无需人工确认
    val validationRequired: Boolean? = false
)
