/*
 * Shows a minutes:seconds countdown that counts a seconds value down by one each second, by a
 * Runnable posted on the view's own message queue. Callers set the time with setCountDownTime and
 * then call start. Each tick lowers the counter and redraws the digits, which switch to the
 * expired colour at zero. When the counter drops below zero, the tick stops rescheduling itself
 * and the listener is told once.
 */
package com.velvafen.mobile.android.order.exception.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.velvafen.mobile.android.R
import kotlinx.android.synthetic.main.view_exception_count_down.view.*

class ExceptionCountDownView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    // One shared instance, so removeCallbacks in stop can find and cancel the pending tick by
    // identity.
    private val tickTask: CountDownTask = CountDownTask()
    private var countDownTime: Long = 0 // 秒为单位
    // Called from the tick on the view's message queue, after the counter has passed zero.
    var onCountDownFinishListener: OnCountDownFinishListener? = null

    private val normalColor: Int
    private val secondaryColor: Int
    private val expiredColor: Int // 已过期显示颜色

    // The three colours are read once at construction and reused on every redraw.
    init {
        View.inflate(context, R.layout.view_exception_count_down, this)

        normalColor = resources.getColor(R.color.H_1)
        secondaryColor = resources.getColor(R.color.H_3)
        expiredColor = resources.getColor(R.color.H_5)
    }

    // Only stores the value; nothing is redrawn until the next tick runs.
    fun setCountDownTime(countDownTime: Long) {
        this.countDownTime = countDownTime
    }

    fun start() {
        // Cancels any pending tick first, so repeated start calls never leave two tick chains
        // running.
        stop()
        this.post(tickTask)
    }

    fun stop() {
        removeCallbacks(tickTask)
    }

    private fun updateDisplay() {

        // Keeps a negative value from showing as a negative number.
        if (countDownTime < 0) {
            countDownTime = 0
        }

        // For example, 125 seconds gives min 2 and sec 5, shown as "02" and "05"; 6000 seconds or
        // more shows three minute digits.
        val min = countDownTime / 60
        val sec = countDownTime % 60

        if (min < 10) {
            tv_min.text = "0$min"
        } else {
            tv_min.text = min.toString()
        }

        if (sec < 10) {
            tv_sec.text = "0$sec"
        } else {
            tv_sec.text = sec.toString()
        }

        // Zero paints every part in the expired colour; otherwise the unit labels use the
        // secondary colour.
        if (countDownTime <= 0) {
            tv_char.setTextColor(expiredColor)
            tv_min.setTextColor(expiredColor)
            tv_min_char.setTextColor(expiredColor)
            tv_sec.setTextColor(expiredColor)
            tv_sec_char.setTextColor(expiredColor)
        } else {
            tv_char.setTextColor(normalColor)
            tv_min.setTextColor(normalColor)
            tv_min_char.setTextColor(secondaryColor)
            tv_sec.setTextColor(normalColor)
            tv_sec_char.setTextColor(secondaryColor)
        }
    }

    private inner class CountDownTask : Runnable {
        override fun run() {
            // The value is lowered before it is drawn, so the first tick, posted with no delay,
            // shows one second less than the value set (90 first shows 01:29).
            countDownTime--

            if (countDownTime >= 0) {
                updateDisplay()
                postDelayed(this, 1000)
            } else {
                // With countDownTime 1, the first tick shows 00:00 and the next drops to -1, fires
                // this once and posts nothing further.
                onCountDownFinishListener?.onCountDownFinish()
            }
        }
    }

    interface OnCountDownFinishListener {
        fun onCountDownFinish()
    }
}
