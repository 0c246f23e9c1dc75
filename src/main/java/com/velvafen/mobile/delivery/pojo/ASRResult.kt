/*
 * Holds a result with code, msg, state, traceId and a DataAsr payload, every field nullable.
 */
package com.velvafen.mobile.delivery.pojo

data class ASRResult(var code: String? = null,
                     var data: DataAsr? = null,
                     var msg: String? = null,
                     var state: String? = null,
                     var traceId: String? = null)
