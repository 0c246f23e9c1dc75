/*
 * Shows a dismissible reservation bubble in a task card header and, when configuration enables it,
 * counts it down once per second and closes it at zero. show binds the header views and loads a
 * config snapshot, startCountdown arms the per-order expiry and calls tick, and tick reposts
 * itself on the main thread until ExpiryCache reports no seconds left. close, reached by the close
 * button or from tick, logs to ReservationBubbleCache, marks the order closed, hides the bubble
 * with or without a fade and notifies the DismissCallback.
 */
package com.velvafen.mobile.delivery.view.taskcard

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.text.HtmlCompat
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.taskcard.views.headers.BasicTaskCardHeaderView
import com.pelbeza.commons.pojo.PhoneInfo
import cache.tip.ExpiryCache
import cache.tip.ReservationBubbleCache
import app.core.click.ClickGuard
import app.util3.DisplayUtils

class ReservationBubbleController(private val callback: DismissCallback) {

    companion object {}

    enum class CloseReason {
        MANUAL,        // 用户手动点击关闭
        AUTO_ANIM,     // 倒计时归零，有淡出动画
        AUTO_SILENT    // 倒计时归零但不在前台或已超时，直接隐藏
    }

    interface DismissCallback {
        fun onClosed()
    }

    /**
     * Built by show and then reused, so the countdown setting stays fixed for the bubble's
     * lifetime; close and reset drop it.
     */
    data class ConfigSnapshot(
        val countdownEnabled: Boolean,
        val autoCloseSeconds: Int
    )

