/*
 * Runs an in-app turn-by-turn navigation screen on the AMap navigation view for the order that
 * MapNaviManager holds as current. setupNaviView checks that navigation data is ready and may
 * start navigation. It then loads the order into the bottom panel, registers this fragment as the
 * NaviInfoView, and configures the map and buttons. Guidance callbacks, chiefly onNaviInfoUpdate,
 * fill the top view and pass the remaining distance to updateRemainPanel. Near the end, for an
 * order opened from its own detail page, that method swaps the top view for a second panel
 * offering the LanveRo route or find-store guidance, and per-order flags in MapNaviManager stop a
 * closed panel from returning. endNavi tears down listeners, voice and navigation and finishes the
 * host activity, while onDestroyView cancels pending work and the panel fade.
 */
package com.velvafen.mobile.delivery.navi.amap

import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewPropertyAnimator
import android.widget.LinearLayout
import com.amap.api.navi.AMapNaviView
import com.amap.api.navi.enums.MapStyle
import com.amap.api.navi.model.NaviInfo
import com.amap.api.navi.model.RouteOverlayOptions
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.TriggerOrderLanveRoEvent
import com.velvafen.mobile.delivery.navi.ActivityInternalNavigation
import com.velvafen.mobile.delivery.navi.InternalNaviEndScene
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager
import com.velvafen.mobile.delivery.order.detail.view.OrderDetailFindStoreGuideView
import com.velvafen.mobile.delivery.order.detail.view.pop.SyroTiaUtil
import com.velvafen.mobile.delivery.pojo.aoi.AoiNaviMidPointAndRouteInfo
import com.velvafen.mobile.delivery.pojo.aoi.OrderLanveRoInfo
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.velvafen.mobile.delivery.pojo.v2.FindStoreGuideInfo
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.delivery.view.navi.MiniNaviFloatingView
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import app.net.api.ApiContainer
import navi.guide.NaviInfoView
import app.navi.ui.NaviViewFragment
import app.navi.helper.NaviHelper
import order.detail.view.OrderDetailFullView as NewOrderDetailView
import app.common.permission.WorkModeUtils as WorkModeHelper
import app.config.ConfigKeys
import app.core.click.ClickGuard
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.ViewUtils
import kotlinx.android.synthetic.main.fragment_amap_navi.*

class AMapNaviFragment : NaviViewFragment(), NaviInfoView {
    override fun createLayoutId(): Int {
        return R.layout.fragment_amap_navi
    }

    // 当前导航订单的订单号、计划距离，用于上报和初始化面板
    private var orderId: Long = 0L
    private var planDistance: Float = 0f

    // 顶部二级面板的淡入动画
    private var panelAnimator: ViewPropertyAnimator? = null

    // 是否是点击订单操作进入的
    private var hitOrderOperation: Boolean = false

    // 是否是新开导航，默认true
    private var startNewNavi: Boolean = true

    // 上一个页面是否是当前订单的详情页
    private var isCurrentOrder: Boolean = false

    // 当前订单是否还未展示过金牌路线面板
    private var firstShowPending: Boolean = false

    // 当前订单是否还未展示过找店面板
    private var compactPanel: Boolean = false

    // 是否开启AOI导航
    private var naviStarted: Boolean = false

    // 当前订单AOI和KingRoute
    private var aoiInfo: ReceiveAddressAoiInfo? = null
    private var orderLanveRo: OrderLanveRoInfo? = null

    // 当前订单路线额外信息
    private var midPointRouteInfo: AoiNaviMidPointAndRouteInfo? = null

    // 首次收到导航信息时需要上报埋点
    private var firstInfoPending: Boolean = true

    // 退出导航时是否停止语音播报
    private var stopSpeakOnEnd: Boolean = true

    // Runs the delayed LanveRo hand-off on the main thread. onDestroyView clears every queued
    // callback, so the delayed finish and event cannot run once the view is gone.
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    // 剩余距离不超过该值时才展示顶部二级面板
    private var panelDelayMs: Long = 200L

