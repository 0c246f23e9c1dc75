/*
 * Pairs a token string with an Int expiry, both null by default.
 */
package com.velvafen.mobile.delivery.pojo

data class VoiceTokenResult(
    var bizToken: String? = null,
    var expireTime: Int? = null
)
