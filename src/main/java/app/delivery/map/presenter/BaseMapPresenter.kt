/*
 * Holds shared state and helpers for map presenters bound to an AoiMapView: orientation-sensor
 * registration, marker icon choice for up to five sender and receiver stops, scaled and cached
 * marker bitmaps, the distance info window, park-to-door route building and custom map style
 * loading. Subclasses supply the order, and showDistanceInfo writes the planned distance back to
 * it. initSensor must run before registerSensor, because registration uses the manager and sensor
 * that it sets. The map style bytes are read from assets once and kept in the companion object for
 * every instance, while the bitmap cache belongs to each presenter.
 */
package app.delivery.map.presenter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Sensor
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.View
import android.widget.TextView
import app.base.mvp.BasePresenter
import app.config.ConfigKeys
import app.route.convert.RouteSummary
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.DistanceFormatter
import app.util3.EventParams
import app.util3.RemoteConfig
import com.amap.api.maps.AMap
import com.amap.api.maps.model.CustomMapStyleOptions
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.network.interceptor.HeaderEncryptInterceptor
import com.velvafen.mobile.delivery.pojo.FindStoreSupplierInfo
import com.velvafen.mobile.delivery.pojo.aoi.ParkDoorInfo
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.velvafen.mobile.delivery.utils.route.pojo.Step
import com.pelbeza.commons.tools.DevUtil
import io.reactivex.disposables.Disposable

abstract class BaseMapPresenter<T> : BasePresenter<AoiMapView<T>>(), SensorEventListener {

    var disposable: Disposable? = null

    var distanceVisible = false
    var sensor: Sensor? = null
    var sensorManager: SensorManager? = null
    var sensorRegistered = false

    /**
     * Writes are dropped while isViewDetached is true, so the stored window view stays as it was;
     * getDistanceView returns this value whenever it is set.
     */
    open var infoView: View? = null
        set(value) {
            if (isViewDetached) return
            field = value
        }

    var expanded = false

    var infoStatus = 0

    var expandedMarker = 0

    var markerType = 0

    var autoZoom = true

    // 来源：distType
    val distType: Int
        get() = RemoteConfig.getInt("distType", 1)

    protected abstract val order: BaseOrder?


    var routeVisible = false

    var parkRouteEnabled = false
    /**
     * True only when the gesture-linkage config is open and enableParkRoute has set the flag; with
     * the config closed it is false whatever parkRouteEnabled holds.
     */
    val isParkRouteEnabled: Boolean
        get() {
            if (!ConfigKeys.isOrderDetailMapGestureLinkageOpen()) return false

            return parkRouteEnabled
        }

    val isRouteFeature = ConfigKeys.isRoutePlanToInsideNaviEnabled()

    val isRouteDistance = ConfigKeys.isShowAllBuildingEnabled()


    /**
     * Read once at construction; a remote value of 1, which is also the default, turns it on.
     */
    var routePlanMatch = RemoteConfig.getInt("a_route_plan_match_map", 1) == 1

    var lastDistance: Float = 0F

    open var distance: Float = 0F

    var planIndex: Int = 0

    var minDistance = 999999F

    var parkRouteShown: Boolean = false

    open fun initSensor() {
        initSensorManager()
    }


    protected fun initSensorManager() {
        // Uses the application context for the system service; getDefaultSensor returns null on a
        // device without an orientation sensor, and every later use goes through safe calls or
        // nullable parameters.
        sensorManager = context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases any pending subscription after the base presenter has run its own destroy
        // steps.
        disposeDisposable()
    }

    /**
     * Has no effect when the gesture-linkage config is closed, so the flag keeps its previous
     * value.
     */
    fun enableParkRoute() {
        if (!ConfigKeys.isOrderDetailMapGestureLinkageOpen()) return

        parkRouteEnabled = true
    }

    fun disableParkRoute() {
        if (!ConfigKeys.isOrderDetailMapGestureLinkageOpen()) return

        parkRouteEnabled = false
    }

