package app.main.delivery.core.monitor

import android.os.SystemClock
import android.view.MotionEvent
import app.util3.RemoteConfig
import com.pelbeza.commons.tools.DevUtil

/**
 * Records the touches on a card's accept button (where it went down and up, how long it was held,
 * the pressure) for risk control. The cards live in the listen-order alert list; like that list, it
 * runs unless "knight_risk_log" is set to 1.
 */
class TouchTracker {
    private var downTime = 0L
    private var downX = 0f
    private var downY = 0f

    fun isEnabled(): Boolean = RemoteConfig.getInt("knight_risk_log", 0) != 1

    fun track(event: MotionEvent?, taskId: Long?, orderId: String?, scene: String) {
        event ?: return
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downTime = SystemClock.uptimeMillis()
                downX = event.rawX
                downY = event.rawY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val held = if (downTime > 0L) SystemClock.uptimeMillis() - downTime else 0L
                DevUtil.d(TAG, "scene=$scene taskId=$taskId orderId=$orderId down=($downX,$downY) " +
                        "up=(${event.rawX},${event.rawY}) held=${held}ms pressure=${event.pressure} " +
                        "cancel=${event.actionMasked == MotionEvent.ACTION_CANCEL}")
                downTime = 0L
            }
        }
    }

    companion object {
        private const val TAG = "TouchTracker"
    }
}
