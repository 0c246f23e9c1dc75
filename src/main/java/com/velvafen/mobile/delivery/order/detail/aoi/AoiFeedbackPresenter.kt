/*
 * Reads the cached AOI record for an order from OrderAoiDbUtils, parses its JSON columns, and
 * reports the matched building to the attached AoiCallback view. It also holds geometry helpers
 * and sends feedback through orderApi. getAoiFeedbackConfigFromDb and submitFeedback both call
 * getView(), so a view must be attached before either is used.
 */
package com.velvafen.mobile.delivery.order.detail.aoi

import app.base.mvp.BasePresenter
import app.util3.EventParams
import app.util3.JsonUtil2
import app.net.subscriber.DadaProgressSubscriber
import app.net.api.ApiContainer
import k.i.g.f.w.i.aoidb.AoiCallback
import k.i.g.f.w.i.aoidb.OrderAoiDbUtils
import com.velvafen.mobile.delivery.pojo.aoi.AoiBuilding
import com.velvafen.mobile.delivery.pojo.aoi.AoiFeedbackConfig
import com.velvafen.mobile.delivery.pojo.aoi.AoiFeedbackContent
import com.velvafen.mobile.delivery.pojo.aoi.BoundPoint
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo

class AoiFeedbackPresenter : BasePresenter<AoiCallback>() {

    /**
     * Returns null when the order has no record. onBuildingSelected is called either way; with no
     * record it gets a null building and an empty name.
     */
    fun getAoiFeedbackConfigFromDb(orderId: Long): List<AoiFeedbackConfig>? {
        var configs: MutableList<AoiFeedbackConfig>? = null
        var matchedBuilding: AoiBuilding? = null
        var aoiInfo: ReceiveAddressAoiInfo? = null

        OrderAoiDbUtils.getByOrderId(orderId)?.let {
            configs = JsonUtil2.parseArray(it.feedbackListJson, AoiFeedbackConfig::class.java)
            matchedBuilding = JsonUtil2.parseObject(it.matchedBuilding, AoiBuilding::class.java)
            aoiInfo = JsonUtil2.parseObject(it.aoiJson, ReceiveAddressAoiInfo::class.java)
        }

        // Without a matched building, "position wrong" feedback has nothing to refer to. Those
        // entries are removed from the parsed list in place.
        if (matchedBuilding == null && configs != null) {
            configs!!.removeAll { it.type == FeedbackType.BUILDING_POSITION_WRONG.value }
        }
        val aoiName = aoiInfo?.aoiDisplayInfo?.aoiName ?: ""
        getView().onBuildingSelected(matchedBuilding, aoiName)
        return configs
    }

    /**
     * Returns the parsed AOI with its matched building attached, or null when there is no record
     * or the AOI JSON parses to null.
     */
    fun loadAoiInfo(orderId: Long): ReceiveAddressAoiInfo? {
        OrderAoiDbUtils.getByOrderId(orderId)?.let {
            val aoi = JsonUtil2.parseObject(it.aoiJson, ReceiveAddressAoiInfo::class.java)
            val building = JsonUtil2.parseObject(it.matchedBuilding, AoiBuilding::class.java)
            aoi?.aoiMatchedBuilding = building
            return aoi
        } ?: return null
    }


    /**
     * Even-odd ray test: counts the edges crossed by a ray from the point toward +x. For the
     * square (0,0),(2,0),(2,2),(0,2) and the point (1,1), only the edge at x=2 counts (2 > 1), so
     * the count is 1 and the point is inside. An empty polygon gives false.
     */
    fun isPointInPolygon(polygon: List<BoundPoint>, point: BoundPoint): Boolean {
        var x: Double
        var count = 0
        polygon.forEachIndexed lit@{ index, boundPoint ->
            val p1 = boundPoint
            val p2 = polygon[(index + 1) % polygon.size]

            // Horizontal edges are skipped, which also keeps the division below from dividing by
            // zero.
            if (p1.y == p2.y)
                return@lit
            if (point.y < Math.min(p1.y, p2.y))
                return@lit
            // Edges use the half-open range [min, max), so a vertex shared by two edges is counted
            // once.
            if (point.y >= Math.max(p1.y, p2.y))
                return@lit
            // The x where this edge crosses the horizontal line through the point.
            x = (point.y - p1.y) * (p2.x - p1.x) / (p2.y - p1.y) + p1.x
            if (x > point.x) {
                count++
            }
        }
        return count % 2 == 1
    }


    /**
     * Exact, case-sensitive match on shortName; a null aoi or building list gives false.
     */
    fun isBuildingInAoi(shortName: String, aoi: ReceiveAddressAoiInfo?): Boolean {
        return aoi?.aoiDisplayInfo?.buildingList?.map { it.shortName }?.contains(shortName) ?: return false
    }

    fun submitFeedback(orderId: Long, aoiId: Long, feedbackType: Int, feedbackContent: AoiFeedbackContent) {
        EventParams.factory
            .of("orderId", orderId)
            .put("aoiId", aoiId)
            .put("feedbackType", feedbackType)
            .put(
                "feedbackContent", EventParams.factory
                    .of("actualLat", feedbackContent.actualLat)
                    .put("actualLng", feedbackContent.acutalLng)
                    .also {
                        // Only these two types add a building field; any other type sends only the
                        // coordinates.
                        if (feedbackType == FeedbackType.BUILDING_POSITION_WRONG.value) {
                            it.put("buildingId", feedbackContent.buildingId)
                        } else if (feedbackType == FeedbackType.BUILDING_NOT_EXIST.value) {
                            it.put("buildingShortName", feedbackContent.buildingShortName)
                        }
                    }.params
            ).run {
                ApiContainer.getInstance().orderApi().submitReceiveAddressAoiFeedback(params)
            }.execute(getView(), object : DadaProgressSubscriber<String>(getView()) {
                override fun onDadaSuccess(result: String?) {
                    // On success the view is asked to refresh.
                    getView().onRefreshRequested()
                }
            })
    }

}
