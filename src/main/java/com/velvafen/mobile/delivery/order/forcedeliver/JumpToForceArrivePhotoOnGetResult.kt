/*
 * Invoking this no-argument function calls jumpToForceArrivePhoto on the presenter held by the
 * outer callback.
 */
package com.velvafen.mobile.delivery.order.forcedeliver

internal class JumpToForceArrivePhotoOnGetResult(private val outer: JumpToForceArrivePhotoCallback):() -> kotlin.Unit {
    override fun invoke() {
        outer.presenter.jumpToForceArrivePhoto()
    }
}
