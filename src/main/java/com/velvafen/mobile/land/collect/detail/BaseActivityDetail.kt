/*
 * Base screen for a land-collect order detail, with a map fragment behind a bottom sheet that
 * holds the order detail pager. onCreate reads the order from the intent, then initViews sets the
 * peek height, builds the map and detail fragments, creates the swipe-to-dismiss handler and wires
 * the back button, and only then passes the order to the subclass through onOrderBound. Map drags
 * fade the bottom operation bar and animate the sheet's peek height. Sheet state changes recolor
 * the status bar and decide whether touches may start a swipe dismiss. Async distance results are
 * drawn into an info window on the map, and views are looked up through an id cache.
 */
package com.velvafen.mobile.land.collect.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.order.detail.fragment.FragmentBaseOrderDetailBehind
import com.velvafen.mobile.delivery.order.detail.fragment.FragmentOrderDetailBehind
import com.velvafen.mobile.delivery.pojo.landdelivery.LandPackageOrder
import com.velvafen.mobile.delivery.pojo.v2.IBaseOrder
import com.velvafen.mobile.land.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.ShadowView

import app.core.click.ClickGuard
import app.delivery.map.presenter.AoiMapView
import app.delivery.map.presenter.MapFragmentCallback
import app.map.geo.MapFragmentFactory
import order.detail.view.OrderCountProvider
import k.i.g.f.w.i.swipe.SwipeDismissHandler
import app.common.permission.DistanceCalculator
import app.order.timer.routeplan.TravelModes
import app.order.refund.ComponentHost
import app.order.refund.LandCollectDetailFragment
import app.base.fragment.BaseFragment
import app.util3.DisplayUtils
import app.util3.DistanceFormatter
import app.util3.RemoteConfig
import app.util3.StatusBarUtil

abstract class BaseActivityDetail : ImdadaActivity(), ComponentHost, OrderCountProvider {
    var order: LandPackageOrder? = null
    private var orderDetailFragment: FragmentOrderDetailBehind? = null
    /**
     * Holds only EXPANDED or COLLAPSED as last reported by the detail listener; dispatchTouchEvent
     * reads it to gate swipe dismissal.
     */
    private var sheetState = BottomSheetBehavior.STATE_COLLAPSED
    /**
     * Created lazily by findCachedView.
     */
    private var viewCache: HashMap<Int, View>? = null
    private var peekHeight: Int = 0
    lateinit var presenterComponent: ComponentPresenter
        private set

    //地图
    private var mapFragment: BaseFragment? = null
    var mapFragmentView: AoiMapView<*>? = null
        private set

    //距离展示
    private var targetView: TextView? = null
    private var distanceView: TextView? = null
    private var unitView: TextView? = null
    private var distanceWindowView: View? = null

    //上滑消失
    private lateinit var dragHelper: SwipeDismissHandler

    /**
     * Returns the peek height in pixels, which stays 0 until initViews has run.
     */
    override fun getOrderCount(): Int {
        return peekHeight
    }

    override fun getOperationTextView1(): TextView? {
        return findCachedView(R.id.tv_operation_1) as TextView?
    }


    override fun getOperationTextView2(): TextView? {
        return findCachedView(R.id.tv_operation_2) as TextView?
    }

    override fun getOperationShadowView(): ShadowView? {
        return findCachedView(R.id.sv_operation_2) as ShadowView?
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_collect_detail
    }

