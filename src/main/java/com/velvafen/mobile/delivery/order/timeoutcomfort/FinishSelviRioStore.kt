/*
 * Keeps a process-wide record of which order ids have had their notice shown, and tells listeners
 * about each first showing. isSuppressed answers whether a notice should be skipped. markAndNotify
 * records an id and then notifies listeners on the main thread. Both treat a disabled
 * ComfortSwitch or a non-positive id as suppressed or rejected. The id set and the listener set
 * are guarded by this object's lock.
 */
package com.velvafen.mobile.delivery.order.timeoutcomfort

import android.os.Handler
import android.os.Looper
import k.i.g.f.w.timeoutcomfort.ComfortSwitch

object FinishSelviRioStore {
    private val shownOrderIds = HashSet<Long>()
    private val listeners = HashSet<Listener>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    interface Listener {
        fun onNoticeShown(orderId: Long)
    }

    @JvmStatic
    @Synchronized
    fun isSuppressed(orderId: Long): Boolean {
        if (!ComfortSwitch.isEnabled()) return true
        if (orderId <= 0) return true
        return orderId in shownOrderIds
    }

    @JvmStatic
    fun markAndNotify(orderId: Long): Boolean {
        if (!ComfortSwitch.isEnabled()) return false
        if (orderId <= 0) return false

        synchronized(this) {
            // add returns false for an id already recorded, so among concurrent calls for the same
            // id only one goes on to notify and return true.
            if (!shownOrderIds.add(orderId)) return false
        }

        // Listeners are always notified on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyListeners(orderId)
        } else {
            // Off the main thread the call returns true before the listeners have run.
            mainHandler.post { notifyListeners(orderId) }
        }
        return true
    }

    @Synchronized
    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    @Synchronized
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    private fun notifyListeners(orderId: Long) {
        // Copy under the lock so callbacks run without holding it.
        val listenersSnapshot = synchronized(this) { listeners.toList() }
        listenersSnapshot.forEach { it.onNoticeShown(orderId) }
    }
}
