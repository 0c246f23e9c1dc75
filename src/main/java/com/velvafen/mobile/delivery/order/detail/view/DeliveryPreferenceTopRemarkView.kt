/*
 * Shows an HTML remark banner that hides itself after a countdown. The view starts hidden. show
 * parses the HTML, fires the expose callback, makes the view visible and starts a one-second
 * ticking timer. A close tap runs the close callback and then reset. When the timer runs out it
 * calls reset without the close callback. Detaching cancels the timer and drops both callbacks but
 * leaves visibility as it is.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.text.HtmlCompat
import app.core.click.ClickGuard
import app.ui.binding.DeliveryPreferenceTopRemarkBinding
import kotlin.jvm.JvmOverloads

/**
 * 送货偏好顶部提示。
 */
class DeliveryPreferenceTopRemarkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding: DeliveryPreferenceTopRemarkBinding =
        DeliveryPreferenceTopRemarkBinding.inflate(LayoutInflater.from(context), this, true)

    private var countDownTimer: CountDownTimer? = null
    private var onCloseAction: (() -> Unit)? = null
    private var onExposeAction: (() -> Unit)? = null

    init {
        visibility = View.GONE
        binding.tvDeliveryPreferenceClose.setOnClickListener { view ->
            if (ClickGuard.shouldIgnoreClick(view)) return@setOnClickListener
            // The close callback must run before reset, because reset sets it to null.
            onCloseAction?.invoke()
            reset()
        }
    }

    fun show(
        remarkHtml: String?,
        countdownSeconds: Int = 3,
        onClose: (() -> Unit)? = null,
        onExpose: (() -> Unit)? = null,
    ) {
        // Null or blank input hides the banner and clears any earlier timer and callbacks instead
        // of showing empty text.
        if (remarkHtml.isNullOrBlank()) {
            reset()
            return
        }
        onCloseAction = onClose
        onExposeAction = onExpose
        binding.tvDeliveryPreferenceContent.text = HtmlCompat.fromHtml(remarkHtml, HtmlCompat.FROM_HTML_MODE_COMPACT)
        // The expose callback fires once per successful show, just before the view becomes
        // visible.
        onExposeAction?.invoke()
        visibility = View.VISIBLE
        startCountdown(countdownSeconds)
    }

    // 取消倒计时、隐藏并清除回调
    fun reset() {
        countDownTimer?.cancel()
        countDownTimer = null
        visibility = View.GONE
        onCloseAction = null
        onExposeAction = null
    }

    //  倒计时
    fun startCountdown(seconds: Int) {
        // Cancelling first keeps a second show from leaving two timers ticking on the same label.
        countDownTimer?.cancel()
        // Values below 1 count as 1 second, so 0 or -5 gives 1000 ms, and the default 3 gives 3000
        // ms.
        val totalMillis = (seconds.coerceAtLeast(1)) * 1000L
        countDownTimer = object : CountDownTimer(totalMillis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Division rounds down with a floor of 1, so 2400 ms left shows "2s" and 400 ms
                // left shows "1s".
                val leftSeconds = (millisUntilFinished / 1000L).coerceAtLeast(1L)
                binding.tvDeliveryPreferenceClose.text = "关闭 ${leftSeconds}s"
            }

            override fun onFinish() {
                reset()
            }
        }.also {
            it.start()
        }
    }

    override fun onDetachedFromWindow() {
        countDownTimer?.cancel()
        countDownTimer = null
        onExposeAction = null
        onCloseAction = null
        super.onDetachedFromWindow()
    }

    companion object
}
