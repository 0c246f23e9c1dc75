/*
 * Loads a delivery station list from the API, draws all stations as a route on the view and
 * highlights the station nearest the phone's last known position. A successful loadStage must run
 * before filterStations or findLayouts, because both read the lateinit stage and throw if it was
 * never set. filterStations narrows the stored stations to those whose comma-separated type list
 * names any chosen layout's type. findLayouts maps a station's types back to layout entries.
 */
package app.home.stage

import android.text.TextUtils
import app.base.mvp.BasePresenter
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.CollectionUtils
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.stage.Stage
import com.velvafen.mobile.delivery.pojo.stage.StageLayout
import com.velvafen.mobile.delivery.pojo.stage.StageStation
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast

class StagePresenter : BasePresenter<StageView>() {
    lateinit var stage: Stage

    /**
     * Returns early on null or empty lists; points keep the list's order, so the route is drawn in
     * that order.
     */
    private fun displayStations(stations: List<StageStation>?, isFirst: Boolean) {
        if (CollectionUtils.isEmpty(stations))
            return
        val points = ArrayList<LatLng>()
        for (s in stations!!) {
            points.add(LatLng(s.lat, s.lng))
        }
        val currStation = findNearestStation(stations)
        view.drawRoute(points, stations)
        if (isFirst) {
            view.showLoading()
        } else {
            view.hideLoading()
        }
        view.showStation(currStation)
    }

    /**
     * Linear scan of straight-line distance in metres between each station and PhoneInfo's
     * coordinates; -1 means no distance seen yet, so the first station is always taken, and ties
     * keep the earlier one. For distances 300, 120, 120 the second station wins.
     */
    private fun findNearestStation(stations: List<StageStation>): StageStation? {
        if (CollectionUtils.isEmpty(stations)) {
            return null
        }
        var dis = -1f
        var currentStation: StageStation? = null
        for (station in stations) {
            val newDis = AMapUtils.calculateLineDistance(LatLng(station.lat, station.lng), LatLng(PhoneInfo.lat, PhoneInfo.lng))
            if (dis == -1f || newDis < dis) {
                dis = newDis
                currentStation = station
            }
        }
        return currentStation
    }

    fun loadStage() {
        ApiContainer.getInstance().restClientDeliveryV1_0.supplyStationList.subscribe(view, object : DadaProgressSubscriber<Stage?>(view) {
            override fun onDadaSuccess(stage: Stage?) {
                // A null stage or one without stations only hides the route and keeps any earlier
                // stage, so later filters still use the previous data.
                if (stage == null || CollectionUtils.isEmpty(stage.stations)) {
                    view.setRouteVisible(false)
                    return
                }
                this@StagePresenter.stage = stage!!
                view.setRouteVisible(true)
                displayStations(stage!!.stations, true)
            }

            // Error and failure both run the subscriber's base handling first, then hide the
            // route.
            override fun onDadaError(e: Throwable?) {
                super.onDadaError(e)
                view.setRouteVisible(false)
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                super.onDadaFailure(response)
                view.setRouteVisible(false)
            }
        })
    }

    /**
     * 类型筛选，找到点上去
     *
     * @param layouts 需要筛选的方案
     */
    fun filterStations(layouts: List<StageLayout>) {
        // Outer loop over layouts, inner over stations; the contains check keeps a station that
        // matches several layouts only once, placed by the first layout that matched it.
        val filiterDatas = ArrayList<StageStation>()
        for (sl in layouts) {
            for (ss in stage.stations) {
                if (containsStationType(sl.stationType.toString(), ss.stationType) && !filiterDatas.contains(ss)) {
                    filiterDatas.add(ss)
                }
            }
        }
        // An empty result only shows a toast and leaves the stations already drawn on the map.
        if (CollectionUtils.isEmpty(filiterDatas)) {
            DDToast.showToast("没有找到符合条件的店铺,建议您换个条件试试")
        } else {
            displayStations(filiterDatas, false)
        }
    }

    /**
     * Matches whole tokens, not substrings: type "2" against "1,2,5" splits to ["1","2","5"] and
     * matches, but "2" against "12" does not.
     */
    private fun containsStationType(stationType: String, found: String): Boolean {
        return found.split(",").contains(stationType)
    }

    /**
     * For each id in the station's comma-separated types, the first layout with that type is
     * added; ids with no layout add nothing, and a non-numeric or empty token makes parseInt
     * throw. For "3,7" the result is the type 3 layout, then the type 7 layout.
     */
    fun findLayouts(station: StageStation): List<StageLayout> {
        val layouts = ArrayList<StageLayout>()
        if (TextUtils.isEmpty(station.stationType)) {
            return layouts
        }
        val ids = station.stationType.split(",")
        for (id in ids) {
            val type = Integer.parseInt(id)
            for (layout in stage.layout) {
                if (type == layout.stationType) {
                    layouts.add(layout)
                    break
                }
            }
        }
        return layouts
    }
}
