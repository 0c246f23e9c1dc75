package com.velvafen.mobile.delivery.blacktech.worker

/**
 * Removes a callback from the listeners registered for a key.
 */
class RemoveCallbackTask(
    private val key: String,
    private val callback: () -> Unit
) : Runnable {
    /**
     * Does nothing when no listener set exists for the key.
     */
    override fun run() {
        ConfigUpdateWorker.keyListeners[key]?.remove(callback)
    }
}
