/*
 * Bundles a destination, its display and route options, and an optional chooser listener and order
 * id.
 */
package app.map.geo

import android.content.Context

data class MapJumpParams(
    val context: Context,
    val lat: String,
    val lng: String,
    val addr: String,
    val style: Int,
    val canGoProgram: Boolean,
    val routeType: Int,
    val showNewNaviAndPlan: Int,
    val clickNaviListener: MapNavigator.MapChooserListener? = null,
    val orderId: Long? = null
)
