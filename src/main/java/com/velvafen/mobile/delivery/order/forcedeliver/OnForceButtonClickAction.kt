/*
 * This no-argument function holds only the given presenter and delegates each invocation straight
 * to its jumpToForceArrivePhoto.
 */
package com.velvafen.mobile.delivery.order.forcedeliver

import com.velvafen.mobile.delivery.order.forcedeliver.presenter.ActivityForceArriveShopPresenter

internal class OnForceButtonClickAction(private val presenter: ActivityForceArriveShopPresenter):() -> kotlin.Unit {
    override fun invoke() {
        this.presenter.jumpToForceArrivePhoto()
    }
}
