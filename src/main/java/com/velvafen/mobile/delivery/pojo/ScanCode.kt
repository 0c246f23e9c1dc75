/*
 * Mutable holder for a pay order id and a URL, both optional.
 */
package com.velvafen.mobile.delivery.pojo

data class ScanCode(var payOrderId: String? = null, var url: String? = null)
