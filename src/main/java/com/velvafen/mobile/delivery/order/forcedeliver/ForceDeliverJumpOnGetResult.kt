/*
 * Invoking this no-argument function calls ds.a().a with the outer callback's activity, false, the
 * presenter's order id, "319" and null.
 */
package com.velvafen.mobile.delivery.order.forcedeliver

import com.velvafen.mobile.delivery.order.operation.presenter.ds

internal class ForceDeliverJumpOnGetResult(private val outer: ForceDeliverJumpCallback) : () -> Unit {
    override fun invoke() {
        ds.a().a(outer.activity, false, outer.presenter.orderId(), "319", null)
    }
}
