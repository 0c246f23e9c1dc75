package app.common.permission.gray

import app.order.status.DetailPageGate

/**
 * Picks the order-detail endpoint: enabled while the detail-page gate is closed, so the delivery
 * API is asked instead of the task API (the same choice OrderAddressUpdateHandler makes).
 */
object ApiGraySwitch {

    @JvmStatic
    fun isEnabled(): Boolean = !DetailPageGate.isFeatureAllowed()
}
