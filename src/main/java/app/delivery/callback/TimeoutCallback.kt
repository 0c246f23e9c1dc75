/*
 * Wraps an ActionCallback so that, when a delegate is given, a task is posted on the main-thread
 * Handler at construction and runs after 10 seconds unless onSuccess or onFailure arrives first.
 * Both of those cancel it and then forward to the delegate.
 */
package app.delivery.callback

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import com.velvafen.mobile.delivery.order.operation.samcheck.SamVehicleCheckHelper

/**
 * Forwards results to [delegate]. If a delegate is set and no result arrives
 * within 10 seconds, the timeout task runs.
 */
class TimeoutCallback(private val targetId: Long?, private val delegate: ActionCallback?) : ActionCallback {
    @SuppressLint("HandlerDetector")
    private val handler = Handler(Looper.getMainLooper())
    private val timeoutTask = newTask(targetId)
    init {
        if (delegate != null) {
            // Posted only when there is a delegate. The task calls SamVehicleCheckHelper.logOrder
            // with targetId and does not notify the delegate.
            handler.postDelayed(timeoutTask, 10_000L)
        }
    }

    override fun onSuccess() {
        // The timeout is removed before forwarding, and a result that comes after the timeout has
        // run is still forwarded.
        cancelTimeout()
        delegate?.onSuccess()
    }

    override fun onFailure(errorMessage: String?) {
        cancelTimeout()
        delegate?.onFailure(errorMessage)
    }

    private fun cancelTimeout() {
        handler.removeCallbacks(timeoutTask)
    }

    fun reportMessage(msg: String?) {

    }

    companion object {
        private fun newTask(targetId: Long?): Runnable {
            return ExpireRunnable(targetId)
        }
        private class ExpireRunnable(val targetId: Long?): Runnable {
            override fun run() {
                SamVehicleCheckHelper.logOrder(targetId)
            }
        }
    }
}
