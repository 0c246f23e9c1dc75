/*
 * Response holder keeping code, msg, state and traceId beside a nullable list of Data.
 */
package com.velvafen.mobile.delivery.pojo

data class TTSResult(
    var code: String? = null,
    var `data`: List<Data>? = null,
    var msg: String? = null,
    var state: String? = null,
    var traceId: String? = null
)
