/*
 * Nests a request body and its sender under a message id, and every field is nullable except
 * requestType.
 */
package com.velvafen.mobile.delivery.pojo.im

data class IMNewPolishRequest(val msgId: String?, val polishRequest: PolishRequest?) {

    data class PolishRequest(
        val requestType: Int = 1,
        val from: From?,
        val content: String?,
        val sessionId: String?,
        val msgType: String?
    )

    data class From(val pin: String?, val app: String?)
}
