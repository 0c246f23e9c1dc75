/*
 * Reports touches on the accept-order and refresh controls to the JMA SDK as a JSON object with an
 * event id plus the MotionEvent, only for action 1 (ACTION_UP). Reporting is gated by a
 * remote-config flag read once when the object is first used, and by TrackingUploader's report
 * switch. Controls either get a touch listener through the attach methods, which check both gates
 * only when attaching, or callers pass events to the report methods, which check the gates on
 * every event.
 */
package jma.touch

import android.content.Context
import android.view.MotionEvent
import android.view.View
import app.util3.RemoteConfig
import com.jd.stat.security.jma.JMA
import jma.touch.OrderTaskTracker.TrackingUploader
import com.pelbeza.commons.tools.DevUtil
import org.json.JSONObject

object JmaTouchReporter {
    private var refreshAcceptEnabled: Boolean = false

    init {
        // A missing config value counts as 1, so reporting is on unless the config sets another
        // value; changes take effect only after the process restarts.
        refreshAcceptEnabled = RemoteConfig.ConfigReader.getInt("a_jma_report_refresh_accept", 1) == 1
    }

    @JvmStatic
    public fun attachAcceptListener(view: View?, context: Context?) {
        // Gates are checked only here; once attached, the listener reports without rechecking the
        // switch.
        if (refreshAcceptEnabled && 1 == TrackingUploader.getReportSwitch()) {
            attachListener(view, context, "Btn_Accept_Order")
        }
    }

    @JvmStatic
    public fun attachRefreshListener(view: View?, context: Context?) {
        if (refreshAcceptEnabled && 1 == TrackingUploader.getReportSwitch()) {
            attachListener(view, context, "Btn_Refresh")
        }
    }

    @JvmStatic
    public fun reportAcceptTouch(context: Context?, event: MotionEvent?) {
        try {
            if (!refreshAcceptEnabled) {
                return
            }
            if (1 == TrackingUploader.getReportSwitch()) {
                // Only ACTION_UP is reported, giving one report per finished gesture rather than
                // one per move event.
                if (event != null && 1 == event.action) {
                    val jsonObject = JSONObject()
                    jsonObject.put("eventid", "Btn_Accept_Order")
                    DevUtil.d("devuser", "滑动接单 JMA$event")
                    JMA.triggerMotionEvent(context, jsonObject, event)
                }
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    public fun reportRefreshTouch(context: Context?, event: MotionEvent?) {
        try {
            if (!refreshAcceptEnabled) {
                return
            }
            if (1 == TrackingUploader.getReportSwitch()) {
                if (event != null && 1 == event.action) {
                    val jsonObject = JSONObject()
                    jsonObject.put("eventid", "Btn_Refresh")
                    DevUtil.d("devuser", "下拉刷新 JMA$event")
                    JMA.triggerMotionEvent(context, jsonObject, event)
                }
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    public fun attachListener(view: View?, context: Context?, event: String?) {
        // Any null argument means no listener is attached and nothing is reported.
        if (view != null && context != null && event != null) {
            // Replaces whatever touch listener the view already had.
            view.setOnTouchListener(JmaTouchReporter.createTouchListener(context, event))
        }
    }

    public fun createTouchListener(context: Context, eventId: String): View.OnTouchListener {
        return JmaTouchReporter.TouchListener(context, eventId)
    }

    private class TouchListener(private val context: Context, private val eventId: String) : View.OnTouchListener {
        public override fun onTouch(view: View?, event: MotionEvent): Boolean {
            try {
                if (1 == event.action) {
                    val jsonObject = JSONObject()
                    jsonObject.put("eventid", this.eventId)
                    DevUtil.d("devuser", this.eventId + " 点击 " + event)
                    JMA.triggerMotionEvent(context, jsonObject, event)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Does not consume the event, so the view's own click and scroll handling still runs.
            return false
        }

    }
}
