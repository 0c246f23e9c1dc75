package com.velvafen.mobile.delivery.navi.utils

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import app.plugin2.PluginStatus
import app.util3.AppContextHolder
import app.util3.RemoteConfig
import com.amap.api.navi.model.AMapNaviStep
import com.velvafen.mobile.delivery.event.ExitNaviEvent
import com.velvafen.mobile.delivery.navi.ActivityInternalNavigation
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo
import com.velvafen.mobile.delivery.pojo.aoi.OrderLanveRoInfo
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import navi.guide.NaviGuideView
import navi.guide.NaviInfoView
import java.lang.ref.WeakReference

/**
 * Keeps the state of the in-app navigation: the order being navigated, the navigation type (1 AMap,
 * 2 Baidu), the listeners of the navigation pages and the per-order records of the panels already
 * shown. Every page reaches the navigation through this object.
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
    private var voiceOn = true
    private var lineDistance = 0f
    private var pathRetainDistance = 0
    private var distToNextPoint = 0
    private var trafficLights = 0
    private var guideIcon: Drawable? = null
    private var steps: List<AMapNaviStep>? = null
    private var naviView: WeakReference<View>? = null
    private var windowRef: WeakReference<Window>? = null
    private var naviInfoView: NaviInfoView? = null
    private var naviCallback: Any? = null
    private var naviListener: Any? = null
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
        voiceOn = app.navi.helper.NaviHelper.isVoiceEnabled()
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

    fun isActive(): Boolean = naviRunning && naviView?.get() != null

    fun isNaviDoing(orderId: Long): Boolean = naviRunning && naviOrder?.id == orderId

    fun isOrderNavigating(orderId: Long): Boolean = isNaviDoing(orderId)

    fun isInNavi(orderId: Long): Boolean = isNaviDoing(orderId)

    fun startNavi() {
        naviRunning = true
    }

    fun stopNavi() {
        naviRunning = false
    }

    fun stopNavigation() {
        stopNavi()
        hideNaviView()
    }

    fun destroyNavi() {
        stopNavi()
        initialized = false
        steps = null
    }

    fun clearState() {
        lineDistance = 0f
        pathRetainDistance = 0
        distToNextPoint = 0
        trafficLights = 0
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

    fun onNaviLaunched() {
        naviRunning = true
    }

    fun onExternalNavi() {
        // An outside navigation app takes over, so the in-app one stops.
        if (naviRunning) {
            stopNavigation()
        }
    }

    /** Opens the navigation page for the current order; startNew starts a fresh route. */
    @JvmOverloads
    fun openNaviPage(startNew: Boolean = true) {
        val context = AppContextHolder.holder.getContext()
        val intent = Intent(context, ActivityInternalNavigation::class.java)
        intent.putExtra("newNavi", startNew)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun startAmapNavi(force: Boolean, order: Order?) {
        if (order == null) return
        if (!force && naviRunning && naviOrder?.id == order.id) {
            openNaviPage(false)
            return
        }
        naviOrder = order
        naviOrderIds.add(order.id)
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
        voiceOn = true
    }

    fun closeVoice() {
        voiceOn = false
    }

    fun resetVoice() {
        voiceOn = app.navi.helper.NaviHelper.isVoiceEnabled()
    }

    // ---- listeners and the floating guide view ----

    fun registerNaviInfoView(view: NaviInfoView?) {
        naviInfoView = view
    }

    fun registerCallback(callback: NaviInfoView?) {
        naviInfoView = callback
    }

    fun setNaviCallback(callback: Any?) {
        naviCallback = callback
        if (callback == null) {
            naviInfoView = null
        }
    }

    fun setNaviListener(listener: Any?) {
        naviListener = listener
    }

    fun removeNaviListeners() {
        naviListener = null
        naviCallback = null
        naviInfoView = null
    }

    fun bindWindow(window: Window?) {
        windowRef = if (window == null) null else WeakReference(window)
    }

    fun keepScreenOn(window: Window?) {
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun clearKeepScreenOn(window: Window?) {
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun startLocation(guideView: NaviGuideView?) {
        initialized = initialized || guideView != null
    }

    fun stopLocation() {
    }

    fun showNaviView(container: ViewGroup?) {
        naviView = if (container == null) null else WeakReference(container)
    }

    fun hideNaviView() {
        naviView = null
    }

    fun getSteps(): List<AMapNaviStep>? = steps

    fun getLineDistance(): Float = lineDistance

    fun updatePathRetainDistance(distance: Int) {
        pathRetainDistance = distance
        naviInfoView?.onRemainDistanceUpdate(distance)
    }

    fun updateDistToNextPoint(distance: Int) {
        distToNextPoint = distance
    }

    fun updateGuideIcon(drawable: Drawable?) {
        guideIcon = drawable
    }

    fun updateRemainingTrafficLights(count: Int) {
        trafficLights = count
    }
}
