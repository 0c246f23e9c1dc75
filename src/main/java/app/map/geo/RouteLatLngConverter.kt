/*
 * Converts route coordinates between the app's DadaLatLng type and the map SDK's LatLng type, in
 * both directions, through companion functions.
 */
package app.map.geo

import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng
import com.velvafen.mobile.delivery.utils.route.pojo.Step
import com.tencent.tencentmap.mapsdk.maps.model.LatLng

class RouteLatLngConverter : MapNavigator() {

    companion object {
        /**
         * A null input yields null, which the list converters below drop.
         */
        fun toLatLng(latLng: DadaLatLng?): LatLng? {
            return latLng?.let { LatLng(it.lat, it.lng) }
        }

        fun toLatLngs(latLngs: List<DadaLatLng>): List<LatLng> {
            return latLngs.mapNotNull { toLatLng(it) }
        }

        fun toDadaLatLng(latLng: LatLng): DadaLatLng {
            return DadaLatLng(latLng.latitude, latLng.longitude)
        }

        /**
         * Converts a step's point list in order, so a step with three points gives three LatLng
         * values.
         */
        fun stepToLatLngs(step: Step): List<LatLng> {
            return step.step.mapNotNull { toLatLng(it) }
        }
    }
}
