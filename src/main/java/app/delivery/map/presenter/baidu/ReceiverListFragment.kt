/*
 * Shows a Baidu map with the phone's position and the grids passed in its arguments drawn as
 * polygons, then fits the camera to them. After the view is created, it builds a MapGridPresenter
 * to rotate the location marker and configures the map. Once the map has loaded, it adds the
 * marker and draws the polygons. The sensor is registered on resume and unregistered on stop.
 */
package app.delivery.map.presenter.baidu

import android.graphics.Color
import android.os.Bundle
import android.view.View
import app.delivery.map.presenter.MapGridPresenter
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.RemoteConfig
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.PolygonOptions
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.GridInfo
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil

class ReceiverListFragment() : BaseFeedbackFragment() {
    // The list lives in the arguments, so a fragment re-created by the system keeps it.
    constructor(gridList: List<GridInfo>) : this() {
        // ArrayList is used because putSerializable takes a Serializable and List is not one.
        arguments = Bundle().apply { putSerializable("gridList", ArrayList(gridList)) }
    }

    @Suppress("UNCHECKED_CAST")
    private val gridList: List<GridInfo> get() = requireArguments().getSerializable("gridList") as List<GridInfo>

    private val fillColor = Color.parseColor("#4DFF6600")
    private val strokeColor = Color.parseColor("#FFFF6600")
    /**
     * Set in onViewCreated, before any polygon is drawn.
     */
    private var strokeWidth: Int = 0
    private var compassRotator: MapGridPresenter? = null

    override fun createLayoutId(): Int = R.layout.fragment_baidu_beyond_grid

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        compassRotator = MapGridPresenter()
        compassRotator?.attachView(this)
        compassRotator?.initSensor()
        strokeWidth = DisplayUtils.helper.dpToPx(AppContextHolder.holder.requireContext(), 2f)
        configureMap()
        // Overlays wait for the load callback, so the marker and polygons are added only once the
        // map is ready.
        getMapView()?.map?.setOnMapLoadedCallback {
            DevUtil.d("qzx-trace--->", "BaiduBeyondGridFragment=onMapLoaded")

            addLocationMarker()
            drawGridPolygons()
        }
        DevUtil.d("qzx-trace--->", "BaiduBeyondGridFragment=onViewCreated")

    }


    private fun configureMap() {
        getMapView()?.showScaleControl(false)
        getMapView()?.showZoomControls(false)
        getMapView()?.map?.let {
            it.uiSettings.isCompassEnabled = false
            it.uiSettings.isRotateGesturesEnabled = false
            it.uiSettings.isOverlookingGesturesEnabled = false
            it.isMyLocationEnabled = false
        }
    }

    override fun getMapView(): TextureMapView? = view?.findViewById(R.id.mapView)

    private fun drawGridPolygons() {
        if (gridList.isEmpty()) return
        val pointsList = ArrayList<LatLng>()

        // Points with a null or non-positive lat or lng are dropped. A grid needs at least three
        // remaining points to become a polygon, and only drawn grids count toward the camera
        // bounds.
        gridList.filterNotNull().map { it.pointList }.filterNotNull().forEach { pointList ->
            val latLngList = pointList.filterNotNull().filter { (it.lat ?: 0.0) > 0 && (it.lng ?: 0.0) > 0 }.map { LatLng(it.lat!!, it.lng!!) }
            if (latLngList.size > 2) {
                addPolygon(latLngList)
                pointsList.addAll(latLngList)
            }
        }
        // When the remote flag is 1, the camera centres on the phone at zoom 15.5. Otherwise it
        // fits all drawn points plus the phone, padded 40dp left and right and 30dp top and
        // bottom.
        if (RemoteConfig.getInt("a_dada_staff_grid_map_show", 0) == 1) {
            getMapView()?.map?.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(LatLng(PhoneInfo.lat, PhoneInfo.lng), 15.5f))
        } else {
            val boundBuilder = LatLngBounds.Builder()
            pointsList.forEach { boundBuilder.include(it) }
            // The phone position is always included, so the bounds are never empty even when no
            // grid is drawn.
            boundBuilder.include(LatLng(PhoneInfo.lat, PhoneInfo.lng))
            val padLeft = DisplayUtils.helper.dpToPx(AppContextHolder.holder.requireContext(), 40f)
            val padTop = DisplayUtils.helper.dpToPx(AppContextHolder.holder.requireContext(), 30f)

            getMapView()?.map?.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(boundBuilder.build(), padLeft, padTop, padLeft, padTop))
        }
    }

    private fun addPolygon(pointList: List<LatLng>) {
        val options = PolygonOptions().points(pointList).fillColor(fillColor).stroke(Stroke(strokeWidth, strokeColor)).dottedStroke(false).zIndex(2)
        getMapView()?.map?.addOverlay(options)
    }

    private fun addLocationMarker() {
        val options = MarkerOptions().position(LatLng(PhoneInfo.lat, PhoneInfo.lng)).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_current_locate)).zIndex(7)
        // The safe cast leaves marker null if the overlay is not a Marker, and the presenter then
        // rotates nothing.
        val marker = getMapView()?.map?.addOverlay(options) as? Marker
        marker?.isClickable = false
        compassRotator?.setBaiduMarker(marker)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after super, which has already destroyed the map view through the base class.
        compassRotator?.detachView()
    }

    override fun onStop() {
        super.onStop()
        // Pairs with registration in onResume; the presenter's flag makes repeated calls do
        // nothing.
        compassRotator?.unregisterSensor()
        DevUtil.d("qzx-trace--->", "BaiduBeyondGridFragment=onStop")

    }

    override fun onResume() {
        super.onResume()
        compassRotator?.registerSensor()
        DevUtil.d("qzx-trace--->", "BaiduBeyondGridFragment=onResume")

    }


}
