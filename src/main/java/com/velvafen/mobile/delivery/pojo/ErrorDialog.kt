/*
 * Wraps a single optional description string that defaults to null.
 */
package com.velvafen.mobile.delivery.pojo

data class ErrorDialog(
    var desc: String? = null,
)
