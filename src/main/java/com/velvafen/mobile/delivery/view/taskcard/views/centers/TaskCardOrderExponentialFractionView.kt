/*
 * Counts down to a deadline on a task card and hides itself once the deadline passes. bindData
 * stores the end time, ids, timer and listener, starts the inherited countdown and runs onAction
 * at once. Each onAction call measures the time left against the wall clock and either rewrites
 * the label or stops, hides the view and calls the listener. prepareCountDown wipes that state.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.centers

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.common.permission.SharedOrderTimer
import app.ui.binding.TaskCardExponentialBinding
import app.util3.AppContextHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.view.CountDownContainerFrameLayout
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmOverloads

class TaskCardOrderExponentialFractionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CountDownContainerFrameLayout(context, attrs) {

    private val binding = TaskCardExponentialBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Deadline in epoch milliseconds, compared with System.currentTimeMillis; 0 means nothing is
     * bound.
     */
    private var endTime = 0L

    private var listener: CountdownEndListener? = null

    @SuppressLint("SetTextI18n")
    override fun onAction() {
        super.onAction()
        val current = System.currentTimeMillis()
        val duration = endTime - current
        // On expiry true is passed to stopCountDown, unlike the false used on destroy or for an
        // unbound card.
        if (duration <= 0) {
            stopCountDown(true)
            visibility = GONE // 阶段结束
            listener?.onAction()
        } else {
            // 计算目前还有多少分秒
            var hms = ""
            // Example: 3,725,000 ms left gives h=1, m=62%60=2 and s=3725%60=5, so the label starts
            // "1小时2分5秒". Hours are not wrapped at 24, a zero hour or minute part is left out, and
            // seconds always show.
            val h = TimeUnit.MILLISECONDS.toHours(duration)
            val m = TimeUnit.MILLISECONDS.toMinutes(duration) % 60
            var s = TimeUnit.MILLISECONDS.toSeconds(duration)
            if (h > 0) {
                hms += "${h}小时"
            }
            if (m > 0) {
                hms += "${m}分"
            }
            s %= 60
            hms += "${s}秒"
            binding.tvCountdown.text = "$hms${AppContextHolder.getContext().getString(R.string.exponential_fraction_countdown_end)}"
        }
    }

    override fun isCountDownEnabled(): Boolean {
        // False once the deadline is reached, and whenever endTime is 0.
        return endTime - System.currentTimeMillis() > 0
    }

    /**
     * Clears the deadline, listener and ids so nothing from an earlier bind survives.
     */
    override fun prepareCountDown() {
        endTime = 0
        listener = null
        orderId = null
        taskId = null
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_DESTROY stops the countdown, and the listener is not called on this path.
        when (event) {
            Lifecycle.Event.ON_DESTROY -> {
                stopCountDown(false)
            }
            else -> {
            }
        }
    }

    private var orderId: Long? = null

    override fun getOrderId(): Long? = orderId

    private var taskId: Long? = null

    override fun getTaskId(): Long? = taskId

    override fun getScene(): String = "exponential"

    fun bindData(
        taskId: Long?,
        orderId: Long?,
        title: String,
        endTime: Long,
        timer: SharedOrderTimer?,
        listener: CountdownEndListener?
    ) {
        // An endTime above 0 but already past still takes this branch; the onAction call then
        // finds no time left, hides the view and fires the listener straight away.
        if (endTime > 0) {
            visibility = VISIBLE
            binding.tvTitle.text = title
            this.endTime = endTime
            this.orderTimer = timer
            this.listener = listener
            this.orderId = orderId
            this.taskId = taskId
            startCountDown()
            onAction()
        } else {
            visibility = GONE
            stopCountDown(false)
        }
    }

    fun setBkg() {
        binding.cardView.setCardBackgroundColor(Color.TRANSPARENT)
        binding.cardView.setBackgroundResource(R.drawable.bg_b8dbf8_stroke_rount_4dp)
    }

    fun interface CountdownEndListener {
        fun onAction()
    }
}
