package com.velvafen.mobile.delivery.navi.utils

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import app.navi.ui.NaviEventHandler
import app.navigation.RouteNavigator
import app.plugin2.PluginStatus
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.RemoteConfig
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.amap.api.navi.AMapNavi
import com.amap.api.navi.enums.NaviType
import com.amap.api.navi.model.AMapNaviStep
import com.amap.api.navi.model.NaviLatLng
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import com.velvafen.mobile.delivery.event.ExitNaviEvent
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo
import com.velvafen.mobile.delivery.pojo.aoi.OrderLanveRoInfo
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.navi.MiniNaviFloatingView
import navi.guide.NaviGuideView
import navi.guide.NaviInfoView
import navi.guide.NaviInitCallback
import java.lang.ref.WeakReference

/**
 * Keeps the state of the in-app navigation: the order being navigated, the navigation type (1 AMap,
 * 2 Baidu), the listeners of the navigation pages and the per-order records of the panels already
 * shown. Every page reaches the navigation through this object. The AMap navigation runs on its own
 * client (the AMapNavi engine), whose callbacks NaviEventHandler hands on to the navigation page and,
 * while another page is in front, to the mini floating navigation on that page.
 */
object MapNaviManager {

    const val NAVI_TYPE_AMAP = 1
    const val NAVI_TYPE_BAIDU = 2

    // Order statuses on the way to the shop (2) and on the way to the customer (3) can be navigated.
    private val naviStatuses = setOf(2, 3)
    // Route calculation errors after which the page is reopened: network (2, 3, 14), no route (17).
    private val retryableErrors = setOf(2, 3, 14, 17)

    private var naviOrder: Order? = null
    private var naviRunning = false
    private var initialized = false
    // The straight-line distance between the ends of the calculated route, and its steps.
    private var lineDistance = 0f
    private var steps: List<AMapNaviStep>? = null
    // The last guidance for the mini floating navigation: distance to the next point, turn icon.
    private var distToNextPoint = -1
    private var iconType = -1
    private var guideIcon: Drawable? = null
    private var naviView: WeakReference<MiniNaviFloatingView>? = null
    private var windowRef: WeakReference<Window>? = null
    private var naviInfoView: NaviInfoView? = null
    // The navigation's own client and the handler of its callbacks, made on the first AMap navigation.
    private var naviClient: AMapNavi? = null
    private var eventHandler: NaviEventHandler? = null
    private val lanveRoShown = HashSet<Long>()
    private val findStoreShown = HashSet<Long>()
    private val naviOrderIds = HashSet<Long>()

    val currentOrder: Order?
        @JvmName("currentOrderValue") get() = naviOrder

    fun getCurrentOrder(): Order? = naviOrder

    fun setCurrentOrder(order: Order?) {
        naviOrder = order
    }

    fun getNaviOrder(): Order? = naviOrder

    fun updateOrder(order: Order) {
        if (naviOrder == null || naviOrder?.id == order.id) {
            naviOrder = order
        }
    }

    // ---- type and switches ----

    /** 1 when the AMap in-app navigation is on, 2 for Baidu, 0 when in-app navigation is off. */
    fun getNaviType(): Int {
        if (PluginStatus.isEnabled()) {
            return 0
        }
        return RemoteConfig.getInt("a_dada_inside_navi_type", NAVI_TYPE_AMAP)
    }

    fun getNaviMode(): Int = getNaviType()

    fun getMapType(): Int = getNaviType()

    fun getMapViewType(): Int = getNaviType()

    fun getNaviDeviceId(type: Int): String {
        val context = AppContextHolder.holder.getContext()
        return android.provider.Settings.Secure.getString(context.contentResolver, android.provider.Settings.Secure.ANDROID_ID) + "_" + type
    }

    fun getDeviceId(type: Int): String = getNaviDeviceId(type)

    /** The AMap navigation engine, made once with the handler of its callbacks; null where it can't start. */
    private fun openClient(): AMapNavi? {
        if (naviClient == null) {
            try {
                val client = AMapNavi.getInstance(AppContextHolder.holder.getContext())
                val handler = NaviEventHandler()
                handler.setRouteCallback(routeCallback)
                handler.setNaviInfoListener(naviInfoView)
                client.addAMapNaviListener(handler)
                client.setUseInnerVoice(true)
                naviClient = client
                eventHandler = handler
                initNaviConfig()
            } catch (e: Throwable) {
                DevUtil.d("nav-trace--->", "AMapNavi: ${e.message}")
            }
        }
        return naviClient
    }