    // Order matters here. naviStarted and panelDelayMs must be set before updateOrderPanel,
    // because resolveCurrentOrder reads naviStarted. The order and its flags are loaded before
    // registering, so incoming callbacks already see the right orderId.
    override fun setupNaviView() {
        // 导航数据不可用时，提示数据异常并结束导航
        if (!MapNaviManager.isNaviReady()) {
            DDToast.showToast("数据异常退出导航")
            endNavi(true, InternalNaviEndScene.DATA_ERROR)
            return
        }

        // Bundle.getBoolean returns false for a missing key, so the true default applies only when
        // the fragment has no arguments bundle at all.
        startNewNavi = arguments?.getBoolean("extra_start_New_Navi") ?: true
        hitOrderOperation = arguments?.getBoolean("extra_hit_order_operation") ?: false
        // A resumed session keeps the guidance that is already running. With startNewNavi false,
        // the one-time integratedNavigation log in onNaviInfoUpdate is also skipped.
        if (startNewNavi) {
            MapNaviManager.startNavi()
        }

        // This value replaces the 200 default and is compared against the raw remaining route
        // distance in updateRemainPanel, not against a time.
        panelDelayMs = ConfigKeys.getShowFindStoreAndOrderKingDistance()
        // When this is false, resolveCurrentOrder drops the route info and updateRemainPanel never
        // shows the second panel.
        naviStarted = MapNaviManager.isAoiNaviEnabled()
        updateOrderPanel()

        MapNaviManager.registerNaviInfoView(this)

        // 配置地图视图样式、跟随模式和语音
        configureNaviView()

        // 绑定语音、模式、全览按钮事件
        bindNaviButtons()
    }

    // Reads the view options, mutates them and writes them back. If the navi view is missing, no
    // options are applied, but the mode icon and voice state are still synced from NaviHelper's
    // stored settings.
    fun configureNaviView() {
        val naviView = getNaviView()
        val viewOptions = naviView?.getViewOptions()
        viewOptions?.run {
            setLayoutVisible(false)
            setAfterRouteAutoGray(true)
            setLeaderLineEnabled(Color.RED)
            val routeOverlayOptions = RouteOverlayOptions()
            // 路线显示区域避开顶部和底部面板
            val rectLeft = DisplayUtils.dip2px(AppContextHolder.getContext(), 72f)
            val rectBottom = DisplayUtils.dip2px(AppContextHolder.getContext(), 250f)
            val rectTop = DisplayUtils.dip2px(AppContextHolder.getContext(), 170f)
            routeOverlayOptions.setRect(Rect(rectLeft, rectTop,
                rectLeft, rectBottom))

            setRouteOverlayOptions(routeOverlayOptions)
            // 自车位置水平居中、位于屏幕70%高度处
            setPointToCenter(0.5, 0.7)
            setMapStyle(MapStyle.AUTO, "")
        }
        // The options object only takes effect once it is passed back to the view.
        getNaviView()?.setViewOptions(viewOptions)

        // 同步车头向上/正北向上模式
        getNaviView()?.setNaviMode(NaviHelper.getNaviMode())
        naviModeView.setDirectView(NaviHelper.getNaviMode())
        MapNaviManager.initNaviConfig()
        // The stored voice preference drives both the engine and the icon, so the two agree from
        // the start.
        if (NaviHelper.isVoiceEnabled()) {
            MapNaviManager.openVoice()
            naviVoiceView.setVoiceIcon(true)
        } else {
            MapNaviManager.closeVoice()
            naviVoiceView.setVoiceIcon(false)
        }
    }

    // The view is looked up on every call and is null before the fragment view exists or after it
    // is destroyed, so every caller uses safe calls.
    override fun getNaviView(): AMapNaviView? {
        return view?.findViewById(R.id.mapNaviView)
    }

