/*
 * Receives AMap navigation callbacks and relays them to three optional listeners: a route and init
 * callback, an info view and a guide view, each of which can be set or cleared at any time. A
 * successful route calculation caches per-link suffix counts of traffic lights. Each later
 * navigation info update turns the current step and link into a flat link index and looks up how
 * many lights remain. The latest info, icon type, remaining step distance and light count are kept
 * so a listener attached late can be brought up to date. Arrival ends the session through
 * MapNaviManager, and a route failure either goes to the route callback or exits or reopens the
 * internal navigation page.
 */
package app.navi.ui

import com.amap.api.navi.AMapNaviListener
import com.amap.api.navi.model.AMapCalcRouteResult
import com.amap.api.navi.model.AMapLaneInfo
import com.amap.api.navi.model.AMapModelCross
import com.amap.api.navi.model.AMapNaviCameraInfo
import com.amap.api.navi.model.AMapNaviCross
import com.amap.api.navi.model.AMapNaviLink
import com.amap.api.navi.model.AMapNaviLocation
import com.amap.api.navi.model.AMapNaviPathSituationInfo
import com.amap.api.navi.model.AMapNaviRouteNotifyData
import com.amap.api.navi.model.AMapNaviStep
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo
import com.amap.api.navi.model.AMapServiceAreaInfo
import com.amap.api.navi.model.AimLessModeCongestionInfo
import com.amap.api.navi.model.AimLessModeStat
import com.amap.api.navi.model.NaviInfo
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.navi.ActivityInternalNavigation
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager
import com.velvafen.mobile.delivery.order.detail.view.pop.SyroTiaUtil
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import app.config.ConfigKeys
import navi.guide.NaviGuideView
import navi.guide.NaviInitCallback
import navi.guide.NaviInfoView
import app.util3.EventParams
import org.greenrobot.eventbus.EventBus as EventDispatcher

/**
 * 高德导航事件处理器
 * 负责处理导航的各种事件回调
 */
class NaviEventHandler : AMapNaviListener {

    // Navigation info view
    private var naviInfoView: NaviInfoView? = null
    
    // Map navigation view callback
    private var naviViewCallback: NaviGuideView? = null
    
    // Navigation init / route calculation callback
    private var routeCallback: NaviInitCallback? = null

    /**
     * Read once when the handler is created, so onCalculateRouteFailure does not see later changes
     * to the setting.
     */
    private val isEnableInternalNavi: Boolean = MapNaviManager.isInternalNaviEnabled()

    // Navigation data cache for traffic light counting
    private var steps: List<AMapNaviStep>? = null
    /**
     * Remaining lights from the current link to the route end, as last computed by
     * onNaviInfoUpdate; it is zero until then and after resetNaviInfo.
     */
    private var trafficLightCount: Int = 0
    /**
     * Entry i holds how many links, from i to the last link inclusive, carry a traffic light,
     * counted over the links of all steps joined in order.
     */
    private var trafficLightCounts: IntArray? = null

    // Latest navigation info
    private var naviInfo: NaviInfo? = null

    // Icon type and retain distance
    private var iconType: Int = -1
    /**
     * A value of -1 in either field means no navigation info has arrived yet, and
     * notifyIconAndDistance sends nothing until both are set.
     */
    private var retainDistance: Int = -1

    /**
     * Sets the navigation init/route callback.
     */
    fun setRouteCallback(callback: NaviInitCallback?) {
        this.routeCallback = callback
    }

    /**
     * Sets the navigation info view listener.
     */
    fun setNaviInfoListener(listener: NaviInfoView?) {
        this.naviInfoView = listener
        // Replay the cached light count and latest info so a view attached mid-navigation shows
        // current values at once instead of waiting for the next update.
        naviInfoView?.updateTrafficLightCount(trafficLightCount)
        naviInfoView?.onNaviInfoUpdate(naviInfo)
    }

    /**
     * Sets the map navigation view callback.
     */
    fun setNaviViewCallback(callback: NaviGuideView?) {
        this.naviViewCallback = callback
    }

    /**
     * Notifies view of current icon type and retain distance.
     */
    fun notifyIconAndDistance() {
        val type = iconType
        val dist = retainDistance
        // Skip while either value still holds the -1 sentinel; once onNaviInfoUpdate runs both are
        // set, to 0 when the info is null.
        if (type == -1 || dist == -1) return

        naviViewCallback?.updateRemainingTrafficLights(type)
        naviViewCallback?.updateDistToNextPoint(dist)
    }

    /**
     * Clears route callback.
     */
    fun clearRouteCallback() {
        this.routeCallback = null
    }

    /**
     * Clears navigation info listener.
     */
    fun clearNaviInfoListener() {
        this.naviInfoView = null
    }

    /**
     * Clears map navigation view callback.
     */
    fun clearNaviViewCallback() {
        this.naviViewCallback = null
    }

    /**
     * Resets navigation info state.
     */
    fun resetNaviInfo() {
        // Only the light count and info are cleared here; iconType, retainDistance, steps and
        // trafficLightCounts keep their values.
        this.trafficLightCount = 0
        this.naviInfo = null
    }

