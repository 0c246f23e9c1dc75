package com.velvafen.mobile.delivery.map.tencent

import android.content.Context
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.delivery.map.presenter.BaseMapPresenter
import app.order.timer.routeplan.RouteSearcher
import app.route.convert.RouteSummary
import app.route.tencent.RoutePainter
import com.pelbeza.commons.tools.DevUtil
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.TextureMapView
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.utils.route.tencent.TencentRoutePlot

/**
 * Map presenter of the Tencent map (map type 1 of the task cards and the circle page): it puts the
 * sender, receiver and courier markers on a [TextureMapView], draws the optional fence circle around
 * the destination, plans the riding route from the courier to a point and turns the courier marker
 * with the phone's orientation sensor. Built through [Builder] / [PresenterBuilder].
 */
class TencentMapPresenter private constructor(builder: Builder) : SensorEventListener {

    private val mapView: TextureMapView = builder.textureMapView!!
    private val map: TencentMap? = mapView.map
    private val padding: Int = builder.padding
    private val destType: Int = builder.destType
    private val circleRadius: Float = builder.circleRadius
    private val senderLatLng: LatLng? = builder.senderLatLng
    private val receiverLatLng: LatLng? = builder.receiverLatLng
    private val index: Int = builder.index
    private val startPoints: List<LatLng> = builder.startPoints ?: emptyList()
    private val finishPoints: List<LatLng> = builder.finishPoints ?: emptyList()

    /** Label ids of the order (the colours of its tags), as the card passed them. */
    val labelIds: List<Int> = builder.colors ?: emptyList()

    private var myMarker: Marker? = null
    private var myLatLng: LatLng? = null
    private var updating = true

    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null
    private var sensorRegistered = false

    init {
        initSensor(mapView.context)
        drawMarkers()
    }

    private fun initSensor(context: Context) {
        sensorManager = context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION)
    }

    private fun drawMarkers() {
        val m = map ?: return
        senderLatLng?.let {
            m.addMarker(MarkerOptions(it).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_sender)).anchor(0.5f, 1f))
        }
        receiverLatLng?.let {
            m.addMarker(MarkerOptions(it).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_receiver)).anchor(0.5f, 1f))
        }
        startPoints.forEach {
            m.addMarker(MarkerOptions(it).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_sender)).anchor(0.5f, 1f))
        }
        finishPoints.forEach {
            m.addMarker(MarkerOptions(it).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_receiver)).anchor(0.5f, 1f))
        }
        // The fence circle is drawn around the destination: the receiver for type 7, else the sender.
        val center = destination()
        if (circleRadius > 0 && center != null) {
            m.addCircle(
                CircleOptions().center(center).radius(circleRadius.toDouble())
                    .strokeWidth(2f).strokeColor(Color.parseColor("#1a87ff"))
                    .fillColor(Color.parseColor("#1a1a87ff"))
            )
        }
    }

    private fun destination(): LatLng? = if (destType == 7) receiverLatLng ?: senderLatLng else senderLatLng ?: receiverLatLng

    /** Moves (or first places) the courier marker to [latLng]; ignored while updates are stopped. */
    fun updateMyLocation(latLng: LatLng) {
        myLatLng = latLng
        if (!updating) return
        val marker = myMarker
        if (marker == null) {
            myMarker = map?.addMarker(
                MarkerOptions(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_knight_arrow))
                    .anchor(0.5f, 0.5f).flat(true)
            )
        } else {
            marker.setPosition(latLng)
        }
    }

    /**
     * Plans the riding route from [from] to [to] and hands the painted route to [callback].
     * [element] tells which end the route leads to (0 receiver, 1 sender) and is only logged.
     */
    fun drawRoute(from: LatLng, to: LatLng, element: Int, callback: BaseMapPresenter.MapCallback<RoutePainter>?) {
        val m = map ?: return
        callback?.onShow()
        TencentRoutePlot.searchBiking(from.latitude, from.longitude, to.latitude, to.longitude, object : RouteSearcher.ResultCallback {
            override fun onResult(summary: RouteSummary) {
                DevUtil.d("TencentMapPresenter", "route to element $element ready")
                val painter = RoutePainter(m)
                painter.drawRoute(summary)
                callback?.onResult(painter)
            }
        })
    }

    /** Bounds holding the courier at ([lat], [lng]) and the destination, or null without one. */
    fun getBoundsBuilder(lat: Double, lng: Double): LatLngBounds.Builder? {
        val dest = destination() ?: return null
        return LatLngBounds.builder().include(LatLng(lat, lng)).include(dest)
    }

    /** Bounds holding every point of the card: sender, receiver, and the running pick-up/finish points. */
    fun buildBoundsDefault(): LatLngBounds.Builder {
        val builder = LatLngBounds.builder()
        senderLatLng?.let { builder.include(it) }
        receiverLatLng?.let { builder.include(it) }
        startPoints.forEach { builder.include(it) }
        finishPoints.forEach { builder.include(it) }
        myLatLng?.let { builder.include(it) }
        return builder
    }

    fun moveCenter(latLng: LatLng) {
        map?.moveCamera(CameraUpdateFactory.newLatLng(latLng))
    }

    fun startMapUpdates() {
        updating = true
        myLatLng?.let { updateMyLocation(it) }
    }

    fun stopMapUpdates() {
        updating = false
    }

    fun registerSensor() {
        if (!sensorRegistered && sensor != null) {
            sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)
            sensorRegistered = true
        }
    }

    fun unregisterSensor() {
        if (sensorRegistered) {
            sensorManager?.unregisterListener(this, sensor)
            sensorRegistered = false
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        val values = event?.values ?: return
        if (values.isEmpty()) return
        myMarker?.setRotation(values[0])
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    /** Builder of the presenter; [build] returns null without a map view. */
    open class Builder {
        internal var textureMapView: TextureMapView? = null
        internal var padding: Int = 0
        internal var destType: Int = 0
        internal var circleRadius: Float = 0f
        internal var senderLatLng: LatLng? = null
        internal var receiverLatLng: LatLng? = null
        internal var index: Int = 0
        internal var startPoints: List<LatLng>? = null
        internal var finishPoints: List<LatLng>? = null
        internal var colors: List<Int>? = null

        fun setTextureMapView(mapView: TextureMapView?): Builder = apply { textureMapView = mapView }
        fun setPadding(padding: Int): Builder = apply { this.padding = padding }
        fun setDestType(destType: Int): Builder = apply { this.destType = destType }
        fun setCircleRadius(radius: Float): Builder = apply { circleRadius = radius }
        fun setSenderLatLng(latLng: LatLng?): Builder = apply { senderLatLng = latLng }
        fun setReceiverLatLng(latLng: LatLng?): Builder = apply { receiverLatLng = latLng }
        fun setIndex(index: Int): Builder = apply { this.index = index }
        fun setStartPoints(points: List<LatLng>?): Builder = apply { startPoints = points }
        fun setFinishPoints(points: List<LatLng>?): Builder = apply { finishPoints = points }
        fun setColors(labelIds: List<Int>?): Builder = apply { colors = labelIds }

        fun build(): TencentMapPresenter? = if (textureMapView == null) null else TencentMapPresenter(this)
    }

    /** The builder name the task cards use. */
    class PresenterBuilder : Builder()
}
