/*
 * No-argument action that dismisses the captured dialog manager, or does nothing when it is null.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import com.velvafen.mobile.delivery.deliveryfinish.dialog.DeliveryFinishWayDialogManager

class DismissWayDialogAction(private val manager: DeliveryFinishWayDialogManager?) : () -> Unit {
    override fun invoke() = manager?.dismiss() ?: Unit
}
