/*
 * Base for list cards that run a countdown from a shared order timer. Subclasses say whether
 * counting is enabled and how to reset their display. Attaching to a window starts the countdown
 * by registering this view as a listener on orderTimer, and detaching unregisters it. Each timer
 * action adds one tick, and on stop the ticks are compared with the elapsed wall-clock seconds to
 * report drift. Start, finish, cancel and listener mismatches are logged with the subclass's
 * scene, order id and task id.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.common.permission.DedupTransferOrderTimer
import app.common.permission.SharedOrderTimer
import androidx.lifecycle.LifecycleEventObserver as i_2
import app.util3.EventParams
import app.util3.RemoteConfig
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.log.recycle.LogRecycleManager
import com.velvafen.log.recycle.Module
import com.pelbeza.commons.tools.DevUtil
import kotlin.math.abs

/**
 * 倒计时容器
 * 业务只需要根据逻辑的准确性，控制触发点即可。
 */
abstract class CountDownContainerFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), DedupTransferOrderTimer.DedupActionListener,
    i_2 {

    /**
     * A value of -1 here, with startTime at -1, means no countdown is running; startCountDown sets
     * both and stopCountDown resets them.
     */
    private var tickCount = -1
    private var startTime = -1L
    var orderTimer: SharedOrderTimer? = null
    /**
     * Read once per instance; when it is 1, trackCountDown also writes to the recycled log.
     */
    private val oomFixMonitor: Boolean =
        RemoteConfig.Companion.getInt("a_list_card_oom_fix_monitor", 0) == 1

    override fun onAction() {
        tickCount++
    }

    abstract fun isCountDownEnabled(): Boolean

    abstract fun prepareCountDown()

    fun startTimer() {
        // Logs "start" only when the timer reports that the listener was added, and a null
        // orderTimer makes this a no-op.
        if (orderTimer?.addActionListener(this) == true) {
            trackCountDown("start")
        }
    }

    abstract fun getScene(): String

    fun resetCountDown() {
        prepareCountDown()
    }

    fun cancelCountDown() {
        stopCountDown(false)
        resetCountDown()
    }

    open fun getOrderId(): Long? = null

    open fun getTaskId(): Long? = null

    /**
     * 错误类型: 1， 计时偏差超过 3 秒 2， 倒计时删除修复 3， 倒计时缺失
     */
    fun trackFixError(errorType: Int) {
        val propertyBuilder = EventParams.factory
            .of("errorType", errorType)
            .put("scene", getScene())
        getOrderId()?.let {
            propertyBuilder.put("orderId", it)
        }
        getTaskId()?.let {
            propertyBuilder.put("taskId", it)
        }
        propertyBuilder.put("isFixOOM", true)
        DevUtil.d("trackCountDownMonitor", propertyBuilder.getParams())
        AppLogSender.setRealTimeLog("1202094", propertyBuilder.getParams())
    }

    fun trackCountDown(type: String) {
        val propertyBuilder = EventParams.factory
            .of("type", type)
            .put("scene", getScene())
        getOrderId()?.let {
            propertyBuilder.put("orderId", it)
        }
        getTaskId()?.let {
            propertyBuilder.put("taskId", it)
        }
        propertyBuilder.put("isFixOOM", true)
        val params = propertyBuilder.getParams().toString()
        if (oomFixMonitor) {
            LogRecycleManager.instance.logI(Module.LOG, "trackCountDown", params)
        }
        DevUtil.d("trackCountDown", propertyBuilder.getParams())
    }


    fun startCountDown() {
        // When counting is disabled or the view is off screen, this makes sure no listener stays
        // registered instead of starting.
        if (!isCountDownEnabled() || !isAttachedToWindow) {
            stopCountDown(false)
            return
        }
        tickCount = 0
        startTime = System.currentTimeMillis()
        startTimer()
    }

    fun stopCountDown(isFinished: Boolean) {
        // Only a successful removal counts as a stop, so repeated calls, or calls without an
        // earlier start, log nothing and keep the counters unchanged.
        if (orderTimer?.removeActionListener(this) == true) {
            trackCountDown(if (isFinished) "finish" else "cancel")
            val actualTickSpendCount = ((System.currentTimeMillis() - startTime) / 1000).toInt()
            // For example, stopping 10 seconds after start with 6 ticks counted gives a difference
            // of 4, which is more than 3 and reports error type 1.
            val differ = abs(actualTickSpendCount - tickCount)
            if (differ > 3) {
                trackFixError(1)
            }
            tickCount = -1
            startTime = -1L
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startCountDown()
        if (!isCountDownEnabled()) {
            // A card that should not be counting but is still registered with the shared timer
            // reports error type 2.
            if (SharedOrderTimer.getInstance().containsActionListener(this)) {
                trackFixError(2)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isCountDownEnabled()) {
            // A counting card that is missing from the shared timer on detach reports error type
            // 3, before stopCountDown tries to remove it.
            if (!SharedOrderTimer.getInstance().containsActionListener(this)) {
                trackFixError(3)
            }
        }
        stopCountDown(false)
    }

}
