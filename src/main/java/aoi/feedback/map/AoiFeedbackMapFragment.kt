/*
 * A map screen where a courier marks a building's real position for AOI feedback, under one of two
 * feedback types taken from the fragment arguments. onViewCreated loads the AOI data through
 * AoiFeedbackPresenter, then draws the AOI boundary, the courier's location and, for a wrong
 * building position, the matched building. Each map or POI tap moves a single selection marker and
 * turns the submit button on. On submit, a point inside the boundary is either sent as a position
 * correction or captured as a cropped map screenshot that goes back to the host activity as a
 * Bundle. A point outside the boundary is logged and a toast is shown.
 */
package aoi.feedback.map

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.TextureMapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Poi
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.detail.aoi.AoiFeedbackPresenter
import com.velvafen.mobile.delivery.order.detail.aoi.FeedbackType
import com.velvafen.mobile.delivery.pojo.aoi.AoiBuilding
import com.velvafen.mobile.delivery.pojo.aoi.AoiFeedbackContent
import com.velvafen.mobile.delivery.pojo.aoi.BoundPoint
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast
import com.pelbeza.commons.view.ShadowView

import app.core.click.ClickDebounceUtils
import app.common.permission.WorkModeUtils
import app.config.ConfigKeys
import k.i.g.f.w.i.aoidb.AoiCallback
import k.i.g.f.w.i.aoidb.AoiEmptyHolder
import app.delivery.map.presenter.BaseMapPresenter
import app.plugin2.PluginStatus
import app.util3.AppContextHolder
import app.util3.BitmapUtils
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.FileUtil
import org.greenrobot.eventbus.EventBus

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File

/**
 * Registers itself as info-window adapter, map-click and POI-click listener in setupMap;
 * AoiCallback links it to the AOI building selection flow.
 */
class AoiFeedbackMapFragment() : AMapBaseFragment(), AMap.InfoWindowAdapter, AMap.OnMapClickListener, AMap.OnPOIClickListener, AoiCallback {
    // The values live in the arguments, so a fragment re-created by the system keeps them.
    constructor(orderId: Long, shortName: String, feedbackType: Int) : this() {
        arguments = Bundle().apply {
            putLong("orderId", orderId)
            putString("shortName", shortName)
            putInt("feedbackType", feedbackType)
        }
    }

    /**
     * Each getter reads the arguments on every access, so requireArguments throws if the fragment
     * was built without them; a missing shortName reads as the empty default.
     */
    private val orderId: Long get() = requireArguments().getLong("orderId")
    private val shortName: String get() = requireArguments().getString("shortName", "")
    private val feedbackType: Int get() = requireArguments().getInt("feedbackType")

    /**
     * Set in onAttach and used only to return the screenshot result.
     */
    private var callback: BundleRestorable? = null

    // AOI boundary points
    private val boundaryPoints = ArrayList<LatLng>()

    /**
     * Filled by refreshAoiInfo; stays null when the presenter has no AOI info for the order, and
     * every later read is null-safe.
     */
    private var aoiInfo: ReceiveAddressAoiInfo? = null
    /**
     * Null unless the matched building has a location with a non-null longitude.
     */
    private var buildingLocation: LatLng? = null
    private var currentLocation: LatLng? = null

    private var presenter: AoiFeedbackPresenter? = null

    // point picked on the map
    private var selectedLatLng: LatLng? = null
    /**
     * Only one selection marker and one guide line exist at a time, because onMapPointSelected
     * removes the previous ones before adding new ones.
     */
    private var selectedMarker: Marker? = null
    private var dottedLine: Polyline? = null
    // point submitted with the pending screenshot
    private var screenshotLatLng: LatLng? = null

    /**
     * Title of the selection marker and text of its info window; refreshAoiInfo replaces it with
     * the matched building's short name when one exists.
     */
    @SuppressLint("StringCharacterDetector")
    private var markerTitle: String = "\u5f53\u524d\u697c\u680b\u7684\u7b80\u79f0"

    companion object Factory {
        /**
         * Does the same as the secondary constructor, so the values still land in the arguments
         * Bundle.
         */
        fun create(orderId: Long, shortName: String, feedbackType: Int): AoiFeedbackMapFragment {
            return AoiFeedbackMapFragment(orderId, shortName, feedbackType)
        }
    }