    override fun onInitNaviSuccess() {
        DevUtil.d("nav-trace--->", "onInitNaviSuccess")
        routeCallback?.onInitNaviSuccess()
    }

    override fun onStartNavi(type: Int) {
        DevUtil.d("nav-trace--->", "onStartNavi-type: $type")
    }

    override fun onTrafficStatusUpdate() {
        // 不处理
    }

    override fun onLocationChange(location: AMapNaviLocation?) {
        // A null location reports a speed of 0.
        naviInfoView?.updateSpeed(location?.getSpeed() ?: 0f)
    }

    override fun onGetNavigationText(type: Int, text: String?) {
        // 不处理
    }

    override fun onGetNavigationText(text: String?) {
        // 不处理
    }

    override fun onEndEmulatorNavi() {
        DevUtil.d("nav-trace--->", "onEndEmulatorNavi")
        // Report navigation exit for satisfaction survey
        MapNaviManager.getCurrentOrder()?.let { order ->
            SyroTiaUtil.reportExitNavigation(order.getId())
        }
        // The exit report above reads the current order's id, so it has to run before the order is
        // cleared here.
        MapNaviManager.setCurrentOrder(null)
        MapNaviManager.reset()
        naviInfoView?.onArriveDestination()
        naviViewCallback?.onArriveDestination()
        DDToast.showMessage(R.string.navi_arrive_dest)
    }

    override fun onArriveDestination() {
        DevUtil.d("nav-trace--->", "onArriveDestination")
        // Report navigation exit for satisfaction survey
        MapNaviManager.getCurrentOrder()?.let { order ->
            SyroTiaUtil.reportExitNavigation(order.getId())
        }
        // Same teardown as onEndEmulatorNavi: clear the order only after its exit is reported,
        // reset the manager, then notify both views and show the arrival toast.
        MapNaviManager.setCurrentOrder(null)
        MapNaviManager.reset()
        naviInfoView?.onArriveDestination()
        naviViewCallback?.onArriveDestination()
        DDToast.showMessage(R.string.navi_arrive_dest)
    }

    override fun onCalculateRouteSuccess(result: AMapCalcRouteResult?) {
        DevUtil.d("nav-trace--->", "onCalculateRouteSuccess")
        routeCallback?.onCalculateRouteSuccess()

        // 缓存路况信息
        steps = MapNaviManager.getSteps()
        // Flatten every step's links into one list in route order, so that a link's position
        // matches the index onNaviInfoUpdate derives from curStep and curLink.
        val links = ArrayList<AMapNaviLink>()
        steps?.takeIf { it.isNotEmpty() }?.let { stepList ->
            for (i in stepList.indices) {
                links.addAll(stepList[i].getLinks())
            }
        }
        links.takeIf { it.size > 0 }?.let { linkList ->
            trafficLightCounts = IntArray(linkList.size)
            var count = 0
            // Walk backwards so each entry accumulates the lights from its own link to the end;
            // for example, lights on links [yes, no, yes] give counts [2, 1, 1].
            for (i in linkList.indices.reversed()) {
                val link = linkList[i]
                if (link.getTrafficLights()) {
                    count++
                }
                trafficLightCounts?.set(i, count)
            }
        }
    }

    override fun notifyParallelRoad(type: Int) {
        // 不处理
    }

    override fun onNaviRouteNotify(data: AMapNaviRouteNotifyData?) {
        // 不处理
    }

    override fun onGpsOpenStatus(enabled: Boolean) {
        // 不处理
    }

    override fun onNaviInfoUpdate(naviInfo: NaviInfo?) {
        // Cached so that setNaviInfoListener can replay it to a listener attached later.
        this.naviInfo = naviInfo
        naviInfoView?.onNaviInfoUpdate(naviInfo)

        // 图标与距离
        val newIconType = naviInfo?.getIconType() ?: 0
        // A null info maps both values to 0, which also replaces the -1 sentinels checked by
        // notifyIconAndDistance.
        val retainMeter = naviInfo?.getCurStepRetainDistance() ?: 0
        this.iconType = newIconType
        this.retainDistance = retainMeter
        naviViewCallback?.updateRemainingTrafficLights(newIconType)
        naviViewCallback?.updateDistToNextPoint(retainMeter)

        // 对外提供 计算剩余红绿灯
        naviInfo?.let {
            // The remaining path distance is pushed to MapNaviManager before the cache check, so
            // it updates even when no route cache exists.
            MapNaviManager.updatePathRetainDistance(it.getPathRetainDistance())
            // 剩余红绿灯算法，依赖缓存数据
            if (steps.isNullOrEmpty() || trafficLightCounts == null) return@let
            val curStep = it.getCurStep()
            val curLink = it.getCurLink()
            var indexOfNextTrafficLight = 0
            // The flat index is the total link count of all earlier steps plus the link offset
            // within the current step; for example, steps with 3 and 2 links, curStep 1 and
            // curLink 1 give index 3 + 1 = 4.
            for (i in 0 until curStep) {
                indexOfNextTrafficLight += steps!![i].getLinks()?.size ?: 0
            }
            indexOfNextTrafficLight += curLink
            // An index past the end of the array yields 0 remaining lights.
            trafficLightCount = if (trafficLightCounts!!.size > indexOfNextTrafficLight) {
                trafficLightCounts!![indexOfNextTrafficLight]
            } else {
                0
            }
            naviInfoView?.updateTrafficLightCount(trafficLightCount)
        }
    }

