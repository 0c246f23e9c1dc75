package app.finisher

import android.os.Handler
import com.velvafen.mobile.delivery.blacktech.sp.ProxySWork
import com.pelbeza.commons.tools.DevUtil
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.LinkedList

/**
 * Replaces QueuedWork's static pending-work list with a ProxySWork built from it. Every member is
 * static, so each reflective invoke, get and set passes null.
 */
class SpWorkerHook(private val queuedWorkClass: Class<*>, private val listener: StringResultCallback?) {
    private var handler: Handler? = null
    private var workField: Field? = null
    /**
     * Assigned only once reflection reaches sLock. hookWorker reads it only after reflectSuccess
     * is true.
     */
    private lateinit var lock: Any
    private var reflectSuccess = false

    init {
        reflectFields()
    }

    fun reflectFields() {
        try {
            DevUtil.d("SPQueuedWorkHook", "reflectField")
            val getHandlerMethod: Method = queuedWorkClass.getDeclaredMethod("getHandler")
            getHandlerMethod.setAccessible(true)
            handler = getHandlerMethod.invoke(null) as Handler?
            workField = queuedWorkClass.getDeclaredField("sWork")
            workField?.setAccessible(true)
            val lockField: Field = queuedWorkClass.getDeclaredField("sLock")
            lockField.setAccessible(true)
            lock = lockField[null]
            // Set last, so an exception at any earlier step leaves the hook disabled.
            reflectSuccess = true
        } catch (e: Exception) {
            reflectSuccess = false
            listener?.onResult("reflectField: " + e.message)
            e.printStackTrace()
            DevUtil.e("SPQueuedWorkHook", "reflectField exception " + e.message)
        }
    }

    fun hookWorker() {
        DevUtil.d("SPQueuedWorkHook", "sWorkerHook reflectSuccess = $reflectSuccess")
        // If the constructor's attempt failed, each call retries the reflection once.
        if (!reflectSuccess) reflectFields()
        if (!reflectSuccess || workField == null || handler == null) return
        DevUtil.d("SPQueuedWorkHook", "before sWorkerHook ")

        // Replace QueuedWork's pending work list with a proxy while holding its own lock
        synchronized(lock) {
            try {
                // The list is read and replaced within one critical section, so nothing added
                // between the get and the set is lost.
                val oldQueue = workField?.get(null) as LinkedList<Runnable>?
                if (oldQueue != null) {
                    val proxy = ProxySWork(oldQueue, handler!!, this)
                    workField?.set(null, proxy)
                    DevUtil.d("SPQueuedWorkHook", "after sWorkerHook")
                }
            } catch (e: Exception) {
                listener?.onResult("sWorkerHook: " + e.message)
                e.printStackTrace()
                DevUtil.e("SPQueuedWorkHook", "sWorkerHook exception " + e.message)
            }
        }
    }
}