    private fun initMapFragment() {
        // The remote config value picks the map implementation and defaults to 0 when the key is
        // absent.
        val type = RemoteConfig.getInt("a_mapview_type", 0)
        mapFragment = MapFragmentFactory.INSTANCE.createCollapsibleMap(type, 0, 0)
        // mapFragmentView stays null unless the created fragment implements AoiMapView, so every
        // later map call is null-safe.
        if (mapFragment is AoiMapView<*>) {
            mapFragmentView = this.mapFragment as AoiMapView<*>
        }
        supportFragmentManager.beginTransaction().replace(R.id.mapFragmentContainer, mapFragment!!).commit()
        mapFragmentView?.setMapCallback(object : MapFragmentCallback {
            override fun onMapMoveStart() {
                animateBottomOperation(true)
            }

            override fun onMapLoaded() {
                mapFragmentView?.refreshRoute()
            }

            override fun onMapMoveEnd() {
                animateBottomOperation(false)
            }

            override fun onLocateClick() {
                onSheetStateChanged()
            }

            override fun onMapStatusChanged() {
                mapFragmentView?.refreshRoute()
            }

            override fun onRefreshClick() {
                onSheetStateChanged()
            }

        })
        // The f_pager fragment must already exist in the layout; the following !! calls throw
        // otherwise.
        orderDetailFragment = supportFragmentManager.findFragmentById(R.id.f_pager) as FragmentOrderDetailBehind?
        val orders = ArrayList<IBaseOrder>()
        // With no order in the intent, an empty LandPackageOrder is used so the pager always gets
        // exactly one page.
        orders.add(order ?: LandPackageOrder())
        orderDetailFragment!!.setupViewPager(orders, arrayOf(LandCollectDetailFragment.newInstance(order ?: LandPackageOrder())))
        orderDetailFragment!!.setOrderDetailListener(object : FragmentBaseOrderDetailBehind.OrderDetailListener {
            // The back button's alpha falls as the sheet opens: progress 0 gives alpha 1 and
            // progress 1 gives alpha 0.
            override fun onSheetSlide(v: View, progress: Float) {
                (findCachedView(R.id.fl_back) as FrameLayout?)!!.alpha = 1 - progress
            }

            override fun onSheetStateChanged(v: View, state: Int) {
                // Dragging or settling states leave sheetState at its last expanded or collapsed
                // value.
                when (state) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        sheetState = BottomSheetBehavior.STATE_EXPANDED
                        StatusBarUtil.setStatusBarColor(this@BaseActivityDetail, R.color.white_ffffff)
                        StatusBarUtil.setLightStatusBar(this@BaseActivityDetail, true)
                    }

                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        sheetState = BottomSheetBehavior.STATE_COLLAPSED
                        StatusBarUtil.setStatusBarColor(this@BaseActivityDetail, R.color.transparent)
                    }

                    else -> {
                    }
                }
            }

