/*
 * Groups an optional Content list with index, message, request_id and status.
 */
package com.velvafen.mobile.delivery.pojo

data class DataAsr(
    var content: List<Content>? = null,
    var index: Int? = null,
    var message: String? = null,
    var request_id: String? = null,
    var status: Int? = null
)
