/*
 * Shows a delivery route plan as a map fragment plus a bottom-sheet list of route nodes, both fed
 * from one route plan request made on every resume. Tapping a node in the list or a map bubble
 * selects it on the map and opens a detail card fragment over the content. Opening from the list
 * also hides the sheet, and the card's detach restores it. The navi button either fetches the
 * order detail and starts in-app navigation, or falls back to SignFlowPresenter.grabTask.
 * initComponent, called from onCreate, must run before any load, because it sets the lateinit
 * adapter, map fragment and sheet behavior that every later method uses.
 */
package com.velvafen.mobile.delivery.home.routeplannew

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.routeplan.RoutePlanNodeList
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.google.android.material.bottomsheet.BottomSheetBehavior

import app.net.subscriber.DadaApiSubscriber as ApiSubscriber
import app.net.subscriber.DadaProgressSubscriber
import app.common.permission.OrderDialogs
import app.common.permission.WorkModeUtils
import app.common.permission.PermissionUtil as PermissionHelper2
import app.config.ConfigKeys
import app.order.barcode.SignFlowPresenter
import app.order.navi.satisfaction.ExitRoutePlanSurveyHelper
import app.route.provider.RouteProvider
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import web.urls.WebUrls
import app.core.click.ClickGuard
import app.util3.DisplayUtils
import app.util3.AppContextHolder
import app.util3.SharedPrefs
import app.util3.EventParams
import app.util3.CollectionUtils
import k.y.a.f.capture.subscribeThrottledClick

import kotlinx.android.synthetic.main.activity_new_route_plan.*

@Route(
    path = "/new/route/plan"
)
/**
 * Integer sheet states below are BottomSheetBehavior constants: 1 dragging, 3 expanded, 4
 * collapsed, 5 hidden, 6 half-expanded.
 */
class NewRoutePlanActivity : ImdadaActivity() {
    // Set in onCreate; onDestroy reports the time since then as statTime. For example, created at
    // 10,000 ms and destroyed at 70,000 ms gives 60,000.
    private var startTime: Long = 0L

    // Status sent with every route plan request, including retries and map refreshes.
    private var routeStatus: Int = 0

    private lateinit var newBottomAdapter: NewBottomRouteAdapter

    private lateinit var mapFragment: NewOvalMapRouteFragment

    // Filled by ARouter.inject in initComponent; stays null if no provider is registered under
    // this name, and isInterceptedOrder then never intercepts.
    @Autowired(
        name = "/timely/service/order_jd_operation_jump_logistics"
    )
    @JvmField
    var jumpService: RouteProvider? = null

    private lateinit var slideBehavior: BottomSheetBehavior<View>

    // Set only when the sheet enters STATE_DRAGGING, so only user drags update sheetState and send
    // the expand or collapse log; setState calls from code leave it false.
    private var isDragging: Boolean = false

    // Injected from the launch extras and sent with each route plan request; -1 when absent.
    // onDestroy reports enterType 2 only when this is 2.
    @Autowired(
        name = "weak_assignment_route"
    )
    @JvmField
    var weakAssignmentRoute: Int = -1

    // Last sheet state to restore after the detail card closes; starts as collapsed.
    private var sheetState: Int = 4

    // Collapsed sheet height, 224 dp converted to pixels once per instance. It is also the map's
    // collapse height whenever no card is shown.
    val peekHeight: Int = DisplayUtils.dp2px(AppContextHolder.getContext(), 224.0F)

    private val presenter: ExitRoutePlanSurveyHelper? = ExitRoutePlanSurveyHelper.create()

    // Back is consumed when the exit survey helper reports it showed itself; otherwise the base
    // behavior applies.
    override fun isBackBlocked(): Boolean {
        return if (this.presenter?.showIfReady() == true) true else super.isBackBlocked()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_route_plan
    }

    // Navi type 1 starts native navigation and 2 web navigation; any other type starts nothing.
    fun startNavigation(order: Order, startNewNavi: Boolean) {
        when (MapNaviManager.getNaviType()) {
            1 -> {
                MapNaviManager.startNativeNavi(startNewNavi, order)
            }

            2 -> {
                MapNaviManager.startWebNavi(startNewNavi, order)
            }
        }

    }

    // The card is added to the back stack in showRouteNode, so popping the top entry removes it.
    fun removeDetailCard() {
        if (this.supportFragmentManager.findFragmentByTag("tag") != null) {
            val card: NewRouteDetailCardFragment =
                this.supportFragmentManager.findFragmentByTag("tag") as NewRouteDetailCardFragment
            this.supportFragmentManager.popBackStackImmediate()
        }

    }

