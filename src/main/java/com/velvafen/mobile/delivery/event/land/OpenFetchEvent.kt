/*
 * Holds one mutable nullable Supplier that stays null until a sender fills it.
 */
package com.velvafen.mobile.delivery.event.land

import com.velvafen.mobile.delivery.pojo.landdelivery.Supplier

/**
 * 上门取货回掉事件
 */
class OpenFetchEvent {
    var supplier : Supplier? = null
}