    override fun createLayoutId() = R.layout.fragment_amap_feedback


    /**
     * The order matters: the presenter must exist before refreshAoiInfo calls it, and
     * refreshAoiInfo must fill aoiInfo and the locations before drawBoundary and
     * addLocationMarkers read them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter = AoiFeedbackPresenter()
        presenter?.attachView(this)
        // The submit area starts disabled, and updateSubmitButton enables it once a point is
        // selected.
        requireView().findViewById<RelativeLayout>(R.id.rl_submit).isEnabled = false

        setupMap()
        refreshAoiInfo()
        bindClickListeners()
        drawBoundary()
        addLocationMarkers()  // current location and matched building markers
    }

    /**
     * The host activity must implement BundleRestorable, or this cast throws ClassCastException
     * when the fragment is attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = activity as BundleRestorable
    }

    /**
     * Returns null before the view exists or after it is gone, which is why every map call in this
     * class goes through safe calls.
     */
    override fun getMapView(): TextureMapView? {
        return view?.findViewById<TextureMapView>(R.id.mapView)
    }

    // init mapView
    private fun setupMap() {
        // Compass, zoom controls, rotation and the built-in location layer are turned off; the
        // fragment draws its own location marker and zoom buttons.
        getMapView()?.map?.apply {

            uiSettings.isCompassEnabled = false
            uiSettings.isZoomControlsEnabled = false
            uiSettings.isRotateGesturesEnabled = false
            isMyLocationEnabled = false

            // callback
            setInfoWindowAdapter(this@AoiFeedbackMapFragment)
            setOnMapClickListener(this@AoiFeedbackMapFragment)
            setOnPOIClickListener(this@AoiFeedbackMapFragment)

            // optional custom map style
            if (ConfigKeys.isMapStyleOptimizeEnabled() && !PluginStatus.isEnabled()) {
                // The custom style is applied only when the config flag is on and the plugin is
                // off.
                BaseMapPresenter.applyMapStyle(this)
            }
        }
    }

