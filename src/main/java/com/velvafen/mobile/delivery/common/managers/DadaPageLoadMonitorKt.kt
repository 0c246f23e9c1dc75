/*
 * Holds lookup data for DadaPageLoadMonitor: activity simple names to skip, and the URL fragments
 * per activity whose requests count toward its load. Both collections are built lazily on first
 * access.
 */
@file:JvmName("DadaPageLoadMonitorKt")

package com.velvafen.mobile.delivery.common.managers

/**
 * Computed once, when this file's class is initialized.
 */
internal val processorCount = Runtime.getRuntime().availableProcessors().toString()

internal val ignorePageList by lazy {
    listOf(
        "ActivityWebView",
        "ActivityAlert"
    )
}

/**
 * Keys are simple class names without a package. An activity with no entry is sent as soon as its
 * page is ready.
 */
internal val pageConfigMap by lazy {
    mapOf(
        "ActivityMain" to listOf("transporterinfo/detail"),
        "ActivityNewOrderDetail" to listOf("/task/detail", "sender/king/path", "passingPoint/query"),
        "ActivityOrderConfigNew" to listOf("/order/settings"),
        "ConversationDetailActivity" to listOf("/list/runningWithIM"),
        "NewRoutePlanActivity" to listOf("/transporter/route/plan"),
        "ActivityServiceCenter" to listOf("/service-center/config/list"),
        "NewExceptionReportListActivity" to listOf("/exceptionReport/list"),
        "NewExceptionReportDetailActivity" to listOf("/exceptionReport/detail"),
        "ExceptionReportDirectCancelActivity" to listOf("/exceptionReport/list"),
        "ActivityForceDeliverMap" to listOf("/task/force/config")
    )
}
