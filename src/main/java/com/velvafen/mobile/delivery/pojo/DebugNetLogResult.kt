/*
 * Stores one network exchange as nine nullable strings; none has a default, so callers must pass
 * all nine.
 */
package com.velvafen.mobile.delivery.pojo

class DebugNetLogResult(
    var time: String?, var method: String?,
    var url: String?, var host: String?,
    var headers: String?, var requestBody: String?,
    var responseCode: String?, var responseMessage: String?,
    var responseBody: String?
)
