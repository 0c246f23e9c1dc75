/*
 * Shows a countdown of whole seconds as two-digit minutes and seconds, and calls a listener once
 * it passes zero. Callers set the time in seconds, optionally set a listener, then call start.
 * Each tick runs on the view's own message queue, lowers the stored counter, redraws, and posts
 * itself again one second later. Drawing switches every label to grey at zero and back to dark
 * colors above it. The restyling method and setZero change the same labels and colors that the
 * tick uses.
 */
package com.velvafen.mobile.delivery.order.exception.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.velvafen.mobile.delivery.R
import kotlinx.android.synthetic.main.view_exception_count_down.view.*
import app.util3.DisplayUtils as ScreenUtils

/**
 * Shows a minutes/seconds countdown and notifies the listener once it has run out.
 */
class ExceptionCountDownView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val colorBlack333: Int
    private val colorGrayCccc: Int
    /**
     * Not final because setSimplyProcessExceptionStyle replaces it with black, so the unit labels
     * stay dark on later ticks.
     */
    private var colorGray999: Int

    init {
        View.inflate(context, R.layout.view_exception_count_down, this)
        colorBlack333 = resources.getColor(R.color.black_333333)
        colorGray999 = resources.getColor(R.color.gray_999999)
        colorGrayCccc = resources.getColor(R.color.gray_cccccc)
    }

    /**
     * Remaining seconds. Ticks change it in place, so stop followed by start resumes from what is
     * left unless setCountDownTime is called again.
     */
    private var countDownTime: Long = 0
    private var onCountDownFinishListener: OnCountDownFinishListener? = null

    fun setCountDownTime(countDownTime: Long) {
        this.countDownTime = countDownTime
    }

    fun setOnCountDownFinishListener(listener: OnCountDownFinishListener?) {
        onCountDownFinishListener = listener
    }

    fun start() {
        // Removing any pending tick first keeps repeated start calls from running two chains that
        // would count twice as fast.
        stop()
        post(countDownRunnable)
    }

    fun stop() {
        // View.removeCallbacks works whether or not the view is attached, including ticks posted
        // before attachment.
        removeCallbacks(countDownRunnable)
    }

    // Ticks once per second until the remaining time drops below zero.
    private val countDownRunnable: Runnable = object : Runnable {
        override fun run() {
            // The counter drops before anything is drawn. Set to 3, the ticks show 00:02, 00:01
            // and 00:00, and the fourth tick reaches -1 and calls onFinish about three seconds
            // after start.
            countDownTime--
            if (countDownTime >= 0) {
                updateTimeText()
                // The same runnable is posted again, so stop can cancel it by reference.
                postDelayed(this, 1000)
            } else {
                onCountDownFinishListener?.onFinish()
            }
        }
    }

    private fun updateTimeText() {
        if (countDownTime < 0) {
            countDownTime = 0
        }
        // For 125, min is 2 and sec is 5, shown as "02" and "05". Minutes have no cap, so 6000
        // seconds shows "100".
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
        if (countDownTime <= 0) {
            tv_char.setTextColor(colorGrayCccc)
            tv_min.setTextColor(colorGrayCccc)
            tv_min_char.setTextColor(colorGrayCccc)
            tv_sec.setTextColor(colorGrayCccc)
            tv_sec_char.setTextColor(colorGrayCccc)
        } else {
            tv_char.setTextColor(colorBlack333)
            tv_min.setTextColor(colorBlack333)
            tv_min_char.setTextColor(colorGray999)
            tv_sec.setTextColor(colorBlack333)
            tv_sec_char.setTextColor(colorGray999)
        }
    }

    /**
     * Enlarges and bolds the digits and unit labels, lays each pair out in a vertical-centered
     * row, and makes the unit labels black from now on.
     */
    fun setSimplyProcessExceptionStyle() {
        tv_min.apply {
            textSize = 34f
            setTypeface(null, Typeface.BOLD)
        }
        ll_min.apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        tv_min_char.apply {
            textSize = 24f
            setTypeface(null, Typeface.BOLD)
            setTextColor(ContextCompat.getColor(context, R.color.black_333333))
            layoutParams = (layoutParams as? LinearLayout.LayoutParams)?.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                // 6 dp converted to pixels for the current screen density.
                marginStart = ScreenUtils.dip2px(context, 6f)
            }
        }
        (tv_char.layoutParams as? LinearLayout.LayoutParams)?.apply {
            topMargin = 0
        }
        ll_sec.apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        tv_sec.apply {
            textSize = 34f
            setTypeface(null, Typeface.BOLD)
        }
        tv_sec_char.apply {
            textSize = 24f
            setTypeface(null, Typeface.BOLD)
            setTextColor(ContextCompat.getColor(context, R.color.black_333333))
            layoutParams = (layoutParams as? LinearLayout.LayoutParams)?.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                marginStart = ScreenUtils.dip2px(context, 6f)
            }
        }

        // Later ticks in updateTimeText read this field, so the unit labels draw black there
        // instead of grey.
        colorGray999 = ContextCompat.getColor(context, R.color.black_333333)
    }

    @SuppressLint("SetTextI18n")
    fun setZero() {
        // Cancels the pending tick so it cannot overwrite 00:00. The stored counter is left as it
        // was, and the listener is not called.
        stop()

        tv_min.text = "00"
        tv_sec.text = "00"
        tv_char.setTextColor(colorGrayCccc)
        tv_min.setTextColor(colorGrayCccc)
        tv_min_char.setTextColor(colorGrayCccc)
        tv_sec.setTextColor(colorGrayCccc)
        tv_sec_char.setTextColor(colorGrayCccc)
    }

    interface OnCountDownFinishListener {
        fun onFinish()
    }
}
