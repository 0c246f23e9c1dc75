/*
 * Adapts a lambda to SceneTrainDialog's confirm listener; each onConfirm runs it.
 */
package com.velvafen.mobile.delivery.order.exception

import app.order.scenetrain.SceneTrainDialog

class ConfirmCallback constructor(private val callback: () -> Unit) : SceneTrainDialog.OnConfirmListener {
    override fun onConfirm() {
        callback()
    }
}
