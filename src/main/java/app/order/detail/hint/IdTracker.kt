/*
 * Holds a process-wide set of Long ids backed by ConcurrentHashMap; duplicate adds and absent
 * removes change nothing.
 */
package app.order.detail.hint

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

internal object IdTracker {
    private val ids = Collections.newSetFromMap(ConcurrentHashMap<Long, Boolean>())

    fun removeId(id: Long) {
        ids.remove(id)
    }

    fun containsId(id: Long): Boolean = ids.contains(id)

    fun addId(id: Long) {
        ids.add(id)
    }

}
