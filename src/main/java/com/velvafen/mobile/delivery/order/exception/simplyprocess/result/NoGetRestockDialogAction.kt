/*
 * A singleton () -> Unit whose invocation does nothing at all.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

object NoGetRestockDialogAction : () -> Unit {
    override fun invoke() {}
}