    /** The engine's route: its steps and distance are kept, and the guidance starts on it. */
    private val routeCallback = object : NaviInitCallback {
        override fun onCalculateRouteSuccess() {
            val path = naviClient?.naviPath ?: return
            steps = path.steps
            lineDistance = AMapUtils.calculateLineDistance(LatLng(path.startPoint.latitude, path.startPoint.longitude),
                LatLng(path.endPoint.latitude, path.endPoint.longitude))
            naviClient?.startNavi(NaviType.GPS)
        }

        override fun onCalculateRouteFailure(i: Int) {
            naviRunning = false
            DDToast.showToast("路线规划失败，请稍后重试")
        }

        override fun onInitNaviFailure() {
        }

        override fun onInitNaviSuccess() {
        }
    }

    fun isNaviEnabled(): Boolean = getNaviType() == NAVI_TYPE_AMAP || getNaviType() == NAVI_TYPE_BAIDU

    fun isInternalNaviEnabled(): Boolean = isNaviEnabled()

    fun isNaviAvailable(): Boolean = isNaviEnabled()

    fun isAoiNaviEnabled(): Boolean = getNaviType() == NAVI_TYPE_AMAP && RemoteConfig.getInt("a_dada_aoi_navi", 0) > 0

    fun isFindStoreEnabled(): Boolean = !naviOrder?.supplierInfo?.doorPhoto.isNullOrEmpty()

    fun isNaviStatusAllowed(orderStatus: Int?): Boolean = orderStatus != null && orderStatus in naviStatuses

    fun isNaviOrderStatus(orderStatus: Int?): Boolean = isNaviStatusAllowed(orderStatus)

    fun supportsOrderStatus(orderStatus: Int?): Boolean = isNaviStatusAllowed(orderStatus)

    fun isRetryableError(errorCode: Int): Boolean = errorCode in retryableErrors

    fun initNaviConfig() {
        initialized = true
        resetVoice()
    }

    fun updateNaviConfig() {
        if (initialized) {
            initNaviConfig()
        }
    }

    fun isInitialized(): Boolean = initialized

    fun isReady(): Boolean = initialized && naviOrder != null

    fun isNaviReady(): Boolean = isReady()

    // ---- running state ----

    fun setNaviRunning(running: Boolean) {
        naviRunning = running
    }

    fun isNavigating(): Boolean = naviRunning

    /** Whether the mini floating navigation shows on a page. */
    fun isActive(): Boolean = naviView?.get() != null

    fun isNaviDoing(orderId: Long): Boolean = naviRunning && naviOrder?.id == orderId

    fun isOrderNavigating(orderId: Long): Boolean = isNaviDoing(orderId)

    fun isInNavi(orderId: Long): Boolean = isNaviDoing(orderId)

    /** Starts the navigation of the current order: the engine calculates the ride (or walk) from here to the shop (to
     *  the customer once picked up), and the guidance starts on its route. */
    fun startNavi() {
        val order = naviOrder ?: return
        val client = openClient() ?: return
        naviRunning = true
        val to = if (order.order_status == 3) NaviLatLng(order.receiver_lat, order.receiver_lng)
            else NaviLatLng(order.supplier_lat, order.supplier_lng)
        val from = NaviLatLng(PhoneInfo.lat, PhoneInfo.lng)
        if (isWalkNavi()) client.calculateWalkRoute(from, to) else client.calculateRideRoute(from, to)
    }

    fun stopNavi() {
        naviRunning = false
        naviClient?.stopNavi()
        clearKeepScreenOn(windowRef?.get())
    }

    fun stopNavigation() {
        stopNavi()
        hideNaviView()
    }

    fun destroyNavi() {
        stopNavi()
        eventHandler?.let { naviClient?.removeAMapNaviListener(it) }
        if (naviClient != null) {
            AMapNavi.destroy()
        }
        naviClient = null
        eventHandler = null
        initialized = false
        steps = null
    }

