/*
 * Pairs a primary and a secondary label string, either possibly null.
 */
package com.velvafen.mobile.delivery.pojo.exception

data class ExceptionBottomButton(
    val primary: String?,
    val secondary: String?
)
