package app.finisher

import android.os.Build
import com.pelbeza.commons.tools.DevUtil
import java.lang.reflect.Field
import java.util.LinkedList
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The constructor is private; instances are created only through start().
 */
class QueuedWorkHook private constructor(private val listener: StringResultCallback?) {

    fun installHook() {
        DevUtil.e("SPQueuedWorkHook", "doHook")

        val queuedWorkClass = Class.forName("android.app.QueuedWork")
        hookFinishers(queuedWorkClass)
        // Only the finisher collection is wrapped below 8.0; the pending-work list is hooked from
        // 8.0 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SpWorkerHook(queuedWorkClass, listener).hookWorker()
        }
    }

    // Wraps QueuedWork's finisher collection; its field name differs before and after Android 8.0
    private fun hookFinishers(queuedWorkClass: Class<*>) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            DevUtil.d("SPQueuedWorkHook", "sFinishersHook < 8.0")
            val field: Field = queuedWorkClass.getDeclaredField("sPendingWorkFinishers")
            field.setAccessible(true)
            // A null queue is left as it is, and no proxy is installed.
            val sPendingWorkFinishers = field[null] as ConcurrentLinkedQueue<Runnable?>?
            if (sPendingWorkFinishers != null) {
                field[null] = ProxyFinisherFactory.INSTANCE.createPendingFinishers(sPendingWorkFinishers)
            }
        } else {
            DevUtil.d("SPQueuedWorkHook", "sFinishersHook > 8.0")
            val field: Field = queuedWorkClass.getDeclaredField("sFinishers")
            field.setAccessible(true)
            // A null list is left as it is, and no proxy is installed.
            val sFinishers = field[null] as LinkedList<Runnable?>?
            if (sFinishers != null) {
                field[null] = ProxyFinisherFactory.INSTANCE.createSFinishers(sFinishers)
            }
        }
        DevUtil.d("SPQueuedWorkHook", "after sFinishersHook")
    }

    /**
     * A missing class, a missing field or a failed cast from installHook returns false.
     * SpWorkerHook reports its own failures to the listener and does not change this result.
     */
    fun startHook(): Boolean {
        DevUtil.d("SPQueuedWorkHook", "startHook")
        var success = true
        try {
            installHook()
            DevUtil.d("SPQueuedWorkHook", "after startHook")
        } catch (e: Exception) {
            listener?.onResult("startHook: " + e.message)
            e.printStackTrace()
            DevUtil.e("SPQueuedWorkHook", "startHook exception = " + e.message)
            success = false
        }
        return success
    }

    companion object {
        /**
         * Stays false after a failed attempt, so a later start() call tries again. Once it is
         * true, later calls do nothing.
         */
        var isHookEnabled: Boolean = false

        @JvmStatic
        fun start(listener: StringResultCallback?) {
            if (!isHookEnabled) {
                val success = QueuedWorkHook(listener).startHook()
                isHookEnabled = success
            }
        }
    }
}
