/*
 * Turns AOI buildings into Gaode marker options keyed by building, each a fixed, non-draggable
 * label marker drawn at z-index 4.
 */
package com.velvafen.mobile.delivery.map.gaode

import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.aoi.AoiBuilding
import io.reactivex.functions.Function
import java.util.concurrent.ConcurrentHashMap
import app.map.geo.MapNavigator

class AoiMarkerMapper(private val buildings: List<AoiBuilding>): Function<List<AoiBuilding>, ConcurrentHashMap<AoiBuilding, MarkerOptions>> {
    override fun apply(t: List<AoiBuilding>): ConcurrentHashMap<AoiBuilding, MarkerOptions> {
        val markers = ConcurrentHashMap<AoiBuilding, MarkerOptions>()
        // Markers come from the list passed to the constructor; a building without a location is
        // placed at 0.0, 0.0, and equal buildings share one map entry, the later one winning.
        buildings.forEach { building ->
            val latLng = LatLng(building.location?.lat ?:0.0, building.location?.lng ?: 0.0)
            val buildingView = MapNavigator.createAoiGateBuildingView(
                building.shortName, null, 0, R.color.color_333333,
                6f, "#ffffff", "", false
            )
            val bitmapDescriptor = BitmapDescriptorFactory.fromView(buildingView)
            val aoiMarkerOptions =
                MarkerOptions().position(latLng).draggable(false).icon(bitmapDescriptor).zIndex(4f)
            markers[building] = aoiMarkerOptions
        }
        return markers
    }
}
