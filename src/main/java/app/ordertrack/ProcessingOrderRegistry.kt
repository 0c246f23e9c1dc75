/*
 * Keeps a process-wide set of order ids currently being processed, backed by a ConcurrentHashMap
 * so threads can mark, unmark and query it concurrently.
 */
package app.ordertrack

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

object ProcessingOrderRegistry {
    private val processingOrderIds: MutableSet<Long> =
        Collections.newSetFromMap(ConcurrentHashMap())

    @JvmStatic
    fun isProcessing(orderId: Long): Boolean = orderId in processingOrderIds

    @JvmStatic
    fun markProcessing(orderId: Long) {
        // Adding an id that is already present changes nothing, so repeated marks need only one
        // unmark.
        processingOrderIds.add(orderId)
    }

    @JvmStatic
    fun unmarkProcessing(orderId: Long) {
        processingOrderIds.remove(orderId)
    }
}
