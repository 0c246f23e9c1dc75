/*
 * Shows a list of delivery grids as outlined polygons on an AMap map, with a marker at the phone's
 * position. The grid list is kept in the fragment arguments. onViewCreated sets up the presenter
 * and the map and waits for the map-loaded callback, which adds the marker and polygons and moves
 * the camera. The presenter receives the marker and registers its sensor on resume and releases it
 * on stop.
 */
package aoi.feedback.map

import android.graphics.Color
import android.os.Bundle
import android.view.View
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.RemoteConfig
import app.delivery.map.presenter.MapGridPresenter
import app.delivery.map.presenter.BaseMapPresenter
import app.config.ConfigKeys
import app.plugin2.PluginStatus
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolygonOptions
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.GridInfo
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil

class  AMapBeyondGridFragment() : AMapBaseFragment(), AMap.OnMapLoadedListener {
    // The list lives in the arguments, so a fragment re-created by the system keeps it.
    constructor(grids: List<GridInfo>) : this() {
        // The list is copied into an ArrayList because the bundle needs a Serializable value.
        arguments = Bundle().apply { putSerializable("grids", ArrayList(grids)) }
    }

    @Suppress("UNCHECKED_CAST")
    private val grids: List<GridInfo> get() = requireArguments().getSerializable("grids") as List<GridInfo>

    private var presenter: MapGridPresenter? = null
    private val fillColor = Color.parseColor("#4DFF6600")
    private val strokeColor = Color.parseColor("#FFFF6600")
    /**
     * This is set in onViewCreated to 2 dp in pixels, before any polygon can be drawn from
     * onMapLoaded.
     */
    private var strokeWidth = 0f

    private fun drawPolygon(pList: List<LatLng>) {
        // zIndex 2 keeps the polygons below the location marker, which sits at zIndex 7.
        getMapView()?.map?.addPolygon(
            PolygonOptions().addAll(pList).fillColor(fillColor).strokeColor(strokeColor)
                .strokeWidth(strokeWidth).zIndex(2f)
        )
    }

    override fun createLayoutId(): Int {
        return R.layout.fragment_amap_beyond_grid
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.detachView()
        com.pelbeza.commons.tools.DevUtil.d("abc-trace--->", "AMapBeyondGridFragment=" + "onDestroyView")
        getMapView()?.map?.removeOnMapLoadedListener(this)
    }

    override fun onMapLoaded() {
        com.pelbeza.commons.tools.DevUtil.d("abc-trace--->", "AMapBeyondGridFragment=" + "onMapLoaded")
        addLocationMarker()
        fitMapToGrids()
    }

    private fun addLocationMarker() {
        val marker: Marker? = getMapView()?.map?.addMarker(
            MarkerOptions()
                .position(LatLng(PhoneInfo.lat, PhoneInfo.lng))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_current_locate))
                .anchor(0.5f, 0.5f)
                .zIndex(7f)
        )
        if (marker != null) {
            // The marker only shows the position and does not react to taps.
            marker.setClickable(false)
        }
        presenter?.setMarker(marker)
    }

    private fun configureMap() {
        getMapView()?.map?.let { aMap ->
            aMap.uiSettings.isCompassEnabled = false
            aMap.uiSettings.isZoomControlsEnabled = false
            aMap.uiSettings.isRotateGesturesEnabled = false
            aMap.isMyLocationEnabled = false
            // The custom style applies only when the config switch is on and the plugin is off.
            if (ConfigKeys.isMapStyleOptimizeEnabled() && !PluginStatus.isEnabled()) {
                BaseMapPresenter.applyMapStyle(aMap)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        presenter?.registerSensor()
        DevUtil.d("abc-trace--->", "AMapBeyondGridFragment=" + "onResume")
    }

    override fun onStop() {
        super.onStop()
        presenter?.unregisterSensor()
        DevUtil.d("abc-trace--->", "AMapBeyondGridFragment=" + "onStop")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = MapGridPresenter()
        presenter?.attachView(this)
        presenter?.initSensor()
        configureMap()
        strokeWidth = DisplayUtils.dpToPxFloat(AppContextHolder.getContext(), 2.0f)
        // The polygons and marker are drawn only once this callback fires, not here.
        getMapView()?.map?.addOnMapLoadedListener(this)
        DevUtil.d("abc-trace--->", "AMapBeyondGridFragment=" + "onViewCreated")
    }

    override fun getMapView(): TextureMapView? {
        // The view is looked up on each call and is null before it exists or after it is
        // destroyed, so every caller uses safe calls.
        return view?.findViewById<View>(R.id.mapView) as? TextureMapView
    }

    private fun fitMapToGrids() {
        if (grids.isEmpty()) return

        val listLatLng: MutableList<LatLng> = java.util.ArrayList()

        for (grid in grids) {
            val pointList = grid?.pointList
            if (pointList != null) {
                val pList: MutableList<LatLng> = java.util.ArrayList()
                for (gridPoint in pointList) {
                    // Only points with both coordinates above zero are kept; a zero or negative
                    // value drops the point.
                    if (gridPoint != null && gridPoint.getLat() > 0 && gridPoint.getLng() > 0) {
                        pList.add(LatLng(gridPoint.getLat(), gridPoint.getLng()))
                    }
                }
                // A polygon needs at least three points. For example, a grid with four points, one
                // at latitude 0, keeps three and is drawn. A grid left with two points is skipped
                // and also left out of the camera fit.
                if (pList.size > 2) {
                    drawPolygon(pList)
                    listLatLng.addAll(pList)
                }
            }
        }

        // When the remote value equals 1, the camera centres on the phone at zoom 15 and ignores
        // the grid extent.
        val isShowCurrentLocation = RemoteConfig.getInt("a_dada_staff_grid_map_show", 0) == 1
        if (isShowCurrentLocation) {
            getMapView()?.map?.animateCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(PhoneInfo.lat, PhoneInfo.lng), 15f
                )
            )
        } else {
            val builder = LatLngBounds.Builder()
            for (latLng in listLatLng) {
                builder.include(latLng)
            }
            // The phone position is included so the bounds cover both the grids and the location
            // marker.
            builder.include(LatLng(PhoneInfo.lat, PhoneInfo.lng))
            val hPadding = DisplayUtils.dpToPx(AppContextHolder.getContext(), 40f)
            val vPadding = DisplayUtils.dpToPx(AppContextHolder.getContext(), 30f)
            // Padding is 40 dp on the left and right and 30 dp on the top and bottom around the
            // bounds.
            getMapView()?.map?.animateCamera(
                CameraUpdateFactory.newLatLngBoundsRect(
                    builder.build(), hPadding, hPadding, vPadding, vPadding
                )
            )
        }
    }
}