    fun clearState() {
        lineDistance = 0f
        distToNextPoint = -1
        iconType = -1
        guideIcon = null
    }

    @JvmOverloads
    fun reset(keepOrders: Boolean = false) {
        stopNavi()
        clearState()
        naviOrder = null
        if (!keepOrders) {
            naviOrderIds.clear()
        }
    }

    fun createExitEvent(finishOnly: Boolean): ExitNaviEvent = ExitNaviEvent()

    /** The AMap app was launched for the route, so the in-app navigation stops, as for any outside app. */
    fun onNaviLaunched() {
        onExternalNavi()
    }

    fun onExternalNavi() {
        // An outside navigation app takes over, so the in-app one stops.
        if (naviRunning) {
            stopNavigation()
        }
    }

    /** Opens the navigation page for the current order; startNew starts a fresh route, else the running one shows. */
    @JvmOverloads
    fun openNaviPage(startNew: Boolean = false) {
        RouteNavigator.openNavi(startNew, true)
    }

    fun startAmapNavi(force: Boolean, order: Order?) {
        if (order == null) return
        if (!force && naviRunning && naviOrder?.id == order.id) {
            openNaviPage(false)
            return
        }
        naviOrder = order
        naviOrderIds.add(order.id)
        if (getNaviType() == NAVI_TYPE_AMAP) {
            openClient()
        }
        openNaviPage(true)
    }

    fun startBaiduNavi(force: Boolean, order: Order?) = startAmapNavi(force, order)

    fun startNavi(fromMap: Boolean, order: Order?) = startAmapNavi(fromMap, order)

    fun startNaviAlt(fromMap: Boolean, order: Order?) = startBaiduNavi(fromMap, order)

    fun startNativeNavi(startNew: Boolean, order: Order?) = startAmapNavi(startNew, order)

    fun startWebNavi(startNew: Boolean, order: Order?) = startBaiduNavi(startNew, order)

    // Ride and walk navigation (Baidu) are started for an order and shown in the mini card.
    private var travelMode = 0

    fun isRideNavi(): Boolean = travelMode == 1

    fun isWalkNavi(): Boolean = travelMode == 2

    fun startRideNavi(force: Boolean, order: Order?) {
        travelMode = 1
        startBaiduNavi(force, order ?: naviOrder)
    }

    fun startWalkNavi(force: Boolean, order: Order?) {
        travelMode = 2
        startBaiduNavi(force, order ?: naviOrder)
    }

    fun hideMiniNavi() {
        hideNaviView()
    }

    fun prepareBaiduNavi() {
        initNaviConfig()
    }

    // ---- orders leaving the navigation ----

    /** Drops the route of an order that left the navigation (fetched, finished, cancelled...). */
    fun clearRoute(orderId: Long) {
        naviOrderIds.remove(orderId)
        lanveRoShown.remove(orderId)
        findStoreShown.remove(orderId)
        if (naviOrder?.id == orderId) {
            stopNavi()
            naviOrder = null
        }
    }

    fun clearNaviOrder(orderId: Long) = clearRoute(orderId)

    fun clearOrderNavi(orderId: Long) = clearRoute(orderId)

    fun removeOrderNavi(orderId: Long) = clearRoute(orderId)

    fun removeNaviOrder(orderId: Long) = clearRoute(orderId)

    fun clearOrder(orderId: Long) = clearRoute(orderId)

    fun removeOrder(orderId: Long) = clearRoute(orderId)

    fun onOrderCancelled(orderId: Long) = clearRoute(orderId)

    fun onOrderChanged(orderId: Long) = clearRoute(orderId)

    fun onOrderFetched(orderId: Long) = clearRoute(orderId)

    fun onArriveShop(orderId: Long) = clearRoute(orderId)

    // ---- panels shown once per order ----

    fun isLanveRoPanelShown(orderId: Long): Boolean = orderId in lanveRoShown

    fun markLanveRoPanelShown(orderId: Long) {
        lanveRoShown.add(orderId)
    }

    fun isFindStorePanelShown(orderId: Long): Boolean = orderId in findStoreShown

    fun markFindStorePanelShown(orderId: Long) {
        findStoreShown.add(orderId)
    }

    fun shouldShowLanveRoPanel(aoiInfo: ReceiveAddressAoiInfo?, lanveRo: OrderLanveRoInfo?): Boolean {
        return aoiInfo != null && lanveRo != null
    }

