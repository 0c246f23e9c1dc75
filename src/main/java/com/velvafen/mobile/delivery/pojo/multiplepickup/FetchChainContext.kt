/*
 * Pairs an order with a weak reference to an activity, so holding this context does not by itself
 * keep the activity alive.
 */
package com.velvafen.mobile.delivery.pojo.multiplepickup

import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.v2.Order
import java.lang.ref.WeakReference

data class FetchChainContext(
    val order: Order,
    val activityRef: WeakReference<ImdadaActivity>
)
