package app.delivery.core.common.map.poi

import app.common.permission.DistanceCalculator
import com.amap.api.services.core.PoiItem
import com.velvafen.mobile.delivery.pojo.jdmap.JdMapLocationInfo
import com.velvafen.mobile.delivery.pojo.jdmap.JdMapPoiInfo

/**
 * Keyword POI search that answers in the unified POI form (JdMapPoiInfo). It runs the map SDK's keyword
 * search of DistanceCalculator (current city, first 20 results) and converts each result, as
 * GeocodeHelper does for reverse geocoding; no results give an empty list.
 */
object JdPoiSearchHelper {

    interface PoiSearchCallback {
        fun onSuccess(pois: List<JdMapPoiInfo>)
        fun onFailure()
    }

    @JvmStatic
    fun searchPoi(keyword: String, callback: PoiSearchCallback) {
        DistanceCalculator.searchPoi(keyword, object : DistanceCalculator.PoiCallback {
            override fun onPoiEmpty() {
                callback.onSuccess(emptyList())
            }

            override fun onPoisFound(resultList: List<PoiItem>) {
                callback.onSuccess(resultList.map {
                    JdMapPoiInfo(address = it.snippet, distance = it.distance.toDouble(), source = "amap",
                        adCode = it.adCode, name = it.title, id = it.poiId, type = it.typeDes, tel = it.tel,
                        location = it.latLonPoint?.let { p -> JdMapLocationInfo(p.longitude, p.latitude) })
                })
            }
        })
    }
}
