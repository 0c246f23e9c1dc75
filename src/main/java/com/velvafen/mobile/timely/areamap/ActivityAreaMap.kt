/*
 * Lets the user pick a resident area on an AMap map and save it as an order setting. The start
 * point comes from the saved area parsed from the injected items, or from the phone location. Each
 * time the camera stops, the centre is reverse geocoded, and showPoiAddress copies the first
 * result into residentArea and reports it to the presenter. The presenter answers through
 * showState with a radius, which redraws the AMapPresenter circle and sets the save button by
 * distance. Saving sends residentArea as JSON, and showMessage then records it as originalArea and
 * posts ResidentAreaSuccessEvent.
 */
package com.velvafen.mobile.timely.areamap

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.core.click.ClickGuard
import app.map.address.MapAddressHelper
import app.delivery.feature.core.map.geocode.GeocodeHelper
import app.navigation.RouteNavigator
import web.urls.WebUrls
import app.common.permission.DistanceCalculator
import app.config.ConfigKeys
import app.ordersetting.OrderSettingHelper
import app.ordersetting.presenter.OrderSettingPresenter2
import app.ordersetting.view.OrderSettingView
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.JsonUtil2 as Json
import app.util3.ViewUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeResult
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.map.gaode.AMapPresenter
import com.velvafen.mobile.delivery.pojo.jdmap.CombinePoiItem
import com.velvafen.mobile.delivery.pojo.jdmap.UnifiedRegeoDto
import com.velvafen.mobile.delivery.pojo.ordersetting.Items
import com.velvafen.mobile.delivery.pojo.ordersetting.OrderSettingNew
import com.velvafen.mobile.delivery.pojo.ordersetting.ResidentArea
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.event.ResidentAreaSuccessEvent
import com.tencent.lbssearch.`object`.result.Geo2AddressResultObject
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast
import kotlinx.android.synthetic.main.activity_area_map.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Route(path = "/timely/orderAreaMap/activity")
class ActivityAreaMap : ImdadaActivity(), AMap.OnCameraChangeListener, OrderSettingView {

    /**
     * Both stay null until the first onCameraChangeFinish. Once they are set, refreshAMapPresenter
     * centres on the camera instead of on residentArea.
     */
    var cameraLat: Double? = null
    var cameraLng: Double? = null
    /**
     * Only the clear button sets this flag. showPoiAddress only reads it, and updateDistanceHint
     * is the one place that clears it, so it stays set across one full geocode-to-distance pass.
     */
    private var skipSaveHint = false

    var aMap: AMap? = null
    /**
     * Created in onLayoutReady. requestAddressAt and the save button both use it, so a call before
     * that throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: OrderSettingPresenter2

    /**
     * Filled by ARouter.inject in onLayoutReady. Its selectValue is parsed as the saved
     * ResidentArea JSON.
     */
    @JvmField
    @Autowired(name = "items")
    var items: Items? = null
    private var aMapPresenter: AMapPresenter? = null
    /**
     * The last saved area. While it is null, showMessage shows the first-time success dialog
     * instead of a toast, and the clear button falls back to the phone location.
     */
    var originalArea: ResidentArea? = null
    /**
     * Radius in metres, compared directly with calculateLineDistance, which returns metres. It
     * holds the default until showState replaces it.
     */
    var radius = 5000
    /**
     * The area being edited and serialised on save. Several methods force-unwrap its lat and lng,
     * so they must be set before those calls.
     */
    var residentArea: ResidentArea? = ResidentArea()
    /**
     * Makes zoomToRadius run on the first showState only, so later radius updates keep the user's
     * zoom.
     */
    private var firstLoad = true

    override fun onLayoutReady() {
        ARouter.getInstance().inject(this)
        presenter = OrderSettingPresenter2()
        presenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_area_map
    }

    fun resetTipViews() {
        tv_title_des.text = "我的常驻区域"
        ViewUtils.hide(iv_clear)
        ViewUtils.hide(tv_save)
    }

    /**
     * Registers this activity as the camera listener, so every camera stop starts a reverse
     * geocode in onCameraChangeFinish.
     */
    fun initMap() {
        aMap = mapView.map
        aMap?.setOnCameraChangeListener(this)
        aMap?.uiSettings?.setLogoBottomMargin(-50)
        aMap?.uiSettings?.isZoomControlsEnabled = false
    }

