/*
 * A no-argument callback that dismisses the given dialog manager and does nothing when the manager
 * is null.
 */
package com.velvafen.mobile.delivery.order.exception

import com.velvafen.mobile.delivery.deliveryfinish.dialog.DeliveryFinishWayDialogManager

class DismissDialogCallback constructor(private val manager: DeliveryFinishWayDialogManager?) : () -> Unit {
    override fun invoke() {
        manager?.dismiss()
    }
}