    fun registerSensor() {
        DevUtil.d("BaseMapPresenter", "$this--registerSensor 111")
        // The flag is set even when sensorManager is null, so later calls do nothing until
        // unregisterSensor clears it.
        if (!sensorRegistered) {
            DevUtil.d("BaseMapPresenter", "$this--registerSensor 222")
            // Orientation events arrive at the SENSOR_DELAY_UI rate and go to this presenter's
            // SensorEventListener callbacks.
            sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)
            sensorRegistered = true
        }
    }

    fun unregisterSensor() {
        DevUtil.d("BaseMapPresenter", "$this--unRegisterSensor 111")
        if (sensorRegistered) {
            DevUtil.d("BaseMapPresenter", "$this--unRegisterSensor 222")
            sensorManager?.unregisterListener(this, sensor)
            sensorRegistered = false
        }
    }


    interface MapCallback<T> {
        fun onShow()
        fun onHide()

        fun onResult(result: T)
    }

    /**
     * Numbered sender drawables indexed by stop position, so only positions 0 to 4 map here.
     */
    private val senderMarkers = intArrayOf(
        R.drawable.sender_marker1,
        R.drawable.sender_marker2,
        R.drawable.sender_marker3,
        R.drawable.sender_marker4,
        R.drawable.sender_marker5
    )


    private val receiverMarkers = intArrayOf(
        R.drawable.receiver_marker1,
        R.drawable.receiver_marker2,
        R.drawable.receiver_marker3,
        R.drawable.receiver_marker4,
        R.drawable.receiver_marker5
    )

    /**
     * Picks the sender icon by stop position. With cold-chain round trips open, a cargo type of 1
     * or 2 at that position selects the send or return medicine marker, and any other type,
     * including a missing entry read as 0, selects the numbered marker. Positions above 4 get
     * defaultIcon. Example: cargoTypes [0, 2] with position 1 gives sender_marker_return_medicine,
     * and position 6 gives defaultIcon. position must not be negative.
     */
    protected fun resolveSenderIcon(cargoTypes: List<Int>?, position: Int, defaultIcon: Int = R.drawable.icon_sender): Int {
        return if (ConfigKeys.isColdChainRoundTripOrderOpen()) {
            val iType = cargoTypes?.getOrNull(position) ?: 0
            if (position <= 4) {
                when (iType) {
                    1 -> R.drawable.sender_marker_send_medicine
                    2 -> R.drawable.sender_marker_return_medicine
                    else -> senderMarkers[position]
                }
            } else {
                defaultIcon
            }
        } else {
            if (position <= 4) senderMarkers[position] else defaultIcon
        }
    }

    /**
     * Same choice as resolveSenderIcon, using the numbered receiver markers and the receiver
     * medicine markers.
     */
    protected fun resolveReceiverIcon(cargoTypes: List<Int>?, position: Int, defaultIcon: Int = R.drawable.icon_receiver): Int {
        return if (ConfigKeys.isColdChainRoundTripOrderOpen()) {
            val iType = cargoTypes?.getOrNull(position) ?: 0
            if (position <= 4) {
                when (iType) {
                    1 -> R.drawable.receiver_marker_send_medicine
                    2 -> R.drawable.receiver_marker_return_medicine
                    else -> receiverMarkers[position]
                }
            } else {
                defaultIcon
            }
        } else {
            if (position <= 4) receiverMarkers[position] else defaultIcon
        }
    }

    /**
     * Numbered sender markers used by resolveSenderNewIcon, one for each of positions 0 to 4.
     */
    private val senderMarkersNew = intArrayOf(
        R.drawable.sender_marker1_new,
        R.drawable.sender_marker2_new,
        R.drawable.sender_marker3_new,
        R.drawable.sender_marker4_new,
        R.drawable.sender_marker5_new
    )


    private val receiverMarkersNew = intArrayOf(
        R.drawable.receiver_marker1_new,
        R.drawable.receiver_marker2_new,
        R.drawable.receiver_marker3_new,
        R.drawable.receiver_marker4_new,
        R.drawable.receiver_marker5_new
    )

    /**
     * Works like resolveSenderIcon but falls back to the _new numbered markers; the medicine
     * markers stay the same, and the caller must always pass defaultIcon.
     */
    protected fun resolveSenderNewIcon(cargoTypes: List<Int>?, position: Int, defaultIcon: Int): Int {
        return if (ConfigKeys.isColdChainRoundTripOrderOpen()) {
            val iType = cargoTypes?.getOrNull(position) ?: 0
            if (position <= 4) {
                when (iType) {
                    1 -> R.drawable.sender_marker_send_medicine
                    2 -> R.drawable.sender_marker_return_medicine
                    else -> senderMarkersNew[position]
                }
            } else {
                defaultIcon
            }
        } else {
            if (position <= 4) senderMarkersNew[position] else defaultIcon
        }
    }

    /**
     * Receiver counterpart of resolveSenderNewIcon, with the same position and cargo-type rules.
     */
    protected fun resolveReceiverNewIcon(cargoTypes: List<Int>?, position: Int, defaultIcon: Int): Int {
        return if (ConfigKeys.isColdChainRoundTripOrderOpen()) {
            val iType = cargoTypes?.getOrNull(position) ?: 0
            if (position <= 4) {
                when (iType) {
                    1 -> R.drawable.receiver_marker_send_medicine
                    2 -> R.drawable.receiver_marker_return_medicine
                    else -> receiverMarkersNew[position]
                }
            } else {
                defaultIcon
            }
        } else {
            if (position <= 4) receiverMarkersNew[position] else defaultIcon
        }
    }

    /**
     * Keyed by resource id alone, so a later call for the same id with other dp sizes gets the
     * first scaled bitmap back.
     */
    val bitmapCache = HashMap<Int, Bitmap>()

    protected fun getScaledMarkerBitmap(resId: Int, widthDp: Float, heightDp: Float): Bitmap? {
        // A recycled entry is skipped and replaced by a fresh decode below.
        bitmapCache[resId]?.let {
            if (!it.isRecycled) {
                return it
            }
        }
        // Returns null when the resource cannot be decoded, and the cache is left unchanged.
        val src = BitmapFactory.decodeResource(context.resources, resId) ?: return null
        val scaleWidth = DisplayUtils.dp2px(context, widthDp)
        val scaleHeight = DisplayUtils.dp2px(context, heightDp)
        val scaled = Bitmap.createScaledBitmap(src, scaleWidth, scaleHeight, true)
        // createScaledBitmap can return the source itself when the size already matches, and
        // recycling it then would ruin the cached bitmap, so only a separate source is recycled.
        if (scaled !== src) {
            src.recycle()
        }
        bitmapCache[resId] = scaled
        return scaled
    }

    /**
     * True when cold-chain round trips are open, the cargo type at position is 1 or 2, and
     * position differs from index. Example: cargoTypes [1], position 0 and index 2 give true,
     * while index 0 gives false.
     */
    protected fun isMedicineChanged(cargoTypes: List<Int>?, position: Int, index: Int) =
        ConfigKeys.isColdChainRoundTripOrderOpen()
                && (cargoTypes?.getOrNull(position) ?: 0).let { it == 1 || it == 2 }
                && position != index

    protected open fun sendRouteLog(lineType: String?, mayType: Int?, orderId: Long?) {
        // Logs only for users whose grayscale value is below the remote threshold; with the
        // default threshold of 0, any grayscale of 0 or more sends nothing.
        if (HeaderEncryptInterceptor.getUserGrayscale() < RemoteConfig.getInt("a_route_show_user_grayscale", 0)) {
            AppLogSender.sendLogNew(
                1106311,
                EventParams.of("lineType", lineType).put("mayType", mayType)
                    .put("orderId", orderId).params
            )
        }
    }

    /**
     * True when the view reports isAoiMode, and false when no view is attached; several setters
     * and methods return early when it is true.
     */
    val isViewDetached: Boolean
        get() = view?.isAoiMode ?: false

    protected fun disposeDisposable() {
        // Only a live subscription is disposed and cleared; one that is already disposed stays
        // referenced.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
            disposable = null
        }
    }

    /**
     * Sets the park-route flag and shows the compass; nothing happens when the linkage config is
     * closed.
     */
    protected fun enableParkRouteAndRefresh() {
        if (!ConfigKeys.isOrderDetailMapGestureLinkageOpen()) return
        enableParkRoute()

        view?.setCompassVisible(true)
    }

    protected fun getDistanceView(): View? {

        if (isViewDetached) return null
        // A window set through infoView is returned as it is; otherwise a new layout is inflated
        // on every call and filled from the distance property, and infoView does not store it.
        if (infoView != null) return infoView

        val distance = View.inflate(context, R.layout.window_new_order_detail_distance, null)

        distance.findViewById<TextView>(R.id.tv_distance_value).text =
            DistanceFormatter.formatValue(this.distance)
        distance.findViewById<TextView>(R.id.tv_distance_unit).text =
            DistanceFormatter.formatUnit(this.distance)

        return distance
    }

    protected fun showDistanceInfo(address: String, distance: Float) {
        // Returns before the order is touched when isViewDetached is true; otherwise planDistance
        // is saved even if infoView is null.
        if (isViewDetached) return

        //保存
        order?.planDistance = distance;

        // Only an existing infoView is updated; a distance of zero or less shows "..." with an
        // empty unit.
        infoView?.let {
            it.findViewById<TextView>(R.id.tv_target).text = address
            if (distance <= 0) {
                it.findViewById<TextView>(R.id.tv_distance_value).text = "..."
            } else {
                it.findViewById<TextView>(R.id.tv_distance_value).text =
                    DistanceFormatter.formatValue(distance)
            }
            if (distance <= 0) {
                it.findViewById<TextView>(R.id.tv_distance_unit).text = ""
            } else {
                it.findViewById<TextView>(R.id.tv_distance_unit).text =
                    DistanceFormatter.formatUnit(distance)
            }
        }
    }


    /**
     *
     * 泊车到门
     *
     *
     */
    protected fun buildParkToDoorPath(parkDoorInfo: ParkDoorInfo?, expired: Boolean): RouteSummary? {

        // Uses the park-to-door path with getParking2GateDistance first. Only when that path is
        // empty and expired is true does it fall back to the degraded path with lineDistance.
        // Returns null when parkDoorInfo is null or neither case applies.
        var routeSummary: RouteSummary? = null

        parkDoorInfo?.let {
            if (!it.parkToDoorPath.isNullOrEmpty()) {

                routeSummary = RouteSummary()
                routeSummary?.distance = it.getParking2GateDistance()

                // The whole path string becomes one step.
                routeSummary?.steps = mutableListOf(Step(it.parkToDoorPath!!))
            }

            if (routeSummary == null && expired && !parkDoorInfo.degradeParkToDoorPath().isEmpty()) {
                routeSummary = RouteSummary()

                routeSummary?.steps = mutableListOf(Step(it.degradeParkToDoorPath()))
                routeSummary?.distance = parkDoorInfo.lineDistance
            }

        }

        return routeSummary
    }

    open var storeSupplierInfo: FindStoreSupplierInfo? = null

    companion object {
        /**
         * Volatile so bytes stored on one thread are seen by others; two threads may both read the
         * asset before either stores it, which only repeats the read.
         */
        @Volatile
        private var styleData: ByteArray? = null

        @Volatile
        private var styleExtraData: ByteArray? = null

        @JvmStatic
        fun applyMapStyle(aMap: AMap?) {
            aMap?.let {
                // Any throwable from reading the assets or applying the style is caught and logged
                // with its message, so it never reaches the caller.
                try {
                    if (styleData == null) styleData = readAssetBytes("style.data")
                    if (styleExtraData == null) styleExtraData = readAssetBytes("style_extra.data")
                    val options = CustomMapStyleOptions()
                    options.isEnable = true
                    options.styleData = styleData
                    options.styleExtraData = styleExtraData
                    aMap.setCustomMapStyle(options)
                } catch (t: Throwable) {
                    AppLogSender.sendLogNew(
                        1106452,
                        EventParams.empty().put("errorMsg", t.message).params
                    )
                }
            }
        }

        private fun readAssetBytes(assetName: String): ByteArray {
            // use closes the asset stream even when readBytes throws.
            AppContextHolder.getContext().assets.open(assetName).use {
                return it.readBytes()
            }
        }


    }

    /**
     * Read once when the presenter is constructed.
     */
    val styleEnabled = ConfigKeys.isMapStyleOptimizeEnabled()


    var minLat = Double.MAX_VALUE
    var maxLat = Double.MIN_VALUE
    var minLng = Double.MAX_VALUE
    var maxLng = Double.MIN_VALUE
}
