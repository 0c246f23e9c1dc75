/*
 * Wraps one optional text value, which is null by default.
 */
package com.velvafen.mobile.delivery.pojo

data class Content(var text: String? = null) {
}
