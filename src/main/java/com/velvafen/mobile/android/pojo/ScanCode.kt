/*
 * Pairs a payment order id with a URL; both are null by default.
 */
package com.velvafen.mobile.android.pojo

data class ScanCode(
    var payOrderId: String? = null,
    var url: String? = null
) {
}
