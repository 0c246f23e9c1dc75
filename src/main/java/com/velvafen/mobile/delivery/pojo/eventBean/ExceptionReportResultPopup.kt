package com.velvafen.mobile.delivery.pojo.eventBean

import java.io.Serializable

/**
 * 说明： app异常环节上报弹窗
 */
data class ExceptionReportResultPopup(
        val icon: String = "",
        val title: String = "",
        val content: String = ""
) : Serializable
