/*
 * Wraps a reverse-geocoding reply, and isSuccessful combines its two status fields into one check.
 */
package com.velvafen.mobile.delivery.pojo.jdmap

data class UnifiedRegeoResponse(
    var traceId: String? = null,
    var code: String? = null,
    var data: UnifiedRegeoDto? = null,
    var success: Boolean = false,
    var pageInfo: JdMapPageInfo? = null,
    var source: String? = null,
    var message: String? = null,
    var timestamp: Long = 0L,
) {
    fun isSuccessful(): Boolean {
        // A null or non-"200" code fails even when success is true.
        return code == "200" && success == true;
    }
}