    // Swallows clicks on the bubble text
    private object IgnoredClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (ClickGuard.shouldIgnore(v)) return
        }
    }

    /**
     * Main-looper handler, so tick and its view updates run on the UI thread. countdownTask is one
     * shared instance, so removeCallbacks can cancel whatever post is pending.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val countdownTask = Runnable { tick() }
    private var headerHolder: BasicTaskCardHeaderView.ReservationBubbleRefs? = null
    private var orderId: Long? = null
    /**
     * Expected time of the next tick in elapsedRealtime millis. A value of 0 means no tick is
     * pending, and then isWithinGracePeriod returns false.
     */
    private var deadlineMillis: Long = 0L
    private var animationGeneration: Long = 0
    /**
     * Non-null only while a fade started by animateOut may still be running; it holds the
     * translationY to restore if the fade is interrupted.
     */
    private var savedTranslationY: Float? = null
    private var configSnapshot: ConfigSnapshot? = null

    /**
     * The view is reset before headerHolder is replaced, so a leftover fade on a reused bubble
     * cannot hide it. The config is reloaded here rather than read from the cache.
     */
    fun show(order: Order, holder: BasicTaskCardHeaderView.ReservationBubbleRefs) {
        val id = order.id
        resetViewAnimation(holder.bubbleLayout)
        headerHolder = holder
        orderId = id
        val config = loadConfigSnapshot()
        holder.leftText.apply {
            text = HtmlCompat.fromHtml(order.bubbleText, HtmlCompat.FROM_HTML_MODE_COMPACT)
            setOnClickListener(IgnoredClickListener)
        }
        holder.rightText.setOnClickListener {
            if (ClickGuard.shouldIgnore(it)) return@setOnClickListener
            close(CloseReason.MANUAL)
        }
        updateBubbleLayout(config.countdownEnabled)
    }

    /**
     * Returns false when ReservationBubbleCache.shouldShowBubble() is false, the order is null,
     * its order_status is not 3, it is not a reservation order, it has no bubble text, or the
     * cache marks it closed.
     */
    fun shouldShowReservationBubble(order: Order?): Boolean {
        if (!ReservationBubbleCache.shouldShowBubble()) return false
        val reservationOrder = order ?: return false
        if (reservationOrder.order_status != 3) return false
        if (!reservationOrder.isReservationOrder) return false
        if (reservationOrder.bubbleText.isNullOrEmpty()) return false
        return !ReservationBubbleCache.isClosed(reservationOrder.id)
    }

    /**
     * With countdown disabled, only the compact layout is applied and nothing is scheduled.
     * Otherwise the seconds are logged only when tryStart returns true, and tick runs at once so
     * the first value appears without a one-second wait.
     */
    fun startCountdown(id: Long) {
        orderId = id
        val config = getConfigSnapshot()
        if (!config.countdownEnabled) {
            updateBubbleLayout(false)
            return
        }
        val timeoutSeconds = config.autoCloseSeconds
        if (ExpiryCache.tryStart(id, timeoutSeconds)) {
            ReservationBubbleCache.logConfigSeconds(id, timeoutSeconds)
        }
        tick()
    }

    fun tick() {
        val id = orderId ?: return
        val holder = headerHolder ?: return
        if (holder.bubbleLayout.visibility != View.VISIBLE) {
            cancelCountdown()
            return
        }
        val remaining = ExpiryCache.getRemainingSeconds(id)
        if (remaining > 0) {
            updateBubbleLayout(getConfigSnapshot().countdownEnabled)
            holder.countdownText.text = "${remaining}s"
            // Removing first keeps at most one tick pending, even when tick is also called
            // directly. Example: remaining 5 shows "5s", and the next tick is due 1000 ms later.
            handler.removeCallbacks(countdownTask)
            deadlineMillis = SystemClock.elapsedRealtime() + 1000L
            handler.postDelayed(countdownTask, 1000L)
        } else {
            // This must be read before cancelCountdown zeroes deadlineMillis. A tick running 300
            // ms past its deadline fades out, and one running 800 ms late hides silently. Reaching
            // zero from a direct call with no pending tick also hides silently.
            val animated = isWithinGracePeriod()
            cancelCountdown()
            close(if (animated) CloseReason.AUTO_ANIM else CloseReason.AUTO_SILENT)
        }
    }

    // True when the app is in the foreground and the last tick ran no more than 500 ms late
    private fun isWithinGracePeriod(): Boolean {
        if (!PhoneInfo.isForeGround) return false
        val deadline = deadlineMillis
        if (deadline <= 0L) return false
        return SystemClock.elapsedRealtime() - deadline <= 500L
    }

    fun cancelCountdown() {
        deadlineMillis = 0L
        handler.removeCallbacks(countdownTask)
    }

    /**
     * Remaining seconds are logged for MANUAL, and a shown event for the auto reasons, both only
     * when countdown is enabled. MANUAL and AUTO_ANIM fade out, while AUTO_SILENT hides at once.
     * Because orderId is cleared, a repeated close returns early.
     */
    fun close(reason: CloseReason) {
        val id = orderId ?: return
        cancelCountdown()

        if (getConfigSnapshot().countdownEnabled) {
            when (reason) {
                CloseReason.MANUAL -> {
                    val remaining = ExpiryCache.getRemainingSeconds(id)
                    ReservationBubbleCache.logRemainingSeconds(id, remaining)
                }
                CloseReason.AUTO_ANIM, CloseReason.AUTO_SILENT -> {
                    ReservationBubbleCache.logShown(id)
                }
            }
        }
        ExpiryCache.clearExpiry(id)
        ReservationBubbleCache.markClosed(id)
        animateOut(animated = reason != CloseReason.AUTO_SILENT)
        orderId = null
        configSnapshot = null
        callback.onClosed()
    }

    fun reset() {
        cancelCountdown()
        resetViewAnimation()
        orderId = null
        headerHolder = null
        configSnapshot = null
    }

    /**
     * Cancels any running fade, restores full alpha and the saved translationY, and bumps
     * animationGeneration so the cancelled fade's end action is skipped. The return value tells
     * whether a fade had been in progress.
     */
    private fun resetViewAnimation(target: View? = headerHolder?.bubbleLayout): Boolean {
        val hadAnimation = savedTranslationY != null
        animationGeneration += 1
        target?.run {
            animate().cancel()
            alpha = 1f
            savedTranslationY?.let { translationY = it }
            savedTranslationY = null
        }
        return hadAnimation
    }

    private fun animateOut(animated: Boolean) {
        val holder = headerHolder ?: return
        val target = holder.bubbleLayout
        resetViewAnimation(target)
        if (!animated) {
            target.visibility = View.GONE
            return
        }
        // Fades out over 200 ms while moving 8 dp up. The starting translationY is saved so
        // resetViewAnimation can put it back if the fade is cut short.
        val originalY = target.translationY
        savedTranslationY = originalY
        val currentGeneration = animationGeneration
        target.animate()
            .translationY(originalY - DisplayUtils.dpToPx(target.context, 8f))
            .alpha(0f)
            .setDuration(200L)
            .withEndAction {
                // A stale generation means a reset already restored the view. On a normal finish,
                // alpha and position are restored before the view is set GONE, so it can be shown
                // again as is.
                if (currentGeneration != animationGeneration) return@withEndAction
                savedTranslationY = null
                target.alpha = 1f
                target.translationY = originalY
                target.visibility = View.GONE
            }
            .start()
    }

    /**
     * Walks up three LinearLayout parents from rightText and changes nothing if any of them is
     * missing. With countdown on: end padding 10 dp, divider margin 10 dp, wrapper 28 dp wide with
     * a 10 dp margin, and an unpadded 18 dp icon. With it off: 12 dp, 0, wrap content, 0, and a 24
     * dp icon with 4 dp padding.
     */
    private fun updateBubbleLayout(showCountdown: Boolean) {
        val holder = headerHolder ?: return
        val countdownText = holder.rightText
        val countdownWrapper = countdownText.parent as? LinearLayout ?: return
        val dividerWrapper = countdownWrapper.parent as? LinearLayout ?: return
        val content = dividerWrapper.parent as? LinearLayout ?: return
        val context = content.context

        val padH = DisplayUtils.dpToPx(context, 12f)
        val padV = DisplayUtils.dpToPx(context, 8f)
        content.setPaddingRelative(
            padH,
            padV,
            DisplayUtils.dpToPx(context, if (showCountdown) 10f else 12f),
            padV
        )

        (dividerWrapper.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.marginStart = DisplayUtils.dpToPx(context, if (showCountdown) 10f else 0f)
            dividerWrapper.layoutParams = it
        }

        (countdownWrapper.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            if (showCountdown) {
                it.width = DisplayUtils.dpToPx(context, 28f)
                it.marginStart = DisplayUtils.dpToPx(context, 10f)
            } else {
                it.width = ViewGroup.LayoutParams.WRAP_CONTENT
                it.marginStart = 0
            }
            countdownWrapper.layoutParams = it
        }

        val iconSize = DisplayUtils.dpToPx(context, if (showCountdown) 18f else 24f)
        val iconPadding = if (showCountdown) 0 else DisplayUtils.dpToPx(context, 4f)
        countdownText.layoutParams = countdownText.layoutParams.apply {
            width = iconSize
            height = iconSize
        }
        countdownText.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)

        if (showCountdown) {
            holder.countdownText.visibility = View.VISIBLE
            holder.dividerView.visibility = View.VISIBLE
        } else {
            hideButtons()
        }
    }

    private fun hideButtons() {
        headerHolder?.run {
            countdownText.visibility = View.GONE
            dividerView.visibility = View.GONE
        }
    }

    private fun loadConfigSnapshot(): ConfigSnapshot {
        val snapshot = ConfigSnapshot(
            countdownEnabled = ReservationBubbleCache.isAutoCloseEnabled(),
            autoCloseSeconds = ReservationBubbleCache.getAutoCloseSeconds()
        )
        configSnapshot = snapshot
        return snapshot
    }

    /**
     * Reloads lazily once close or reset has cleared the cached snapshot, for example when
     * startCountdown runs after a close.
     */
    private fun getConfigSnapshot(): ConfigSnapshot = configSnapshot ?: loadConfigSnapshot()
}