            override fun onTabPositionSelected(position: Int) {}

        })
    }

    private fun animateBottomOperation(toAlpha: Boolean) {
        // True means hide, so the target alpha is 0; false fades the bar back to 1.
        val realAlpha = if (toAlpha) 0f else 1f
        (findCachedView(R.id.ll_bottom_operation) as LinearLayout)
                .animate()
                .alpha(realAlpha)
                .setDuration(500)
                .setListener(object : AnimatorListenerAdapter() {
                    // The bar is made visible at the start so that a fade-in after an earlier GONE
                    // can be seen.
                    override fun onAnimationStart(animation: Animator) {
                        (findCachedView(R.id.ll_bottom_operation) as LinearLayout).visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // If the bar cannot be found, nothing is done; otherwise it is removed
                        // from layout only after a fade-out.
                        findCachedView(R.id.ll_bottom_operation) ?: return
                        if (toAlpha) {
                            (findCachedView(R.id.ll_bottom_operation) as LinearLayout).visibility = View.GONE
                        }
                    }

                })
                .start()
        // The sheet's peek height animates over the same 500 ms as the bar fade.
        orderDetailFragment!!.animatePeekHeight(toAlpha, 500)
    }

    private fun initViews() {
        // Converts 338dp to pixels, e.g. 1014 px at density 3; this must come before the
        // SwipeDismissHandler is built, because the handler takes this value.
        peekHeight = DisplayUtils.dp2px(this, 338f)
        initMapFragment()
        dragHelper = SwipeDismissHandler(contentView!!, peekHeight, object : SwipeDismissHandler.DismissListener {
            override fun onAnimationRequested(exitAnimation: Int) {
                // The exit animation chosen by the handler is stored on ImdadaActivity before
                // finishing.
                ImdadaActivity.exitAnimation = exitAnimation
                finish()
            }
        })
        (findCachedView(R.id.fl_back) as FrameLayout).setOnClickListener {
            // Taps that ClickGuard reports as too fast are ignored.
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            finish()
        }
    }

    override fun onLayoutReady() {
        // onDestroy detaches this presenter, so it relies on this callback having run first.
        presenterComponent = ComponentPresenter()
        presenterComponent.attachView(this)
    }

    override fun onContentReady() {
        StatusBarUtil.setTranslucentStatusBar(this, 0f)
        StatusBarUtil.setLightStatusBar(this@BaseActivityDetail, true)
    }

    fun refreshDistance(endLat: Double, endLng: Double, target: String) {
        // The ride type comes from the order's label ids, and the start point is the current
        // PhoneInfo position.
        DistanceCalculator.asyncWalkDistanceSearch(
            TravelModes.INSTANCE.resolveRideType(order?.order_label_ids),
            PhoneInfo.lat,
            PhoneInfo.lng,
            endLat,
            endLng, object : DistanceCalculator.DistanceCallback {
                override fun onDistanceResult(distance: Float) {
                    // Results that arrive after the activity has begun finishing are dropped.
                    if (isFinishing) return
                    // A distance of zero or less shows "..." with an empty unit instead of a
                    // formatted value.
                    val rideDistanceStr = if (distance <= 0) "..." else DistanceFormatter.formatDistance(distance)
                    val unit = if (distance <= 0) "" else DistanceFormatter.formatUnit(distance)
                    showDistanceWindow(rideDistanceStr, unit, target)
                }
            })
    }

    /**
     * A touch is handed to dragHelper only if the sheet is not expanded, a map fragment exists,
     * the map is not being touched (or has no AoiMapView), and the handler is initialized. If the
     * handler claims the event, onTouchMove runs and the event is consumed; in every other case
     * normal dispatch continues.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (sheetState != BottomSheetBehavior.STATE_EXPANDED) {
            if (mapFragment != null) {
                if (mapFragmentView == null || !mapFragmentView!!.isMapTouching()) {
                    if (::dragHelper.isInitialized) {
                        if (dragHelper.handleTouchEvent(ev)) {
                            dragHelper.onTouchMove(ev)
                            return true
                        }
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }


    fun showDistanceWindow(distance: String, unit: String, target: String) {
        // Each call inflates a new window with the application context and replaces the stored
        // references before passing it to the map.
        val v = View.inflate(applicationContext, R.layout.window_new_order_detail_distance, null)
        distanceWindowView = v
        targetView = v?.findViewById(R.id.tv_target)
        distanceView = v?.findViewById(R.id.tv_distance_value)
        unitView = v?.findViewById(R.id.tv_distance_unit)
        targetView?.text = target
        distanceView?.text = distance
        unitView?.text = unit
        mapFragmentView?.updateInfoWindow(v, true)
    }

    abstract fun onOrderBound(order: LandPackageOrder?)

    abstract fun onSheetStateChanged()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // as? yields null when the extra is missing or is not a LandPackageOrder.
        order = intent.getSerializableExtra("order") as? LandPackageOrder
        initViews()
        // Runs after initViews, so subclasses can already use the cached views and
        // mapFragmentView.
        onOrderBound(order)
    }

    override fun onDestroy() {
        // The presenter is detached before the superclass tears the activity down.
        presenterComponent.detachView()
        super.onDestroy()
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        // getOrPut treats a stored null as absent, so an id with no view is searched again on each
        // call.
        return viewCache!!.getOrPut(id) { findViewById(id) }
    }


    override fun getToolbarLayoutId(): Int {
        return 0
    }

    override fun isStatusBarTransparent(): Boolean {
        return true
    }


}
