/*
 * Shows a care tip for one order in a horizontal bar, either persistently or with a per-second
 * countdown, and hides it once it has been seen or closed. showTipSafely wraps updateTip, which
 * checks a config switch and the input, then picks a mode from autoCloseSeconds; bindContent fills
 * in the text, background and icon. Countdown state lives in RoundCache, keyed by order id, with a
 * generation that is compared against CareTipCache's version. updateCountdown reposts itself every
 * second until the remaining time reaches zero, then dismissTip marks the order shown, clears its
 * round and hides the bar. currentOrderId is the shared state, and 0 means nothing is shown;
 * window attach and detach resume and pause the loop.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.warningtags

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.v2.CareTipBarInfo
import app.config.ConfigKeys
import app.ui.binding.TaskCardCareTipBarBinding
import cache.tip.RoundCache
import cache.tip.CareTipCache
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.EventParams
import app.image.target.ImageRequestBuilder
import app.core.click.ClickDebounceUtils

/**
 * 顺路【贴心提示】条：
 * - 根据 autoCloseSeconds 决定常驻（<=0）或倒计时（>0）；
 * - 倒计时结束或用户手动关闭后写入 [CareTipCache]；
 * - backcolor 解析容错，解析失败回退默认色。
 * 任意异常由 [showTipSafely] 的 try/catch 兜底，只隐藏 Bar。
 */
class CareTipBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    companion object {
        /**
         * Fallback used when backcolor is empty or cannot be parsed.
         */
        private val DEFAULT_BACKGROUND_COLOR = Color.parseColor("#FFF2E6")
    }

    /**
     * Inflating with this view as parent attaches the layout's children directly to the bar.
     */
    private val binding: TaskCardCareTipBarBinding =
        TaskCardCareTipBarBinding.inflate(LayoutInflater.from(context), this)

    /** 当前展示的订单 id，未展示时为 0。 */
    private var currentOrderId: Long = 0L

    /**
     * Ticks run on the main thread; the single runnable instance lets removeCallbacks cancel the
     * pending tick.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val countdownRunnable = Runnable { updateCountdown() }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val hPadding = DisplayUtils.dp2px(context, 12f)
        val vPadding = DisplayUtils.dp2px(context, 8f)
        setPadding(hPadding, vPadding, hPadding, vPadding)

        binding.flCareClose.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            dismissByUser()
        }
    }

    /** 停止倒计时并隐藏 Bar。 */
    fun hideTip() {
        cancelCountdown()
        // Resetting to 0 makes updateCountdown and dismissByUser treat the bar as having no active
        // order.
        currentOrderId = 0L
        visibility = GONE
    }

    fun showTipSafely(orderId: Long?, careTip: CareTipBarInfo?) {
        try {
            updateTip(orderId, careTip)
        } catch (throwable: Throwable) {
            // Any throwable from updateTip leaves the bar hidden, and a failure while hiding is
            // swallowed as well.
            try {
                hideTip()
            } catch (ignored: Throwable) {
                // 隐藏失败时忽略
            }
        }
    }

    fun updateTip(orderId: Long?, careTip: CareTipBarInfo?) {
        // A null id becomes 0, which the validity check below rejects.
        val newOrderId = orderId ?: 0L

        // 订单切换时停止上一订单的倒计时
        if (newOrderId != currentOrderId) {
            // Cancelled before any early return, so a pending tick does not run against the new
            // order.
            cancelCountdown()
        }

        if (!ConfigKeys.isTaskCardCareTipBarOpen()) {
            hideTip()
            return
        }
        if (careTip == null || newOrderId <= 0 || careTip.content.isNullOrEmpty()) {
            hideTip()
            return
        }

        if (careTip.autoCloseSeconds <= 0) {
            // 常驻模式：已展示过的订单不再显示；首次展示时记录并上报
            if (CareTipCache.isShown(newOrderId)) {
                hideTip()
                return
            }
            currentOrderId = newOrderId
            bindContent(careTip)
            cancelCountdown()
            binding.tvCareCloseCountdown.visibility = GONE
            try {
                // The shown event is logged only when markShownOnce returns true.
                if (CareTipCache.markShownOnce(newOrderId)) {
                    CareTipCache.logShown(newOrderId)
                }
            } catch (ignored: Throwable) { /* 埋点失败不影响展示 */
            }
            return
        }

        // >0：倒计时模式，使用 RoundCache 记录的本地轮次
        if (RoundCache.hasRound(newOrderId)) {
            // 轮次代际与当前版本不一致时结束本轮
            if (RoundCache.getGeneration(newOrderId) != CareTipCache.getVersion()) {
                dismissTip(newOrderId)
                return
            }
            // Resumes the existing round with its remaining time instead of restarting from
            // autoCloseSeconds; 0 or less ends the round.
            val remaining = RoundCache.getRemainingSeconds(newOrderId)
            if (remaining <= 0) {
                dismissTip(newOrderId)
                return
            }
            currentOrderId = newOrderId
            bindContent(careTip)
            binding.tvCareCloseCountdown.visibility = VISIBLE
            updateCountdown()
            return
        }

        // No round exists but the order is already shown, so a finished countdown tip stays
        // hidden.
        if (CareTipCache.isShown(newOrderId)) {
            hideTip()
            return
        }

        // Must be set before updateCountdown, which reads currentOrderId and stops when it is 0.
        currentOrderId = newOrderId
        bindContent(careTip)
        // 开始新一轮倒计时
        RoundCache.tryStart(newOrderId, careTip.autoCloseSeconds, CareTipCache.getVersion())
        // 首次进入倒计时模式即标记为「已展示」并上报
        try {
            if (CareTipCache.markShown(newOrderId)) {
                CareTipCache.logShown(newOrderId)
            }
        } catch (ignored: Throwable) { /* 埋点失败不影响展示 */
        }
        binding.tvCareCloseCountdown.visibility = VISIBLE
        updateCountdown()
    }

    fun bindContent(careTip: CareTipBarInfo) {
        binding.tvCareContent.text = careTip.content
        applyBackgroundColor(careTip.backcolor)
        loadIcon(careTip.icon)
        visibility = VISIBLE
    }

    fun applyBackgroundColor(backcolor: String?) {
        val color = if (backcolor.isNullOrEmpty()) {
            DEFAULT_BACKGROUND_COLOR
        } else {
            try {
                // Color.parseColor throws for unknown formats; the catch turns that into the
                // default color.
                Color.parseColor(backcolor)
            } catch (t: Throwable) {
                DEFAULT_BACKGROUND_COLOR
            }
        }
        setBackgroundColor(color)
    }

    fun loadIcon(iconUrl: String?) {
        if (iconUrl.isNullOrEmpty()) {
            binding.ivCareIcon.setImageResource(R.drawable.ic_shunlu_care_tip)
            return
        }
        try {
            ImageRequestBuilder()
                .context(context)
                .url(iconUrl)
                .placeholder(R.drawable.ic_shunlu_care_tip)
                .overrideWidth(resources.getDrawable(R.drawable.ic_shunlu_care_tip, context.theme).intrinsicWidth)
                .into(binding.ivCareIcon)
        } catch (t: Throwable) {
            binding.ivCareIcon.setImageResource(R.drawable.ic_shunlu_care_tip)
        }
    }

    fun updateCountdown() {
        try {
            val orderId = currentOrderId
            // The loop stops if hideTip ran or the bar is not visible.
            if (orderId <= 0 || visibility != VISIBLE) {
                cancelCountdown()
                return
            }
            // A failed read counts as 0 and leads to dismissal.
            val remaining = try {
                RoundCache.getRemainingSeconds(orderId)
            } catch (t: Throwable) {
                0
            }
            if (remaining > 0) {
                // With 3 seconds left, the text shows 3 and the next tick re-reads RoundCache
                // after 1000 ms, so the number follows the cache, not a local decrement.
                binding.tvCareCloseCountdown.text =
                    AppContextHolder.getContext().getString(R.string.care_tip_bar_close_format, remaining)
                // Removing before posting keeps at most one tick pending.
                handler.removeCallbacks(countdownRunnable)
                handler.postDelayed(countdownRunnable, 1000L)
            } else {
                dismissTip(orderId)
            }
        } catch (t: Throwable) {
            try {
                cancelCountdown()
            } catch (ignored: Throwable) {
                // 忽略
            }
        }
    }

    fun cancelCountdown() {
        handler.removeCallbacks(countdownRunnable)
    }

    /**
     * 用户点击关闭：结束当前订单的提示并上报关闭埋点；
     * 没有有效订单时直接隐藏。
     */
    fun dismissByUser() {
        val orderId = currentOrderId
        if (orderId <= 0) {
            hideTip()
            return
        }
        dismissTip(orderId)
        try {
            // Sends the close event with order_id; a failure here does not undo the dismissal.
            AppLogSender.sendLogNew(
                1106916,
                EventParams.factory.of("order_id", orderId).params
            )
        } catch (ignored: Throwable) {
            // 埋点失败不影响关闭动作
        }
    }

    fun dismissTip(orderId: Long) {
        // 停止倒计时，标记已展示并清除本地轮次后隐藏
        cancelCountdown()
        try {
            // Marking shown makes later updateTip calls hide the bar for this order.
            CareTipCache.markShown(orderId)
        } catch (ignored: Throwable) {
            // 标记失败时忽略
        }
        // Clearing the round stops updateTip from resuming the countdown; together with the shown
        // mark, the order stays hidden.
        RoundCache.clearRound(orderId)
        hideTip()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 重新挂载时若仍有倒计时轮次则恢复倒计时
        val orderId = currentOrderId
        // onDetachedFromWindow cancelled the ticks, so they restart only while a round still
        // exists.
        if (orderId > 0 && visibility == VISIBLE && RoundCache.hasRound(orderId)) {
            cancelCountdown()
            updateCountdown()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops ticks from posting while the view is off-window.
        cancelCountdown()
    }
}