    fun requestAddressAt(lat: Double, lng: Double, firstSet: Boolean) {
        presenter.reportLocation(lat, lng, firstSet)
    }

    /**
     * The centre is the last camera target if there is one, otherwise residentArea. If neither has
     * coordinates, null is passed to the builder.
     */
    fun refreshAMapPresenter() {
        val center: LatLng?
        center = if (cameraLat != null && cameraLng != null) {
            LatLng(cameraLat!!, cameraLng!!)
        } else {
            if (residentArea?.lat != null && residentArea?.lng != null)
                LatLng(residentArea?.lat!!, residentArea?.lng!!)
            else null
        }

        // The old presenter's sensor is unregistered before it is replaced, so only one presenter
        // is ever registered.
        if (aMapPresenter != null) {
            aMapPresenter?.unregisterSensor()
            aMapPresenter = null
        }
        aMapPresenter = AMapPresenter.MapBuilder()
                .mapView(mapView)
                .setMode(6)
                .center(center)
                .setRadius(radius.toFloat())
                .setShowMarkers(false)
                .build()
        aMapPresenter?.registerSensor()
    }

    /**
     * Called through EventBus, which is registered in onCreate, when a LatLngBounds.Builder is
     * posted.
     */
    @Subscribe
    fun onMapLoaded(boundsBuilder: LatLngBounds.Builder?) {
        updateDistanceHint(boundsBuilder)
    }