    // adds the current location marker and, if relevant, the matched building marker
    private fun addLocationMarkers() {
        // location
        getMapView()?.map?.addMarker(
            MarkerOptions()
                .position(currentLocation)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_current_locate))
                .zIndex(7f)
        )?.isClickable = false

        // The building marker appears only for a wrong-position report. zIndex 7 keeps both
        // markers above the boundary shapes at 2 and the guide line at 3.
        if (feedbackType == FeedbackType.BUILDING_POSITION_WRONG.value) {
            getMapView()?.map?.addMarker(
                MarkerOptions()
                    .position(buildingLocation)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_building_black_loc))
                    .zIndex(7f)
            )?.isClickable = false
        }
    }

    /**
     * The zoom and submit handlers all check ClickDebounceUtils first, so a rapid repeat tap on
     * the same view is dropped.
     */
    private fun bindClickListeners() {
        // zoom
        requireView().findViewById<ImageView>(R.id.iv_zoom_in).setOnClickListener { v ->
            if (ClickDebounceUtils.isFastClick(v)) {
                return@setOnClickListener
            }
            // Zooms by one level in a 300 ms animation; zoom out works the same way.
            getMapView()?.map?.animateCamera(CameraUpdateFactory.zoomIn(), 300, null)
        }
        requireView().findViewById<ImageView>(R.id.iv_zoom_out).setOnClickListener { v ->
            if (ClickDebounceUtils.isFastClick(v)) {
                return@setOnClickListener
            }
            getMapView()?.map?.animateCamera(CameraUpdateFactory.zoomOut(), 300, null)
        }

        // submit
        requireView().findViewById<ShadowView>(R.id.btn_confirm).setOnClickListener { v ->
            if (ClickDebounceUtils.isFastClick(v)) {
                return@setOnClickListener
            }

            // Nothing happens without a selected point, though the disabled submit area should
            // already block this case.
            if (selectedLatLng != null) {
                // The boundary is converted to BoundPoint on every tap. If no boundary was drawn,
                // the list is empty and the presenter decides the result.
                val point = BoundPoint(selectedLatLng!!.latitude, selectedLatLng!!.longitude)
                val boundPoints = ArrayList<BoundPoint>()
                boundaryPoints.forEach {
                    boundPoints.add(BoundPoint(it.latitude, it.longitude))
                }

                if (presenter?.isPointInPolygon(boundPoints, point) == true) {
                    // Inside the boundary, a wrong-position report is submitted directly, while a
                    // missing-building report first needs a screenshot.
                    if (feedbackType == FeedbackType.BUILDING_POSITION_WRONG.value) {

                        // submits
                        val aoiFeedbackContent = AoiFeedbackContent()
                        aoiFeedbackContent.actualLat = selectedLatLng?.latitude.toString()
                        aoiFeedbackContent.acutalLng = selectedLatLng?.longitude.toString()
                        aoiFeedbackContent.buildingId = aoiInfo?.aoiMatchedBuilding?.id.toString()
                        // Submission is skipped when the AOI id is null.
                        aoiInfo?.aoiDisplayInfo?.aoiId?.toLong()?.let {
                            presenter?.submitFeedback(
                                orderId,
                                it,
                                FeedbackType.BUILDING_POSITION_WRONG.value,
                                aoiFeedbackContent
                            )
                        }
                    } else if (feedbackType == FeedbackType.BUILDING_NOT_EXIST.value) {
                        // location
                        getMapView()?.map?.moveCamera(CameraUpdateFactory.newLatLng(selectedLatLng))
                        // The point is stored separately from selectedLatLng so the asynchronous
                        // screenshot callback reports the point submitted, even if the user taps
                        // again meanwhile.
                        screenshotLatLng = selectedLatLng
                        // The camera was just centred on the point, so the point falls inside the
                        // middle band that takeMapScreenshot keeps.
                        takeMapScreenshot()
                    }

                } else {
                    // outside the AOI boundary: log and show a tip
                    if (feedbackType == FeedbackType.BUILDING_POSITION_WRONG.value) {
                        // Both outside-boundary branches log the same fields. The short name comes
                        // from the matched building here, but from the fragment argument in the
                        // missing-building branch.
                        val latLng = selectedLatLng
                        if (latLng != null) {
                            val params = EventParams.of("orderId", orderId)
                                .put("newBuildingLat", latLng.latitude)
                                .put("newBuildingLng", latLng.longitude)
                                .put("aoiId", aoiInfo?.aoiDisplayInfo?.aoiId)
                                .put("shortName", aoiInfo?.aoiMatchedBuilding?.shortName)
                                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            AppLogSender.setRealTimeLog("1006434", params.getParams())
                        }
                    } else if (feedbackType == FeedbackType.BUILDING_NOT_EXIST.value) {
                        val latLng = selectedLatLng
                        if (latLng != null) {
                            val params = EventParams.of("orderId", orderId)
                                .put("newBuildingLat", latLng.latitude)
                                .put("newBuildingLng", latLng.longitude)
                                .put("aoiId", aoiInfo?.aoiDisplayInfo?.aoiId)
                                .put("shortName", shortName)
                                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                            AppLogSender.setRealTimeLog("1006435", params.getParams())
                        }
                    }
                    // The toast shows for every outside-boundary tap, whether or not one of the
                    // two types matched.
                    DDToast.showToast(resources.getString(R.string.tip_mark_exceed_aoi))
                }
            }
        }
    }

    /**
     * boundaryPoints keeps the converted vertices for the inside-boundary test on submit.
     */
    private fun drawBoundary() {
        val boundaryList = aoiInfo?.aoiDisplayInfo?.boundaryList
        // With no boundary, the method returns before drawing, so no polygon or line is added and
        // the camera is not moved.
        if (boundaryList == null || boundaryList.isEmpty()) {
            return
        }
        // Points are appended to boundaryPoints without clearing it first, so the method expects
        // to run once per view.
        boundaryList.forEach {
            boundaryPoints.add(LatLng(it.lat, it.lng))
        }

        // filled AOI area
        getMapView()?.map?.addPolygon(
            PolygonOptions()
                .addAll(boundaryPoints)
                .fillColor(Color.parseColor("#1F008CFF"))
                .strokeColor(Color.parseColor("#00000000"))
                .zIndex(2f)
        )

        // dotted boundary line
        getMapView()?.map?.addPolyline(
            PolylineOptions()
                .addAll(boundaryPoints)
                .color(Color.parseColor("#66BAFF"))
                .width(DisplayUtils.dpToPxFloat(AppContextHolder.getAppContext(), 2f))
                .setDottedLine(true)
                .zIndex(2f)
        )

        // The bounds grow to cover every vertex, and the camera fits them with the padding below.
        val boundaryLatLngBounds =
            LatLngBounds.Builder()
        boundaryPoints.forEach {
            boundaryLatLngBounds.include(it)
        }

        // fit the camera to the boundary with 60px padding
        getMapView()?.map?.animateCamera(
            CameraUpdateFactory.newLatLngBounds(
                boundaryLatLngBounds.build(),
                60
            )
        )
    }

    /**
     * Loads the AOI info, the matched building location, the current location and the marker title.
     */
    private fun refreshAoiInfo() {
        // Returns null when the presenter is null, and the derived fields below then stay null.
        aoiInfo = presenter?.loadAoiInfo(orderId)
        // Latitude is read directly, but longitude is nullable, so a location without lng yields
        // no building position.
        buildingLocation = aoiInfo?.aoiMatchedBuilding?.location?.let { location ->
            aoiInfo?.aoiMatchedBuilding?.location?.lng?.let { lng ->
                LatLng(
                    location.lat,
                    lng
                )
            }
        }
        // Reads the phone position once, when the view is created; later movement does not update
        // the marker.
        currentLocation = LatLng(PhoneInfo.lat, PhoneInfo.lng)

        // A missing shortName keeps the default marker title.
        markerTitle = aoiInfo?.aoiMatchedBuilding?.shortName?.toString() ?: markerTitle
    }


    /**
     * latLng can be null for a POI without coordinates. A marker is still replaced, but
     * selectedLatLng becomes null and submit is disabled again.
     */
    private fun onMapPointSelected(latLng: LatLng?) {
        if (selectedMarker != null) {
            selectedMarker!!.remove()
        }
        if (dottedLine != null) {
            dottedLine!!.remove()
        }
        // Icon per type: the corrected-location icon for a wrong position, the black building icon
        // otherwise.
        val markerIcon = if (feedbackType == FeedbackType.BUILDING_POSITION_WRONG.value) {
            R.drawable.ic_building_correct_loc
        } else {
            R.drawable.ic_building_black_loc
        }
        selectedMarker = getMapView()?.map?.addMarker(
            MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(markerIcon))
                .title(markerTitle)
                .zIndex(7f)
        )
        // The info window, built by getInfoWindow, opens only for a wrong-position report.
        if (feedbackType == FeedbackType.BUILDING_POSITION_WRONG.value) {
            selectedMarker?.showInfoWindow()
        }
        selectedMarker?.isClickable = false

        // dotted line from the matched building to the selected point
        if (feedbackType == FeedbackType.BUILDING_POSITION_WRONG.value && buildingLocation != null && latLng != null) {
            // The guide line links the old building position to the new point, at zIndex 3 so it
            // draws above the boundary at 2.
            dottedLine = getMapView()?.map?.addPolyline(
                PolylineOptions()
                    .addAll(listOf(buildingLocation, latLng))
                    .color(Color.parseColor("#66BAFF"))
                    .width(DisplayUtils.dpToPxFloat(AppContextHolder.getAppContext(), 2f))
                    .setDottedLine(true)
                    .zIndex(3f)
            )
        }
        // Set last, so updateSubmitButton sees the new value.
        selectedLatLng = latLng
        updateSubmitButton()
    }

    /**
     * The enabled state and the background always change together, disabled grey or enabled blue,
     * keyed only on whether a point is selected.
     */
    private fun updateSubmitButton() {
        // update(enabled/disabled)
        if (selectedLatLng == null) {
            requireView().findViewById<RelativeLayout>(R.id.rl_submit)
                .setBackgroundResource(R.drawable.shape_btn_primary_disable)
            requireView().findViewById<RelativeLayout>(R.id.rl_submit).isEnabled = false
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_submit)
                .setBackgroundResource(R.drawable.selector_btn_primary_blue)
            requireView().findViewById<RelativeLayout>(R.id.rl_submit).isEnabled = true
        }
    }

    /**
     * Map taps and POI taps both end in onMapPointSelected, so they behave the same.
     */
    override fun onMapClick(latLng: LatLng?) {
        onMapPointSelected(latLng)
    }

    override fun onPOIClick(poi: Poi?) {
        onMapPointSelected(poi?.coordinate)
    }

    override fun getInfoWindow(marker: Marker?): View? {
        // Markers are matched by title, so the custom view is returned for any marker whose title
        // equals the selection marker's; other markers get null.
        return if (marker?.title == selectedMarker?.title) {
            val view =
                View.inflate(activity, R.layout.window_building_num, null)
            val tvName =
                view.findViewById<TextView>(R.id.tv_building_num)
            tvName.text = marker?.title
            view
        } else {
            null
        }
    }

    override fun getInfoContents(marker: Marker?): View? {
        return null
    }

    /**
     * Delegates to the shared default in AoiCallback.
     */
    override fun onBuildingSelected(building: AoiBuilding?, shortName: String) {
        AoiCallback.AoiCallbackDefaults.defaultBuildingSelected(this, building, shortName)
    }

    /**
     * Posts a refresh event and closes the host activity.
     */
    override fun onRefreshRequested() {
        EventBus.getDefault().post(AoiEmptyHolder())
        activity?.finish()
    }

    /**
     * The presenter is released before the superclass teardown.
     */
    override fun onDestroy() {
        presenter?.onDestroy()
        super.onDestroy()
    }

    /**
     * Also removes whatever fragment sits in R.id.fragmentContainer of this fragment's manager.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val fragmentManager = this.fragmentManager
        if (fragmentManager != null) {
            val findFragmentById =
                fragmentManager.findFragmentById(R.id.fragmentContainer)
            if (findFragmentById != null) {
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state.
                findFragmentById.fragmentManager?.beginTransaction()?.remove(findFragmentById)?.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Only the two-argument callback does work; the one-argument version is left empty.
     */
    private fun takeMapScreenshot() {
        getMapView()?.map?.getMapScreenShot(object : AMap.OnMapScreenShotListener {
            override fun onMapScreenShot(screenShot: Bitmap?) {}
            override fun onMapScreenShot(screenShot: Bitmap?, status: Int) {
                if (screenShot != null) {
                    // Keeps the middle third at full width. For a 1080×1800 shot, this starts at y
                    // = 600 and keeps 600 rows, 600 through 1199.
                    val bitmap = Bitmap.createBitmap(
                        screenShot,
                        0,
                        screenShot.height / 3,
                        screenShot.width,
                        screenShot.height / 3
                    )
                    saveScreenshotFile(bitmap)
                }
            }
        })
    }

    /**
     * Writes the crop on the IO scheduler, then builds the result Bundle on the main thread.
     */
    private fun saveScreenshotFile(bitmap: Bitmap) {
        // Returns with nothing saved when no point was stored by the submit handler.
        val latLng = screenshotLatLng ?: return
        // Every call writes to the same file name in the app cache directory.
        val file = File(
            FileUtil.getAutoCacheDir(AppContextHolder.getAppContext())
            , "no_building_num_new.jpg"
        )

        // The 0 from Flowable.just only triggers the work; BitmapSaver ignores it.
        Flowable.just(0).subscribeOn(Schedulers.io()).map(BitmapSaver(file, bitmap))
            .observeOn(AndroidSchedulers.mainThread()).`as`(bindAutoDisposable())
            .subscribe(Consumer {
                // Bundle keys read by the host: mark_lat and mark_lng for the marked point, and
                // mapScreenShot for the image file path.
                val bundle = Bundle()
                bundle.putDouble("mark_lat", latLng.latitude)
                bundle.putDouble("mark_lng", latLng.longitude)
                bundle.putString("mapScreenShot", file.absolutePath)
                callback?.restoreState(bundle)
            })
    }

    /**
     * A Function that writes the bitmap to the file as a side effect and returns Unit, so the
     * downstream Consumer receives no data.
     */
    class BitmapSaver(
        private val file: File,
        private val bitmap: Bitmap
    ) : Function<Int, Unit> {

        private fun saveBitmap(integer: Int) {
            BitmapUtils.saveBitmap(file, bitmap)
        }

        override fun apply(t: Int) {
            saveBitmap(t)
        }
    }
}
