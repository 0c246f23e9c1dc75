/*
 * Hosts one of two overlay views, chosen by a config flag when the layout is built, and forwards
 * NaviCallback show and hide calls to it. After each call, the layout copies the visibility of its
 * first child: it is VISIBLE only while that child is VISIBLE and GONE otherwise. As a result, the
 * container takes no space while the overlay is hidden.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.config.ConfigKeys
import app.order.navi.NaviCallback

class OrderDetailCKingOverlayLayout : FrameLayout, NaviCallback {

    /**
     * Initialized after the super constructor has run, so context is available; addView here
     * triggers onViewAdded.
     */
    private val overlay: NaviCallback = if (ConfigKeys.isCKingOverlayNewStyle()) {
        OrderDetailCKingOverlayNewView(context).also {
            it.visibility = View.GONE
            // The overlay starts GONE, so this layout stays hidden until the overlay makes itself
            // visible.
            addView(it, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    } else {
        OrderDetailCKingOverlayView(context).also {
            it.visibility = View.GONE
            addView(it, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The overlay decides its own visibility, and this layout then follows it.
     */
    override fun show(orderId: Long, needShow: Boolean, newAddress: Boolean, inAoiBoundary: Boolean, distanceToAoiBoundary: Int?, openClick: () -> Unit) {
        overlay.show(orderId, needShow, newAddress,  inAoiBoundary, distanceToAoiBoundary, openClick)
        updateVisibility()
    }

    override fun hide(orderId: Long) {
        overlay.hide(orderId)
        updateVisibility()
    }

    /**
     * Only child 0 is read, and with no children the layout goes GONE; visibility is written only
     * when it differs from the current value.
     */
    private fun updateVisibility() {
        val first = getChildAt(0)
        val newVisibility = if (first != null && first.visibility == View.VISIBLE) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (visibility != newVisibility) {
            visibility = newVisibility
        }
    }

    /**
     * Also runs for the overlay added during initialization, so the layout starts GONE because
     * that overlay does.
     */
    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        updateVisibility()
    }

}
