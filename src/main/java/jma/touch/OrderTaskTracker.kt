package jma.touch

import android.content.Context
import android.view.MotionEvent
import com.jd.stat.security.jma.JMA
import org.json.JSONObject

/**
 * The app's side of the security (JMA) SDK: whether JMA runs (set up once from the remote close
 * tag), the fingerprint header it adds to requests, and the task events (work start and end,
 * accepted and finished orders, touches) it reports. Nothing is reported while JMA is off.
 */
object OrderTaskTracker {

    private var appContext: Context? = null

    /** 1 while JMA runs, else 0. */
    @JvmStatic
    var status: Int = 0
        private set

    @JvmField
    val instance: OrderTaskTracker = this

    @JvmField
    val UPLOADER: TrackingUploader = TrackingUploader

    @JvmStatic
    fun getInstance(): OrderTaskTracker = this

    /**
     * Called once the privacy agreement is accepted; status 1 turns JMA and all reporting on.
     */
    @JvmStatic
    fun setup(context: Context, status: Int) {
        appContext = context.applicationContext
        this.status = status
    }

    /** The device fingerprint sent in the "whwswswws" request header while status is 1. */
    @JvmStatic
    fun getPayload(): String = JMA.getSoftFingerprint(appContext) ?: ""

    /** 1 when the single-task (page) tracking may run, which is whenever JMA runs. */
    fun IsOnlineSingleTaskOn(): Int = status

    fun recordFinish(orderId: Long, taskId: Long) {
        TrackingUploader.upload(orderId, taskId)
    }

    object TrackingUploader {

        /** 1 when touches on the accept and refresh buttons are reported. */
        @JvmStatic
        fun getReportSwitch(): Int = status

        /** 1 when the activities pass their touches to JMA. */
        @JvmStatic
        fun trackSwitch(): Int = status

        @JvmStatic
        fun recordTouchEvent(event: MotionEvent?) {
            val context = appContext ?: return
            if (status != 1 || event == null) return
            JMA.triggerMotionEvent(context, JSONObject(), event)
        }

        /** Reports a work event such as "Kick_Off" or "Wrap_Up". */
        @JvmStatic
        fun track(eventId: String) {
            val context = appContext ?: return
            if (status != 1) return
            JMA.report(context, JSONObject().put("eventid", eventId))
        }

        /** Reports orders (ids joined by commas) that were accepted or finished within a task. */
        @JvmStatic
        fun upload(orderIds: String, taskId: Long) {
            val context = appContext ?: return
            if (status != 1) return
            JMA.report(context, JSONObject().put("orderId", orderIds).put("taskId", taskId))
        }

        @JvmStatic
        fun upload(orderId: Long, taskId: Long) {
            upload(orderId.toString(), taskId)
        }
    }
}
