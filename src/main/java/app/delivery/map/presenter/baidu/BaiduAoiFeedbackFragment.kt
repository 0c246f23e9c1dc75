/*
 * Shows an area boundary on a Baidu map and lets the user tap a point to report either a wrongly
 * placed building or a missing one. onViewCreated attaches the presenter, sets up the map, loads
 * the order's area info and binds the buttons; the boundary and fixed markers are drawn only once
 * the map reports it has loaded. Each tap replaces the selection overlays, stores the point and
 * updates the submit button. On submit the point is tested against the boundary. Inside, a
 * misplaced building is sent to the presenter, while a missing one gets a cropped map snapshot
 * saved off the main thread and handed to the host activity. Outside, an event is logged and a
 * toast shown.
 */
package app.delivery.map.presenter.baidu

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.core.click.ClickDebounceUtils
import app.delivery.map.gaode.FeedbackCallback
import k.i.g.f.w.i.aoidb.AoiCallback
import k.i.g.f.w.i.aoidb.AoiEmptyHolder
import app.common.permission.WorkModeUtils as WorkModeHelper
import app.util3.AppContextHolder
import app.util3.BitmapUtils
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.FileUtil
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.PolygonOptions
import com.baidu.mapapi.map.Polyline
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.order.detail.aoi.AoiFeedbackPresenter
import com.velvafen.mobile.delivery.order.detail.aoi.FeedbackType
import com.velvafen.mobile.delivery.pojo.aoi.AoiBuilding
import com.velvafen.mobile.delivery.pojo.aoi.AoiFeedbackContent
import com.velvafen.mobile.delivery.pojo.aoi.BoundPoint
import com.velvafen.mobile.delivery.pojo.aoi.ReceiveAddressAoiInfo
import com.velvafen.mobile.delivery.utils.route.pojo.DadaLatLng
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast
import com.pelbeza.commons.view.ShadowView
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import org.greenrobot.eventbus.EventBus

/**
 * 百度地图AOI楼栋反馈页面
 */
