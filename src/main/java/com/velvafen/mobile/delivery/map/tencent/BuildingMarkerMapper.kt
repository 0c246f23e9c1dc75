/*
 * Turns each AoiBuilding into a marker whose icon is a view showing the building's short name,
 * rendered to a bitmap, and returns the markers keyed by building.
 */
package com.velvafen.mobile.delivery.map.tencent

import app.map.geo.MapNavigator
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.aoi.AoiBuilding
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.pelbeza.commons.tools.DevUtil
import io.reactivex.functions.Function
import java.util.concurrent.ConcurrentHashMap

class BuildingMarkerMapper(private val list: List<AoiBuilding>, private val presenter: TencentMapPresenter): Function<List<AoiBuilding>, ConcurrentHashMap<AoiBuilding, MarkerOptions>> {

    /**
     * The argument is ignored and the constructor's list is used, so every call yields markers for
     * the same buildings. Equal buildings collapse into one key.
     */
    override fun apply(ignore: List<AoiBuilding>): ConcurrentHashMap<AoiBuilding, MarkerOptions> {
        val hashMap = ConcurrentHashMap<AoiBuilding, MarkerOptions>()
        list.forEach {
            // A missing location or coordinate places the marker at 0.0 for that coordinate.
            val latLng = LatLng(it.location?.lat ?: 0.0, it.location?.lng ?: 0.0)
            val view = MapNavigator.createAoiGateBuildingView(it.shortName,
                    null, 0,
                    R.color.color_333333, 6f,
                    "#ffffff", "", false)
            val descriptor = BitmapDescriptorFactory.fromView(view)

            val options = MarkerOptions(latLng)
                    .draggable(false).icon(descriptor)
                    .zIndex(4f)
            hashMap[it] = options
        }
        DevUtil.d("TencentMapPresenter", "new BuildingMarker ${Thread.currentThread()} ${presenter.hashCode()}")
        return hashMap
    }
}
