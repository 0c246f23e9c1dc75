/*
 * Carries one mutable Order reference that is empty until set after construction.
 */
package com.velvafen.mobile.delivery.event

import com.velvafen.mobile.delivery.pojo.v2.Order

class VoiceFetchEvent {
    var order: Order? = null
}
