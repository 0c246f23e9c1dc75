package com.velvafen.mobile.delivery.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.velvafen.mobile.delivery.pojo.exception.ExceptionCondition
import app.common.permission.DateUtils2
import app.common.permission.TransferOrderTimer
import app.dialog.callback.ConfirmCallback

/**
 * Shows the name and content of an exception condition. The "${countdownInSec}" placeholder is
 * replaced by a per-tick countdown, and the callback is confirmed when it ends.
 */
class ExceptionReportTimeTextView : AppCompatTextView, TransferOrderTimer.TransferActionListener {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    private var timer: TransferOrderTimer? = null
    private var condition: ExceptionCondition? = null
    private var listener: ConfirmCallback? = null

    // Called on every timer tick: counts down and stops once the time is up
    override fun onAction() {
        (condition?.countdownInSec ?: 0).apply {
            if (this > 0) {
                condition?.countdownInSec = (this - 1)
                val name = condition?.name
                val content =
                    condition?.content
                        ?.replace(
                            "\${countdownInSec}",
                            DateUtils2.formatSecondsChinese((condition?.countdownInSec ?: 0) + 1))
                text = "$name$content"
            } else {
                timer?.removeActionListener(this@ExceptionReportTimeTextView)
                listener?.onConfirm()
            }
        }
    }

    /**
     * The timer listener is added on attach and removed on detach. The attach observer also
     * removes itself on detach, so it cannot fire after the first detach.
     */
    fun observeWindowAttach(actionListener: TransferOrderTimer.TransferActionListener) {
        this@ExceptionReportTimeTextView.addOnAttachStateChangeListener(object :
            View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                (timer ?: return).addActionListener(actionListener)
            }

            override fun onViewDetachedFromWindow(v: View) {
                this@ExceptionReportTimeTextView.removeOnAttachStateChangeListener(this)
                (timer ?: return).removeActionListener(actionListener)
            }
        })
    }

    fun startCountdown(
        timer: TransferOrderTimer,
        condition: ExceptionCondition,
        listener: ConfirmCallback
    ) {
        // Without a placeholder or a positive countdown the text is shown as is
        if (condition.content?.contains(
                "\${countdownInSec}") != true
            || condition.countdownInSec == null || condition.countdownInSec!! <= 0) {
            // This drops any registration from an earlier countdown.
            timer.removeActionListener(this)
            text = "${condition.name}${condition.content}"
            return
        }
        // The first text is one above the stored value, e.g. 5 shows format(6). The first tick
        // then shows format(5).
        text = "${condition.name}${
            condition.content?.replace(
                "\${countdownInSec}",
                DateUtils2.formatSecondsChinese((condition.countdownInSec ?: 0)+1))}"
        this@ExceptionReportTimeTextView.condition = condition
        this@ExceptionReportTimeTextView.timer = timer
        this@ExceptionReportTimeTextView.listener = listener
        // Ticks arrive only after the next attach to a window. Each call adds one more attach
        // observer.
        observeWindowAttach(this)
    }

}
