/*
 * Shows a van order's detail screen: a map with the route and a distance bubble, a bottom sheet
 * pager holding one order item, and a bottom bar whose buttons follow the order status and process
 * point. Intent extras pick how the order is loaded in onCreate. showOrder then builds the map and
 * sheet through initViews, and later presenter, process-manager and EventBus callbacks refresh the
 * route, the item and the buttons. All these steps read the order held in mPresenter.currentOrder.
 * Arrive, pick-up and finish actions are sent to FenvivexForcePresenter.
 */
package com.velvafen.mobile.fenvivex.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent
import com.velvafen.mobile.delivery.event.ShowFloatingWindowEvent
import com.velvafen.mobile.delivery.event.WrongOrderProcessEvent
import com.velvafen.mobile.delivery.event.fenvivex.RequestVanArriveEvent
import com.velvafen.mobile.delivery.event.fenvivex.RequestVanFinishEvent
import com.velvafen.mobile.delivery.event.fenvivex.FenvivexForceEvent
import com.velvafen.mobile.delivery.home.ActivityMain
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.fenvivex.R
import com.velvafen.mobile.fenvivex.detail.fragment.FragmentFenviVexOrderDetailBehind
import com.velvafen.mobile.fenvivex.detail.fragment.FragmentFenviVexOrderDetailItem
import com.velvafen.mobile.fenvivex.detail.problem.ActivityVanOrderBottomActionMore
import com.velvafen.mobile.fenvivex.mytask.activity.ActivityFenvivexPickUpTakePhoto
import com.velvafen.mobile.fenvivex.pojo.VanOrder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelbeza.commons.tools.DevUtil

