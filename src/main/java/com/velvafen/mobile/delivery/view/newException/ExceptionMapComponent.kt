/*
 * Shows a map card in an exception report where the rider corrects the sender or receiver
 * location, then checks and submits that corrected point. onDetailChanged binds the first detail
 * and calls initMap, which configures the map fragment, draws the allowed range around the
 * original point and installs the camera listener. With mapType 0 the corrected point comes from
 * the phone's current position on a button press. Otherwise it comes from wherever the rider drags
 * the camera, and a reverse-geocoded address is then shown. Validation methods compare the
 * straight-line distance from the original point with maxDragDistance and report through
 * stateChangeListener, toasts or errorMessage, and onSubmit copies the point into the submit
 * model.
 */
package com.velvafen.mobile.delivery.view.newException

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.map.gaode.AMapPresenter
import com.velvafen.mobile.delivery.map.gaode.CollapsibleAMapFragment
import com.velvafen.mobile.delivery.order.exception.view.MapContainer
import com.velvafen.mobile.delivery.pojo.exception.ExceptionDetailModel
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportSubmitLocationModel
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportSubmitModel
import com.velvafen.mobile.delivery.pojo.jdmap.UnifiedRegeoDto
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.tencent.lbssearch.`object`.result.Geo2AddressResultObject
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast
import app.common.permission.DistanceCalculator
import app.config.ConfigKeys
import app.map.address.MapAddressHelper
import app.delivery.feature.core.map.geocode.GeocodeHelper
import app.delivery.map.presenter.MapFragmentCallback
import app.dialog.value.StringCallback
import app.exception.binding.view.ExceptionSubmitView
import app.core.rider.module.order.exception.process.check.CheckStateController
import app.util3.AppContextHolder
import app.util3.ViewUtils

/**
 * mContext must be non-null, and initMap later casts it to Activity and ImdadaActivity, so the
 * view only works inside an ImdadaActivity.
 */
