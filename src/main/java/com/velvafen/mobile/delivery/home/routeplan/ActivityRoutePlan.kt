package com.velvafen.mobile.delivery.home.routeplan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.RouteNodeInfo
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.SharedPrefs
import k.y.a.f.capture.subscribeThrottledClick
import web.urls.WebUrls
import kotlinx.android.synthetic.main.activity_route_plan.*

/**
 * The route plan of `/route/plan` (the older screen's main-version form): the stops of the
 * courier's orders in a bottom sheet and on the map; a stop tapped on the map opens its card.
 */
@Route(path = "/route/plan")
class ActivityRoutePlan : ImdadaActivity() {

    @Autowired(name = "weak_assignment_route")
    @JvmField
    var weakAssignmentRoute: Int = -1

    private lateinit var adapter: BottomRouteAdapter

    private lateinit var mapFragment: FragmentOvalMapRoute

    // The sheet's collapsed height, kept clear at the bottom of the map as well.
    private val peekHeight = DisplayUtils.dp2px(AppContextHolder.getContext(), 224f)

    override fun getLayoutId(): Int = R.layout.activity_route_plan

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        title = "路径规划"
        // The guide page opens again from the toolbar's "说明".
        setCustomTextTitle("说明", View.OnClickListener { RouteNavigator.openWebViewSimple(WebUrls.getRoutePlanGuideUrl()) })
        // The guide page opens once, on the first visit.
        if (SharedPrefs.getInstance().getBoolean("is_first_enter_route", true)) {
            RouteNavigator.openWebViewSimple(WebUrls.getRoutePlanGuideUrl())
            SharedPrefs.getInstance().putBoolean("is_first_enter_route", false)
        }
        BottomSheetBehavior.from<View>(fl_slide_view).peekHeight = peekHeight
        rv_addresses.layoutManager = LinearLayoutManager(this)
        adapter = BottomRouteAdapter(null)
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_empty_route, rv_addresses, false))
        rv_addresses.adapter = adapter
        retry.subscribeThrottledClick { loadRoutes() }
        mapFragment = supportFragmentManager.findFragmentByTag("fragment_map") as? FragmentOvalMapRoute
                ?: FragmentOvalMapRoute().also {
                    supportFragmentManager.beginTransaction().add(R.id.fl_map, it, "fragment_map").commitNowAllowingStateLoss()
                }
        mapFragment.bottomPadding = peekHeight
        mapFragment.setOnPointClickListener(object : FragmentOvalMapRoute.OnPointClickListener {
            override fun onPointClick(view: View, item: RouteNodeInfo) {
                showRouteDetail(item)
            }
        })
        loadRoutes()
    }

    private fun loadRoutes() {
        ApiContainer.getInstance().restClientDeliveryV1_0.getRoutePlan(0, weakAssignmentRoute)
                .executeWithProgress(this, object : DadaProgressSubscriber<List<RouteNodeInfo>>(this) {
                    override fun onDadaSuccess(nodes: List<RouteNodeInfo>?) {
                        ly_failed.visibility = View.GONE
                        adapter.setNewData(nodes)
                        mapFragment.updateSpots(nodes)
                        v_line_vertical.visibility = if (nodes.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }

                    override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                        super.onDadaFailure(apiResponse)
                        ly_failed.visibility = View.VISIBLE
                    }

                    override fun onDadaError(e: Throwable?) {
                        super.onDadaError(e)
                        ly_failed.visibility = View.VISIBLE
                    }
                })
    }

    // One card at a time: a later tap fills the card that is shown.
    private fun showRouteDetail(node: RouteNodeInfo) {
        val shown = supportFragmentManager.findFragmentByTag("tag") as? FragmentRouteDetailCard
        if (shown == null) {
            supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                    .replace(android.R.id.content, FragmentRouteDetailCard.newInstance(node), "tag")
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
        } else {
            shown.setRouteInfo(node)
            shown.updateView()
        }
    }

    /** The card was closed: no stop stays marked as chosen. */
    fun refreshMap() {
        if (!mapFragment.isDetached) {
            mapFragment.clearSelection()
        }
    }
}