import app.navigation.RouteNavigator
import app.common.permission.DistanceCalculator
import app.common.permission.IntentHandler
import app.common.permission.ResultFragment
import app.exceptionreport.RandomCheckFloatWindow
import app.map.geo.MapFragmentFactory
import app.delivery.map.presenter.AoiMapView
import app.delivery.map.presenter.MapFragmentCallback
import app.distance.presenter.SupplierDistancePresenter
import app.distance.presenter.SupplierDistanceView
import app.fenvivex.arrive.ArriveDialogs
import app.fenvivex.mytask.presenter.FenvivexForcePresenter
import app.fenvivex.presenter.VanOrderPresenter
import app.fenvivex.view.VanOrderView
import app.delivery.process.DeliveryProcessManager
import app.delivery.process.RefreshCallback
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.DistanceFormatter
import app.util3.RemoteConfig
import app.util3.StatusBarUtil
import app.util3.ViewUtils
import k.y.a.f.capture.subscribeThrottledClick
import app.webview.contract.ValueProvider
import app.base.fragment.BaseFragment
import k.i.g.f.w.i.swipe.SwipeDismissHandler
import order.detail.view.OrderCountProvider
import web.urls.WebUrls

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_fenvivex_order_detail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/fenvivex/orderDetail/activity")
class ActivityFenviVexOrderDetail : ImdadaActivity(), ValueProvider,
    SupplierDistanceView, VanOrderView,
    RefreshCallback, OrderCountProvider {
    /**
     * Read from the intent in onCreate, with -1 when the extra is absent; only a positive value
     * counts as present.
     */
    private var taskId: Long = 0
    private var orderId: Long = 0
    /**
     * Read from the intent and passed unchanged to each refreshOrder call that follows the screen
     * state, to fetchOrder and to the item fragment.
     */
    private var finalDetailFlag: Boolean = false
    /**
     * Set true in onResume and false in onPause, so onShowFloatingWindowEvent restarts the float
     * window only while this screen is in the foreground.
     */
    private var resumed = false
    /**
     * Half the screen width, set in onCreate and handed to SwipeDismissHandler.
     */
    private var halfScreenWidth = 0
    /**
     * Last settled bottom-sheet state; dispatchTouchEvent skips swipe handling while it is
     * STATE_EXPANDED.
     */
    private var panelState = BottomSheetBehavior.STATE_COLLAPSED
    private lateinit var mPresenter: VanOrderPresenter
    private lateinit var mOrderProcessPresenter: FenvivexForcePresenter
    private lateinit var acceptPresenter: SupplierDistancePresenter

    /**
     * The map fragment as created by the factory. mapFragment holds the same object only when it
     * is an AoiMapView; otherwise mapFragment stays as it was and every map call is skipped.
     */
    private var mapFragmentBase: BaseFragment? = null
    private var mapFragment: AoiMapView<*>? = null
    private var floatingWindow: SwipeDismissHandler? = null
    private var behindFragment: FragmentFenviVexOrderDetailBehind? = null

    private var currentBottomClickListener: View.OnClickListener? = null
    private var savedState: Bundle? = null

    /**
     * A failed load leaves nothing to show, so the screen closes.
     */
    override fun showLoadFailed() {
        finish()
    }

    /**
     * After an order action completes, this redraws the route, pushes the order into the item page
     * and asks DeliveryProcessManager to resolve the process again. A missing orderId is sent as
     * 0. Nothing happens when no order is held.
     */
    override fun showActionDone() {
        val currentOrder = mPresenter.currentOrder
        if (currentOrder != null) {
            updateMapRoute()
            refreshOrderItem()
            DeliveryProcessManager
                .getInstance()
            .resolveAndRefreshProcess(
                    this,
                    currentOrder.orderId ?: 0L,
                    currentOrder.orderProcessInfo
                )
        }
    }

    /**
     * Creates the presenters that onCreate and the click listeners use; mPresenter is lateinit, so
     * touching it before this runs throws. The force presenter is created but not attached to a
     * view.
     */
    override fun onLayoutReady() {
        ARouter.getInstance().inject(this)
        this.mPresenter = VanOrderPresenter()
        this.mPresenter.attachView(this)
        this.acceptPresenter = SupplierDistancePresenter()
        acceptPresenter.attachView(this)
        mOrderProcessPresenter = FenvivexForcePresenter()
    }

    override fun getOrderCount(): Int {
        return halfScreenWidth
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fenvivex_order_detail
    }

    /**
     * Rebuilds both bottom buttons from the current order. The left "meet problem" button shows
     * for every status except 1, and a null status counts as not 1. For statuses 4, 5 and 10, a
     * startBill or modifyBill of 1 turns the right button into a bill button and returns early.
     * Otherwise the style is reset and the text comes from the status or the process point.
     * Example: status 2 with point 2050 shows "arrive pick-up point"; status 5 with startBill 0
     * and modifyBill 0 shows "go on accept order".
     */
    fun refreshBottomOperation(orderProcessPoint: Int) {
        val order = mPresenter.currentOrder?:return
        this.findViewById<View>(R.id.llVanOrderDetailBottomOperation).visibility =
            View.VISIBLE
        //左边按钮，状态不为1时可以遇到问题
        if (order.orderStatus == null || order.orderStatus != 1) {
            ViewUtils.visible(btnVanOrderDetailLeftOperation)
            btnVanOrderDetailLeftOperation.setText(R.string.meet_problem)
            btnVanOrderDetailLeftOperation.setOnClickListener(
                onDetailClickListener
            )
        } else {
            ViewUtils.gone(btnVanOrderDetailLeftOperation)
        }
        //右边按钮，状态为4、10、5时按开单、改单特殊处理
        if (order.orderStatus == 4 || order.orderStatus == 10 || order.orderStatus == 5) {
            // startBill is checked before modifyBill, so an order with both set to 1 gets the
            // start-bill button.
            if (order.startBill != null && order.startBill == 1) {
                btnVanOrderDetailRightOperation.text = AppContextHolder.getContext()
                    .getString(
                        R.string.fenvivex_start_bill
                    )
                btnVanOrderDetailRightOperation.setTextColor(
                    ContextCompat.getColor(
                        AppContextHolder.getContext(),
                        R.color.selector_btn_white_txt
                    )
                )
                btnVanOrderDetailRightOperation.setBackgroundResource(R.drawable.selector_btn_primary_blue)
                // Both bill buttons open the same bill web page; only text and style differ.
                btnVanOrderDetailRightOperation.subscribeThrottledClick {
                    openOrderTaskDetail(
                        order.orderId ?: 0L
                    )
                }
                return
            } else if (order.modifyBill != null && order.modifyBill == 1) {
                btnVanOrderDetailRightOperation.text = AppContextHolder.getContext()
                    .getString(
                        R.string.fenvivex_modify_bill
                    )
                btnVanOrderDetailRightOperation.setTextColor(
                    ContextCompat.getColor(
                        AppContextHolder.getContext(),
                        R.color.selector_btn_blue_txt
                    )
                )
                btnVanOrderDetailRightOperation.setBackgroundResource(R.drawable.selector_btn_secondary_blue)
                btnVanOrderDetailRightOperation.subscribeThrottledClick {
                    openOrderTaskDetail(
                        order.orderId
                            ?: 0L
                    )
                }
                return
            }
        }
        // Resets colour and background, because an earlier call may have left the secondary blue
        // style from the modify-bill branch.
        btnVanOrderDetailRightOperation.setTextColor(
            ContextCompat.getColor(
                AppContextHolder.getContext(),
                R.color.selector_btn_white_txt
            )
        )
        btnVanOrderDetailRightOperation.setBackgroundResource(R.drawable.selector_btn_primary_blue)
        //状态为4、5、10时回首页继续接单，其余按流程节点处理
        if (order.orderStatus == 4 || order.orderStatus == 5 ||
            order.orderStatus == 10
        ) {
            btnVanOrderDetailRightOperation.setText(R.string.go_on_accept_order)
            btnVanOrderDetailRightOperation.setOnClickListener(onBackToMainClickListener)
        } else {
            when (orderProcessPoint) {
                //接单
                1000 -> {
                    btnVanOrderDetailRightOperation.setText(R.string.accept_order)
                    currentBottomClickListener = onAcceptClickListener
                    btnVanOrderDetailRightOperation.setOnClickListener(currentBottomClickListener)
                }
                //到达揽货点
                2050 -> {
                    btnVanOrderDetailRightOperation.setText(R.string.arrive_pick_up_point)
                    currentBottomClickListener = onArriveClickListener
                    btnVanOrderDetailRightOperation.setOnClickListener(currentBottomClickListener)
                }
                //拍照取货
                3050 -> {
                    btnVanOrderDetailRightOperation.setText(R.string.fetch_by_take_goods)
                    currentBottomClickListener = onPickUpClickListener
                    btnVanOrderDetailRightOperation.setOnClickListener(currentBottomClickListener)
                }
                //完成订单
                5020 -> {
                    // Status 9 shows the confirm-mark-deliver text, and any other status, null
                    // included, shows order-finish. The click action is the same either way.
                    btnVanOrderDetailRightOperation.text =
                        if ((order.orderStatus == null || order.orderStatus != 9))
                            getString(R.string.order_finish)
                        else getString(
                            R.string.confirm_mark_deliver
                        )
                    currentBottomClickListener = onFinishClickListener
                    btnVanOrderDetailRightOperation.setOnClickListener(currentBottomClickListener)
                }
                //取货
                3051 -> {
                    btnVanOrderDetailRightOperation.setText(R.string.make_fetch)
                    currentBottomClickListener = onMakeFetchClickListener
                    btnVanOrderDetailRightOperation.setOnClickListener(currentBottomClickListener)
                }
                else -> {
                    btnVanOrderDetailRightOperation.setText(R.string.go_on_accept_order)
                    currentBottomClickListener = onBackToMainClickListener
                    btnVanOrderDetailRightOperation.setOnClickListener(currentBottomClickListener)
                }
            }
        }

    }

    /**
     * Passing true fades the bottom bar to alpha 0 over 500 ms and sets it GONE at the end.
     * Passing false fades it back to 1 and leaves it VISIBLE. The bar is made visible at the start
     * so a fade-in from GONE can be seen. The sheet peek height is animated over the same 500 ms.
     */
    fun animateBottomOperation(e: Boolean) {
        llVanOrderDetailBottomOperation
            .animate()
            .alpha(if (e) 0f else 1f)
            .setDuration(500)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    findViewById<View>(R.id.llVanOrderDetailBottomOperation).visibility =
                        View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Guards against the view being gone when the animation ends.
                    if (this@ActivityFenviVexOrderDetail.findViewById<View>(R.id.llVanOrderDetailBottomOperation) == null) {
                        return
                    }
                    if (e) {
                        this@ActivityFenviVexOrderDetail.findViewById<View>(R.id.llVanOrderDetailBottomOperation).visibility =
                            View.GONE
                    } else {
                        this@ActivityFenviVexOrderDetail.findViewById<View>(R.id.llVanOrderDetailBottomOperation).visibility =
                            View.VISIBLE
                    }
                }
            })
            .start()
        // Needs behindFragment to be set; initMapFragment assigns it, so calling this earlier
        // throws.
        behindFragment!!.animatePeekHeight(e, 500)
    }

    /**
     * Replaces the map container with a new map from the factory, wires the map callbacks to the
     * bottom bar and route, then finds the sheet fragment and fills its pager. showOrder calls
     * this through initViews, so each call builds a fresh map fragment.
     */
    fun initMapFragment() {
        // Remote config picks the map implementation, defaulting to 0 when no value is configured.
        val mapViewType = RemoteConfig.getInt(
            "a_mapview_type", 0
        )
        mapFragmentBase = MapFragmentFactory.INSTANCE.createCollapsibleMap(mapViewType, -1, -1)
        if (mapFragmentBase is AoiMapView<*>) {
            mapFragment = mapFragmentBase as AoiMapView<*>
        }
        // commit() is asynchronous, so the map is not yet attached when this returns; the route is
        // drawn from onMapLoaded instead.
        supportFragmentManager.beginTransaction().replace(R.id.mapVanFragmentContainer, mapFragmentBase!!).commit()
        mapFragment?.setMapCallback(object :MapFragmentCallback{
            override fun onBottomHide(){
                animateBottomOperation(true)
            }

            // Map and marker clicks both reset the map view.
            override fun onMapClick(){
                mapFragment?.resetMap()
            }

            override fun onBottomShow(){
                animateBottomOperation(false)
            }

            override fun onMapLoaded(){
                updateMapRoute()
            }

            override fun onMarkerClick(){
                mapFragment?.resetMap()
            }

            override fun onRouteRefresh(){
                updateMapRoute()

            }

        })

        // A hard cast: it throws if the container holds no FragmentFenviVexOrderDetailBehind.
        behindFragment =
            supportFragmentManager.findFragmentById(R.id.detailBehindFragmentContainer) as FragmentFenviVexOrderDetailBehind
        val vanOrder = mPresenter.currentOrder
        if (vanOrder != null) {
            // The pager always gets a single page built for the current order and finalDetailFlag.
            val list = mutableListOf(vanOrder)
            val fragmentList = ArrayList<Fragment>(list.size)
            fragmentList.add(
                FragmentFenviVexOrderDetailItem.newInstance(
                    vanOrder,
                    finalDetailFlag
                )
            )
            behindFragment?.initPager(list, fragmentList)
        }
        behindFragment?.setCallback(object : FragmentFenviVexOrderDetailBehind.SheetCallback {
            // Only collapsed and expanded are recorded; other states leave panelState and the
            // status bar as they are.
            override fun onSheetStateChanged(view: View, i: Int) {
                when (i) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        panelState = BottomSheetBehavior.STATE_COLLAPSED
                        StatusBarUtil.setStatusBarColorForActivity(
                            getActivity3(),
                            R.color.transparent
                        )
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        panelState = BottomSheetBehavior.STATE_EXPANDED
                        StatusBarUtil.setStatusBarColorForActivity(
                            getActivity3(),
                            R.color.white_ffffff
                        )
                        StatusBarUtil.setLightStatusBar(getActivity3(), true)
                    }
                }
            }

            // Fades the back button as the sheet opens: slide 0 (collapsed) gives alpha 1, 0.5
            // gives 0.5 and 1 (expanded) gives 0.
            override fun onSheetSlide(view: View, v: Float) {
                val flVanOrderDetailBack: View =
                    this@ActivityFenviVexOrderDetail.findViewById(R.id.flVanOrderDetailBack)
                flVanOrderDetailBack.alpha = 1 - v
            }
        })
    }

    override fun onContentReady() {
        StatusBarUtil.setTranslucentStatusBar(this, 0f)
        StatusBarUtil.setLightStatusBar(getActivity3(), true)
    }

    /**
     * Called from showOrder: builds the map and sheet, resolves the order process, wires the back
     * button and creates the swipe-to-dismiss handler.
     */
    fun initViews() {
        initMapFragment()
        val vanOrder = mPresenter.currentOrder
        if (vanOrder != null) {
            DeliveryProcessManager
                .getInstance()
            .resolveAndRefreshProcess(this, vanOrder.orderId ?: 0L, vanOrder.orderProcessInfo)

        }
        flVanOrderDetailBack
            .setOnClickListener { finish() }
        // contentView is asserted non-null. On a dismiss request the exit animation is stored on
        // ImdadaActivity before the screen finishes.
        floatingWindow = SwipeDismissHandler(
            contentView!!, halfScreenWidth,
            object : SwipeDismissHandler.DismissListener {
                override fun onAnimationRequested(exitAnim: Int) {
                    ImdadaActivity.exitAnimation = exitAnim
                    finish()
                }
            }
        )
    }

    override fun getToolbarLayoutId(): Int {
        return 0
    }

    override fun isStatusBarTransparent(): Boolean {
        return true
    }

    /**
     * Hands touches to the swipe-to-dismiss handler only when the sheet is not expanded, a map
     * fragment exists, the AoiMapView is not yet loaded, the handler exists and the handler
     * accepts the event. In that case the handler also gets onTouchMove and the event is consumed.
     * Every other case, including any exception thrown along the way, falls back to normal
     * dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        try {
            if (panelState == BottomSheetBehavior.STATE_EXPANDED || mapFragmentBase == null) {
                return super.dispatchTouchEvent(ev)
            }
            if (mapFragment != null && mapFragment!!.isMapLoaded) {
                return super.dispatchTouchEvent(ev)
            }

            if (floatingWindow == null) {
                return super.dispatchTouchEvent(ev)
            }
            if (!floatingWindow!!.handleTouchEvent(ev)) {
                return super.dispatchTouchEvent(ev)
            }
        } catch (e: Exception) {
            return super.dispatchTouchEvent(ev)
        }

        if (floatingWindow != null) {
            floatingWindow!!.onTouchMove(ev)
        }
        return true
    }

    /**
     * Does nothing without an AoiMapView, or while it is navigating, so an active navigation route
     * is not replaced.
     */
    fun updateMapRoute() {
        if (mapFragment == null) {
            return
        }
        if (mapFragment!!.isNavigating) {
            return
        }
        drawRouteMarkers()
        showDistanceWindow()
    }

    /**
     * Picks the highlighted address and showOrderType from the status. Status 2 shows the supplier
     * with type 1, and 21 or 3 show the receiver with type 2. Statuses 1, 8 and 9 show the
     * supplier with type 1, and anything else shows the receiver with type 3. A null status fails
     * the three "not equal" checks as true, so it lands in the type 3 branch. The route always
     * runs from supplier to receiver, with null coordinates as 0.0.
     */
    fun drawRouteMarkers() {
        val currentOrder = mPresenter.currentOrder?:return
        var showOrderType = 1
        //展示发货地
        if (currentOrder.orderStatus == 2) {
            showOrderType = 1
            mapFragment?.showAddressInfo(
                currentOrder.supplierAddress ?:"",
                currentOrder.supplierLat.toString(),
                currentOrder.supplierLng.toString()
            )
        } else if (currentOrder.orderStatus == 21 || currentOrder.orderStatus == 3) {
            showOrderType = 2
            //展示收货地
            mapFragment?.showAddressInfo(
                currentOrder.receiverAddress ?:"",
                currentOrder.receiverLat.toString(),
                currentOrder.receiverLng.toString()
            )
        } else if (currentOrder.orderStatus != 1 && currentOrder.orderStatus != 8 &&
            currentOrder.orderStatus != 9
        ) {
            //展示收货地
            showOrderType = 3
            mapFragment?.showAddressInfo(
                currentOrder.receiverAddress ?: "",
                currentOrder.receiverLat.toString(),
                currentOrder.receiverLng.toString()
            )
        } else {
            //展示发货地
            showOrderType = 1
            mapFragment?.showAddressInfo(
               currentOrder.supplierAddress ?: "" ,
                currentOrder.supplierLat.toString(),
                currentOrder.supplierLng.toString()
            )
        }

        val start =
            DadaLatLng(currentOrder.supplierLat ?: 0.0, currentOrder.supplierLng ?: 0.0)
        val end = DadaLatLng(currentOrder.receiverLat ?: 0.0, currentOrder.receiverLng ?: 0.0)

        mapFragment?.updateMapPresenter(null, start, end, 0, showOrderType, null, null, null, true, null, false, -1, false)

        mapFragment?.focusAoi(
            mPresenter.currentOrder?.orderId,
            mPresenter.currentOrder?.orderStatus
        )
    }



    /**
     * Pushes the current order into the page the sheet is showing, but only when that page is an
     * order item fragment.
     */
    fun refreshOrderItem() {
        if (behindFragment != null) {
            val fragment: Any? = behindFragment!!.getCurrentFragment()
            if (fragment != null && fragment is FragmentFenviVexOrderDetailItem) {
                val fragmentFenviVexOrderDetailItem: FragmentFenviVexOrderDetailItem =
                    fragment
                fragmentFenviVexOrderDetailItem.setOrder(mPresenter.currentOrder)
            }
        }
    }

    /**
     * Opens the bill page for the order in a web view with a toolbar.
     */
    private fun openOrderTaskDetail(orderId: Long) {
        val vanBillDetailUrl = WebUrls.getVanBillDetailUrl(orderId)
        RouteNavigator.openWebViewWithToolbar(vanBillDetailUrl, true)
    }

    /**
     * Builds a new distance bubble on each call and attaches it to the map. Statuses 3 and 21
     * measure to the receiver, and 1, 2 and 9 to the supplier. Any other status leaves the bubble
     * unchanged. A cached distance above 0 is shown at once. Otherwise the distance is computed by
     * callback, and a result of 0 or less shows "..." with no unit.
     */
    fun showDistanceWindow() {
        val vanOrder = mPresenter.currentOrder?:return
        val footer = View.inflate(
            applicationContext,
            R.layout.window_new_order_detail_distance,
            null
        )
        val tvTitle =
            footer.findViewById<TextView>(R.id.tv_target)
        val distanceValue =
            footer.findViewById<TextView>(R.id.tv_distance_value)
        val distanceUnit =
            footer.findViewById<TextView>(R.id.tv_distance_unit)
        if (vanOrder.orderStatus == 3
            || vanOrder.orderStatus == 21
        ) {
            tvTitle.setText(R.string.receiver_destination)
            val distanceBetweenYou = vanOrder.receiverDistanceBetweenYou()
            if (distanceBetweenYou > 0) {
                distanceValue.text = DistanceFormatter.formatValue(distanceBetweenYou)
                distanceUnit.text = DistanceFormatter.formatUnit(distanceBetweenYou)
                mapFragment?.updateInfoWindow(footer, true)
            } else {
                vanOrder
                    .receiverDistanceBetweenYou(object : DistanceCalculator.DistanceCallback {
                        override fun onDistanceResult(distance: Float) {
                            // The callback can arrive after the screen started finishing; views
                            // are then left alone.
                            if (this@ActivityFenviVexOrderDetail.isFinishing) {
                                return
                            }
                            distanceValue.text = if (distance <= 0) "..." else
                                DistanceFormatter.formatValue(distance)
                            distanceUnit.text = if (distance <= 0) "" else
                                DistanceFormatter.formatUnit(distance)
                            mapFragment?.updateInfoWindow(footer, true)
                        }
                    })
            }
        } else if (vanOrder.orderStatus == 1 ||
            vanOrder.orderStatus == 2 ||
            vanOrder.orderStatus == 9
            ) {
            tvTitle.setText(R.string.supplier_destination)
            val distanceBetweenYou = vanOrder.supplierDistanceBetweenYou()
            if (distanceBetweenYou > 0) {
                // Caches the supplier distance on the order; onAcceptClickListener sends this
                // value when accepting, or 0 when it is null.
                vanOrder.distanceBetweenYouAndSupplier = distanceBetweenYou
                distanceValue.text = DistanceFormatter.formatValue(distanceBetweenYou)
                distanceUnit.text = DistanceFormatter.formatUnit(distanceBetweenYou)
                mapFragment?.updateInfoWindow(footer, true)
            } else {
                vanOrder
                    .supplierDistanceBetweenYou(object :
                        DistanceCalculator.DistanceCallback {
                        override fun onDistanceResult(distance: Float) {
                            if (this@ActivityFenviVexOrderDetail.isFinishing) {
                                return
                            }
                            vanOrder.distanceBetweenYouAndSupplier = distance
                            distanceValue.text = if (distance <= 0) "..." else
                                DistanceFormatter.formatValue(distance)
                            distanceUnit.text = if (distance <= 0) "" else
                                DistanceFormatter.formatUnit(distance)
                            mapFragment?.updateInfoWindow(footer, true)
                        }
                    })
            }
        }
    }

    /**
     * Needs onLayoutReady to have run before the presenter is used here. An order passed in the
     * intent is shown at once and then refreshed: by taskId when it is positive, otherwise via
     * refreshOrder. Without an order, a positive taskId loads by task and a positive orderId
     * fetches by order. With neither, the screen closes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedState = savedInstanceState
        eventBus.register(this)
        // Integer division: a 1080 px wide screen gives 540.
        halfScreenWidth = DisplayUtils.getScreenWidth(this) / 2
        intent.apply {
            taskId = getLongExtra("extra_task_id", -1)
            orderId = getLongExtra("extra_order_id", -1)
            finalDetailFlag = getBooleanExtra("final_detail_flag", false)
        }
        val vanOrder = intent.getSerializableExtra("extra_order") as? VanOrder
        if (vanOrder != null) {
            showOrder(vanOrder)
            if (taskId > 0) {
                mPresenter.loadOrderDetail(taskId,true)
            } else {
                mPresenter.refreshOrder(finalDetailFlag)
            }
        } else if (taskId > 0) {
            mPresenter.loadOrderDetail(taskId,false)
        } else if (orderId > 0) {
            mPresenter.fetchOrder(orderId, finalDetailFlag)
        } else {
            finish()
        }
    }

    /**
     * Only the two presenters attached in onLayoutReady are detached.
     */
    override fun onDestroy() {
        mPresenter.detachView()
        acceptPresenter.detachView()
        super.onDestroy()
    }

    /**
     * Failed operations are ignored; only a successful one reloads the order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleOrderOperationEvent(event: OrderOperationEvent) {
        if (event.isSuccess) {
            mPresenter.refreshOrder(finalDetailFlag)
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        // The random-check float window is removed when the screen leaves the foreground and
        // restarted in onResume.
        RandomCheckFloatWindow.removeView2()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshOrderDetailEvent(event: RefreshOrderDetailEvent) {
        mPresenter.refreshOrder(finalDetailFlag)
    }

    /**
     * No threadMode is set, so EventBus delivers this on the posting thread.
     */
    @Subscribe
    internal fun onRequestVanArriveEvent(event: RequestVanArriveEvent) {
        val vanOrder = mPresenter.currentOrder
        if (vanOrder != null) {
            mOrderProcessPresenter
                .arriveShopWithView(this, vanOrder, 0)
        }
    }

    @Subscribe
    internal fun onRequestVanFinishEvent(event: RequestVanFinishEvent) {
        val vanOrder = mPresenter.currentOrder
        if (vanOrder != null) {
            mOrderProcessPresenter
                .finishOrderWithView(this, vanOrder, 0)
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        RandomCheckFloatWindow.removeView2()
        // The window is removed first, then started, for this activity.
        RandomCheckFloatWindow.start(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowFloatingWindowEvent(event: ShowFloatingWindowEvent) {
        if (resumed) {
            RandomCheckFloatWindow.removeView2()
            RandomCheckFloatWindow.start(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWrongOrderProcess(event: WrongOrderProcessEvent) {
        mPresenter.refreshOrder(finalDetailFlag)
    }

    /**
     * Identifies this screen to ValueProvider callers by its class name.
     */
    override fun getValue2(): String {
        return "ActivityFenviVexOrderDetail"
    }

    /**
     * Always refreshes with false, whatever finalDetailFlag is.
     */
    override fun onDistanceSubmitted() {
        mPresenter.refreshOrder(false)
    }

    /**
     * Priority 2 makes this run before lower-priority subscribers. Type 0 means arrive and any
     * other type means finish. isForce true sends 1 for arrive or 319 for finish, otherwise 0.
     * Delivery is cancelled afterwards, so lower-priority subscribers never see the event.
     * Cancelling is allowed because this handler uses the default posting thread mode.
     */
    @Subscribe(priority = 2)
    fun receiveForceEvent(event: FenvivexForceEvent) {
        DevUtil.d("FenvivexForceEvent", "FenvivexForceEvent detail")
        val vanOrder = mPresenter.currentOrder
        if (vanOrder != null) {
            if (event.type == 0) {
                if (event.isForce == true) {
                    mOrderProcessPresenter
                        .arriveShopWithView(this, vanOrder, 1)
                } else {
                    mOrderProcessPresenter
                        .arriveShopWithView(this, vanOrder, 0)
                }
            } else if (event.isForce == true) {
                mOrderProcessPresenter
                    .finishOrderWithView(this, vanOrder, 319)
            } else {
                mOrderProcessPresenter
                    .finishOrderWithView(this, vanOrder, 0)
            }
        }
        EventBus.getDefault().cancelEventDelivery(event)
    }

    /**
     * The process point given here picks the right-hand button in refreshBottomOperation.
     */
    override fun refreshUi(realNowOrderComponentNum: Int) {
        refreshBottomOperation(realNowOrderComponentNum)
    }

    /**
     * Stamps the screen's taskId onto the order, overwriting any value it carried, then rebuilds
     * the views.
     */
    override fun showOrder(order: VanOrder?) {
        mPresenter.currentOrder = order
        if (mPresenter.currentOrder != null) {
            mPresenter.currentOrder?.taskId = taskId
        }
        initViews()
    }

    /**
     * Opens the "more actions" screen for the current order; it does nothing when no order is
     * held.
     */
    private val onDetailClickListener = View.OnClickListener {
        mPresenter.currentOrder?.let{
            ActivityVanOrderBottomActionMore.start(
                this@ActivityFenviVexOrderDetail,
                it
            )
        }
    }

    /**
     * Accepts with the order's taskId and orderId (0 when null), the fixed value 1 and the
     * supplier distance cached by showDistanceWindow.
     */
    private val onAcceptClickListener = View.OnClickListener {
        mPresenter.currentOrder?.let{
            acceptPresenter.confirmSubmit(
                this,it.taskId ?:0L,it.orderId ?:0L,
                1, it.distanceBetweenYouAndSupplier ?:0f
            )
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an ActivityMain already in the task and clears the activities
     * above it, this screen included.
     */
    private val onBackToMainClickListener = View.OnClickListener {
        val intent = Intent(
            getActivity3(),
            ActivityMain::class.java
        )
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    /**
     * The arrive request is sent only after the dialog is confirmed, with 0 as its last argument.
     */
    private val onArriveClickListener = View.OnClickListener {
        mPresenter.currentOrder?.let { vanOrder ->
            ArriveDialogs.showArriveDialog(this, vanOrder, object :ArriveDialogs.ConfirmCallback {
                override fun onConfirm() {
                    mOrderProcessPresenter
                        .arriveShopWithView(this@ActivityFenviVexOrderDetail, vanOrder, 0)
                }
            })

        }
    }

    /**
     * Opens the photo screen with the order id and waits for its result under request code 100.
     * Only a result with isSuccess true updates the process info and then picks up the order. The
     * order used is the one held when the button was clicked.
     */
    private val onPickUpClickListener = View.OnClickListener {
        mPresenter.currentOrder?.let{ vanOrder ->
            val intent = Intent(
                this@ActivityFenviVexOrderDetail,
                ActivityFenvivexPickUpTakePhoto::class.java
            )
            intent.putExtra("order_id", vanOrder.orderId)
            ResultFragment.startForResult(this@ActivityFenviVexOrderDetail
                , "pickup.send.photo", intent, 100,
                object :IntentHandler {
                    override fun handleIntent(data: Intent) {
                        val isSuccess = data.getBooleanExtra("isSuccess", false)
                        if (isSuccess) {
                            mOrderProcessPresenter
                                .updateProcessInfo(vanOrder)
                            mOrderProcessPresenter
                                .pickUpOrder(vanOrder)
                        }
                    }
                })
        }
    }

    /**
     * Picks up the current order at once, with no photo step.
     */
    private val onMakeFetchClickListener = View.OnClickListener {
        mPresenter.currentOrder?.let{
            mOrderProcessPresenter.pickUpOrderWithView(
                this@ActivityFenviVexOrderDetail, it)
        }
    }

    /**
     * The finish request is sent only when the finish dialog is dismissed, using the order held at
     * click time.
     */
    private val onFinishClickListener = View.OnClickListener {
        val vanOrder = mPresenter.currentOrder?:return@OnClickListener
       DadaApplication.getInstance()
            .appConfig
            .showLocalFinishDialog(this,
                object :MultiDialogView.DismissListener {
                    override fun onDismiss() {
                        mOrderProcessPresenter.finishOrderWithView(this@ActivityFenviVexOrderDetail, vanOrder, 0)
                    }
                })
    }

}
