/*
 * Fills a heat-map header with facts about one coordinate: a place title, an address line, the
 * road distance and travel time from the phone, and a server tip shown when the point lies outside
 * the resident area. setContent starts all three lookups at once, and each callback writes its own
 * text views. The callbacks also set three flags, and together those flags decide whether the
 * refresh container and the navigator icon are shown. Config picks the reverse geocoder: Tencent,
 * the unified one, or AMap through the GeocodeSearch listener. The click handlers reuse the stored
 * lat, lng, residentArea and addressText.
 */
package com.velvafen.mobile.timely.heatmap.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.amap.api.maps.model.LatLng
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.jdmap.UnifiedRegeoDto
import com.velvafen.mobile.delivery.pojo.ordersetting.Items
import com.velvafen.mobile.delivery.pojo.ordersetting.ResidentArea
import com.velvafen.mobile.timely.R
import com.tencent.lbssearch.`object`.result.Geo2AddressResultObject
import com.pelbeza.commons.pojo.PhoneInfo
import app.net.subscriber.DadaApiSubscriber as ApiSubscriber
import app.core.click.ClickGuard
import app.net.api.ApiContainer
import app.navigation.RouteNavigator
import app.common.permission.DateUtils2
import app.common.permission.DistanceCalculator
import app.common.permission.RotateAnimHelper
import app.common.permission.WorkModeUtils
import app.config.ConfigKeys
import app.map.address.MapAddressHelper
import app.delivery.feature.core.map.geocode.GeocodeHelper
import app.map.geo.MapNavigator
import app.order.timer.routeplan.RoutePlotUtils
import app.route.convert.RouteSummary
import app.mvp.BaseView
import app.util3.EventParams
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.DistanceFormatter

/**
 * Implements OnGeocodeSearchListener so that AMap reverse-geocode replies come back through
 * onRegeocodeSearched, not through a separate callback object.
 */