class BaiduAoiFeedbackFragment() : BaseFeedbackFragment(), InfoWindow.OnInfoWindowClickListener,
    BaiduMap.OnMapClickListener, AoiCallback {
    // The values live in the arguments, so a fragment re-created by the system keeps them.
    constructor(orderId: Long, shortName: String, feedbackType: Int) : this() {
        arguments = Bundle().apply {
            putLong("orderId", orderId)
            putString("shortName", shortName)
            putInt("feedbackType", feedbackType)
        }
    }

    /**
     * These getters read the arguments on every access, and requireArguments throws if the
     * fragment has no arguments bundle.
     */
    private val orderId: Long get() = requireArguments().getLong("orderId")
    /**
     * A missing key yields the empty string rather than null.
     */
    private val shortName: String get() = requireArguments().getString("shortName", "")
    private val feedbackType: Int get() = requireArguments().getInt("feedbackType")

    /**
     * Set in onAttach from the host activity and used only to hand back the snapshot result.
     */
    private var callback: FeedbackCallback? = null
    private var addressInfo: ReceiveAddressAoiInfo? = null
    /**
     * userLocation is taken from PhoneInfo when the info loads; a null buildingLocation means no
     * matched building, which suppresses the dotted line in onPointSelected.
     */
    private var userLocation: LatLng? = null
    private var buildingLocation: LatLng? = null
    /**
     * The last tapped point; while null, submit stays disabled and the submit click returns early.
     */
    private var selectedPoint: LatLng? = null
    /**
     * marker and polyline keep the current selection overlays so the next tap can remove them
     * before drawing new ones.
     */
    private var marker: Marker? = null
    private var polyline: Polyline? = null
    private var presenter: AoiFeedbackPresenter? = null

    /**
     * Label for the info window, replaced in loadAddressInfo when the matched building has a short
     * name.
     */
    @SuppressLint("StringCharacterDetector")
    private var buildingName: String = "当前楼栋的简称"
    /**
     * Filled by drawBoundary and reused on submit as the polygon for the inside test; it stays
     * empty when the area has no boundary.
     */
    private val boundaryPoints = ArrayList<LatLng>()

    companion object {
        /**
         * 创建实例
         * @param orderId 订单ID
         * @param shortName 建筑物名称
         * @param type 反馈类型
         * @see FeedbackType
         */
        fun create(orderId: Long, shortName: String, type: Int): BaiduAoiFeedbackFragment {
            return BaiduAoiFeedbackFragment(
                orderId,
                shortName,
                type
            )
        }
    }

    override fun onBuildingSelected(building: AoiBuilding?, name: String) {
        AoiCallback.AoiCallbackDefaults.defaultBuildingSelected(this, building, name)
    }

    /**
     * After the default handling, posts an AoiEmptyHolder on the default EventBus and then closes
     * the host activity.
     */
    override fun onRefreshRequested() {
        AoiCallback.AoiCallbackDefaults.defaultRefreshRequested(this)
        EventBus.getDefault().post(AoiEmptyHolder())
        activity?.finish()
    }

    /**
     * 绘制边界
     */
    private fun drawBoundary() {
        val boundaryList: List<DadaLatLng>? = addressInfo?.aoiDisplayInfo?.boundaryList
        // With no boundary there is no fill, no outline and no camera move.
        if (boundaryList == null || boundaryList.isEmpty()) {
            return
        }

        // Converts each DadaLatLng into a Baidu LatLng, keeping the boundary's order.
        boundaryList.forEach { boundaryLocation: DadaLatLng ->
            boundaryPoints.add(
                LatLng(
                    boundaryLocation.lat,
                    boundaryLocation.lng
                )
            )
        }

        // 区域多边形半透明填充
        val polygonOptions = PolygonOptions()
            .points(boundaryPoints)
            .fillColor(Color.parseColor("#1F008CFF"))
            .stroke(Stroke(0, Color.parseColor("#00000000")))
            .zIndex(2)
        // Fill and outline sit at zIndex 2, below the selection line at 3 and the markers at 7.
        getMapView()?.map?.addOverlay(polygonOptions)

        // 绘制虚线边界
        val polylineOptions = PolylineOptions()
            .points(boundaryPoints)
            .color(Color.parseColor("#66BAFF"))
            .width(
                DisplayUtils.dpToPx(
                    AppContextHolder.getContext(), 2f
                ).toInt()
            )
            .dottedLine(true)
            .zIndex(2)
        getMapView()?.map?.addOverlay(polylineOptions)

        // 地图根据边界自动移动视图
        val builder = LatLngBounds.Builder()
        builder.include(boundaryPoints)
        // Fits the camera to the bounding box of all boundary points, passing 60 for each of the
        // four padding values.
        getMapView()?.map?.setMapStatus(
            MapStatusUpdateFactory.newLatLngZoom(
                builder.build(),
                60,
                60,
                60,
                60
            )
        )

    }

    /**
     * 绘制标记
     */
    private fun drawMarkers() {
        //用户位置marker
        val userIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_current_locate)
        // The cast gives null when the map view is absent, so the later call is skipped.
        val userMarker = getMapView()?.map?.addOverlay(
            MarkerOptions().position(userLocation).icon(userIcon).zIndex(7)
        ) as? Marker
        userMarker?.setClickable(false)

        //建筑楼marker
        if (feedbackType == FeedbackType.BUILDING_POSITION_WRONG.value) {
            // Only a misplaced-building report shows the currently matched building; its marker is
            // not clickable, like the user's.
            val buildingIcon =
                BitmapDescriptorFactory.fromResource(R.drawable.ic_building_black_loc)
            val buildingMarker = getMapView()?.map?.addOverlay(
                MarkerOptions().position(buildingLocation).icon(buildingIcon).zIndex(7)
            ) as? Marker
            buildingMarker?.setClickable(false)
        }
    }

    /**
     * 创建楼栋号信息窗
     * @param point 经纬度
     * @param num 楼栋号
     */

    private fun createInfoWindow(
        point: LatLng,
        num: String
    ): InfoWindow {
        // fromView renders the inflated layout into a bitmap, so the window is a static image;
        // -100 is passed as the vertical offset and this fragment as the click listener.
        val view = View.inflate(activity, R.layout.window_building_num, null)
        val textView = view.findViewById<TextView>(R.id.tv_building_num)
        textView.text = num
        val bitmapDescriptor = BitmapDescriptorFactory.fromView(view)
        return InfoWindow(bitmapDescriptor, point, -100, this)
    }

    /**
     * 生成底图截屏
     */
    private fun takeSnapshot() {
        // For a 1080×1920 snapshot the crop starts at row 640 and is 640 rows tall, so rows 640 to
        // 1279 at full width are kept.
        getMapView()?.map?.snapshot { bitmap ->
            // 裁剪图片，只保留中间三分之一
            val newBitmap =
                Bitmap.createBitmap(bitmap, 0, bitmap.height / 3, bitmap.width, bitmap.height / 3)
            saveScreenshot(newBitmap)
        }
    }

    /**
     * 获取布局
     *
     * @return 布局ID
     */
    override fun createLayoutId(): Int {
        return R.layout.fragment_baidu_feedback
    }

    /**
     * 初始化地图地址信息
     */
    private fun loadAddressInfo() {
        // A synchronous presenter call, so the presenter must already be attached, which
        // onViewCreated does before calling this.
        addressInfo = presenter?.loadAoiInfo(orderId)

        val location = addressInfo?.aoiMatchedBuilding?.location
        buildingLocation = if (location != null) {
            LatLng(
                location.lat,
                location.lng
            )
        } else {
            null
        }

        //获取用户位置
        userLocation = LatLng(PhoneInfo.lat, PhoneInfo.lng)

        // A missing name keeps the default label for the info window.
        buildingName = addressInfo?.aoiMatchedBuilding?.shortName?.toString() ?: buildingName
    }

    /**
     * 更新提交按钮状态
     */
    private fun updateSubmitButton() {
        // Called after every tap; a null point, such as from a POI click without a position,
        // disables submit again.
        if (selectedPoint == null) {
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
     * 初始化地图
     */
    private fun setupMap() {
        //隐藏比例尺
        getMapView()?.showScaleControl(false)
        //隐藏缩放按钮
        getMapView()?.showZoomControls(false)

        getMapView()?.map?.let {
            it.uiSettings.isCompassEnabled = false
            //禁止地图旋转
            it.uiSettings.isRotateGesturesEnabled = false
            //禁止俯视手势
            it.uiSettings.isOverlookingGesturesEnabled = false
            //关闭定位图层
            it.isMyLocationEnabled = false

            // Map taps and POI taps both reach onPointSelected through this listener.
            it.setOnMapClickListener(this)
        }
    }

    /**
     * 获取地图控件
     */
    override fun getMapView(): TextureMapView? =
        view?.findViewById<View>(R.id.mapView) as? TextureMapView

    /**
     * 保存截图并回传标记位置
     * @param bitmap
     */
    private fun saveScreenshot(bitmap: Bitmap) {
        //图片存储目录
        val cacheDir: File = FileUtil.getAutoCacheDir(AppContextHolder.getContext())
        // The file name is fixed, so each snapshot overwrites the previous one in the cache
        // directory.
        val file = File(cacheDir, "no_building_num_new.jpg")

        // The single value only triggers the work: the bitmap is written on the IO scheduler, and
        // the bundle is built and passed to the callback back on the main thread.
        Flowable.just(0)
            .subscribeOn(Schedulers.io())
            .map(ScreenshotSaver(file, bitmap))
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindAutoDisposable())
            .subscribe { _ ->
                val bundle = Bundle()
                // The coordinates are read from selectedPoint when the write completes.
                bundle.putDouble("mark_lat", selectedPoint!!.latitude)
                bundle.putDouble("mark_lng", selectedPoint!!.longitude)
                bundle.putString("mapScreenShot", file.absolutePath)

                // Keys mark_lat, mark_lng and mapScreenShot carry the marked point and the saved
                // file path to the host activity.
                callback?.restoreState(bundle)
            }
    }

    /**
     * 保存截图
     */
    internal class ScreenshotSaver(
        private val file: File,
        private val bitmap: Bitmap
    ) :
        Function<Int, Unit> {
        /**
         * The incoming Int is ignored; the function writes the bitmap to the file and yields Unit.
         */
        override fun apply(i: Int) {
            saveBitmap(i)
        }

        private fun saveBitmap(i: Int) {
            BitmapUtils.saveBitmap(
                file,
                bitmap
            )
        }
    }

    /**
     * Required by OnInfoWindowClickListener; a click on the building label window does nothing.
     */
    override fun onInfoWindowClick() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement FeedbackCallback, otherwise this cast throws.
        callback = activity as FeedbackCallback
    }

    override fun onDestroy() {
        // The presenter is torn down before the fragment's own destruction.
        presenter?.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (fragmentManager?.findFragmentById(R.id.fragmentContainer)?.run {
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        })
    }

    override fun onMapClick(latLng: LatLng?) {
        onPointSelected(latLng)
    }

    override fun onMapPoiClick(poi: MapPoi?) {
        // A null POI passes a null point, which clears the selection state.
        onPointSelected(poi?.position)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is attached before loadAddressInfo, which depends on it.
        presenter = AoiFeedbackPresenter().also {
            it.attachView(this)
        }
        // Submit starts disabled until a point is chosen.
        view.findViewById<RelativeLayout>(R.id.rl_submit).isEnabled = false
        setupMap()
        loadAddressInfo()
        bindClickListeners()
        // Drawing waits for the map to load; drawBoundary also moves the camera onto the area.
        getMapView()?.map?.setOnMapLoadedCallback {
            drawBoundary()
            drawMarkers()
        }
    }

    private fun bindClickListeners() {
        requireView().findViewById<ImageView>(R.id.iv_zoom_in).setOnClickListener {
            // Rapid repeat clicks are ignored, here and on the other buttons.
            if (ClickDebounceUtils.isFastClick(it)) {
                return@setOnClickListener
            }

            getMapView()?.map?.setMapStatus(MapStatusUpdateFactory.zoomIn())
        }

        requireView().findViewById<ImageView>(R.id.iv_zoom_out).setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) {
                return@setOnClickListener
            }

            getMapView()?.map?.setMapStatus(MapStatusUpdateFactory.zoomOut())
        }

        //提交按钮
        requireView().findViewById<ShadowView>(R.id.btn_confirm).setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) {
                return@setOnClickListener
            }

            // 二次校验
            if (selectedPoint == null) {
                return@setOnClickListener
            }

            // The point and boundary are converted to BoundPoint for the presenter's polygon test.
            val selectP = BoundPoint(selectedPoint!!.latitude, selectedPoint!!.longitude)
            val aPoints = ArrayList<BoundPoint>()
            for (aoi in boundaryPoints) {
                aPoints.add(
                    BoundPoint(
                        aoi.latitude,
                        aoi.longitude
                    )
                )
            }
            // Only an explicit true counts as inside; a null presenter falls into the outside
            // branch.
            if (presenter?.isPointInPolygon(aPoints, selectP) == true) {
                if (feedbackType == FeedbackType.BUILDING_POSITION_WRONG.value) {
                    val content = AoiFeedbackContent()
                    // The content carries the new coordinates as strings and the matched building
                    // id.
                    content.actualLat = selectedPoint?.latitude.toString()
                    content.acutalLng = selectedPoint?.longitude.toString()
                    content.buildingId = addressInfo?.aoiMatchedBuilding?.id.toString()
                    // Feedback is submitted only when the area id is present.
                    addressInfo?.aoiDisplayInfo?.aoiId?.toLong()?.let { aoiId ->
                        presenter?.submitFeedback(
                            orderId, aoiId, FeedbackType.BUILDING_POSITION_WRONG.value, content
                        )
                    }

                } else if (feedbackType == FeedbackType.BUILDING_NOT_EXIST.value) {
                    // 移动地图到标记点并截图
                    getMapView()?.map?.setMapStatus(
                        MapStatusUpdateFactory.newLatLng(
                            selectedPoint
                        )
                    )
                    // The camera is centred on the point first so it sits in the middle band kept
                    // by the crop in takeSnapshot.
                    takeSnapshot()
                }
            } else {
                // Outside the area nothing is submitted; an event is logged for the report type
                // and a toast is shown for either type.
                if (feedbackType == FeedbackType.BUILDING_POSITION_WRONG.value) {
                    selectedPoint?.let {
                        // For a misplaced building the logged short name is the matched
                        // building's.
                        val eventParams1 = EventParams.factory
                            .of("orderId", orderId)
                            .put("newBuildingLat", it.latitude)
                            .put("newBuildingLng", it.longitude)
                            .put(
                                "aoiId",
                                addressInfo?.aoiDisplayInfo?.aoiId
                            )
                            .put("shortName", addressInfo?.aoiMatchedBuilding?.shortName)
                            .put("workMode", WorkModeHelper.getCurrentWorkMode())
                        AppLogSender.setRealTimeLog(
                            "1006434",
                            eventParams1.params
                        )
                    }

                } else if (feedbackType == FeedbackType.BUILDING_NOT_EXIST.value) {
                    selectedPoint?.let {
                        val eventParams1 = EventParams.factory
                            .of("orderId", orderId)
                            .put("newBuildingLat", it.latitude)
                            .put("newBuildingLng", it.longitude)
                            .put(
                                "aoiId",
                                addressInfo?.aoiDisplayInfo?.aoiId
                            )
                            .put("shortName", shortName)
                            .put("workMode", WorkModeHelper.getCurrentWorkMode())
                        AppLogSender.setRealTimeLog(
                            "1006435",
                            eventParams1.params
                        )
                    }
                }

                DDToast.showToast(
                    resources.getString(R.string.tip_mark_exceed_aoi)
                )
            }
        }
    }

    private fun onPointSelected(latLng: LatLng?) {
        // The previous selection overlays are removed so only one selection is ever on the map.
        marker?.hideInfoWindow()
        marker?.remove()
        polyline?.remove()
        // A misplaced building uses the corrected-location icon; every other type uses the black
        // one.
        val buildingIcon = BitmapDescriptorFactory.fromResource(
            if (feedbackType == FeedbackType.BUILDING_POSITION_WRONG.value) {
                R.drawable.ic_building_correct_loc
            } else {
                R.drawable.ic_building_black_loc
            }
        )
        marker =
            getMapView()?.map?.addOverlay(
                MarkerOptions().position(
                    latLng
                ).icon(buildingIcon).zIndex(7)
            ) as? Marker

        // Only misplaced-building reports label the new point with buildingName.
        if (feedbackType == FeedbackType.BUILDING_POSITION_WRONG.value) {
            marker?.showInfoWindow(
                latLng?.let {
                    createInfoWindow(
                        it, buildingName
                    )
                }
            )
        }

        marker?.setClickable(false)

        //画线
        if (feedbackType == FeedbackType.BUILDING_POSITION_WRONG.value &&
            buildingLocation != null && latLng != null
        ) {
            // The dotted line links the matched building to the new point. If there is no matched
            // building, no line is drawn.
            val options = PolylineOptions().points(listOf(buildingLocation, latLng))
                .color(Color.parseColor("#66BAFF")).width(
                    DisplayUtils.dpToPx(
                        AppContextHolder.getContext(), 2f
                    ).toInt()
                ).dottedLine(true).zIndex(3)
            polyline = getMapView()?.map?.addOverlay(options) as? Polyline
        }

        // The point is stored after the overlays are drawn and before updateSubmitButton reads it.
        selectedPoint = latLng
        updateSubmitButton()
    }
}