    fun bindNaviButtons() {

        // 语音播报开关
        naviVoiceView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Repeated taps inside ClickGuard's window are dropped, so one tap cannot toggle
                // twice.
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                // The state is captured before toggling. The log therefore sends type 1 when voice
                // was on and is now turned off, and type 2 when it is turned on.
                val isOpen = NaviHelper.isVoiceEnabled()
                if (isOpen) {
                    MapNaviManager.closeVoice()
                    naviVoiceView.setVoiceIcon(false)
                    NaviHelper.setVoiceEnabled(false)
                } else {
                    MapNaviManager.openVoice()
                    naviVoiceView.setVoiceIcon(true)
                    NaviHelper.setVoiceEnabled(true)
                }
                AppLogSender.setRealTimeLog(
                    "1006634",
                    EventParams.factory
                        .of("orderId", orderId)
                        .put("type", if (isOpen) 1 else 2)
                        .put(
                            "mapViewType",
                            (activity as? ActivityInternalNavigation)?.getMapViewTypeValue()
                        )
                        .getParams()
                )
            }
        })

        // 车头向上/正北向上切换
        naviModeView.setOnClickListener(object : View.OnClickListener
        {
            override fun onClick(v: View?) {
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                // When the stored mode is 1, the view is switched to 0 and type 2 is logged;
                // otherwise the view is switched to 1 and type 1 is logged. NaviHelper's stored
                // mode is not changed here; onNaviMapMode records it when the view reports the
                // change.
                val currentMode = NaviHelper.getNaviMode()
                val target = if (currentMode == 1) {
                    getNaviView()?.setNaviMode(0)
                    2
                } else {
                    getNaviView()?.setNaviMode(1)
                    1
                }

                AppLogSender.setRealTimeLog(
                    "1006635",
                    EventParams.factory
                        .of("orderId", orderId)
                        .put("type", target)
                        .put(
                            "mapViewType",
                            (activity as? ActivityInternalNavigation)?.getMapViewTypeValue()
                        )
                        .getParams()
                )
            }

        })

        // 全览
        naviOverView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                val overView = getNaviView()
                // When the view is already in route overview, it returns to show mode 1; otherwise
                // it enters mode 2. onNaviViewShowMode then updates the overview button and the
                // continue button.
                val target = if (overView?.isRouteOverviewNow == true) {
                    getNaviView()?.setShowMode(1)
                    1
                } else {
                    getNaviView()?.setShowMode(2)
                    2
                }
                AppLogSender.setRealTimeLog(
                    "1006636",
                    EventParams.factory
                        .of("orderId", orderId)
                        .put("type", target)
                        .put(
                            "mapViewType",
                            (activity as? ActivityInternalNavigation)?.getMapViewTypeValue()
                        )
                        .getParams()
                )
            }
        })
    }

    /**
     * 根据当前导航订单初始化底部订单面板
     */
    fun updateOrderPanel() {
        // With no current order, nothing is initialised, orderId stays 0 and both panel flags keep
        // their defaults.
        val order = MapNaviManager.getCurrentOrder()
        order?.let {
            orderId = it.id
            this.planDistance = it.planDistance
            // The flags come from MapNaviManager's per-order record, so a panel already closed for
            // this order is not shown again after navigation is reopened.
            compactPanel = !MapNaviManager.isFindStorePanelShown(orderId)
            firstShowPending = !MapNaviManager.isLanveRoPanelShown(orderId)
            // This must follow the orderId assignment, because resolveCurrentOrder compares the
            // previous page's value with orderId.
            resolveCurrentOrder()
            // Exactly one of the two bottom order views is shown. The log's newPage value is 1 for
            // the new view and 2 for the older one.
            if (hitOrderOperation) {
                naviBottomOrderViewNew.visibility = View.VISIBLE
                naviBottomOrderViewNew
                    .setOrder(it, (activity as? ActivityInternalNavigation)?.getMapViewTypeValue() ?: 0)
                naviBottomOrderView.visibility = View.GONE
                AppLogSender.setRealTimeLog(
                    "1006727",
                    EventParams.factory.of("orderId",orderId).put("newPage",1).getParams()
                )
            } else {
                naviBottomOrderView.visibility = View.VISIBLE
                naviBottomOrderView.setOrder(it, (activity as? ActivityInternalNavigation)?.getMapViewTypeValue() ?: 0)
                naviBottomOrderViewNew.visibility = View.GONE
                AppLogSender.setRealTimeLog(
                    "1006727",
                    EventParams.factory.of("orderId",orderId).put("newPage",2).getParams()
                )
            }
        }
    }

    fun resolveCurrentOrder() {
        // AOI data is only resolved when AOI navigation is enabled. aoiInfo and orderLanveRo
        // keep any earlier values, but updateRemainPanel returns before using them in that case.
        if (!naviStarted) {
            midPointRouteInfo = null
            return
        }

        // 从当前订单的详情页进入时，复用详情页的AOI和路线信息
        val activity = DadaApplication.getInstance()
            .activityLifecycleTracker.previousActivity as? NewOrderDetailView
        if (activity !=  null) {
            // isCurrentOrder changes only when the previous activity is that detail view.
            // Otherwise it keeps its earlier value, which starts as false.
            isCurrentOrder = activity.getElapsedTime() == orderId
            if (isCurrentOrder) {
                aoiInfo = activity.getReceiveAddressAoi()
                orderLanveRo = activity.getLanveRoInfo()
                midPointRouteInfo = activity.getMidPointRoute()
            } else {
                // A detail page for a different order supplies nothing. aoiInfo and orderLanveRo
                // are left as they were, but updateRemainPanel stops at the isCurrentOrder check.
                midPointRouteInfo = null
            }
        } else {
            midPointRouteInfo = null
        }
    }

    override fun onNaviInfoUpdate(naviInfo: NaviInfo?) {
        // A null update is ignored, and without naviTopView nothing is shown or logged.
        naviInfo ?: return
        val handler = naviTopView
        if (handler != null) {
            handler.setCurRoadName(naviInfo.currentRoadName)
            // The flag is cleared before logging, so the route and line distances are reported
            // once per fragment and only for a newly started navigation.
            if (firstInfoPending && startNewNavi) {
                firstInfoPending = false
                AppLogSender.setRealTimeLog(
                    "integratedNavigation",
                    EventParams.factory
                        .of("orderId", orderId)
                        .put("workMode", WorkModeHelper.getWorkMode())
                        .put("planDistance", planDistance)
                        .put("routeDistance", naviInfo.pathRetainDistance)
                        .put(
                            "lineDistance",
                            MapNaviManager.getLineDistance()
                        )
                        .put(
                            "mapViewType",
                            (activity as? ActivityInternalNavigation)?.getMapViewTypeValue()
                        )
                        .getParams()
                )
            }
            // formatDistance returns a pair whose first and second parts feed the view's two
            // distance arguments; the same pair is reused below for the second panel.
            val curSegmentData = NaviHelper.formatDistance(naviInfo.curStepRetainDistance)
            handler.setSegRemainDistance(curSegmentData.first, curSegmentData.second)
            handler.setDirection(NaviHelper.getTurnText(naviInfo.iconType))
            handler.setDirectionRes(NaviHelper.getGuideIconRes(naviInfo.iconType))

            val remainDistanceData = NaviHelper.formatDistance(naviInfo.pathRetainDistance)
            handler.setRemainDistance(remainDistanceData.first, remainDistanceData.second)
            handler.setRemainTime(NaviHelper.formatRemainingMinutes(naviInfo.pathRetainTime))
            // Passes both the raw remaining distance, used for the threshold test, and the
            // formatted pair, used for display.
            updateRemainPanel(naviInfo.pathRetainDistance, remainDistanceData)
        }
    }

    // Remaining time and distance, road name and guide are all shown from onNaviInfoUpdate, so
    // these single-value callbacks have nothing more to do.
    override fun onRemainTimeUpdate(remainTime: Int) {
    }

    override fun onRemainDistanceUpdate(remainDistance: Int) {
    }

    override fun updateRoadName(roadName: String?) {
    }

    override fun updateGuideKind(distance: Int, kind: com.baidu.mapapi.walknavi.model.RouteGuideKind?) {
    }

    override fun updateGuideIcon(drawable: android.graphics.drawable.Drawable?) {
    }

    override fun updateSpeed(speed: Float) {
        // Speed updates are dropped while the speed view is absent.
        val handler = naviSpeedView ?: return
        handler.setSpeed(NaviHelper.formatSpeed(speed))
    }

    override fun updateTrafficLightCount(lightCount: Int) {
        val handler = naviTopView ?: return
        handler.setRemainLightCount(lightCount.toString())
    }

    /**
     * 接近终点时根据AOI配置切换顶部面板：金牌路线面板或找店面板
     */
    fun updateRemainPanel(remainingDistance: Int, eta: Pair<String, String>) {
        // A remaining distance of -1 is treated as unknown and changes nothing, as does disabled
        // AOI navigation or a missing second panel.
        if (!naviStarted || remainingDistance == -1 || naviTopView2 == null) {
            return
        }
        try {
            // For example, with a threshold of 200 and 350 remaining, nothing changes and
            // whichever top view is visible stays. At 180 remaining, the branches below run on
            // every update.
            val skipThreshold = remainingDistance > panelDelayMs
            // Branches are tried in order, so an order that qualifies for the LanveRo panel never
            // reaches the find-store branch.
            when {
                skipThreshold -> {}
                !isCurrentOrder -> {}
                MapNaviManager.shouldShowLanveRoPanel(aoiInfo, orderLanveRo) -> {
                    // With the panel enabled, firstShowPending decides between showing the panel
                    // and restoring the normal top view. initTopView2WithStore binds the panel's
                    // actions when its fade starts.
                    if (ConfigKeys.isCKingPanelEnabled()) {
                        showRemainPanel(eta, getWalkOnlyTip(), firstShowPending) {
                            initTopView2WithStore()
                        }
                    } else if (firstShowPending && isResumed) {
                        // 未开启面板时，延迟1秒退出导航并触发金牌路线
                        firstShowPending = false
                        // The runnable finishes the host, records the panel as shown for this
                        // order, posts the trigger event with true and logs. It is cancelled if
                        // onDestroyView runs first.
                        mainHandler.postDelayed({
                            (activity as? ActivityInternalNavigation)?.finish()
                            MapNaviManager.markLanveRoPanelShown(orderId)
                            org.greenrobot.eventbus.EventBus.getDefault().post(TriggerOrderLanveRoEvent(orderId, true))
                            AppLogSender.setRealTimeLog(
                                "1006696",
                                EventParams.factory
                                    .of("orderId", orderId)
                                    .put(
                                        "mapViewType",
                                        (activity as? ActivityInternalNavigation)?.getMapViewTypeValue()
                                    )
                                    .getParams()
                            )
                        }, 1000L)
                    }
                }
                MapNaviManager.shouldShowFindStorePanel(aoiInfo, orderLanveRo, midPointRouteInfo) -> {
                    // compactPanel stays true until the user closes this panel, after which the
                    // else branch keeps the normal top view.
                    if (compactPanel) {
                        if (naviTopView.visibility != View.GONE) {
                            naviTopView.visibility = View.GONE
                        }
                        // The fade starts only on the switch to visible, so later updates do not
                        // restart it. initTopView2NoStore runs at the fade's start, binding the
                        // actions and logging the exposure once per appearance.
                        if (naviTopView2.visibility != View.VISIBLE) {
                            naviTopView2.visibility = View.VISIBLE
                            // A fade still in progress is cancelled before a new one is started
                            // from alpha 0.
                            panelAnimator?.cancel()
                            naviTopView2.alpha = 0f
                            panelAnimator =
                                    naviTopView2.animate()
                                    .alpha(1f).setDuration(400L)
                                    .withStartAction {
                                        initTopView2NoStore()
                                    }
                                    .withEndAction {
                                        panelAnimator = null
                                    }
                                    .also { it.start() }
                        }
                        // The distance is refreshed on every qualifying update, whether or not a
                        // fade is running.
                        naviTopView2.setRemainDistance(eta.first, eta.second)
                    } else {
                        if (naviTopView.visibility != View.VISIBLE) {
                            naviTopView.visibility = View.VISIBLE
                        }
                        if (naviTopView2.visibility != View.GONE) {
                            naviTopView2.visibility = View.GONE
                        }
                    }
                }
                else -> {}
            }
        } catch (_: Throwable) {
        }
    }

    // Binds the find-store variant of the second panel: a close action, a find-store action and a
    // LanveRo action, together with the current AOI and route data.
    fun initTopView2NoStore() {
        naviTopView2.setCloseCallback(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                // Closing stops the countdown, clears compactPanel and records the close in
                // MapNaviManager. Later updates in updateRemainPanel then keep naviTopView shown
                // instead.
                naviTopView2.cancelCountdown()
                compactPanel = false
                MapNaviManager.markFindStorePanelShown(orderId)
                naviTopView2.visibility = View.GONE
                naviTopView.visibility = View.VISIBLE
                AppLogSender.setRealTimeLog(
                    "1006695",
                    EventParams.factory
                        .of("orderId", orderId)
                        .put(
                            "mapViewType",
                            (activity as? ActivityInternalNavigation)?.getMapViewTypeValue()
                        )
                        .getParams()
                )
            }
        })
        // Logged each time the panel is bound, which happens at the start of each fade-in.
        AppLogSender.setRealTimeLog(
            "1006692",
            EventParams.factory
                .of("orderId", orderId)
                .put(
                    "mapViewType",
                    (activity as? ActivityInternalNavigation)?.getMapViewTypeValue()
                )
                .getParams()
        )
        // 找店指引 / 金牌路线
        naviTopView2.setFindStoreAndOrderLanveRo(
            View.OnClickListener {
                if (ClickGuard.isFastClick(it)) {
                    return@OnClickListener
                }
                // The order is read at click time; if there is no current order, the click does
                // nothing and nothing is logged.
                val sheetOrder = MapNaviManager.getCurrentOrder()
                if (sheetOrder != null) {
                    requestFindStoreInfo(sheetOrder)
                    AppLogSender.setRealTimeLog(
                        "1006693",
                        EventParams.factory
                            .of("orderId", orderId)
                            .put(
                                "mapViewType", (activity as? ActivityInternalNavigation)?.getMapViewTypeValue()
                            )
                            .getParams()
                    )
                }
            },
            View.OnClickListener {
                if (ClickGuard.isFastClick(it)) {
                    return@OnClickListener
                }
                // Leaves navigation for the LanveRo flow and posts the trigger event with false,
                // whereas initTopView2WithStore and the delayed hand-off post it with true.
                naviTopView2.dismissIfActive()
                (activity as? ActivityInternalNavigation)?.finish()
                org.greenrobot.eventbus.EventBus.getDefault().post(TriggerOrderLanveRoEvent(orderId, false))
                AppLogSender.setRealTimeLog(
                    "1006694",
                    EventParams.factory
                        .of("orderId", orderId)
                        .put("mapViewType", (activity as? ActivityInternalNavigation)?.getMapViewTypeValue())
                        .getParams()
                )
            },
            aoiInfo,
            orderLanveRo,
            midPointRouteInfo
        )
    }

    // Binds the LanveRo variant of the second panel. Its close action clears firstShowPending, so
    // showRemainPanel restores the normal top view on later updates.
    fun initTopView2WithStore() {
        naviTopView2.setCloseCallback(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickGuard.isFastClick(v)) {
                    return
                }
                naviTopView2.cancelCountdown()
                firstShowPending = false
                MapNaviManager.markLanveRoPanelShown(orderId)
                naviTopView2.visibility = View.GONE
                naviTopView.visibility = View.VISIBLE
                AppLogSender.setRealTimeLog(
                    "1006798",
                    EventParams.factory
                        .of("orderId", orderId)
                        .put(
                            "mapViewType",
                            (activity as? ActivityInternalNavigation)?.getMapViewTypeValue()
                        )
                        .getParams()
                )
            }
        })
        AppLogSender.setRealTimeLog(
            "1006796",
            EventParams.factory
                .of("orderId", orderId)
                .put(
                    "mapViewType",
                    (activity as? ActivityInternalNavigation)?.getMapViewTypeValue()
                )
                .getParams()
        )
        // 找店入口不响应点击，只处理金牌路线
        naviTopView2.setFindStoreAndOrderLanveRo(
            View.OnClickListener { ClickGuard.isFastClick(it) },
            View.OnClickListener {
                if (ClickGuard.isFastClick(it)) {
                    return@OnClickListener
                }
                // Here the click is logged before the host is finished and the event is posted
                // with true.
                naviTopView2.dismissIfActive()
                AppLogSender.setRealTimeLog(
                    "1006797",
                    EventParams.factory
                        .of("orderId", orderId)
                        .put(
                            "mapViewType",
                            (activity as? ActivityInternalNavigation)?.getMapViewTypeValue()
                        )
                        .getParams()
                )
                (activity as? ActivityInternalNavigation)?.finish()
                org.greenrobot.eventbus.EventBus.getDefault().post(TriggerOrderLanveRoEvent(orderId, true))
            },
            aoiInfo,
            orderLanveRo,
            midPointRouteInfo
        )
    }

    fun requestFindStoreInfo(order: BaseOrder) {
        // Only an ImdadaActivity context can run the request, and any other context returns
        // without a request.
        val activity = context as? ImdadaActivity ?: return
        ApiContainer.getInstance().getOrderApi().getFindStoreGuide(order.supplier_id)
            .execute(activity, object : ProgressSubscriber<FindStoreGuideInfo>(activity) {
                override fun onDadaSuccess(model: FindStoreGuideInfo?) {
                    // A successful response with no body shows nothing and logs nothing.
                    model ?: return
                    AppLogSender.setRealTimeLog(
                        "1006645",
                        EventParams.factory
                            .of("orderId", order.id)
                            .put("supplierId", order.supplier_id)
                            .put("click_from", "amapNavi")
                            .getParams()
                    )
                    // The response arrives asynchronously, so the host may already be gone by the
                    // time the dialog would be built.
                    if (ViewUtils.isActivityDestroyed(this@AMapNaviFragment.context)) return
                    val bookingView = OrderDetailFindStoreGuideView(activity)
                    // The guide view takes 90% of the screen height; for example, 2000 px gives
                    // 1800 px.
                    bookingView.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (DisplayUtils.getScreenHeight(AppContextHolder.getContext()) * 0.9).toInt()
                    )
                    val navi = MultiDialogView.Builder(this@AMapNaviFragment.context)
                        .setStyle(MultiDialogView.Style.CustomBottom)
                        .setCustomView(bookingView).create().setTouchOutsideCancel(true).show()
                    // The guide view's callback dismisses the dialog, but only while the host
                    // activity is still alive.
                    bookingView.setFindStoreGuideInfo(order, model) {
                        if (ViewUtils.isActivityDestroyed(this@AMapNaviFragment.context)) return@setFindStoreGuideInfo
                        navi.dismiss()
                    }
                }
            })
    }

    // Clears MiniNaviFloatingView's state and stores stopSpeak for restoreVoice. The listener is
    // detached before stopping and destroying navigation, so no callbacks arrive mid-teardown; the
    // host activity is finished last.
    fun endNavi(stopSpeak: Boolean, internalNaviEndScene: InternalNaviEndScene) {
        MiniNaviFloatingView.reset()
        this.stopSpeakOnEnd = stopSpeak
        // Only a manually confirmed end reports the exit for the current order.
        if (internalNaviEndScene == InternalNaviEndScene.MANUAL_CONFIRM_END_NAVI) {
            MapNaviManager.getCurrentOrder()?.let {
                SyroTiaUtil.reportExitNavigation(it.id)
            }
        }
        MapNaviManager.setNaviListener(null)
        if (stopSpeak) {
            MapNaviManager.closeVoice()
        }
        MapNaviManager.removeNaviListeners()
        MapNaviManager.stopNavi()
        MapNaviManager.destroyNavi()
        (activity as? ActivityInternalNavigation)?.finish()
    }

    override fun onArriveDestination() {
        // Arrival keeps voice running, and since stopSpeakOnEnd becomes false, restoreVoice will
        // not reset voice afterwards.
        endNavi(stopSpeak = false, internalNaviEndScene = InternalNaviEndScene.ARRIVE_DESTINATION)
    }

    override fun onGpsSignalWeak(isWeak: Boolean) {
        // Without the top view nothing is updated. The second panel gets the signal state only
        // while it is visible.
        val handler = naviTopView ?: return
        handler.setGpsSignal(isWeak)
        val topView2 = naviTopView2 ?: return
        if (topView2.visibility == View.VISIBLE) {
            topView2.setGpsSignal(isWeak)
        }
    }

    override fun onNaviViewShowMode(mode: Int) {
        DevUtil.d(
            "dev-trace--->",
            "onNaviViewShowMode-mode: $mode",
        )
        // Mode 1 is normal following and mode 2 is overview. Any other mode shows a continue
        // button that returns the view to mode 1.
        when (mode) {
            1 -> {
                tvNaviContinue.visibility = View.GONE
                naviOverView.setOverMode(false)
            }

            2 -> {
                tvNaviContinue.visibility = View.GONE
                naviOverView.setOverMode(true)
            }

            else -> {
                tvNaviContinue.visibility = View.VISIBLE
                naviOverView.setOverMode(false)
                tvNaviContinue.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (ClickGuard.isFastClick(v)) {
                            return
                        }
                        getNaviView()?.setShowMode(1)
                    }
                })
            }
        }
    }

    override fun onNaviMapMode(naviMode: Int) {
        // Mode 0 maps to icon 0 and every other value maps to icon 1. The value reported by the
        // view is then stored as the preference.
        if (naviMode == 0) {
            naviModeView.setDirectView(0)
        } else {
            naviModeView.setDirectView(1)
        }
        NaviHelper.setNaviMode(naviMode)
        DevUtil.d(
            "dev-trace--->",
            "onNaviMapMode-naviMode: ${if (NaviHelper.getNaviMode() == 1) "正北向上" else "车头向上"}",
        )
    }

    override fun onNaviViewLoaded() {
        super.onNaviViewLoaded()
    }

    // When firstShow is true, this hides the normal top view, fades the second panel in from alpha
    // 0 over 400 ms, runs onFirstShow as the fade starts and refreshes the distance and walk tip.
    // Otherwise it restores the normal top view.
    fun showRemainPanel(
        eta: Pair<String, String>,
        walkTip: String?,
        firstShow: Boolean,
        onFirstShow: () -> Unit,
    ) {
        if (firstShow) {
            if (naviTopView.visibility != View.GONE) {
                naviTopView.visibility = View.GONE
            }
            if (naviTopView2.visibility != View.VISIBLE) {
                naviTopView2.visibility = View.VISIBLE
                // A fade still in progress is cancelled before starting again, so only one
                // animator is held in panelAnimator.
                panelAnimator?.cancel()
                naviTopView2.alpha = 0f
                panelAnimator =
                        naviTopView2.animate()
                    .alpha(1f).setDuration(400L)
                    .withStartAction(onFirstShow).withEndAction {
                        panelAnimator = null
                    }
                    .also { it.start() }
            }
            naviTopView2.setRemainDistance(
                eta.first,
                eta.second,
                walkTip,
            )
        } else {
            if (naviTopView.visibility != View.VISIBLE) {
                naviTopView.visibility = View.VISIBLE
            }
            if (naviTopView2.visibility != View.GONE) {
                naviTopView2.visibility = View.GONE
            }
        }
    }

    // 仅步行可达时返回非空的提示文案
    fun getWalkOnlyTip(): String? {
        // Returns null when the AOI is not walk-only, or when the tip text is missing or empty.
        val walkOnly = aoiInfo?.aoiDisplayInfo?.walkOnly == true
        if (!walkOnly) return null
        val tip = aoiInfo?.aoiDisplayInfo?.extentConfigs?.walkOnlyKingTipText
        return tip?.takeIf { it.isNotEmpty() }
    }


    fun getInternalNaviActivity(): ActivityInternalNavigation? {
        return activity as? ActivityInternalNavigation
    }

    fun restoreVoice() {
        // Resets voice only once navigation is no longer ready and the last endNavi asked to stop
        // speaking.
        if (!MapNaviManager.isNaviReady() && stopSpeakOnEnd) {
            MapNaviManager.resetVoice()
        }
    }

    // Pending delayed work, navigation listeners and the fade are cleared before
    // super.onDestroyView, so none of them touches views that are being released. Voice is
    // restored afterwards.
    override fun onDestroyView() {
        this.midPointRouteInfo = null
        mainHandler.removeCallbacksAndMessages(null)
        MapNaviManager.removeNaviListeners()
        panelAnimator?.cancel()
        panelAnimator = null
        super.onDestroyView()
        restoreVoice()
        // Looks up the fragment in fragmentContainer and removes it through its own fragment
        // manager, allowing state loss.
        val container = fragmentManager?.findFragmentById(R.id.fragmentContainer)
        // Not once the manager is destroyed: fragment 1.3 would run the queued commit after that and throw.
        if (fragmentManager?.isDestroyed == false) container?.fragmentManager?.beginTransaction()?.remove(container)?.commitAllowingStateLoss()
    }
}
