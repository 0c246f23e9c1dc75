/*
 * Carries one order's exception reasons and categories, direct-cancel reasons and an empty-list
 * config, each nullable.
 */
package com.velvafen.mobile.delivery.pojo.exception

data class ExceptionListModel(
    val orderId: Long? = 0L,
    val reasonCategoryList: List<ExceptionReasonCategory>? = emptyList(),
    val reasons: List<ExceptionReason>? = null,
    val emptyListConfig: EmptyListConfig? = null,
    val directCancelReasons: List<DirectCancelReason>? = emptyList()
)
