/*
 * A toggle button on the order detail screen that switches between two route display states, held
 * in navActive, and reports each switch to the hosting ActivityNewOrderDetail through
 * onRouteRefresh with a KingRefreshTrigger naming its source. setLanveRoData must run first: it
 * stores the ids, delay, tip, route flag and coordinates that the click listener, startKingNavi
 * and switchInnerNav later use, and it installs the click listener. Entering the active state goes
 * through setOrderKingUi, which swaps text and icon, may show a toast and may schedule a delayed
 * updateLanveRo call; leaving it cancels that call. Each path that changes navActive also calls
 * refresh, which passes the state to the attached KingNaviViewHelper.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail
import com.velvafen.mobile.delivery.pojo.aoi.KingRefreshTrigger
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng
import com.pelbeza.commons.view.DDToast
import app.util3.DisplayUtils
import app.util3.EventParams
import app.common.permission.WorkModeUtils
import app.config.ConfigKeys
import app.ui.binding.OrderKingNaviSupplierBinding
import app.map.geo.MapKeyCache
import app.map.geo.MapLoadLogUtil
import lib.core.biz.delivery.view.widget.navi.KingNaviViewHelper
import app.core.click.ClickGuard

class OrderDetailOrderKingNaviViewSupplier @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Inflated straight into this FrameLayout. It must be declared above the init block, because
     * Kotlin runs initializers in declaration order and applyTheme reads the binding.
     */
    private val binding = OrderKingNaviSupplierBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * A null value is treated as false wherever it is passed on, through ?: false.
     */
    private var routeEnabled: Boolean? = false
    /**
     * Read once when the view is built, so a later config change does not alter this view's colors
     * or icons.
     */
    private val darkMode = ConfigKeys.isChangeLanveRoColorEnabled()
    private val kingHelper = KingNaviViewHelper()

    init {
        applyTheme()
        kingHelper.attach(this)
    }

    /**
     * Stays 0 until setLanveRoData runs, so startKingNavi or switchInnerNav called earlier log
     * with id 0.
     */
    private var deliveryId = 0L //设置数据保存下来，点击时用
    private var delayShowRunnable: Runnable? = null
    /**
     * In seconds. For example, 3 becomes a 3000 ms delay when it is posted.
     */
    private var delayShowTime = 0
    private var lanveRoTip: String? = null
    private var aoiId: Long? = null
    private var latLng: DadaLatLng? = null
    /**
     * needLog is false only when called from startKingNavi. The click path and switchInnerNav both
     * log.
     */
    private fun setOrderKingUi(needLog: Boolean = true) {
        if (needLog) {
            AppLogSender.setRealTimeLog("bKingGuideClick",
                EventParams.factory.of("deliveryId", deliveryId)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("aoi", aoiId).params)
        }
        binding.typeNameText.setText(R.string.map_route_navi)
        binding.typeNameSupplierText.setText(R.string.king_change_common_map)
        binding.typeIcon.setImageResource(if (darkMode) R.drawable.ic_map_route_navi_702a04 else R.drawable.ic_map_route_navi)
        // Shown each time the active state is entered, as long as a tip was supplied.
        lanveRoTip?.let {
            DDToast.showToast(it)
        }
        (context as? ActivityNewOrderDetail)?.let {
            if (it.isFeedbackAvailable() && !MapKeyCache.INSTANCE.containsId(-deliveryId)) {
                // Removing the old callback first keeps at most one delayed updateLanveRo pending,
                // so repeated activations do not stack calls.
                delayShowRunnable?.let { old -> handler?.removeCallbacks(old) }
                delayShowRunnable = Runnable {
                    (context as? ActivityNewOrderDetail)?.updateLanveRo(true)
                }
                // View.getHandler is null while the view is detached, and in that case nothing is
                // posted.
                delayShowRunnable?.let { runnable -> handler?.postDelayed(runnable, delayShowTime * 1000L) }
            }
        }
        refresh()
    }

    /**
     * Set to true by the click toggle, startKingNavi or switchInnerNav; the click toggle alone can
     * set it back to false.
     */
    var navActive = false
    fun setLanveRoData(
        deliveryId: Long,
        delayShowTime: Int,
        lanveRoTip: String?,
        aoiId: Long?,
        routeEnabled: Boolean? = false,
        latLng: DadaLatLng? = null
    ) {
        this.deliveryId = deliveryId//设置数据保存下来，点击时用
        this.delayShowTime = delayShowTime
        this.lanveRoTip = lanveRoTip
        this.aoiId = aoiId
        this.routeEnabled = routeEnabled
        this.latLng = latLng
        // The listener captures this call's parameters. Calling setLanveRoData again replaces it,
        // so clicks always use the latest values.
        setOnClickListener setKingClickListener@ {
            // A fast repeat tap returns before any state changes, so a double tap does not toggle
            // twice.
            if (ClickGuard.isFastClick(it)) {
                return@setKingClickListener
            }
            (context as? ActivityNewOrderDetail)?.markRefreshPending()
            navActive = !navActive
            if (navActive) {
                MapLoadLogUtil.INSTANCE.setOrderSource(deliveryId, 1)
                setOrderKingUi()
            } else {
                // Leaving the active state cancels any updateLanveRo call that setOrderKingUi
                // scheduled.
                delayShowRunnable?.let { handler?.removeCallbacks(it) }
                binding.typeNameText.setText(R.string.order_king_route_navi)
                binding.typeNameSupplierText.setText(R.string.king_router_shop)
                binding.typeIcon.setImageResource(if (darkMode) R.drawable.ic_order_king_route_navi_702a04 else R.drawable.ic_order_king_route_navi)
            }
            // Deactivation reports a null trigger.
            var trigger: KingRefreshTrigger? = null
            if (navActive) { // 仅在开启时带上点击触发来源
                trigger = KingRefreshTrigger.CLICK_BUTTON
            }
            (context as? ActivityNewOrderDetail)?.onRouteRefresh(navActive, routeEnabled ?: false, latLng, trigger)
            refresh()
        }
        // Syncs the helper with the current navActive as soon as data arrives, without waiting for
        // a click.
        refresh()
    }

    /**
     * Does nothing if already active. Otherwise it activates without the click log, records source
     * 2 and reports POPUP_IMMEDIATE.
     */
    fun startKingNavi() {
        if (navActive) {
            return
        }
        navActive = true
        MapLoadLogUtil.INSTANCE.setOrderSource(deliveryId, 2)
        setOrderKingUi(false)
        (context as? ActivityNewOrderDetail)?.onRouteRefresh(navActive, routeEnabled ?: false, latLng, KingRefreshTrigger.POPUP_IMMEDIATE)
    }

    /**
     * Called from init, before setLanveRoData, so the icon starts in the inactive state until
     * data arrives.
     */
    fun applyTheme() {
        if (darkMode) {
            // In this mode the tag loses its corners and border, and the whole view takes a
            // gradient background.
            binding.tagView.setCornerRadius(0F)
            binding.tagView.setBorderWidth(0F)
            binding.tagView.setBorderColor(Color.TRANSPARENT)
            background = ContextCompat.getDrawable(binding.tagView.context, R.drawable.bg_gradient_king_route_btn)
            binding.typeNameText.setTextColor(ContextCompat.getColor(context, R.color.orange_702a04))
            binding.typeNameSupplierText.setTextColor(ContextCompat.getColor(context, R.color.orange_702a04))
            binding.typeIcon.setImageResource(R.drawable.ic_order_king_route_navi_702a04)
        } else {
            binding.tagView.setBorderColor(ContextCompat.getColor(binding.tagView.context, R.color.orange_ff6600))
            // 4 dp, converted to pixels for the current screen density.
            binding.tagView.setCornerRadius(DisplayUtils.dip2px(binding.tagView.context, 4F).toFloat())
            // The border width is 0.5 dp.
            binding.tagView.setBorderWidth(DisplayUtils.dip2px(binding.tagView.context, 0.5F).toFloat())
            binding.typeNameText.setTextColor(ContextCompat.getColor(context, R.color.orange_ff6600))
            binding.typeNameSupplierText.setTextColor(ContextCompat.getColor(context, R.color.orange_ff6600))
            binding.typeIcon.setImageResource(R.drawable.ic_order_king_route_navi)
        }
    }

    /**
     * Unlike startKingNavi, this runs even when already active. It re-runs setOrderKingUi (log,
     * toast, rescheduled delay), records source 3 and reports INNER_NAV_SWITCH, and navActive ends
     * true.
     */
    fun switchInnerNav() {
        (context as? ActivityNewOrderDetail)?.markRefreshPending()
        MapLoadLogUtil.INSTANCE.setOrderSource(deliveryId, 3)
        if (!navActive) {
            navActive = true
            setOrderKingUi()
            (context as? ActivityNewOrderDetail)?.onRouteRefresh(navActive, routeEnabled ?: false, latLng, KingRefreshTrigger.INNER_NAV_SWITCH)
        } else {
            setOrderKingUi()
            (context as? ActivityNewOrderDetail)?.onRouteRefresh(navActive, routeEnabled ?: false, latLng, KingRefreshTrigger.INNER_NAV_SWITCH)
        }
    }

    fun refresh() {
        kingHelper.updateState(navActive)
    }
}
