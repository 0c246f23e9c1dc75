package app.delivery.feature.core.map.geocode

import app.util3.AppContextHolder
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.`object`.param.Geo2AddressParam
import com.tencent.lbssearch.`object`.result.Geo2AddressResultObject
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.velvafen.mobile.delivery.pojo.jdmap.JdMapAddressInfo
import com.velvafen.mobile.delivery.pojo.jdmap.JdMapAoiInfo
import com.velvafen.mobile.delivery.pojo.jdmap.JdMapLocationInfo
import com.velvafen.mobile.delivery.pojo.jdmap.JdMapPoiInfo
import com.velvafen.mobile.delivery.pojo.jdmap.UnifiedRegeoDto

/**
 * Reverse geocoding for the map pages: the Tencent branch asks the Tencent search SDK (geo2address),
 * the unified branch asks the AMap search SDK and maps its answer onto [UnifiedRegeoDto].
 * Callers name the same calls and callback methods in several forms; all of them are kept here.
 */
object GeocodeHelper {

    /** Tencent reverse geocode result. The helper calls onFailure()/onSuccess(); the other names chain to them. */
    interface GeocodeCallback {
        fun onFailure() { onFail() }
        fun onFail() { onError() }
        fun onError() {}
        fun onSuccess(result: Geo2AddressResultObject?) { onResult(result) }
        fun onResult(result: Geo2AddressResultObject?) {}
    }

    /** Unified reverse geocode result. The helper calls onFailure()/onSuccess(); the other names chain to them. */
    interface RegeoCallback {
        fun onFailure() { onFail() }
        fun onFail() { onError() }
        fun onError() {}
        fun onSuccess(result: UnifiedRegeoDto?) { onResult(result) }
        fun onResult(result: UnifiedRegeoDto?) {}
    }

    private const val POI_RADIUS = 200f

    // ---- Tencent ----

    /** [needPoi] also asks for the POIs around the point (result.pois). */
    @JvmStatic
    @JvmOverloads
    fun tencentRegeocode(latitude: Double, longitude: Double, callback: GeocodeCallback, needPoi: Boolean = false) {
        val search = try {
            TencentSearch(AppContextHolder.instance.getContext())
        } catch (e: Exception) {
            callback.onFailure()
            return
        }
        try {
            search.geo2address(Geo2AddressParam(LatLng(latitude, longitude)).getPoi(needPoi),
                object : HttpResponseListener<Geo2AddressResultObject> {
                    override fun onSuccess(statusCode: Int, response: Geo2AddressResultObject?) {
                        if (response == null || response.result == null) callback.onFailure() else callback.onSuccess(response)
                    }

                    override fun onFailure(statusCode: Int, message: String?, e: Throwable?) {
                        callback.onFailure()
                    }
                })
        } catch (e: Exception) {
            callback.onFailure()
        }
    }

    /** The addresses around a point: the Tencent reverse geocode with its POIs. */
    @JvmStatic
    @JvmOverloads
    fun searchNearby(latitude: Double, longitude: Double, callback: GeocodeCallback, needPoi: Boolean = true) =
        tencentRegeocode(latitude, longitude, callback, needPoi)

    // ---- unified (AMap search) ----

    /**
     * [radius] in metres (0 = 200), [needPoi] asks for the POIs and AOIs around the point; [useCache],
     * [isRetry] and [showProgress] are accepted as the callers pass them (the AMap query has no cache or
     * progress of its own).
     */
    @JvmStatic
    @JvmOverloads
    fun unifiedRegeocode(latitude: Double, longitude: Double, callback: RegeoCallback,
                         radius: Int = 0, needPoi: Boolean = false, useCache: Boolean = false) {
        val search = try {
            GeocodeSearch(AppContextHolder.instance.getContext())
        } catch (e: Exception) {
            callback.onFailure()
            return
        }
        search.setOnGeocodeSearchListener(object : GeocodeSearch.OnGeocodeSearchListener {
            override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                val address = result?.regeocodeAddress
                if (rCode != AMapException.CODE_AMAP_SUCCESS || address == null) {
                    callback.onFailure()
                    return
                }
                callback.onSuccess(toUnified(address, latitude, longitude))
            }

            override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {}
        })
        val query = RegeocodeQuery(LatLonPoint(latitude, longitude), if (radius > 0) radius.toFloat() else POI_RADIUS, GeocodeSearch.AMAP)
        if (needPoi) query.extensions = "all"
        try {
            search.getFromLocationAsyn(query)
        } catch (e: Exception) {
            callback.onFailure()
        }
    }

    @JvmStatic
    @JvmOverloads
    fun jdRegeocode(latitude: Double, longitude: Double, callback: RegeoCallback,
                    showProgress: Boolean = false, useCache: Boolean = false) =
        unifiedRegeocode(latitude, longitude, callback)

    @JvmStatic
    @JvmOverloads
    fun requestJdRegeo(latitude: Double, longitude: Double, callback: RegeoCallback,
                       needPoi: Boolean = false, isRetry: Boolean = false) =
        unifiedRegeocode(latitude, longitude, callback, needPoi = needPoi)

    private fun toUnified(a: com.amap.api.services.geocoder.RegeocodeAddress,
                          latitude: Double, longitude: Double): UnifiedRegeoDto {
        val info = JdMapAddressInfo(
            townName = a.township,
            districtCode = a.adCode,
            lng = longitude,
            districtName = a.district,
            townCode = a.towncode,
            cityCode = a.cityCode,
            areaCode = a.adCode,
            // AMap leaves city empty for the municipalities: the province is the city there.
            cityName = if (a.city.isNullOrEmpty()) a.province else a.city,
            fullAddress = a.formatAddress,
            provinceName = a.province,
            lat = latitude)
        val aoi = a.aois?.firstOrNull()?.let {
            JdMapAoiInfo(id = it.aoiId, name = it.aoiName, area = it.aoiArea?.toDouble() ?: 0.0,
                location = it.aoiCenterPoint?.let { p -> JdMapLocationInfo(p.longitude, p.latitude) })
        }
        val pois = a.pois?.map {
            JdMapPoiInfo(address = it.snippet, distance = it.distance.toDouble(), source = "amap",
                adCode = it.adCode, name = it.title, id = it.poiId, type = it.typeDes, tel = it.tel,
                location = it.latLonPoint?.let { p -> JdMapLocationInfo(p.longitude, p.latitude) })
        }
        return UnifiedRegeoDto(addressInfo = info, aoiInfo = aoi, pois = pois,
            location = JdMapLocationInfo(longitude, latitude), formattedStandardAddress = a.formatAddress)
    }
}