    // Saves the current state for applySheetState, then hides the sheet and animates its peek
    // height to 0. The sheet must be made hideable first, or STATE_HIDDEN cannot be set.
    fun hideSlideSheet() {
        try {
            this.sheetState = this.slideBehavior.getState()
            this.slideBehavior.setHideable(true)
            this.slideBehavior.setState(5)
            this.slideBehavior.setPeekHeight(0, true)
        } catch (e: Throwable) {
            // failures while hiding the sheet are ignored
        }

    }

    // True only if the inside-navi config switch is on and four checks pass: navigation is
    // available, the order status is supported, the per-user preference is on (missing counts as
    // true), and fine location is granted.
    fun shouldGoToNavi(orderStatus: Int?): Boolean {
        if (ConfigKeys.isRoutePlanToInsideNaviEnabled()) {
            if (MapNaviManager.isNaviAvailable() && MapNaviManager.supportsOrderStatus(orderStatus)
                && SharedPrefs.getInstance().getBoolean("select_route_plan_type_" + Transporter.getUserId(), true)
                && PermissionHelper2.isGranted("android.permission.ACCESS_FINE_LOCATION")
            ) {
                return true
            }
        }
        return false
    }

    fun initComponent() {
        // Must run first, so the Autowired fields are set before they are read.
        ARouter.getInstance().inject(this)
        setRightText("说明")
        setRightClick(ExplainClickListener)
        this.slideBehavior = BottomSheetBehavior.from<View>(fl_slide_view)
        this.slideBehavior.setPeekHeight(this.peekHeight)
        this.slideBehavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(view: View, slideOffset: Float) {
            }

            // After a drag the sheet passes through settling (2), which the else branch ignores,
            // so isDragging stays true until the sheet lands on expanded or collapsed.
            override fun onStateChanged(view: View, newState: Int) {
                when (newState) {
                    1 -> {
                        isDragging = true
                    }
                    3 -> {
                        // While the empty view is not showing, navi buttons are hidden when the
                        // sheet is expanded and shown when it is collapsed.
                        if (newBottomAdapter.getEmptyViewCount() != 1) {
                            newBottomAdapter.setNaviVisible(false)
                        }

                        if (isDragging) {
                            sheetState = 3
                            AppLogSender.setRealTimeLog(
                                "1006651",
                                EventParams.create()
                                    .put("type", 1).put("pageType", 1).getParams()
                            )
                        }

                        isDragging = false
                    }

                    4 -> {
                        if (newBottomAdapter.getEmptyViewCount() != 1) {
                            newBottomAdapter.setNaviVisible(true)
                        }

                        if (isDragging) {
                            sheetState = 4
                            AppLogSender.setRealTimeLog(
                                "1006651",
                                EventParams.create()
                                    .put("type", 2).put("pageType", 1).getParams()
                            )
                        }

                        isDragging = false
                    }

                    else -> {
                    }
                }

            }
        })
        fl_slide_view.setTranslationZ(100.0F)
        rv_addresses.setLayoutManager(LinearLayoutManager(this))
        // The adapter starts with no data; loadRoutePlan supplies the nodes later.
        this.newBottomAdapter = NewBottomRouteAdapter(null, object : NewBottomRouteAdapter.NaviClickListener {
            override fun onNaviClick(node: RoutePlanNodeList.RoutePlanNode) {
                // Nodes without a first order id are ignored, with no log sent.
                val orderId = node.firstOrderId() ?: return
                if (isInterceptedOrder(node.firstOrder()?.orderType, orderId)) {
                    return
                }
                val isGotoNavi: Int
                // isGotoNavi records which branch ran: 1 for in-app navigation, 0 for the grabTask
                // fallback.
                if (shouldGoToNavi(node.firOrderStatus())) {
                    navigateToOrder(orderId)
                    isGotoNavi = 1
                } else {
                    SignFlowPresenter.getInstance().grabTask(getActivity(), orderId)
                    isGotoNavi = 0
                }
                AppLogSender.setRealTimeLog(
                    "1006650",
                    EventParams.create()
                        .put("orderId", orderId)
                        .put("isGotoNavi", isGotoNavi)
                        .put("orderStatus", node.orderList?.firstOrNull()?.orderStatus)
                        .put("orderIndex", node.nodeIndex).getParams()
                )
            }
        })
        this.newBottomAdapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_empty_route, rv_addresses, false))

        rv_addresses.setAdapter(this.newBottomAdapter)
        // The item cast can yield null; then no card opens, but the sheet is still hidden and the
        // log is sent with null values.
        this.newBottomAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val node = adapter.getItem(position) as? RoutePlanNodeList.RoutePlanNode
            if (isInterceptedOrder(node?.firstOrder()?.orderType, node?.firstOrderId())) {
                return@OnItemClickListener
            }
            if (node != null) {
                showRouteNode(node)
            }

            hideSlideSheet()
            AppLogSender.setRealTimeLog(
                "1006649",
                EventParams.create()
                    .put("orderId", node?.firstOrderId())
                    .put("enterType", 1)
                    .put("orderIndex", node?.nodeIndex)
                    .put("pageType", 1).getParams()
            )
        })
        // Clicks closer than 1000 ms are dropped, so fast taps do not start overlapping requests.
        retry.subscribeThrottledClick(1000L) { throttledView ->
            loadRoutePlan(routeStatus)
        }
        // The layout must hold a NewOvalMapRouteFragment with this tag; the cast throws if none is
        // found.
        this.mapFragment =
            this.supportFragmentManager.findFragmentByTag("fragment_map_new_route_plan") as NewOvalMapRouteFragment
        this.mapFragment.setCollapseHeight(this.peekHeight)
        this.mapFragment.setOnPointClickListener(object : NewOvalMapRouteFragment.OnPointClickListener {
            override fun onLocateClick() {
                removeDetailCard()
            }

            override fun onBubbleClick(anchorView: View, routeNodeInfo: RoutePlanNodeList.RoutePlanNode) {
                showRouteNode(routeNodeInfo)
                AppLogSender.setRealTimeLog(
                    "1006649",
                    EventParams.create()
                        .put("orderId", routeNodeInfo.firstOrderId()).put("enterType", 2)
                        .put("orderIndex", routeNodeInfo.nodeIndex).put("pageType", 1)
                        .getParams()
                )
            }

            override fun onRefresh() {
                loadRoutePlan(routeStatus)
            }
        })
    }

    fun loadRoutePlan(status: Int, showDialog: Boolean = true) {
        // Any open card is closed before loading, so it cannot keep showing a node from the
        // previous result.
        this.removeDetailCard()
        val request = ApiContainer.getInstance().restClientDeliveryV2_0.getRoutePlan(status, this.weakAssignmentRoute)
        val subscriber = object : DadaProgressSubscriber<RoutePlanNodeList>(this) {
            override fun onDadaSuccess(routePlan: RoutePlanNodeList?) {
                ly_failed.setVisibility(View.GONE)
                // The adapter accepts null, but the map is given an empty list in its place.
                newBottomAdapter.setNewData(routePlan?.routePlanNodeList)
                mapFragment.setRouteNodes(routePlan?.routePlanNodeList ?: emptyList())
                if (CollectionUtils.isEmpty(routePlan?.routePlanNodeList)) {
                    removeDetailCard()
                }

                // turn the remaining seconds into absolute deadlines
                routePlan?.routePlanNodeList?.forEach { node ->
                    node?.orderTimeLimitSecondMill =
                        (node?.finishTimeLimitSecond ?: 0L) * 1000 + System.currentTimeMillis()
                    // Each order in a node gets its own deadline the same way. For example, 120 s
                    // remaining at now = T gives T + 120,000.
                    node?.orderList?.forEach { order ->
                        order?.orderTimeLimitSecondMill =
                            (order?.finishTimeLimitSecond ?: 0L) * 1000 + System.currentTimeMillis()
                    }
                }

                // The survey helper receives the whole plan, which may be null.
                presenter?.showSurvey(routePlan)
            }

            // On errors and failures the base handling runs first, then the failure layout appears
            // with its retry button.
            override fun onDadaError(e: Throwable?) {
                super.onDadaError(e)
                ly_failed.setVisibility(View.VISIBLE)
            }

            override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                super.onDadaFailure(apiResponse)
                ly_failed.setVisibility(View.VISIBLE)
            }
        }
        // Uses a progress dialog by default; reloadRoutePlan passes false to load silently.
        if (showDialog) {
            request.executeWithProgress(this, subscriber)
        } else {
            request.executeSilently(this, subscriber)
        }

    }

    fun reloadRoutePlan() {
        this.loadRoutePlan(this.routeStatus, false)
    }

    // If navigation is already running for this order, a dialog is shown first, and the order is
    // fetched with startNewNavi true only after that dialog is dismissed.
    fun navigateToOrder(orderId: Long) {
        if (MapNaviManager.isInNavi(orderId)) {
            OrderDialogs.showNewNaviDialog(this.getActivity(), object : MultiDialogView.DismissListener {
                override fun onDismiss() {
                    fetchOrder(orderId, true)
                }
            })
        } else {
            this.fetchOrder(orderId, false)
        }

    }

    // A null order, an error and a failed response all end in grabTask, so tapping navi always
    // leads somewhere.
    fun fetchOrder(orderId: Long, startNewNavi: Boolean) {
        val taskApi = ApiContainer.getInstance().taskApi()
        val userId = Transporter.getUserId()
        val workMode = WorkModeUtils.getWorkMode()
        taskApi.getOrderDetail(
            orderId, userId, workMode,
            GrayscaleUtil.isNewProcessEnabled()
        ).executeWithProgress(
            this,
            object : DadaProgressSubscriber<Order>(this) {
                override fun onDadaSuccess(order: Order?) {
                    if (order != null) {
                        // Converts the remaining seconds into an absolute deadline in milliseconds
                        // before navigation starts.
                        order.order_time_limit_second_mill =
                            System.currentTimeMillis() + order.order_time_limit_second * 1000
                        startNavigation(order, startNewNavi)
                    } else {
                        SignFlowPresenter.getInstance().grabTask(getActivity(), orderId)
                    }
                }

                override fun onDadaError(e: Throwable?) {
                    SignFlowPresenter.getInstance().grabTask(getActivity(), orderId)
                }

                override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                    SignFlowPresenter.getInstance().grabTask(getActivity(), orderId)
                }
            }
        )
    }

    // Selection is cleared only while the map fragment is attached and added, to avoid touching a
    // fragment that is not in the activity.
    fun refreshMap() {
        if (!this.mapFragment.isDetached && this.mapFragment.isAdded) {
            this.mapFragment.clearSelection()
        }

    }

    // With no card open, a new card replaces the content under tag "tag" and goes on the back
    // stack, so back or removeDetailCard can close it. With a card already open, that card is
    // reused and its views are refreshed for the new node.
    fun showRouteNode(routeNodeInfo: RoutePlanNodeList.RoutePlanNode) {
        this.mapFragment.setSelectedNode(routeNodeInfo)
        if (this.supportFragmentManager.findFragmentByTag("tag") == null) {
            val card: NewRouteDetailCardFragment = NewRouteDetailCardFragment.newInstance(routeNodeInfo)
            this.supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    R.anim.slide_in_bottom,
                    R.anim.slide_out_bottom,
                    R.anim.slide_in_bottom,
                    R.anim.slide_out_bottom
                )
                .replace(
                    android.R.id.content,
                    card,
                    "tag"
                )
                .addToBackStack(null)
                .commitAllowingStateLoss()
            // Card height changes are passed to the map's collapse height. On detach, the sheet
            // state saved by hideSlideSheet is restored and the map goes back to peekHeight.
            card.setOnRouteDetailCardClickListener(object : NewRouteDetailCardFragment.RouteDetailCardListener {
                override fun onHeightChanged(height: Int) {
                    mapFragment.setCollapseHeight(height)
                }

                override fun onDetached() {
                    applySheetState()
                    mapFragment.setCollapseHeight(peekHeight)
                }
            })
        } else {
            val card: NewRouteDetailCardFragment =
                this.supportFragmentManager.findFragmentByTag("tag") as NewRouteDetailCardFragment
            card.setRouteNode(routeNodeInfo)
            card.updateNodeViews()
        }

    }

    // A title string is set before initComponent builds the views and listeners.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setTitle("路径规划")
        this.startTime = System.currentTimeMillis()
        this.initComponent()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogSender.setRealTimeLog(
            "1006654",
            EventParams.create()
                .put(
                    "statTime", System.currentTimeMillis() - this.startTime
                ).put("enterType", if (this.weakAssignmentRoute == 2) 2 else 1)
                .put("pageType", 1).getParams()
        )
    }

    // Reloads on every resume with the progress dialog, so returning from navigation or the web
    // guide shows fresh data.
    override fun onResume() {
        super.onResume()
        this.loadRoutePlan(this.routeStatus)
    }

    // A saved collapsed, expanded or half-expanded state is restored as is; any other state, such
    // as hidden (5) after hideSlideSheet ran twice, falls back to collapsed. Hideable is switched
    // off so the user cannot drag the sheet away.
    fun applySheetState() {
        try {
            if (this.sheetState != 4 && this.sheetState != 3 && this.sheetState != 6) {
                this.slideBehavior.setHideable(false)
                this.slideBehavior.setState(4)
                this.slideBehavior.setPeekHeight(this.peekHeight, true)
            } else {
                this.slideBehavior.setHideable(false)
                this.slideBehavior.setState(this.sheetState)
                this.slideBehavior.setPeekHeight(this.peekHeight, true)
            }
        } catch (e: Throwable) {
            // failures while restoring the sheet are ignored
        }

    }

    // An order is intercepted only when the jump-logistics config is on, the provider was
    // injected, and it asks to remind for this type and id.
    fun isInterceptedOrder(orderType: Int?, orderId: Long?): Boolean {
        if (ConfigKeys.isNewRoutePlanJumpLogisticsEnabled()) {
            val service = jumpService
            if (service != null && service.shouldRemind(orderType, orderId)) {
                return true
            }
        }
        return false
    }

    companion object

    // Opens the route plan guide page, skipping clicks that ClickGuard treats as too fast.
    private object ExplainClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            if (!ClickGuard.isFastClick(v)) {
                RouteNavigator.openWebViewSimple(WebUrls.getRoutePlanGuideUrl())
            }
        }
    }
}
