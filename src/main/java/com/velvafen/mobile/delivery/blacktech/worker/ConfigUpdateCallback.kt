package com.velvafen.mobile.delivery.blacktech.worker

import app.battery.collection.ConfigUpdateLogger
import com.velvafen.config.callback.ConfigCallback

/**
 * Callback for a single remote config update operation.
 */
class ConfigUpdateCallback(private val key: String) : ConfigCallback {
    /**
     * Failures are only reported, and listeners are not notified.
     */
    override fun onFail(reason: String?) {
        ConfigUpdateWorker.configStore.markUpdateFailed(key, reason)
    }

    override fun onSuccess() {
        ConfigUpdateLogger.logConfigUpdate("update key:$key success")
        // The key's invoker runs before listeners are told of the change.
        ConfigUpdateWorker.let { worker ->
            worker.invokeConfigInvoker(key)
            worker.notifyKeyChange(key)
        }
    }
}
