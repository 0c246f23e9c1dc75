/*
 * Gives each of four trigger kinds a fixed integer code, one through four, read from value.
 */
package com.velvafen.mobile.delivery.pojo.landdelivery

enum class TriggerType(val value: Int) {
    LAND_ACCEPT(1),
    COMPLETE(2),
    DELIVERY_LIST(3),
    LAND_LIST(4)
}
