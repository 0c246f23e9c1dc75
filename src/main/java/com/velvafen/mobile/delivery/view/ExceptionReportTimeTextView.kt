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
    private var attachObserver: View.OnAttachStateChangeListener? = null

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
                // The attach observer goes too, so a later reattach does not confirm again.
                timer?.removeActionListener(this@ExceptionReportTimeTextView)
                attachObserver?.let { removeOnAttachStateChangeListener(it) }
                attachObserver = null
                listener?.onConfirm()
            }
        }
    }

    /**
     * The timer listener is added on attach and removed on detach, and added at once if the
     * view is already attached. The attach observer stays for later reattaches until the
     * countdown ends.
     */
    fun observeWindowAttach(actionListener: TransferOrderTimer.TransferActionListener) {
        val observer = object :
            View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                (timer ?: return).addActionListener(actionListener)
            }

            override fun onViewDetachedFromWindow(v: View) {
                (timer ?: return).removeActionListener(actionListener)
            }
        }
        attachObserver = observer
        this@ExceptionReportTimeTextView.addOnAttachStateChangeListener(observer)
        if (isAttachedToWindow) timer?.addActionListener(actionListener)
    }

    fun startCountdown(
        timer: TransferOrderTimer,
        condition: ExceptionCondition,
        listener: ConfirmCallback
    ) {
        attachObserver?.let {
            removeOnAttachStateChangeListener(it)
            this.timer?.removeActionListener(this)
        }
        attachObserver = null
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
        // Ticks arrive while the view is attached to a window. Each call replaces the earlier
        // attach observer.
        observeWindowAttach(this)
    }

}
