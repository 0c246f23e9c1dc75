/*
 * Bottom-sheet dialog that draws a map showing the district fence polygon, each store with a 500 m
 * circle and a name marker, and the transporter's own position. It then fits the camera to
 * everything drawn. onCreate sets up the sheet, forwards creation to the MapView, sets the stroke
 * width and title, and registers map settings and a map-loaded callback that does the drawing. The
 * dialog's start, stop and detach are forwarded to the MapView as resume, pause and destroy.
 * Buttons close the sheet, defer, confirm arrival through onConfirm, recentre on the transporter
 * or zoom. Every button except zoom logs an event tagged with bizType.
 */
package k.i.g.k.rank.map

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import app.util3.DisplayUtils
import app.util3.EventParams
import app.core.click.ClickDebounceUtils
import app.resident.view.BusinessDistrictMapBinding as DialogBusinessDistrictMapBinding
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CircleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolygonOptions
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.NavItemsBean
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 商圈地图BottomSheet弹窗
 * 展示当前坐标、门店位置、商圈边界范围
 */
class BusinessDistrictMapDialog(context: Context,
                                private val navItems: NavItemsBean?,
                                private val onConfirm: (() -> Unit)?) :
        BottomSheetDialog(context, R.style.TopCornerBottomSheetDialog) {

    /**
     * Inflated at construction from the dialog's context; its root becomes the content view in
     * onCreate.
     */
    private val binding = DialogBusinessDistrictMapBinding.inflate(LayoutInflater.from(context))
    /**
     * 8-digit colors are #AARRGGBB, so each fill has alpha 0x33 over the same blue that the opaque
     * strokes use.
     */
    private val fillColor = Color.parseColor("#333787FF")
    private val strokeColor = Color.parseColor("#FF3787FF")
    /**
     * Radius in meters, used both to draw each store circle and to widen the camera bounds around
     * it.
     */
    private val circleRadius = 500.0
    private val circleFillColor = Color.parseColor("#333787FF")
    private val circleStrokeColor = Color.parseColor("#FF3787FF")
    /**
     * Stays 0 until onCreate sets it from 1.5 dp. Drawing happens later, in the map-loaded
     * callback.
     */
    private var strokeWidth: Float = 0F

    private fun createMarkerView(shopName: String): View {
        // Inflated without a parent, because the view is only rendered into a marker bitmap by
        // fromView.
        val shopMarkerView = LayoutInflater.from(context).inflate(com.velvafen.mobile.resident.R.layout.layout_bd_map_shop_marker, null)
        val tvShopName = shopMarkerView.findViewById<TextView>(com.velvafen.mobile.resident.R.id.tv_shop_name)
        tvShopName.text = shopName
        return shopMarkerView
    }

    /**
     * Each helper adds points to the same bounds builder and reports whether it added any. All
     * three run every time, since none of the checks short-circuits.
     */
    private fun drawMapElements() {
        val bounds = LatLngBounds.Builder()
        var hasCoordinates = false
        if (addCoordinatePolygon(bounds)) {
            hasCoordinates = true
        }

        if (addSupplierMarkers(bounds)) {
            hasCoordinates = true
        }

        if (addTransporterMarker(bounds)) {
            hasCoordinates = true
        }

        if (!hasCoordinates) {
            // With nothing drawn, the camera keeps its default view.
            return
        }

        // 自动适配地图视野
        val padding = DisplayUtils.dpToPx(context, 40F)
        val paddingEnd = DisplayUtils.dpToPx(context, 40F)
        try {
            // Pads 40 dp on all four sides. Any exception is printed and also sent to the
            // throwable monitor.
            map?.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds.build(), padding, paddingEnd, padding, paddingEnd))
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogSender.sendThrowableMonitor("BusinessDistrictMapDialog.drawMapElements", e,
                EventParams.of("pathRetainDistance", "com.velvafen.mobile.resident.home.dialog.BusinessDistrictMapDialog.drawMapElements")
                    .build())
        }
    }

    private fun addCoordinatePolygon(builder: LatLngBounds.Builder): Boolean {
        // 1. 商圈围栏坐标绘制（蓝色多边形）
        var hasCoordinate = false
        navItems?.coordinates?.let { coords ->
            val polygonCoords = mutableListOf<LatLng>()
            coords.forEach {
                // Skips null points and points with a zero latitude or longitude.
                if (it != null && it.lat != 0.0 && it.lng != 0.0) {
                    val latLng = LatLng(it.lat, it.lng)
                    polygonCoords.add(latLng)
                    builder.include(latLng)
                    // Set even for one or two valid points. The camera still fits them although no
                    // polygon is drawn.
                    hasCoordinate = true
                }
            }
            // A polygon needs at least three points. For example, two valid points widen the
            // bounds but draw nothing.
            if (polygonCoords.size > 2) {
                map?.addPolygon(PolygonOptions()
                        .addAll(polygonCoords)
                        .fillColor(fillColor)
                        .strokeColor(strokeColor)
                        .strokeWidth(strokeWidth))
            }
        }
        return hasCoordinate
    }

    private fun addSupplierMarkers(builder: LatLngBounds.Builder): Boolean {
        // 2. 门店标点绘制（门店名称）和 3. 门店500M范围绘制（半透明蓝色圆形）
        var hasMapElement = false
        navItems?.supplierLocations?.forEach {
            // Same zero and null filter as the fence points.
            if (it != null && it.lat != 0.0 && it.lng != 0.0) {
                val shopLatLng = LatLng(it.lat, it.lng)

                // 3. 500M范围
                val circleOptions = CircleOptions()
                    .center(shopLatLng)
                    .radius(circleRadius.toDouble())
                    .fillColor(circleFillColor)
                    .strokeColor(circleStrokeColor)
                    .strokeWidth(strokeWidth)
                map?.addCircle(circleOptions)

                // 2. 门店标点（中心点）
                val markerView = createMarkerView(it.supplierName)
                // Anchor (0.5, 1) puts the bottom centre of the name view on the store's position.
                map?.addMarker(MarkerOptions()
                        .position(shopLatLng)
                        .icon(BitmapDescriptorFactory.fromView(markerView))
                        .anchor(0.5f, 1f))
                // Widens the bounds to the whole circle rather than only its centre, so the 500 m
                // ring fits on screen.
                includeCircleBounds(builder, shopLatLng, circleRadius)
                hasMapElement = true
            }
        }
        return hasMapElement
    }

    private fun addTransporterMarker(builder: LatLngBounds.Builder): Boolean {
        // 4. 当前位置标识
        navItems?.transporterLocation?.let {
            if (it.lat != 0.0 && it.lng != 0.0) {
                val currentLatLng = LatLng(it.lat, it.lng)
                // The centre anchor puts the icon on the point. The marker is made non-clickable.
                map?.addMarker(MarkerOptions()
                        .position(currentLatLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_current_locate))
                        .anchor(0.5f, 0.5f))
                        ?.setClickable(false)
                builder.include(currentLatLng)
                // Returns true only when a non-zero position was drawn.
                return true
            }
        }
        return false
    }


    /**
     * Read anew on each use and accessed null-safely throughout.
     */
    private val map
        get() = binding.mapView.map

    private fun includeCircleBounds(builder: LatLngBounds.Builder, center: LatLng, radiusMeters: Double) {
        // 近似圆边界框（经纬度计算）
        val radiusDegLat = Math.toDegrees(radiusMeters / 6378137)
        val radiusDegLng = Math.toDegrees(radiusMeters / (6378137 * Math.cos(Math.toRadians(center.latitude))))
        // The north-east and south-west corners are enough to enclose the circle's box.
        builder.include(LatLng(center.latitude + radiusDegLat, center.longitude + radiusDegLng))
        builder.include(LatLng(center.latitude - radiusDegLat, center.longitude - radiusDegLng))
    }

    private fun bindClickListeners() {
        // 关闭按钮
        binding.ivBdMapClose.setOnClickListener {
            // Fast repeated clicks are ignored with no log and no dismiss.
            if (ClickDebounceUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            logEvent("1006813")
            dismiss()
        }
        // 稍后处理
        binding.tvBdMapLater.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            logEvent("1006814")
            dismiss()
        }
        // 已到达商圈
        binding.tvBdMapArrived.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            logEvent("1006815")
            // The callback runs before the dismiss. A null callback only dismisses.
            onConfirm?.invoke()
            dismiss()
        }

        // 定位按钮
        binding.ivBdMapLocate.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            logEvent("1006816")
            // Moves only the camera centre and keeps the zoom. Without a transporter location,
            // nothing happens.
            navItems?.transporterLocation?.let {
                map?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(it.lat, it.lng)))
            }
        }

        // 放大按钮
        binding.ivBdMapZoomIn.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            map?.animateCamera(CameraUpdateFactory.zoomIn())
        }

        // 缩小按钮
        binding.ivBdMapZoomOut.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            map?.animateCamera(CameraUpdateFactory.zoomOut())
        }
    }

    private fun setupMap() {
        map?.apply {
            // Built-in zoom controls are hidden, since the layout has its own zoom buttons.
            // Rotation and tilt gestures are off.
            uiSettings.isZoomControlsEnabled = false
            uiSettings.isRotateGesturesEnabled = false
            uiSettings.isTiltGesturesEnabled = false

            isMyLocationEnabled = false //是否显示定位图
            // Drawing and camera fitting wait until the map reports it has loaded.
            setOnMapLoadedListener {
                drawMapElements()
            }
        }
    }

    private fun updateTitle() {
        // Chooses the text by whether the coordinates list exists, even if it is empty. logEvent
        // uses the same test.
        if (navItems?.coordinates != null) {
            binding.tvBdMapTitle.text = "您当前不在商圈范围内"
        } else {
            binding.tvBdMapTitle.text = "您当前不在指定门店范围内"
        }

        // Parsed in legacy HTML mode, so the leading phrase shows red and bold.
        binding.tvBdMapSubTitle.text = HtmlCompat.fromHtml("<font color='#FF0000'><b>当前区域无法开工</b></font>，请尽快回到蓝色区域", HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // bottom sheet 布局属性设置
        window?.setLayout(
            android.view.ViewGroup.LayoutParams.MATCH_PARENT,
            android.view.ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        // 禁用下拉收起，保持弹窗常驻
        val behaviorTemp = behavior
        // A non-draggable sheet cannot be swiped down. It closes only through the buttons or
        // dismiss.
        behaviorTemp.isDraggable = false

        // The MapView must receive onCreate before setupMap reads its map.
        binding.mapView.onCreate(savedInstanceState)

        // Computed before setupMap, so every polygon and circle stroke is 1.5 dp in pixels.
        strokeWidth = DisplayUtils.dpToPxFloat(context, 1.5f)

        updateTitle()
        setupMap()
        bindClickListeners()

        // Logs an exposure event each time the dialog is created.
        logEvent("1006812")
    }


    override fun onDetachedFromWindow() {
        // Destroys the MapView before the window detaches.
        binding.mapView.onDestroy()
        super.onDetachedFromWindow()
    }

    override fun onStart() {
        super.onStart()
        binding.mapView.onResume()
    }

    override fun onStop() {
        super.onStop()
        binding.mapView.onPause()
    }

    private fun logEvent(eventId: String) {
        // bizType is "1" when fence coordinates exist and "2" otherwise.
        val bizType = if (navItems?.coordinates != null) {
            "1"
        } else {
            "2"
        }
        AppLogSender.setRealTimeLog(eventId, EventParams.of("bizType", bizType).build())
    }

}