    fun shouldShowFindStorePanel(aoiInfo: ReceiveAddressAoiInfo?, lanveRo: OrderLanveRoInfo?, midPointRouteInfo: AoiNaviMidPointAndRouteInfo?): Boolean {
        return aoiInfo != null && lanveRo == null && midPointRouteInfo != null
    }

    fun shouldShowOrderKing(aoiInfo: ReceiveAddressAoiInfo?, lanveRo: OrderLanveRoInfo?, midPointRouteInfo: AoiNaviMidPointAndRouteInfo?): Boolean {
        return lanveRo != null || midPointRouteInfo != null
    }

    fun shouldHideFindStore(aoiInfo: ReceiveAddressAoiInfo?, lanveRo: OrderLanveRoInfo?): Boolean {
        return lanveRo != null
    }

    // ---- voice ----

    fun openVoice() {
        naviClient?.startSpeak()
    }

    fun closeVoice() {
        naviClient?.stopSpeak()
    }

    fun resetVoice() {
        if (app.navi.helper.NaviHelper.isVoiceEnabled()) openVoice() else closeVoice()
    }

    // ---- listeners and the floating guide view ----

    /** The navigation page that shows the engine's guidance (NaviEventHandler hands it on). */
    fun registerNaviInfoView(view: NaviInfoView?) {
        naviInfoView = view
        eventHandler?.setNaviInfoListener(view)
    }

    fun registerCallback(callback: NaviInfoView?) {
        registerNaviInfoView(callback)
    }

    fun setNaviCallback(callback: NaviInfoView?) {
        registerNaviInfoView(callback)
    }

    /** The page that gets the guidance for its mini floating navigation (see startLocation). */
    fun setNaviListener(listener: NaviGuideView?) {
        eventHandler?.setNaviViewCallback(listener)
    }

    fun removeNaviListeners() {
        naviInfoView = null
        eventHandler?.clearNaviInfoListener()
    }

    /** The navigation page's window, kept on while the navigation runs. */
    fun bindWindow(window: Window?) {
        windowRef = if (window == null) null else WeakReference(window)
        keepScreenOn(window)
    }

    fun keepScreenOn(window: Window?) {
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun clearKeepScreenOn(window: Window?) {
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /** A page in front of a running navigation gets its guidance (the engine's location on), and the last one now. */
    fun startLocation(guideView: NaviGuideView?) {
        eventHandler?.setNaviViewCallback(guideView)
        naviClient?.startGPS()
        eventHandler?.notifyIconAndDistance()
    }

    fun stopLocation() {
        eventHandler?.clearNaviViewCallback()
        naviClient?.stopGPS()
    }

    /** Shows the mini floating navigation on the page's content, at the right edge below the title. */
    fun showNaviView(container: ViewGroup?) {
        container ?: return
        hideNaviView()
        val view = MiniNaviFloatingView(container.context)
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.END or Gravity.TOP)
        params.topMargin = DisplayUtils.dpToPxInt(container.context, 174f)
        container.addView(view, params)
        naviView = WeakReference(view)
        if (distToNextPoint >= 0) view.setDistance(distToNextPoint)
        if (iconType >= 0) view.setDirectIcon(iconType)
        guideIcon?.let { view.setDirectDrawable(it) }
    }

    fun hideNaviView() {
        naviView?.get()?.let { (it.parent as? ViewGroup)?.removeView(it) }
        naviView = null
    }

    fun getSteps(): List<AMapNaviStep>? = steps

    fun getLineDistance(): Float = lineDistance

    fun updatePathRetainDistance(distance: Int) {
        naviInfoView?.onRemainDistanceUpdate(distance)
    }

    fun updateDistToNextPoint(distance: Int) {
        distToNextPoint = distance
        naviView?.get()?.setDistance(distance)
    }

    fun updateGuideIcon(drawable: Drawable?) {
        guideIcon = drawable
        naviView?.get()?.setDirectDrawable(drawable)
    }

    /** NaviEventHandler hands the guide's icon type on under this name. */
    fun updateRemainingTrafficLights(iconType: Int) {
        this.iconType = iconType
        naviView?.get()?.setDirectIcon(iconType)
    }
}
