/*
 * Carries lists of failed and successful order ids plus an optional error dialog; each field
 * defaults to null.
 */
package com.velvafen.mobile.delivery.pojo

data class BatchFinishResult(
    var errorDialog: ErrorDialog? = null,
    var failedTogetherOrderIds: MutableList<Long>? = null,
    var successTogetherOrderIds: MutableList<Long>? = null
)
