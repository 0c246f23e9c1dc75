/*
 * Holds two nullable strings, knight and mall, each null by default.
 */
package com.velvafen.mobile.delivery.pojo

data class CustomerServiceNumberBean(
    var knight: String? = null,
    var mall: String? = null
)
