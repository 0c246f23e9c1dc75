/*
 * This no-argument function passes the stored activity, false, the presenter's order id, "319" and
 * null to ds.a().a, reading orderId on each invocation.
 */
package com.velvafen.mobile.delivery.order.forcedeliver

import android.app.Activity

import com.velvafen.mobile.delivery.order.operation.presenter.ds

internal class OnForceDeliverButtonClickAction(private val presenter: ActivityForceDeliverPresenter, private val activity: Activity) : () -> Unit {
    override fun invoke() {
        ds.a().a(activity, false, presenter.orderId(), "319", null)
    }
}