class ExceptionMapComponent(val mContext: Context?, attrs: AttributeSet?) :
    ConstraintLayout(mContext!!, attrs), ExceptionSubmitView, CheckStateController {

    companion object {
        /**
         * Zoom level used whenever the camera jumps to the phone's position during click
         * correction.
         */
        private const val CAMERA_ZOOM = 16f
    }

    private var fragment: CollapsibleAMapFragment? = null
    private var exceptionDetail: ExceptionDetailModel? = null
    private var listener: StringCallback? = null

    /**
     * Point the rider settled on, either from the camera target or from the phone position; null
     * until a correction happens.
     */
    private var correctedLocation: LatLng? = null

    /**
     * Original target point from the detail; it is set to 0.0, 0.0 when the detail lacks
     * coordinates, so it is non-null after initMap.
     */
    private var deliveryLocation: LatLng? = null
    private var errorMessage: String? = null
    private var clickCorrectMode = false
    /**
     * Starts true so the first camera move finishing, which is the map centering itself during
     * setup, is not taken as a user correction.
     */
    private var skipCameraChange = true
    private var isSenderTarget = false
    private var targetName: String = "收货"
    private var validationRequired = false
    private val grayscaleEnabled = GrayscaleUtil.isRecommendListGray()
    /**
     * Result of the last correctLocationByClick; newCheckComplete returns it for mapType 0.
     */
    private var correctSuccess = false
    /**
     * Cleared by showCheck; invoked whenever a correction or address update may change whether the
     * report can be submitted.
     */
    private var stateChangeListener: (() -> Unit)? = null

    // 已查找过的 View 缓存
    private var viewCache: HashMap<Int, View?>? = null

    init {
        View.inflate(context, R.layout.component_exception_map, this)
    }

    /**
     * Later details are ignored, so the map, the targets and validationRequired stay fixed after
     * the first bind.
     */
    override fun onDetailChanged(detail: ExceptionDetailModel) {
        // 仅首次绑定数据时初始化
        if (exceptionDetail != null) return

        exceptionDetail = detail
        val mapData = detail.correctMapLocation

        validationRequired = mapData?.validationRequired ?: false
        initMap(detail)

        // The card is only hidden or shown here when the grayscale switch is on; otherwise its
        // visibility is left untouched.
        if (grayscaleEnabled) {
            if (mapData == null) {
                ViewUtils.setGone(this)
            } else {
                ViewUtils.setVisible(this)
                stateChangeListener?.invoke()
            }
        }
    }

    override fun onSubmit(data: ExceptionReportSubmitModel) {
        val detail = exceptionDetail
        val mapData = detail?.correctMapLocation
        if (mapData == null) return

        // If no corrected point exists, the safe calls yield null and toString turns each
        // coordinate into the text "null".
        data.locationRevise = ExceptionReportSubmitLocationModel(
            mapData.targetLocator,
            mapData.mapType,
            correctedLocation?.latitude.toString(),
            correctedLocation?.longitude.toString()
        )
    }

    override fun hideCheck() {
        val mapType = exceptionDetail?.correctMapLocation?.mapType
        // mapType 0 means click correction, so hiding the check triggers the position capture;
        // other types only validate the dragged point and toast any problem.
        if (mapType == 0) {
            correctLocationByClick()
        } else {
            checkSubmittable()
        }
    }

    override fun showCheck() {
        stateChangeListener = null
    }

    /**
     * A null mapType falls back to 0 here, so a missing type behaves like click correction. With
     * type 1, a submit needs a point within range; a mere state refresh only needs a point to
     * exist.
     */
    override fun newCheckComplete(isSubmit: Boolean): Boolean {
        if (!validationRequired) return true

        val mapType = exceptionDetail?.correctMapLocation?.mapType ?: 0

        return when (mapType) {
            0 -> correctSuccess
            1 -> {
                if (isSubmit) {
                    // 订单终点与正确位置距离是否在校验范围内
                    val d = deliveryLocation ?: return false
                    val c = correctedLocation ?: return false
                    val distance = AMapUtils.calculateLineDistance(c, d)
                    val maxDistance = exceptionDetail?.correctMapLocation?.maxDragDistance ?: 0L
                    // For example, a corrected point 120 from the original with maxDragDistance
                    // 100 gives false; a missing maxDragDistance becomes 0, so only an unmoved
                    // point passes.
                    distance <= maxDistance
                } else {
                    // 更新状态：正确位置点是否存在
                    correctedLocation != null
                }
            }

            else -> canSubmit()
        }
    }

    /**
     * Unlike newCheckComplete, a null mapType here falls into the drag branch. For mapType 0
     * without a corrected point the call always returns false, even when it succeeds in taking the
     * phone position, so the first press only captures the point and a later call returns true.
     */
    override fun canSubmit(): Boolean {
        errorMessage = null
        val mapType = exceptionDetail?.correctMapLocation?.mapType

        if (mapType == 0) {
            if (correctedLocation == null) {
                // PhoneInfo supplies the device's latest latitude and longitude, which stand in
                // for a manual correction.
                val now = LatLng(PhoneInfo.lat, PhoneInfo.lng)
                val dragDist = AMapUtils.calculateLineDistance(now, deliveryLocation)
                val maxDragDistance = exceptionDetail?.correctMapLocation?.maxDragDistance ?: 0L

                if (dragDist > maxDragDistance) {
                    errorMessage = (mContext as? ImdadaActivity)?.getString(R.string.click_map_out_of_range_err_msg)
                } else {
                    fragment!!.moveCameraToZoom(now, CAMERA_ZOOM)
                    correctedLocation = now
                    // This success text is also placed in errorMessage, so callers reading
                    // getErrorMessage see it after the false return.
                    errorMessage = "纠正成功"
                    listener?.onResult((mContext as? ImdadaActivity)?.getString(R.string.upload_new_location) ?: "上传新定位")
                }
                return false
            }
        } else {
            if (correctedLocation == null) {
                errorMessage = "请在地图上纠正真实的${targetName}位置"
                return false
            }
            if (deliveryLocation == null) {
                errorMessage = "原收货地址数据异常"
                return false
            }

            val distance = AMapUtils.calculateLineDistance(correctedLocation, deliveryLocation)
            val maxDrag = exceptionDetail?.correctMapLocation?.maxDragDistance ?: 0L

            if (distance > maxDrag) {
                errorMessage = (mContext as? ImdadaActivity)?.getString(R.string.map_drag_out_of_range)
                return false
            }
        }
        return true
    }

    override fun getErrorMessage(): String? = errorMessage

    /**
     * Click mode always reports ready with the start label, so its button stays usable before any
     * correction; other modes are ready once newCheckComplete(false) passes.
     */
    override fun getCheckState(): Pair<Boolean, String> {
        val mapType = exceptionDetail?.correctMapLocation?.mapType
        if (mapType == 0) {
            return true to context.getString(R.string.click_to_start_correcting_positioning)
        }
        return newCheckComplete(false) to context.getString(R.string.confirm_report)
    }

    /**
     * Does nothing outside mapType 0. The listener is notified on both outcomes so the button
     * state follows correctSuccess.
     */
    fun correctLocationByClick() {
        val mapType = exceptionDetail?.correctMapLocation?.mapType
        if (mapType != 0) return

        val now = LatLng(PhoneInfo.lat, PhoneInfo.lng)
        val dragDist = AMapUtils.calculateLineDistance(now, deliveryLocation)
        val maxDist = exceptionDetail?.correctMapLocation?.maxDragDistance ?: 0L

        if (dragDist > maxDist) {
            DDToast.show(R.string.click_map_out_of_range_err_msg)
            correctSuccess = false
        } else {
            fragment!!.moveCameraToZoom(now, CAMERA_ZOOM)
            correctedLocation = now
            DDToast.show(R.string.correct_success)
            correctSuccess = true
        }
        stateChangeListener?.invoke()
    }

    /**
     * Mirrors the drag branch of canSubmit but reports through toasts, and notifies the state
     * listener only when every check passes.
     */
    fun checkSubmittable(): Boolean {
        val mapType = exceptionDetail?.correctMapLocation?.mapType
        if (mapType == 0) return true

        if (deliveryLocation == null) {
            DDToast.show(R.string.the_original_delivery_address_data_is_abnormal)
            return false
        }
        if (correctedLocation == null) {
            DDToast.showLong(String.format(context.getString(R.string.please_correct_location_in_the_map_with_identify), targetName))
            return false
        }

        val distance = AMapUtils.calculateLineDistance(correctedLocation, deliveryLocation)
        val maxDist = exceptionDetail?.correctMapLocation?.maxDragDistance ?: 0L

        if (distance > maxDist) {
            DDToast.show(R.string.map_drag_out_of_range)
            return false
        }

        stateChangeListener?.invoke()
        return true
    }

    fun initMap(detail: ExceptionDetailModel) {
        // 初始化状态
        clickCorrectMode = (detail.correctMapLocation?.mapType ?: 0) == 0
        val targetLoc = detail.correctMapLocation?.targetLocator ?: "SENDER"
        isSenderTarget = targetLoc == "SENDER"
        targetName = if (isSenderTarget) "发货" else "收货"

        // 初始化容器
        val mapContainer = findViewCached(R.id.f_map_container) as MapContainer
        mapContainer.nestedScrollView = (mContext as Activity).findViewById<View>(R.id.ns_container) as NestedScrollView

        // 初始化 Fragment
        val mapFragment = (mContext as ImdadaActivity).supportFragmentManager.findFragmentById(R.id.f_map) as CollapsibleAMapFragment
        this.fragment = mapFragment

        // UI配置
        mapFragment.setAnchorImage(
            if (isSenderTarget) R.drawable.icon_sender else R.drawable.icon_receiver
        )
        // All fragment controls and map clicks are switched off, so the only input is camera
        // movement or the click-correction button.
        mapFragment.hideAnchor()
        mapFragment.hideExpandIcon()
        mapFragment.hideNavigateButton()
        mapFragment.hideLocateButton()
        mapFragment.setZoomVisible(false)
        mapFragment.setMapClickEnabled(false)

        // 坐标设置
        val lat = detail.correctMapLocation?.lat?.toDouble() ?: 0.0
        val lng = detail.correctMapLocation?.lng?.toDouble() ?: 0.0
        deliveryLocation = LatLng(lat, lng)

        // 构建地图Presenter
        val builder = AMapPresenter.MapBuilder()
            .mapView(mapFragment.getMapView())
            .center(deliveryLocation)
            .markerStyle(3)
            .circleStyle(4)

        val presenter = builder.build()
        mapFragment.setPresenter(presenter)

        // 设置回调
        val callback = object : MapFragmentCallback {
            // Draws a circle around the original point whose radius is maxDragDistance, showing
            // the area a dragged point must stay in.
            override fun onMapLoaded() {
                // 绘制可拖动范围的圆
                fragment!!.updateRoutePoint(
                    deliveryLocation,
                    detail.correctMapLocation?.maxDragDistance?.toDouble() ?: 0.0,
                    Color.parseColor("#291C89EA")
                )
            }
            override fun onMapCreated() {}
            override fun onMapResumed() {}
            override fun onMapPaused() {}
            override fun onMapStopped() {}
            override fun onMapDestroyed() {}
        }
        mapFragment.setMapCallback(callback)
        // Called directly as well as registered, so the circle is drawn at once even if the
        // fragment does not fire the callback for an already loaded map.
        callback.onMapLoaded()

        // Texts depend on clickCorrectMode and targetName, so they must follow the state setup
        // above. The listener text is skipped if setListener has not been called yet.
        refreshTexts()
        setupCameraListener()
    }

    fun setListener(listener: StringCallback) {
        this.listener = listener
    }

    override fun setOnStateChangeListener(listener: (() -> Unit)?) {
        this.stateChangeListener = listener
    }

    override fun priority(): Int {
        return 100
    }

    /**
     * Requires initMap to have set fragment first, or the !! throws.
     */
    fun setupCameraListener() {
        val fragment = this.fragment!!

        fragment.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(position: CameraPosition?) {
                // During the skipped initial move the anchor tip stays visible; afterwards any
                // camera motion hides it.
                if (skipCameraChange) return
                fragment.hideAnchorTip()
            }

            override fun onCameraChangeFinish(position: CameraPosition?) {
                // The anchor image is restored on every finished move, including the skipped first
                // one.
                fragment.setAnchorImage(
                    if (isSenderTarget) R.drawable.icon_sender else R.drawable.icon_receiver
                )

                if (skipCameraChange) {
                    skipCameraChange = false
                    return
                }

                if (position == null) return

                val tvLocation = findViewCached(R.id.tv_location) as TextView
                tvLocation.text = "位置纠正中..."

                // The point is stored before geocoding starts, so it counts as corrected even if
                // the address lookup later fails.
                correctedLocation = position.target

                // Config picks one of three reverse-geocoding services. Only the Tencent path
                // posts its results to the main handler; the others touch views directly in their
                // callbacks.
                if (ConfigKeys.isTencentRegeoUsed()) {
                    GeocodeHelper.tencentRegeocode(position.target.latitude, position.target.longitude, object : GeocodeHelper.GeocodeCallback {
                        override fun onFailure() {
                            AppContextHolder.getMainHandler().post {
                                DDToast.show("请检查网络是否畅通")
                            }
                        }

                        override fun onSuccess(geo2AddressResultObject: Geo2AddressResultObject?) {
                            AppContextHolder.getMainHandler().post(object : Runnable {
                                override fun run() {
                                    val address = MapAddressHelper.getReverseAddress(geo2AddressResultObject)
                                    if (!address.isNullOrEmpty()) {
                                        val tv = findViewCached(R.id.tv_location) as TextView
                                        tv.text = address
                                        stateChangeListener?.invoke()
                                    } else {
                                        DDToast.show("解析地址错误，请重新移动地图标记")
                                    }
                                }
                            })
                        }
                    })

                } else if (ConfigKeys.isJdRegeoUsed()) {
                    GeocodeHelper.jdRegeocode(position.target.latitude, position.target.longitude, object : GeocodeHelper.RegeoCallback {
                        override fun onFailure() {
                            DDToast.show("请检查网络是否畅通")
                        }

                        override fun onSuccess(unifiedRegeoDto: UnifiedRegeoDto?) {
                            val address = MapAddressHelper.getDisplayAddress(unifiedRegeoDto)
                            if (!address.isNullOrEmpty()) {
                                val tv = findViewCached(R.id.tv_location) as TextView
                                tv.text = address
                                stateChangeListener?.invoke()
                            } else {
                                DDToast.show("解析地址错误，请重新移动地图标记")
                            }
                        }
                    }, showProgress = false, useCache = false)

                } else {
                    DistanceCalculator.reverseGeocode(position.target.latitude, position.target.longitude, object : GeocodeSearch.OnGeocodeSearchListener {
                        override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
                            // Code 1000 with a formatted address is treated as success; the codes
                            // in the next branch get the network message and every other result
                            // the parse-error message.
                            if (1000 == rCode && result != null && result.regeocodeAddress != null && result.regeocodeAddress.formatAddress != null) {
                                val addressStr = result.regeocodeAddress.formatAddress
                                val tv = findViewCached(R.id.tv_location) as TextView
                                tv.text = addressStr
                                stateChangeListener?.invoke()
                            } else if (1804 == rCode || 1802 == rCode || 1803 == rCode) {
                                DDToast.show("请检查网络是否畅通")
                            } else {
                                DDToast.show("解析地址错误，请重新移动地图标记")
                            }
                        }

                        override fun onGeocodeSearched(result: GeocodeResult, rCode: Int) {

                        }
                    })
                }
            }
        })
    }

    /**
     * 刷新文本提示
     */
    fun refreshTexts() {
        // Click mode starts with a prompt to begin correcting; drag mode prompts to upload the new
        // position.
        listener?.onResult(if (clickCorrectMode) "点击开始纠正定位" else "上传新定位")

        val headTip = if (clickCorrectMode) "纠正${targetName}地址定位" else "将定位拖到实际${targetName}位置"
        val bottomTip = if (clickCorrectMode) "点击下方按钮开始" else "请在蓝色范围内拖动"

        fragment!!.setTipText(headTip, bottomTip)

        val tvTitle = findViewCached(R.id.tv_correct_title) as TextView
        tvTitle.text = if (clickCorrectMode) {
            "点击按钮纠正${targetName}地址定位"
        } else {
            "请在地图中纠正${targetName}地址定位"
        }

        // Panning and zooming are enabled only in drag mode, since click mode takes its point from
        // the phone.
        fragment!!.setScrollEnabled(!clickCorrectMode)
        fragment!!.setZoomEnabled(!clickCorrectMode)
    }

    /**
     * 按 id 查找 View 并缓存结果
     */
    private fun ExceptionMapComponent.findViewCached(id: Int): View {
        // The cache map is created on first use.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        // A null lookup is stored but retried on the next call, because a cached null is
        // indistinguishable from a miss; the final !! throws if the id is absent from the layout.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view!!
    }
}
