/*
 * Route planning screen: a map fragment and a bottom sheet list show the same route nodes fetched
 * from the delivery API. onCreate shows a help page on the first visit only, builds the views in
 * initComponent, and then fetches the nodes. A failed fetch shows ly_failed, and the retry view
 * fetches again. Tapping a map point opens a detail card over the whole content area, or refreshes
 * the card if it is already open.
 */
package com.velvafen.mobile.android.home.routeplan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.rxserver.RxCallback
import com.velvafen.mobile.android.common.rxserver.ApiFactory.ApiContainer
import com.velvafen.mobile.delivery.pojo.RouteNodeInfo
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelbeza.commons.config.WebUrls
import com.pelbeza.commons.pojo.ApiResponse
import com.pelbeza.commons.tools.DensityUtils
import com.pelbeza.commons.tools.HandlerUtils
import com.pelbeza.commons.tools.ListUtil
import app.util3.SharedPrefs
import com.pelbeza.commons.tools.ext.click as clickWithTrigger
import kotlinx.android.synthetic.main.activity_route_plan.*

@Route(path = "/route/plan")
class ActivityRoutePlan : ImdadaActivity(){

    private lateinit var slideBehavior: BottomSheetBehavior<View>

    private lateinit var adapter: BottomRouteAdapter

    private lateinit var mapFragment: FragmentOvalMapRoute

    // 224dp converted to pixels. It is used both as the sheet's collapsed height and as the map's
    // bottom offset, so map content stays above the collapsed sheet.
    private val peekHeight = DensityUtils.dp2px(HandlerUtils.getContext(), 224f)

    override val layoutId: Int
        get() = R.layout.activity_route_plan

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "路径规划"
        // The flag defaults to true, so a fresh install opens the help page once and then stores
        // false.
        if (SharedPrefs.getDefault().getBoolean("is_first_enter_route", true)) {
            AppNavigator.openUrl(WebUrls.routePlanHelpUrl())
            SharedPrefs.getDefault().putBoolean("is_first_enter_route", false)
        }

        initComponent()
        // This must run after initComponent, because the request callbacks use the lateinit
        // adapter and mapFragment.
        onCloseClicked()
    }

    private fun initComponent() {
        setToolbarTitleLeftImg("说明", ExplainClickListener)
        //获取slideBehavior并设置展示的高度
        slideBehavior = BottomSheetBehavior.from(findViewById(R.id.fl_slide_view))
        slideBehavior.peekHeight = peekHeight

        //Recyclerview
        rv_addresses.setLayoutManager(LinearLayoutManager(this))
        adapter = BottomRouteAdapter(null)
        // The empty view appears whenever the adapter has no nodes, including after a null result.
        adapter.setEmptyView(LayoutInflater.from(this)
                .inflate(R.layout.view_empty_route, rv_addresses, false))
        rv_addresses.setAdapter(adapter)

        retry.clickWithTrigger {
            onCloseClicked()
        }
        //地图
        mapFragment = supportFragmentManager.findFragmentByTag("fragment_map") as FragmentOvalMapRoute
        // The lookup above expects a map fragment already attached under "fragment_map"; if none
        // is found, the cast throws.
        mapFragment.setBottomOffset(peekHeight)
        mapFragment.setOnPointClickListener(object : FragmentOvalMapRoute.OnPointClickListener {
            override fun onPointClick(point: View, data: RouteNodeInfo) {
                showRouteDetail(data)
            }
        })
    }

    // Fetches the route nodes and feeds the same list to both the adapter and the map. On failure,
    // the old data stays and only the failure layout is shown.
    private fun onCloseClicked() {
        ApiContainer.getInstance().restClientDeliveryV1_0.getRouteNodes().subscribe(this, object : RxCallback<List<RouteNodeInfo>>(this@ActivityRoutePlan){
            override fun onSuccess(nodes: List<RouteNodeInfo>?) {
                ly_failed.visibility = View.GONE
                adapter.setNewData(nodes)
                mapFragment.setRouteNodes(nodes)
                // The vertical line is shown only when nodes exist; a null or empty result hides
                // it.
                if (ListUtil.isNotEmpty(nodes)) {
                    v_line_vertical.visibility = View.VISIBLE
                }else {
                    v_line_vertical.visibility = View.GONE
                }
            }

            override fun onFailed(body: ApiResponse<*>?) {
                super.onFailed(body)
                ly_failed.visibility = View.VISIBLE
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                ly_failed.visibility = View.VISIBLE
            }
        })
    }

    private fun showRouteDetail(routeNode: RouteNodeInfo) {
        // Only one detail card exists, under "tag". The first tap adds it on the back stack so
        // Back removes it. commitAllowingStateLoss avoids an exception if this runs after the
        // state is saved.
        if (supportFragmentManager.findFragmentByTag("tag") == null) {
            val detailFragment: FragmentRouteDetailCard = FragmentRouteDetailCard.newInstance(routeNode)
            supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom, R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                    .replace(android.R.id.content, detailFragment, "tag")
                    .addToBackStack(null)
                    .commitAllowingStateLoss()
        } else {
            // The new node must be set before bindData so the card redraws with it rather than the
            // previous node.
            val detailFragment: FragmentRouteDetailCard = supportFragmentManager.findFragmentByTag("tag") as FragmentRouteDetailCard
            detailFragment.setRouteNode(routeNode)
            detailFragment.bindData()
        }
    }

    fun  resetMap(){
        // Skips moving the camera once the map fragment has been detached.
        if (!mapFragment.isDetached)
            mapFragment.updateMapCamera()
    }

    companion object

}