    /**
     * Moves the camera only when bounds are given, fitting them with 60 px padding. The distance
     * runs from the phone location to residentArea. With radius 5000, a distance of 5200 shows the
     * alert and a grey, unclickable button, while 4800 gives a blue, clickable button.
     */
    fun updateDistanceHint(boundsBuilder: LatLngBounds.Builder?) {
        if (boundsBuilder != null) {
            aMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 60))
        }
        val distance = AMapUtils.calculateLineDistance(LatLng(PhoneInfo.lat, PhoneInfo.lng), LatLng(residentArea?.lat!!, residentArea?.lng!!))
        // 确定距离
        if (distance > radius) {
            ViewUtils.show(ll_back_order_setting_alert)

            tv_save.setBackground(getDrawable(R.drawable.shape_btn_normal_gary_corner_4dp))
            tv_save.text = "距离过远无法设置"
            tv_save.setClickable(false)
        } else {
            tv_save.setClickable(true)
            tv_save.setText("设为常驻区域")
            tv_save.setBackground(getDrawable(R.drawable.shape_btn_normal_blue_corner_4dp))
            ViewUtils.hide(ll_back_order_setting_alert)
        }
        // After a clear, the save button stays hidden for this pass, and the flag is reset so the
        // next pass shows it again.
        if (skipSaveHint) {
            skipSaveHint = false
        } else {
            ViewUtils.show(tv_save)
        }
        // The distance is truncated, not rounded. For example, 4821.7 is shown as 4821.
        tv_km.text = String.format("距你当前%d米", distance.toInt())
    }

    override fun onCameraChange(cameraPosition: CameraPosition?) {

    }

    /**
     * Before geocoding starts, the UI is put into a pending state: the save button is disabled and
     * grey, and the tip title and distance are hidden. The matching result callback restores them.
     */
    override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
        cameraPosition?.target?.let {
            cameraLat = it!!.latitude
            cameraLng = it!!.longitude
            tv_address.text = "地址获取中..."
            tv_save.setBackground(getDrawable(R.drawable.shape_btn_normal_gary_corner_4dp))
            ViewUtils.hide(tv_tip_title)
            ViewUtils.makeInvisible(tv_km)
            tv_save.setClickable(false)
            tv_address.setTextColor(ContextCompat.getColor(this, com.velvafen.mobile.delivery.R.color.black_333333))
            // The provider is chosen in order: Tencent first, then the unified regeo, then AMap
            // through DistanceCalculator. Only the Tencent callbacks post to the main handler; the
            // other two update views directly.
            if (ConfigKeys.isTencentRegeoUsed()) {
                GeocodeHelper.tencentRegeocode(it!!.latitude, it.longitude, object : GeocodeHelper.GeocodeCallback {
                    override fun onFailure() {
                        AppContextHolder.getMainHandler().post(NetworkErrorToast)
                    }

                    override fun onSuccess(obj: Geo2AddressResultObject?) {
                        AppContextHolder.getMainHandler().post {
                            val geocodeAddress = MapAddressHelper.getPoiItemsFromGeo(obj)
                            // Only the first POI is used. An empty list shows the red failure text
                            // and resets the title and button labels.
                            if (!geocodeAddress.isEmpty()) {
                                ViewUtils.show(tv_tip_title)
                                ViewUtils.show(tv_km)
                                showPoiAddress(geocodeAddress[0])
                            } else {
                                tv_address.text = "定位点获取失败，请重新选择"
                                tv_title_des.text = "我的常驻区域"
                                tv_save.text = "设为常驻区域"
                                tv_tip_title.visibility = View.GONE
                                ViewUtils.makeInvisible(tv_km)
                                ViewUtils.hide(ll_back_order_setting_alert)
                                tv_address.setTextColor(ContextCompat.getColor(this@ActivityAreaMap, com.velvafen.mobile.delivery.R.color.red_ff3527))
                            }
                        }
                    }

                }, true)
            } else if (ConfigKeys.isJdRegeoUsed()) {
                GeocodeHelper.unifiedRegeocode(
                        it!!.latitude,
                        it.longitude,
                        object : GeocodeHelper.RegeoCallback {
                            // Unlike the Tencent branch, this failure shows the toast directly
                            // instead of posting NetworkErrorToast.
                            override fun onFailure() {
                                DDToast.showToast("请检查网络是否畅通")
                            }

                            override fun onSuccess(obj: UnifiedRegeoDto?) {
                                val jDPoiItems = MapAddressHelper.getPoiItems(obj)
                                if (!jDPoiItems.isEmpty()) {
                                    ViewUtils.show(tv_tip_title)
                                    ViewUtils.show(tv_km)
                                    showPoiAddress(jDPoiItems[0])
                                } else {
                                    tv_address.text = "定位点获取失败，请重新选择"
                                    tv_title_des.text = "我的常驻区域"
                                    tv_save.text = "设为常驻区域"
                                    tv_tip_title.visibility = View.GONE
                                    ViewUtils.makeInvisible(tv_km)
                                    ViewUtils.hide(ll_back_order_setting_alert)
                                    tv_address.setTextColor(
                                        ContextCompat.getColor(
                                            this@ActivityAreaMap,
                                            com.velvafen.mobile.delivery.R.color.red_ff3527
                                        )
                                    )
                                }
                            }
                        },
                        200,
                        true,
                        true
                )
            } else {
                DistanceCalculator.reverseGeocode((it?.latitude)!!, it.longitude, object : GeocodeSearch.OnGeocodeSearchListener {
                    override fun onRegeocodeSearched(result: RegeocodeResult, rCode: Int) {
                        // Success needs rCode 1000, a non-null address and formatted address, and
                        // at least one POI. Codes 1802, 1803 and 1804 only toast and leave the
                        // pending UI as it is. Any other code shows the failure UI.
                        if (1000 == rCode && result?.getRegeocodeAddress() != null && result?.getRegeocodeAddress()!!.getFormatAddress() != null && !CollectionUtils.isEmpty(result?.getRegeocodeAddress()!!.pois)) {
                            ViewUtils.show(tv_tip_title)
                            ViewUtils.show(tv_km)
                            showPoiAddress(MapAddressHelper.getCombinePoiItem((result?.getRegeocodeAddress()!!.pois[0])))
                        } else if (1804 == rCode || 1802 == rCode || 1803 == rCode) {
                            DDToast.showToast("请检查网络是否畅通")
                        } else {
                            tv_address.text = "定位点获取失败，请重新选择"
                            tv_title_des.text = "我的常驻区域"
                            tv_save.text = "设为常驻区域"
                            tv_tip_title.visibility = View.GONE
                            ViewUtils.makeInvisible(tv_km)
                            ViewUtils.hide(ll_back_order_setting_alert)
                            tv_address.setTextColor(ContextCompat.getColor(this@ActivityAreaMap, com.velvafen.mobile.delivery.R.color.red_ff3527))
                        }
                    }

                    override fun onGeocodeSearched(code: GeocodeResult, i: Int) {}
                })
            }
        }
    }

    /**
     * The displayed text is the address, a space and the POI name. For example, address "A Road"
     * and name "B Plaza" give "A Road B Plaza". The POI's coordinates replace residentArea's, so
     * the distance check and the save use the geocoded point rather than the raw camera centre.
     */
    fun showPoiAddress(poi: CombinePoiItem) {
        val geocodeAddress = MapAddressHelper.getAddress(poi)
        val agoStr = geocodeAddress + " " + MapAddressHelper.getName(poi)
        tv_address.text = agoStr
        tv_address.setTextColor(ContextCompat.getColor(this, com.velvafen.mobile.delivery.R.color.black_333333))
        residentArea?.lat = MapAddressHelper.getLatitude(poi)
        residentArea?.lng = (MapAddressHelper.getLongitude(poi))
        residentArea?.address = (agoStr)

        tv_tip_title.text = agoStr
        // With skipSaveHint set, the default title is restored and the clear icon and save button
        // are hidden. Otherwise the selected-location title and the clear icon are shown.
        if (skipSaveHint) {
            resetTipViews()
        } else {
            tv_title_des.text = "当前选中位置"
            ViewUtils.show(iv_clear)
        }
        // firstSet is false here. The only call that passes true is the one in onCreate for an
        // already saved area.
        requestAddressAt(residentArea?.lat!!, residentArea?.lng!!, false)
    }

    /**
     * Waits 100 ms so that mapView has been measured, and does nothing while the radius or either
     * side is zero. With a 1000 px shorter side and 5 m per pixel, the side spans 5000 m. A 5000 m
     * radius needs 10000 m, so zoomDelta is log2(2) = 1 and the zoom drops one level, which
     * doubles the metres per pixel.
     */
    fun zoomToRadius() {
        mapView.postDelayed({
            val width = mapView.width
            var minLength = mapView.height
            if (radius > 0 && width > 0 && minLength > 0) {
                if (width < minLength) { // 将 mapView的宽和高取最小值
                    minLength = width
                }
                val needRadius = radius.toDouble()
                val pixelLength =
                    (aMap!!.scalePerPixel * minLength).toDouble() // 当前缩放级别下，较短边对应的实际距离（米）
                val zoomDelta =
                    Math.log10(needRadius * 2 / pixelLength) / Math.log10(2.0) // 设置radius看起来是这个像素距离，地图需要放大或者缩放多少倍
                val zoomLevel = (aMap!!.cameraPosition.zoom - zoomDelta).toFloat()
                aMap!!.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(
                            residentArea?.lat!!,
                            residentArea?.lng!!
                        ), zoomLevel
                    )
                )
            }
        }, 100)
    }

    /**
     * Each listener first checks ClickGuard.isRepeatClick, so rapid repeat taps are ignored.
     */
    fun bindClickListeners() {
        fl_locate.setOnClickListener { v ->
            if (ClickGuard.isRepeatClick(v)) return@setOnClickListener
            // The camera move ends in onCameraChangeFinish, so re-centring also geocodes the phone
            // location.
            aMap?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(PhoneInfo.lat, PhoneInfo.lng)))
        }
        iv_zoom_in.setOnClickListener { v ->
            if (ClickGuard.isRepeatClick(v)) return@setOnClickListener
            aMap?.animateCamera(CameraUpdateFactory.zoomIn(), 300, null)
        }
        iv_zoom_out.setOnClickListener { v ->
            if (ClickGuard.isRepeatClick(v)) return@setOnClickListener
            aMap?.animateCamera(CameraUpdateFactory.zoomOut(), 300, null)
        }
        tv_save.setOnClickListener { v ->
            if (ClickGuard.isRepeatClick(v)) return@setOnClickListener
            // The JSON includes the radius that showState copied into residentArea. The presenter
            // reports success through showMessage.
            presenter.submitSetting("resident_area", Json.toJson(residentArea))
        }
        iv_clear.setOnClickListener { v ->
            if (ClickGuard.isRepeatClick(v)) return@setOnClickListener
            // The flag is set before the camera moves, so the geocode pass this move triggers
            // resets the tip views and keeps the save button hidden.
            skipSaveHint = true
            if (originalArea != null && originalArea?.lat != null && originalArea?.lng != null) {
                aMap?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(originalArea?.lat!!, originalArea?.lng!!)))
            } else {
                aMap?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(PhoneInfo.lat, PhoneInfo.lng)))
            }
        }
    }

    /**
     * The presenter delivers the radius here. It is stored in both fields before
     * refreshAMapPresenter rebuilds the circle with it. The distance hint is then updated with
     * null bounds, so the camera does not move.
     */
    override fun showState(content: Int) {
        radius = content
        residentArea?.radius = content
        refreshAMapPresenter()
        updateDistanceHint(null)

        if (firstLoad) {
            firstLoad = false
            zoomToRadius()
        }
    }

    /**
     * Runs after a successful save. The saved coordinates are copied into originalArea, so a later
     * clear returns to them. The received JSON is forwarded in ResidentAreaSuccessEvent.
     */
    override fun showMessage(areaJson: String) {
        if (originalArea == null) {
            OrderSettingHelper.showSettingSuccessDialog(this)
            originalArea = ResidentArea()
            originalArea!!.lat = residentArea?.lat
            originalArea!!.lng = residentArea?.lng
        } else {
            DDToast.showToast("设置成功")
            originalArea!!.lat = residentArea?.lat
            originalArea!!.lng = residentArea?.lng
        }

        resetTipViews()
        refreshAMapPresenter()
        EventBus.getDefault().post(ResidentAreaSuccessEvent(areaJson))
    }

    override fun showLoading() {
    }

    override fun showOrderSetting(orderSettingNew: OrderSettingNew) {
    }

    override fun clearView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mapView.onCreate must run before initMap reads mapView.map.
        mapView.onCreate(savedInstanceState)

        eventBus.register(this)
        setTitle("常驻区域")

        tv_save.text = "设为常驻区域"
        tv_title_des.text = "我的常驻区域"
        setCustomTextTitle("详细说明", DetailClickListener)
        // If parsing gives no area or an area without coordinates, the phone location is used and
        // the step dialog is shown instead.
        originalArea = Json.parseObject(items?.selectValue, ResidentArea::class.java)
        if (originalArea?.lat != null && originalArea?.lng != null) {
            residentArea?.lat = (originalArea?.lat)
            residentArea?.lng = (originalArea?.lng)
            // firstSet is true only for an area that was already saved.
            requestAddressAt(originalArea?.lat!!, originalArea?.lng!!, true)
        } else {
            residentArea?.lat = (PhoneInfo.lat)
            residentArea?.lng = (PhoneInfo.lng)
            requestAddressAt(PhoneInfo.lat, PhoneInfo.lng, false)
            OrderSettingHelper.showStepDialog(this)
        }
        initMap()
        bindClickListeners()

        // Sends a real-time log entry with this fixed id and an empty value.
        AppLogSender.setRealTimeLog("1006192", "")
    }

    /**
     * Forwards destruction to mapView, which the map view lifecycle requires alongside the
     * onCreate, onPause and onResume forwarding.
     */
    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    /**
     * The presenter's sensor is unregistered on pause and registered again on resume.
     * refreshAMapPresenter also builds a new presenter, which registers again.
     */
    override fun onPause() {
        super.onPause()
        mapView.onPause()
        if (aMapPresenter != null) {
            aMapPresenter?.unregisterSensor()
        }
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
        // This registers the sensor only if a presenter exists; one is created only by
        // refreshAMapPresenter.
        aMapPresenter?.registerSensor()
    }

    /**
     * A single shared Runnable that the Tencent failure callback posts to the main handler to show
     * the network toast.
     */
    object NetworkErrorToast : Runnable {
        override fun run() {
            DDToast.showToast("请检查网络是否畅通")
        }
    }

    /**
     * The action for the custom title text set in onCreate. It opens the page from
     * WebUrls.getPage1437Url in a web view and ignores repeated taps.
     */
    object DetailClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            if (ClickGuard.isRepeatClick(view)) {
                return
            }
            RouteNavigator.openWebViewSimple(WebUrls.getPage1437Url())
        }
    }
}