    override fun updateCameraInfo(cameras: Array<out AMapNaviCameraInfo>?) {
        // 不处理
    }

    override fun updateIntervalCameraInfo(start: AMapNaviCameraInfo?, end: AMapNaviCameraInfo?, limitSpeed: Int) {
        // 不处理
    }

    override fun OnUpdateTrafficFacility(facilityInfos: Array<out AMapNaviTrafficFacilityInfo>?) {
        // 不处理
    }

    override fun OnUpdateTrafficFacility(facilityInfo: AMapNaviTrafficFacilityInfo?) {
        // 不处理
    }

    override fun showCross(cross: AMapNaviCross?) {
        // 不处理
    }

    override fun hideCross() {
        // 不处理
    }

    override fun showModeCross(cross: AMapModelCross?) {
        // 不处理
    }

    override fun hideModeCross() {
        // 不处理
    }

    override fun showLaneInfo(laneInfos: Array<out AMapLaneInfo>?, drawable: ByteArray?, follow: ByteArray?) {
        // 不处理
    }

    override fun showLaneInfo(laneInfo: AMapLaneInfo?) {
        // 不处理
    }

    override fun hideLaneInfo() {
        // 不处理
    }

    override fun onCalculateRouteFailure(errorCode: Int) {
        DevUtil.d("nav-trace--->", "onCalculateRouteFailure-errorCode: $errorCode")
    }

    override fun onCalculateRouteFailure(result: AMapCalcRouteResult?) {
        DevUtil.d("nav-trace--->", "onCalculateRouteFailure-错误码=: ${result?.getErrorCode()},Error Message= ${result?.getErrorDescription()}")
        
        // 优先分发给回调监听器
        if (routeCallback != null) {
            routeCallback?.onCalculateRouteFailure(result?.getErrorCode() ?: -1)
        } else {
            // Without a callback, handle the failure here when internal navigation is enabled
            if (isEnableInternalNavi) {
                val errorCode = result?.getErrorCode() ?: -1
                if (MapNaviManager.isRetryableError(errorCode)) {
                    // If the internal navigation activity is already open, post an exit event to
                    // it with false; otherwise open the navigation page with true.
                    val currentActivity = DadaApplication.getInstance().activityLifecycleTracker.hasActivity(ActivityInternalNavigation::class.java)
                    if (currentActivity) {
                        EventDispatcher.getDefault().post(MapNaviManager.createExitEvent(false))
                    } else {
                        MapNaviManager.openNaviPage(true)
                    }
                }
            } else if (result != null && result.getErrorCode() == 17) {
                val currentActivity = DadaApplication.getInstance().activityLifecycleTracker.hasActivity(ActivityInternalNavigation::class.java)
                if (currentActivity) {
                    EventDispatcher.getDefault().post(MapNaviManager.createExitEvent(false))
                } else {
                    MapNaviManager.openNaviPage(true)
                }
            }
        }

        // The failure log is sent in every branch, including when a callback handled it; a null
        // result logs a null error code.
        AppLogSender.sendLogNew(
            1106295,
            EventParams.of("errorCode", result?.getErrorCode())
                .put("orderId", MapNaviManager.getCurrentOrder()?.getId())
                .put("naviType", 1)
                .getParams()
        )
    }

    override fun onReCalculateRouteForYaw() {
        // 不处理
    }

    override fun onReCalculateRouteForTrafficJam() {
        // 不处理
    }

    override fun onArrivedWayPoint(waypointIndex: Int) {
        // 不处理
    }

    override fun onGpsSignalWeak(weak: Boolean) {
        DevUtil.d("nav-trace--->", "onGpsSignalWeak: $weak")
        // Forwarded to the info view only; the guide view is not told about weak GPS.
        naviInfoView?.onGpsSignalWeak(weak)
    }

    override fun onPlayRing(soundId: Int) {
        // 不处理
    }

    override fun onCalculateRouteSuccess(routeIds: IntArray?) {
        // 不处理
    }

    override fun onInitNaviFailure() {
        DevUtil.d("nav-trace--->", "onInitNaviFailure")
        routeCallback?.onInitNaviFailure()
    }

    override fun updateAimlessModeCongestionInfo(congestionInfo: AimLessModeCongestionInfo?) {
        // 不处理
    }

    override fun onServiceAreaUpdate(serviceAreaInfo: Array<out AMapServiceAreaInfo>?) {
        // 不处理
    }

    fun onRoutePlanSuccess(result: AMapCalcRouteResult?) {
        // 不处理
    }

    override fun updateAimlessModeStatistics(stat: AimLessModeStat?) {
        // 不处理
    }

    fun onUpdatePathSituation(situation: Array<AMapNaviPathSituationInfo>?) {
        // 不处理
    }
}
