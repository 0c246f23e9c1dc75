/*
 * Shows an order's time-efficiency text as HTML in one text view, either as a fixed string taken
 * from the order or as a live countdown. setOrder chooses the source: offline text, then status
 * text, then a countdown for an Order that passes isFinished with a positive time limit, and
 * otherwise the order's own strings. A TransferOrderTimer calls onAction on each tick, which
 * rebuilds the remaining-time HTML until the deadline passes and then notifies OnTimeoutListener.
 * Text is stored in firstText and secondText and rendered only after a post, so the choice between
 * one line and two uses the laid-out width, and width changes re-render it.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.common.permission.TransferOrderTimer
import app.order.status.buildOfflineHtml
import app.order.status.buildOrderOfflineHtml
import app.order.status.buildStatusHtml
import app.order.status.isFinished
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.velvafen.mobile.delivery.pojo.v2.FinalStateOrder
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import java.util.concurrent.TimeUnit

class OrderDetailTimeEfficiencyView @JvmOverloads  constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs), TransferOrderTimer.TransferActionListener, LifecycleEventObserver {

    /**
     * Called from onAction when the countdown for an Order reaches zero.
     */
    interface OnTimeoutListener {
        fun onTimeout(order: Order)
    }

    /**
     * firstText and secondText are the two HTML parts; displayHtmlText either joins them on one
     * line or puts a line break between them.
     */
    private var firstText: String? = null

    private var secondText = ""

    private var order: BaseOrder? = null

    private var countdownHelper: TransferOrderTimer? = null

    private var listener: OnTimeoutListener? = null

    /**
     * Read once at construction; it selects the wording and the under-threshold format that
     * onAction uses.
     */
    private val grayscaleEnabled = GrayscaleUtil.isOrderListDetailGray(false)

    /**
     * When the context is a LifecycleOwner, its ON_DESTROY stops the timer.
     */
    init {
        bindLifecycle(context)
        registerAttachCallback(this)
    }

    private fun bindLifecycle(ctx: Context) {
        if (ctx is LifecycleOwner) setLoopIfNeeded(ctx.lifecycle)
    }

    /**
     * The attach hook registers with whatever timer exists at that moment; the detach hook removes
     * the listener and also unregisters itself, so it handles a single attach and detach.
     */
    private fun registerAttachCallback(actionListener: TransferOrderTimer.TransferActionListener) {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                countdownHelper?.addActionListener(actionListener)
            }

            override fun onViewDetachedFromWindow(v: View) {
                this@OrderDetailTimeEfficiencyView.removeOnAttachStateChangeListener(this)
                countdownHelper?.removeActionListener(actionListener)
            }
        })
    }

    /**
     * 倒计时触发
     */
    override fun onAction() {
        // Only Order instances count down; ticks for other BaseOrder types change nothing.
        if (order is Order) {
            val order = this.order as Order
            // Remaining time is measured against an absolute deadline, so every tick recomputes it
            // from the clock instead of decrementing a counter.
            val remainTime = order.order_time_limit_second_mill - System.currentTimeMillis()
            // The view unsubscribes before notifying, so later ticks from the same timer no longer
            // reach it.
            if (remainTime <= 0) {
                countdownHelper?.removeActionListener(this)
                listener?.onTimeout(order)
            } else {
                // With displayDemandTime 1 the order's fixed strings are shown while the expiry
                // check keeps running.
                if (order.displayDemandTime == 1) {
                    firstText = order.order_time_limit_string
                    secondText = order.finishTimeStr ?: ""
                } else {
                    // Example: 5,430,000 ms remaining gives hours 1 and minutes 90 % 60 = 30, so
                    // "1小时30分钟"; an hour or minute part of zero is left out.
                    val hours = TimeUnit.MILLISECONDS.toHours(remainTime)
                    var minutes = TimeUnit.MILLISECONDS.toMinutes(remainTime)
                    minutes %= 60
                    var timeHtml = ""
                    if (hours > 0) {
                        timeHtml += "${hours}小时"
                    }
                    if (minutes > 0) {
                        timeHtml += "${minutes}分钟"
                    }

                    if (!grayscaleEnabled) {
                        // countdown_threshold is multiplied by 1000 to compare with milliseconds,
                        // so it is in seconds. With a threshold of 60 and 45,000 ms left, hours
                        // and minutes are 0 and seconds 45, giving "45秒".
                        if (remainTime <= order.countdown_threshold * 1000) {
                            var seconds = TimeUnit.MILLISECONDS.toSeconds(remainTime)
                            seconds %= 60
                            timeHtml += "${seconds}秒"
                        }
                        firstText =
                            "<font color=\"#333333\"><b>" + "还剩" + "</b></font>" + "<font color=\"#FF6600\"><b> $timeHtml </b></font>" +
                                    String.format(
                                        "<font color=\"#333333\"><b>%s</b></font>",
                                        order.order_time_limit_suffix ?: ""
                                    )
                        secondText = order.finishTimeStr ?: ""
                    } else {
                        // The grayscale branch shows no seconds and instead appends "不足1分钟" once
                        // inside the threshold.
                        if (remainTime <= order.countdown_threshold * 1000) {
                            timeHtml = "${timeHtml}不足1分钟"
                        }
                        firstText =
                            "<font color=\"#333333\"><b>" + "剩余" + "</b></font>" + "<font color=\"#FF6600\"><b> $timeHtml </b></font>" +
                                    String.format(
                                        "<font color=\"#333333\"><b>%s</b></font>",
                                        order.order_time_limit_suffix ?: ""
                                    )
                        secondText = order.finishTimeStr ?: ""
                    }
                }
                setEfficiencyTexts(firstText, secondText)
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY -> countdownHelper?.stop()
            else -> {}
        }
    }

    /**
     * Every text change goes through here: both parts are stored and a render is queued.
     */
    private fun setEfficiencyTexts(firstEfficiency: String?, secondEfficiency: String?) {
        this.firstText = firstEfficiency
        this.secondText = secondEfficiency ?: ""
        refreshIfReady()
    }

    /**
     * 有文本时才刷新显示
     */
    private fun refreshIfReady() {
        // While both parts are empty nothing is drawn and the previous text stays on screen.
        if (firstText.isNullOrEmpty() && secondText.isNullOrEmpty()) return
        postDisplayUpdate()
    }

    // 宽度未确定时等布局完成后再显示
    private fun postDisplayUpdate() {
        // Posting defers the width check past the current layout pass; if width is still 0, a
        // one-shot global layout listener renders once a size is known.
        post {
            if (width <= 0) {
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        displayHtmlText(firstText ?: "", secondText)
                    }
                })
            } else {
                displayHtmlText(firstText ?: "", secondText)
            }
        }
    }

    private fun displayHtmlText(firstEfficiency: String, secondEfficiency: String) {
        val textCombined = firstEfficiency + secondEfficiency
        val htmlCombined = HtmlCompat.fromHtml(
            textCombined,
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )

        // When the joined text's measured width fits the view it stays on one line; otherwise a
        // <br/> separates the parts, or only the second part is shown when the first is empty.
        val isFirstLineFull = paint.measureText(htmlCombined, 0, htmlCombined.length) <= width
        if (isFirstLineFull) {
            setText(htmlCombined)
        } else {
            val htmlWithBreak = HtmlCompat.fromHtml(
                if (firstEfficiency.isNotEmpty())
                    "$firstEfficiency<br/>$secondEfficiency"
                else secondEfficiency,
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
            setText(htmlWithBreak)
        }
    }

    /**
     * The timer is created lazily and started only when not running, and this view is added only
     * if absent so each tick reaches it once.
     */
    private fun startCountdown() {
        if (countdownHelper == null) countdownHelper = TransferOrderTimer()
        if (countdownHelper?.isRunning == false) {
            countdownHelper?.run { if (containsActionListener(this@OrderDetailTimeEfficiencyView).not()) addActionListener(this@OrderDetailTimeEfficiencyView) }
            countdownHelper?.start()
        }
    }

    /**
     * The timer is released only while running; a stopped timer is kept and reused by
     * startCountdown.
     */
    private fun stopCountdown() {
        if (countdownHelper != null && countdownHelper?.isRunning == true) {
            countdownHelper?.stop()
            countdownHelper = null
        }
    }

    /**
     * A real width change re-renders, so the one-line or two-line choice matches the new width.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && w != oldw) {
            refreshIfReady()
        }
    }

    fun setLoopIfNeeded(lifecycle: Lifecycle?) {
        lifecycle?.addObserver(this)
    }

    /**
     * Mutates the passed order into a timed-out state; its -1 limit fails the positive-limit check
     * that starts a countdown in setOrder.
     */
    fun setOnlyNaviText(order: Order) {
        val timeoutHtml = "<font color=\"#FF0400\"><b>" + "已超时" + "</b></font>"

        order.order_time_limit_string = timeoutHtml
        order.order_status_string = timeoutHtml
        order.finishTimeStr = ""
        order.order_time_limit_second = -1L

        setEfficiencyTexts(order.order_time_limit_string, order.finishTimeStr)
    }

    /**
     * The order and listener are stored even for BaseOrder types matched by neither branch, and
     * those leave the text unchanged.
     */
    fun setOrder(order: BaseOrder, listener: OnTimeoutListener) {
        this.order = order
        this.listener = listener

        // 通过订单类型得到订单效率的html文本
        if (order is Order) {
            // A running countdown from an earlier order is stopped before new text is chosen, so
            // its ticks cannot overwrite it.
            stopCountdown()

            val orderOfflineHtml: String? = buildOrderOfflineHtml(order)
            if (!orderOfflineHtml.isNullOrEmpty()) {
                setEfficiencyTexts(orderOfflineHtml, null)
                return
            }
            val statusHtml: String? = buildStatusHtml(order)
            if (!statusHtml.isNullOrEmpty()) {
                stopCountdown()
                setEfficiencyTexts(statusHtml, null)
                return
            }
            // No text is set here when counting down; the first text appears on the timer's first
            // onAction.
            if (isFinished(order) && (order.order_time_limit_second > 0)) {
                startCountdown()
            } else {
                setEfficiencyTexts(
                    order.order_time_limit_string, order.finishTimeStr
                )
            }
        } else if (order is FinalStateOrder) {
            stopCountdown()
            val offlineHtml: String? = buildOfflineHtml(order)
            if (!offlineHtml.isNullOrEmpty()) {
                setEfficiencyTexts(offlineHtml, null)
                return
            }
            val statusHtml: String? = buildStatusHtml(order)
            if (!statusHtml.isNullOrEmpty()) {
                setEfficiencyTexts(statusHtml, null)
                return
            }
            // A FinalStateOrder never counts down; its limit string is shown with no second part.
            setEfficiencyTexts(order.order_time_limit_string, null)
        }
    }
}
