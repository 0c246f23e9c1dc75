/*
 * A toggle button switches the order-detail map between its plain and route-navigation modes. The
 * boolean expanded holds that state. The click handler, expandNavi and switchToNavi each change
 * the label and icon, notify ActivityNewOrderDetail through onRouteRefresh with a trigger, and
 * push the state into KingNaviViewHelper. Entering navigation may post a delayed callback asking
 * the activity to update the route, and collapsing by click cancels it. Clicks do nothing until
 * setLanveRo installs the listener.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail
import com.velvafen.mobile.delivery.pojo.aoi.KingRefreshTrigger
import com.velvafen.mobile.delivery.view.tag.SingleTagView
import com.pelbeza.commons.view.DDToast
import app.ui.binding.OrderKingNaviBinding as LayoutOrderKingNaviViewBinding
import app.map.geo.MapKeyCache
import app.config.ConfigKeys
import lib.core.biz.delivery.view.widget.navi.KingNaviViewHelper
import app.core.click.ClickGuard
import app.util3.DisplayUtils
import app.util3.EventParams

class OrderDetailOrderKingNaviView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding = LayoutOrderKingNaviViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * This value is read once at construction. updateStyle and every icon choice below use this
     * captured value.
     */
    private val gradientStyle = ConfigKeys.isChangeLanveRoColorEnabled()

    private var expanded = false
    private var orderId: Long? = null
    private var delayedRunnable: Runnable? = null
    private var delayShowTime = 0
    private var lanveRoTip: String? = null
    private val routeController = KingNaviViewHelper()
    /**
     * When set before setLanveRo, the next setLanveRo call expands immediately and resets this
     * flag to false.
     */
    var autoLanveRo = false

    init {
        updateStyle()
        routeController.attach(this)
    }

    /**
     * delayShowTime is in seconds, because refreshNaviState multiplies it by 1000 to get the post
     * delay.
     */
    fun setLanveRo(orderId: Long, delayShowTime: Int, lanveRoTip: String?) {
        this.orderId = orderId
        this.delayShowTime = delayShowTime
        this.lanveRoTip = lanveRoTip
        if (autoLanveRo) {
            autoLanveRo = false
            expandNavi()
        }
        // A View holds a single click listener, so each setLanveRo call replaces the previous one.
        setOnClickListener { view ->
            if (!ClickGuard.isFastClick(view)) {
                (context as? ActivityNewOrderDetail)?.refreshCKingMap()
                // Collapsing removes any pending delayed runnable, so updateLanveRo does not fire
                // after the user has collapsed the view.
                expanded = !expanded
                if (expanded) {
                    AppLogSender.setRealTimeLog("1006590", EventParams.factory.of("orderId", orderId).params)
                    refreshNaviState()
                } else {
                    AppLogSender.setRealTimeLog("1006593", EventParams.factory.of("orderId", orderId).params)
                    delayedRunnable?.let { handler?.removeCallbacks(it) }
                    binding.typeNameText.setText(R.string.order_king_route_navi)
                    binding.typeIcon.setImageResource(
                        if (gradientStyle) R.drawable.ic_order_king_route_navi_702a04 else R.drawable.ic_order_king_route_navi
                    )
                }
                (context as? ActivityNewOrderDetail)?.onRouteRefresh(expanded, false, null, if (expanded) KingRefreshTrigger.CLICK_BUTTON else null)
                updateRouteController()
            }
        }
        updateRouteController()
    }

    /**
     * Unlike a click, this logs no event, does nothing when already expanded, and reports the
     * POPUP_IMMEDIATE trigger.
     */
    fun expandNavi() {
        if (!expanded) {
            expanded = true
            refreshNaviState();
            (context as? ActivityNewOrderDetail)?.onRouteRefresh(expanded, false, null, KingRefreshTrigger.POPUP_IMMEDIATE)
        }
    }

    /**
     * It also runs from init, before routeController is attached, and relies only on
     * gradientStyle.
     */
    fun updateStyle() {
        if (gradientStyle) {
            binding.tagView.run {
                setCornerRadius(0f)
                setBorderWidth(0f)
                setBorderColor(0)
            }
            background = ContextCompat.getDrawable(binding.tagView.context, R.drawable.bg_gradient_king_route_btn)
            binding.desText.setTextColor(ContextCompat.getColor(context, R.color.orange_702a04))
            binding.typeNameText.setTextColor(ContextCompat.getColor(context, R.color.orange_702a04))
            binding.typeIcon.setImageResource(R.drawable.ic_order_king_route_navi_702a04)
        } else {
            binding.tagView.run {
                setBorderColor(ContextCompat.getColor(binding.tagView.context, R.color.orange_ff6600))
                setCornerRadius(DisplayUtils.dp2px(binding.tagView.context, 4f).toFloat())
                setBorderWidth(DisplayUtils.dp2px(binding.tagView.context, 0.5f).toFloat())
            }
            binding.desText.setTextColor(ContextCompat.getColor(context, R.color.orange_ff6600))
            binding.typeNameText.setTextColor(ContextCompat.getColor(context, R.color.orange_ff6600))
            binding.typeIcon.setImageResource(R.drawable.ic_order_king_route_navi)
        }
    }

    /**
     * This always refreshes the map and re-enters the navigation state, even when already
     * expanded. The open event is logged only on the collapsed-to-expanded transition.
     */
    fun switchToNavi() {
        (context as? ActivityNewOrderDetail)?.refreshCKingMap()
        if (!expanded) {
            expanded = true
            AppLogSender.setRealTimeLog("1006590", EventParams.factory.of("orderId", orderId).params)
            refreshNaviState()
            (context as? ActivityNewOrderDetail)?.onRouteRefresh(expanded, false, null, KingRefreshTrigger.INNER_NAV_SWITCH)
        } else {
            refreshNaviState()
            (context as? ActivityNewOrderDetail)?.onRouteRefresh(expanded, false, null, KingRefreshTrigger.INNER_NAV_SWITCH)
        }
    }

    private fun refreshNaviState() {
        binding.typeNameText.setText(R.string.map_route_navi)
        binding.typeIcon.setImageResource(
            if (gradientStyle) R.drawable.ic_map_route_navi_702a04 else R.drawable.ic_map_route_navi,
        )
        // The tip toast appears every time the navigation state is entered, not only the first
        // time.
        lanveRoTip?.let { DDToast.showToast(it) }
        val orderId = orderId ?: 0L
        // The delayed update is scheduled only when the activity reports feedback available and
        // the cache lacks this id. A null orderId is checked as 0.
        if ((context as? ActivityNewOrderDetail)?.isFeedbackAvailable() == true && !MapKeyCache.INSTANCE.containsId(orderId)) {
            // 延迟 delayShowTime 秒后通知页面更新路线
            delayedRunnable = Runnable {
                (context as? ActivityNewOrderDetail)?.updateLanveRo(true)
            }
            // handler is null while the view is detached, so nothing gets posted then. A
            // delayShowTime of 3 posts after 3000 ms.
            delayedRunnable?.let { handler?.postDelayed(it, delayShowTime * 1000L) }
        }
        updateRouteController()
    }

    /**
     * Every state change ends here so that the helper always mirrors expanded.
     */
    private fun updateRouteController() = routeController.updateState(expanded)
}
