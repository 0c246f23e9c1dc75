/*
 * Shows a notice bar with text for the order being delivered, and lets the user close it for that
 * order. show() decides whether the bar appears and records currentOrderId. reset() hides the bar
 * and clears that id. Closing marks the order in FinishSelviRioStore, so later show() calls for it
 * stay hidden. While the view is attached, a pre-draw listener reports exposure once per order,
 * and a store listener hides the bar when the store reports the order it is showing.
 * alignTriangleToAnchor moves the triangle under an anchor view after layout.
 */
package com.velvafen.mobile.delivery.order.timeoutcomfort.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import app.core.click.ClickDebounceUtils
import app.ui.binding.FinishSelviRioBinding as LayoutFinishTimeoutWeakNoticeBinding
import k.i.g.f.w.timeoutcomfort.ComfortEventLogger
import k.i.g.f.w.timeoutcomfort.ComfortSwitch
import com.velvafen.mobile.delivery.order.timeoutcomfort.FinishSelviRioStore

class FinishTimeoutWeakNoticeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutFinishTimeoutWeakNoticeBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * -1 means no order is shown; every check compares against 0, so any non-positive id counts as
     * none.
     */
    private var currentOrderId: Long = -1L
    private var closeClickListener: OnCloseClickListener? = null
    private var attachedObserver: ViewTreeObserver? = null
    /**
     * reset() does not clear this, so hiding and re-showing the same order never reports it again;
     * only a different order id allows a new report.
     */
    private var lastReportedOrderId: Long = -1L
    private val visibleRect = Rect()
    /**
     * Runs before every frame while attached, so reportExposure keeps its cheap checks first;
     * returning true never cancels drawing.
     */
    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        reportExposure()
        true
    }
    /**
     * If the store reports the order id this attached view is currently showing, the bar hides;
     * other ids are ignored.
     */
    private val noticeStoreListener = object : FinishSelviRioStore.Listener {
        override fun onNoticeShown(orderId: Long) {
            if (!isAttachedToWindow || currentOrderId != orderId) return
            reset()
        }
    }

    interface OnCloseClickListener {
        fun onCloseClick(orderId: Long)
    }

    /**
     * The bar starts hidden, and the container itself takes no clicks, so only the close button
     * reacts.
     */
    init {
        visibility = View.GONE
        isClickable = false
        isFocusable = false
        binding.closeButton.setOnClickListener { view ->
            if (ClickDebounceUtils.isDebounced(view)) return@setOnClickListener
            onCloseClicked()
        }
    }

    @JvmOverloads
    fun show(
        orderId: Long?,
        needFinishSelviRio: Boolean?,
        finishSelviRioText: String?,
        isDelivering: Boolean
    ) {
        // When the switch is off, show() always hides the bar, whatever arguments it gets.
        if (!ComfortSwitch.isEnabled()) {
            reset()
            return
        }
        val resolvedOrderId = orderId ?: -1L
        // All five conditions must hold; for example, a null orderId becomes -1 and hides the bar,
        // as does blank text such as "  ".
        val shouldShow = resolvedOrderId > 0 &&
            needFinishSelviRio == true &&
            isDelivering &&
            !finishSelviRioText.isNullOrBlank() &&
            !FinishSelviRioStore.isSuppressed(resolvedOrderId)
        if (!shouldShow) {
            reset()
            return
        }
        // lastReportedOrderId 仅在 reportExposure 内更新，这里不改
        currentOrderId = resolvedOrderId
        binding.noticeText.setText(finishSelviRioText)
        visibility = View.VISIBLE
    }

    fun setOnCloseClickListener(listener: OnCloseClickListener?) {
        closeClickListener = listener
    }

    /**
     * With false, the order is still marked in the store and the bar hides, but nothing is logged
     * and the listener is not called; with no current order, nothing is marked.
     */
    fun close(notifyCloseButtonClick: Boolean) {
        val orderId = currentOrderId
        if (orderId <= 0L) {
            reset()
            return
        }

        dismissForOrder(orderId)
        if (notifyCloseButtonClick) {
            ComfortEventLogger.logAutoClose(orderId)
            closeClickListener?.onCloseClick(orderId)
        }
    }

    // 记录该订单的提醒已关闭，并隐藏提醒条。
    fun dismissForOrder(orderId: Long) {
        FinishSelviRioStore.markAndNotify(orderId)
        reset()
    }

    private fun onCloseClicked() {
        close(true)
    }

    private fun reset() {
        visibility = View.GONE
        currentOrderId = -1L
        binding.noticeText.text = null
    }

    // 提醒条真正可见时上报曝光，每个订单只上报一次；已被关闭的订单不上报。
    private fun reportExposure() {
        val orderId = currentOrderId
        // Bails out when no order is shown, or when this order was already reported.
        if (orderId <= 0 || lastReportedOrderId == orderId) return
        if (!isAttachedToWindow || !isShown || windowVisibility != View.VISIBLE || alpha <= 0f) return
        // getGlobalVisibleRect returns false when the bar is fully clipped, so a bar that is laid
        // out but off screen is not reported.
        if (!getGlobalVisibleRect(visibleRect) || visibleRect.isEmpty) return
        if (!ComfortSwitch.isEnabled()) return
        if (FinishSelviRioStore.isSuppressed(orderId)) return
        lastReportedOrderId = orderId
        ComfortEventLogger.logDismiss(orderId)
    }

    // anchor 可见时把小三角对齐到其中心，否则隐藏提醒条。
    fun showForAnchor(contactAnchor: View?) {
        if (contactAnchor == null || contactAnchor.visibility != View.VISIBLE) {
            reset()
            return
        }
        alignTriangleToAnchor(contactAnchor)
    }

    // 通过动态调整小三角的起始边距，使三角中心对齐 anchor 中心。
    fun alignTriangleToAnchor(anchor: View?) {
        if (anchor == null) return
        // Posting defers the work until pending layout has run, so both views have real widths and
        // screen positions.
        post {
            val ownWidth = width
            val anchorWidth = anchor.width
            if (ownWidth <= 0 || anchorWidth <= 0 || anchor.visibility != View.VISIBLE) return@post
            val ownLocation = IntArray(2)
            val anchorLocation = IntArray(2)
            getLocationOnScreen(ownLocation)
            anchor.getLocationOnScreen(anchorLocation)
            val triangle = binding.noticeTriangle
            val triangleWidth = triangle.width.takeIf { it > 0 } ?: (triangle.layoutParams.width)
            val anchorCenterX = anchorLocation[0] + anchorWidth / 2
            // Example: anchor at screen x 300 with width 100 gives center 350; with this view at x
            // 20 and triangle width 24, the margin is 350 - 20 - 12 = 318, then clamped to
            // 0..ownWidth-24.
            val triangleOriginX = anchorCenterX - ownLocation[0] - (triangleWidth / 2)
            // The cast resolves to FrameLayout.LayoutParams, so the triangle's parent must hand
            // out that type.
            val lp = triangle.layoutParams as LayoutParams
            lp.marginStart = triangleOriginX.coerceIn(0, (ownWidth - triangleWidth).coerceAtLeast(0))
            triangle.layoutParams = lp
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val observer = viewTreeObserver
        observer.addOnPreDrawListener(preDrawListener)
        attachedObserver = observer
        FinishSelviRioStore.addListener(noticeStoreListener)
        // The store listener is removed while detached, so an order closed in the meantime is
        // caught here instead.
        if (currentOrderId > 0 && FinishSelviRioStore.isSuppressed(currentOrderId)) {
            reset()
        }
    }

    override fun onDetachedFromWindow() {
        // The observer saved at attach is used because viewTreeObserver can change, and removal is
        // only attempted while it is still alive.
        attachedObserver?.takeIf { it.isAlive }?.removeOnPreDrawListener(preDrawListener)
        attachedObserver = null
        FinishSelviRioStore.removeListener(noticeStoreListener)
        super.onDetachedFromWindow()
    }
}