class HeatMapAddressHeaderView(
    val ctx: Context,
    attrs: AttributeSet?
) : FrameLayout(ctx, attrs), GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Set by setContent. The change-area click writes addressText into this same object before
     * serializing it, so whoever else holds the reference sees that address too.
     */
    var residentArea: ResidentArea? = null
    /**
     * True when the last target equalled the phone's coordinates. It keeps the navigator icon
     * hidden, since there is nothing to navigate to.
     */
    var atMyLocation: Boolean = false
    /**
     * Only poiFlag and distanceAndCostFlag decide the refresh container. addressFlag only decides
     * whether the navigator icon may show.
     */
    private var poiFlag = false
    private var addressFlag = false
    private var distanceAndCostFlag = false

    /**
     * Starts at the phone position read at construction. setContent overwrites it, and the
     * navigator, refresh and outside-tip request all read the stored pair.
     */
    var lat: Double = PhoneInfo.lat
    var lng: Double = PhoneInfo.lng
    /**
     * Formatted address from the latest successful geocode reply, or an empty string when that
     * reply had none. It is passed to navigation and copied into residentArea.
     */
    var addressText: String = ""

    private var geocodeSearch: GeocodeSearch? = null

    init {
        View.inflate(ctx, R.layout.view_heat_map_address_header, this)
        this.geocodeSearch = GeocodeSearch(ctx)
        this.geocodeSearch!!.setOnGeocodeSearchListener(this)

        // Logs the target coordinates, then hands lat, lng and addressText to MapNavigator.
        // MapChooserLogListener logs the map-chooser events of that launch.
        this.findViewById<ImageView>(R.id.iv_navigator)
            .setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // ClickGuard drops a repeated tap so that two taps cannot start two navigations.
                if (ClickGuard.isFastClick(v)) return
                val mapType: Int = 1
                val navType: Int = 1
                AppLogSender.setRealTimeLog(
                    "1006384",
                    EventParams.factory.of("navLat", lat).put("navLng", lng).params
                )
                MapNavigator.navigateWithSavedChoice(
                    ctx,
                    lat.toString(),
                    lng.toString(),
                    addressText,
                    mapType,
                    true,
                    navType,
                    1,
                    MapChooserLogListener()
                )
            }
        })

        // Opens the area map with the resident area serialized to JSON. When residentArea is null,
        // that null is serialized as is, without an address.
        this.findViewById<TextView>(R.id.tv_change_resident_area)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (ClickGuard.isFastClick(v)) return
                    AppLogSender.setRealTimeLog("1006389", "")
                    val area = residentArea
                    if (area != null) {
                        area.address = addressText
                    }
                    val item = Items()
                    item.selectValue = JSON.toJSONString(residentArea)
                    RouteNavigator.openOrderAreaMap(item)
                }

        })

        // Refresh reruns the whole setContent cycle with the stored coordinates and area, so a
        // partial failure can be retried in full.
        this.findViewById<LinearLayout>(R.id.ll_address_refresh_container)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (ClickGuard.isFastClick(v)) return
                    setContent(LatLng(lat, lng), residentArea)
                }
            })
    }

    /**
     * Each call resets all three flags first, and each reset calls updateRefreshContainer, so the
     * container is visible while replies are pending. Then it starts the spinner, requests the
     * address, stores the target, asks for the outside tip, and either plots a route or shows "my
     * location".
     */
    fun setContent(latLng: LatLng, residentArea: ResidentArea?) {
        setPoiFlag(false)
        setDistanceAndCostFlag(false)
        setAddressFlag(false)

        this.findViewById<ImageView>(R.id.iv_heat_map_address_header_refresh).visibility =
            View.VISIBLE
        RotateAnimHelper.startSpin(
            this.findViewById<ImageView>(R.id.iv_heat_map_address_header_refresh)
        )

        // The geocode uses the latLng argument, not the fields, so it is safe to call before the
        // fields are updated.
        requestAddress(latLng)

        // These must be assigned before fetchOutsideTip, which builds its request from the lat and
        // lng fields, not from the argument.
        lat = latLng.latitude
        lng = latLng.longitude
        this.residentArea = residentArea

        fetchOutsideTip()

        // Hidden until a geocode reply shows a usable address.
        this.findViewById<ImageView>(R.id.iv_navigator).visibility = View.GONE
        // Compares the target with the phone's current coordinates. If they are equal, no route is
        // requested and the distance flag is set at once, so the container then depends only on
        // the title lookup.
        if (latLng != LatLng(PhoneInfo.lat, PhoneInfo.lng)) {
            requestRouteDistance(latLng)
            atMyLocation = false
        } else {
            this.findViewById<TextView>(R.id.tv_distance).text = ctx.getString(R.string.my_location)
            setDistanceAndCostFlag(true)
            atMyLocation = true
        }
    }

    /**
     * The container hides only when both the title and the distance have succeeded. For example,
     * poiFlag true with distanceAndCostFlag false leaves it visible.
     */
    fun updateRefreshContainer() {
        this.findViewById<LinearLayout>(R.id.ll_address_refresh_container).visibility =
            if (poiFlag && distanceAndCostFlag) View.GONE else View.VISIBLE
    }

    /**
     * Clears only poiFlag, which keeps the refresh container visible. It also replaces the
     * distance line with the distance-failure tip, whatever the route callback wrote earlier. It
     * leaves addressFlag and addressText as they were.
     */
    fun showAddressFailed() {
        setPoiFlag(false)
        this.findViewById<TextView>(R.id.tv_address_title).text =
            AppContextHolder.appContext().getString(R.string.regeo_code_failed_title)
        this.findViewById<TextView>(R.id.tv_distance).text =
            AppContextHolder.appContext().getString(R.string.calc_distance_failed_tip)
        this.findViewById<TextView>(R.id.tv_address_content).text =
            AppContextHolder.appContext().getString(R.string.regeo_code_failed_content)
        // Forces the title to be redrawn and measured again after its text changes.
        this.findViewById<TextView>(R.id.tv_address_title).invalidate()
        this.findViewById<TextView>(R.id.tv_address_title).requestLayout()
    }

    /**
     * Both branches set the distance flag, so even the straight-line fallback counts as done for
     * the refresh container. When isOK is false, duration is ignored and only the distance is
     * shown.
     */
    fun showDistanceAndCost(isOK: Boolean, distance: Float, duration: Long) {
        setDistanceAndCostFlag(true)
        if (isOK) {
            val distanceText = DistanceFormatter.formatDistance(distance)
            val costText = DateUtils2.formatSecondsChinese(duration)
            this.findViewById<TextView>(R.id.tv_distance).text =
                ctx.getString(R.string.heat_map_header_distance_and_cost_tip, distanceText, costText)
        } else {
            val distanceText = DistanceFormatter.formatDistance(distance)
            this.findViewById<TextView>(R.id.tv_distance).text =
                ctx.getString(R.string.heat_map_header_distance_tip, distanceText)
        }
    }

    /**
     * Handles the unified geocoder's reply. It stops the spinner, treats a null reply as failure,
     * and otherwise takes the title from the AOI or POI name helper and the address from the
     * display-address helper.
     */
    fun showUnifiedRegeo(data: UnifiedRegeoDto?) {
        RotateAnimHelper.stopSpin(this.findViewById<ImageView>(R.id.iv_heat_map_address_header_refresh))
        if (data == null) {
            showAddressFailed()
            return
        }
        val poi = MapAddressHelper.getAoiOrPoiName(data)
        if (poi.isNotEmpty()) {
            this.findViewById<TextView>(R.id.tv_address_title).text = poi
            setPoiFlag(true)
        } else {
            this.findViewById<TextView>(R.id.tv_address_title).text =
                AppContextHolder.appContext().getString(R.string.regeo_code_failed_title)
            setPoiFlag(false)
        }
        this.findViewById<TextView>(R.id.tv_address_title).invalidate()
        this.findViewById<TextView>(R.id.tv_address_title).requestLayout()

        val address = MapAddressHelper.getDisplayAddress(data)
        if (!address.isNullOrEmpty()) {
            this.findViewById<TextView>(R.id.tv_address_content).text = address
            setAddressFlag(true)
        } else {
            this.findViewById<TextView>(R.id.tv_address_content).text =
                AppContextHolder.appContext().getString(R.string.regeo_code_failed_content)
            setAddressFlag(false)
        }

        // A null address from the helper leaves addressText empty, never null.
        addressText = address ?: ""

        // The icon appears only when the target is not the phone position and an address was
        // found. For example, atMyLocation false with addressFlag true gives VISIBLE.
        this.findViewById<ImageView>(R.id.iv_navigator).visibility =
            if (atMyLocation || !addressFlag) View.GONE else View.VISIBLE
    }

    /**
     * Handles the Tencent reply. The title is the first POI's title, and a missing result, an
     * empty POI list or a blank title all give the failure title.
     */
    fun showGeo2Address(data: Geo2AddressResultObject?) {
        RotateAnimHelper.stopSpin(this.findViewById<ImageView>(R.id.iv_heat_map_address_header_refresh))
        if (data == null) {
            showAddressFailed()
            return
        }

        val poi = data.result?.pois?.firstOrNull()?.title
        if (!poi.isNullOrEmpty()) {
            this.findViewById<TextView>(R.id.tv_address_title).text = poi
            setPoiFlag(true)
        } else {
            this.findViewById<TextView>(R.id.tv_address_title).text =
                AppContextHolder.appContext().getString(R.string.regeo_code_failed_title)
            setPoiFlag(false)
        }
        this.findViewById<TextView>(R.id.tv_address_title).invalidate()
        this.findViewById<TextView>(R.id.tv_address_title).requestLayout()

        val address = MapAddressHelper.getReverseAddress(data)
        if (!address.isNullOrEmpty()) {
            this.findViewById<TextView>(R.id.tv_address_content).text = address
            setAddressFlag(true)
        } else {
            this.findViewById<TextView>(R.id.tv_address_content).text =
                AppContextHolder.appContext().getString(R.string.regeo_code_failed_content)
            setAddressFlag(false)
        }

        addressText = address ?: ""

        this.findViewById<ImageView>(R.id.iv_navigator).visibility =
            if (atMyLocation || !addressFlag) View.GONE else View.VISIBLE
    }

    override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
    }

    /**
     * 1000 is AMap's success code. Any other code, or a reply without a regeocode address, falls
     * to showAddressFailed.
     */
    override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
        RotateAnimHelper.stopSpin(this.findViewById<ImageView>(R.id.iv_heat_map_address_header_refresh))
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null) {
                // Only the first AOI's name is used. When the AOI list is empty, the title shows
                // the failure text even if a formatted address exists.
                if (CollectionUtils.isNotEmpty(result.getRegeocodeAddress().getAois())) {
                    if (DistanceFormatter.isNotEmpty(result.getRegeocodeAddress().getAois().first().getAoiName())) {
                        this.findViewById<TextView>(R.id.tv_address_title).text =
                            result.getRegeocodeAddress().getAois().first().getAoiName()
                        setPoiFlag(true)
                    } else {
                        this.findViewById<TextView>(R.id.tv_address_title).text =
                            AppContextHolder.appContext().getString(R.string.regeo_code_failed_title)
                        setPoiFlag(false)
                    }
                    this.findViewById<TextView>(R.id.tv_address_title).invalidate()
                    this.findViewById<TextView>(R.id.tv_address_title).requestLayout()
                } else {
                    this.findViewById<TextView>(R.id.tv_address_title).text =
                        AppContextHolder.appContext().getString(R.string.regeo_code_failed_title)
                    setPoiFlag(false)
                    this.findViewById<TextView>(R.id.tv_address_title).invalidate()
                    this.findViewById<TextView>(R.id.tv_address_title).requestLayout()
                }

                if (DistanceFormatter.isNotEmpty(result.getRegeocodeAddress().getFormatAddress())) {
                    this.findViewById<TextView>(R.id.tv_address_content).text =
                        result.getRegeocodeAddress().getFormatAddress()
                    setAddressFlag(true)
                } else {
                    this.findViewById<TextView>(R.id.tv_address_content).text =
                        AppContextHolder.appContext().getString(R.string.regeo_code_failed_content)
                    setAddressFlag(false)
                }

                // A null formatted address becomes an empty string, so navigation never receives
                // null.
                addressText = result.getRegeocodeAddress().getFormatAddress() ?: ""

                this.findViewById<ImageView>(R.id.iv_navigator).visibility =
                    if (atMyLocation || !addressFlag) View.GONE else View.VISIBLE
            } else {
                showAddressFailed()
            }
        } else {
            showAddressFailed()
        }
    }

    /**
     * Shows the card only when the reply has an "out" value of true. A null reply, or an "out"
     * value that is false or missing, hides the card. Each time the card is shown, a log event is
     * sent.
     */
    private fun setOutSideContentIfNeed(data: JSONObject?) {
        // The "== true" comparison treats a missing key, read as null, the same as false.
        if (data != null && data.getBoolean("out") == true) {
            this.findViewById<TextView>(R.id.tv_outside_tip).text = data.getString("tip")
            this.findViewById<CardView>(R.id.cv_outside_tip).visibility = View.VISIBLE
            AppLogSender.setRealTimeLog("1006388", "")
        } else {
            this.findViewById<CardView>(R.id.cv_outside_tip).visibility = View.GONE
        }
    }

    /**
     * All three flag setters refresh the container at once, so its visibility always matches the
     * latest flag values.
     */
    private fun setPoiFlag(flag: Boolean) {
        poiFlag = flag
        updateRefreshContainer()
    }

    private fun setAddressFlag(flag: Boolean) {
        addressFlag = flag
        updateRefreshContainer()
    }

    private fun setDistanceAndCostFlag(flag: Boolean) {
        distanceAndCostFlag = flag
        updateRefreshContainer()
    }

    /**
     * Config is checked in order, so Tencent wins when both flags are on. With neither flag on,
     * the AMap path is used.
     */
    fun requestAddress(latLng: LatLng) {
        if (ConfigKeys.isTencentRegeoUsed()) {
            GeocodeHelper.tencentRegeocode(latLng.latitude, latLng.longitude,
                object : GeocodeHelper.GeocodeCallback {
                    override fun onResult(result: Geo2AddressResultObject?) {
                        // Tencent results are posted to the main handler before any view is
                        // touched. The unified callbacks below update views directly.
                        AppContextHolder.mainHandler().post(object : Runnable {
                            override fun run() {
                                showGeo2Address(result)
                            }
                        })
                    }

                    override fun onFail() {
                        AppContextHolder.mainHandler().post(object : Runnable {
                            override fun run() {
                                // showAddressFailed does not stop the spinner itself, so every
                                // failure path stops it first.
                                RotateAnimHelper.stopSpin(
                                    findViewById<ImageView>(R.id.iv_heat_map_address_header_refresh)
                                )
                                showAddressFailed()
                            }
                        })
                    }
                }, true)
        } else if (ConfigKeys.isJdRegeoUsed()) {
            GeocodeHelper.unifiedRegeocode(latLng.latitude, latLng.longitude,
                object : GeocodeHelper.RegeoCallback {
                    override fun onResult(data: UnifiedRegeoDto?) {
                        showUnifiedRegeo(data)
                    }
                    override fun onFail() {
                        RotateAnimHelper.stopSpin(
                            findViewById<ImageView>(R.id.iv_heat_map_address_header_refresh)
                        )
                        showAddressFailed()
                    }
                }, 200, true, true)
        } else {
            // Passes this view as the listener, so the reply arrives in onRegeocodeSearched.
            DistanceCalculator.reverseGeocode(latLng.latitude, latLng.longitude, this)
        }
    }

    /**
     * Plots a route from the phone's current position to the target. On success the real road
     * distance and duration are shown.
     */
    fun requestRouteDistance(latLng: LatLng) {
        RoutePlotUtils.plotRoute(
            1,
            PhoneInfo.lat, PhoneInfo.lng,
            latLng.latitude, latLng.longitude,
            false,
            object : RoutePlotUtils.RouteCallback {
                override fun onSuccess(summary: RouteSummary) {
                    showDistanceAndCost(true, summary.distance, summary.duration)
                }

                override fun onFail() {
                    // Fall back to the straight-line distance without a travel time
                    val distance = DistanceCalculator.getLocationDistance(PhoneInfo.lat, PhoneInfo.lng, latLng.latitude, latLng.longitude)
                    showDistanceAndCost(false, distance, 0L)
                }
            }
        )
    }

    fun fetchOutsideTip() {
        // Returns silently when the context is not a BaseView. The outside card then keeps
        // whatever visibility it had before.
        val base = ctx as? BaseView ?: return
        val params: HashMap<String, Any> = EventParams.factory
            .of("screenCenterLat", lat)
            .put("screenCenterLng", lng)
            .getParams()
        val service = ApiContainer.getInstance().getRestApi()
        // Both an error and a failure response hide the outside card, the same as a reply without
        // "out" set to true.
        service.getHeatmapOutOfResident(params).execute(base, object : ApiSubscriber<JSONObject>(false) {
            override fun onDadaSuccess(data: JSONObject?) {
                setOutSideContentIfNeed(data)
            }

            override fun onDadaError(e: Throwable?) {
                setOutSideContentIfNeed(null)
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                setOutSideContentIfNeed(null)
            }
        })
    }

    /**
     * Sends real-time logs for the map chooser's start, the map launch (with map type and setting
     * type) and its finish. Each log carries the current work mode and a "from" value of 4.
     */
    class MapChooserLogListener : MapNavigator.MapChooserListener {
        override fun onStart() {
            AppLogSender.setRealTimeLog(
                "1006261",
                EventParams.factory.empty()
                    .put("from", 4)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("installedMaps", MapNavigator.getAvailableMapTypes())
                    .getParams()
            )
        }

        override fun onMapLaunched(mapType: Int, settingType: Int) {
            AppLogSender.setRealTimeLog(
                "1006260",
                EventParams.factory.empty()
                    .put("mapType", mapType)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("from", 4)
                    .put("settingType", settingType)
                    .getParams()
            )
        }

        override fun onFinish() {
            AppLogSender.setRealTimeLog(
                "1006262",
                EventParams.factory.empty()
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("from", 4)
                    .put("installedMaps", MapNavigator.getAvailableMapTypes())
                    .getParams()
            )
        }
    }
}
