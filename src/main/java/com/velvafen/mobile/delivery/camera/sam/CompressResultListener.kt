/*
 * Collapses a save result into one string callback: the saved path on success, or the error
 * message (empty when null) on failure.
 */
package com.velvafen.mobile.delivery.camera.sam

import app.camera.save.SaveResultListener
import com.pelbeza.commons.tools.DevUtil

class CompressResultListener(private val callback: (String) -> Unit) : SaveResultListener {
    override fun onError(msg: String?, path: String?, exception: Exception?) {
        DevUtil.d("CompressProcessor", "onFailed${msg}")
        callback.invoke(msg ?: "")
    }

    override fun onSuccess(path: String) {
        DevUtil.d("CompressProcessor", "callback${path}")
        callback.invoke(path)
    }
}
