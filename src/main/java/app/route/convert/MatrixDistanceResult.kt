/*
 * Holds one distance lookup between a start and an end DadaLatLng, with a distance and a success
 * flag.
 */
package app.route.convert

import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng

data class MatrixDistanceResult(
        val startLatLng: DadaLatLng,
        val endLatLng: DadaLatLng,
        val distance: Int,
        val isSuccess: Boolean
)
