/*
 * Hosts the in-app ride navigation screen and reflects the guidance that MapNaviManager pushes to
 * it through the NaviInfoView callbacks. initNavi must run first: it builds the navi view, binds
 * the current order, registers this fragment as the callback, applies the saved voice and rotation
 * settings, and starts guidance only when asked to. The map touch listener and the continue,
 * voice, mode and overview buttons share viewAll and naviHelper.isBrowseStatus to move between
 * following, browsing and whole-route overview. Arrival, a manual end or a data error all go
 * through finishNavi, which tears down the manager and closes the activity.
 */
package app.dalnemex.fragment

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.EventParams
import navi.guide.NaviInfoView
import app.navi.helper.NaviHelper
import app.common.permission.WorkModeUtils
import app.core.click.ClickGuard
import com.amap.api.navi.model.NaviInfo
import com.baidu.mapapi.bikenavi.BikeNavigateHelper
import com.baidu.mapapi.bikenavi.model.BikeNaviRotateMode
import com.baidu.mapapi.tts.WNTTSManager
import com.baidu.mapapi.walknavi.model.RouteGuideKind
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.navi.ActivityInternalNavigation
import com.velvafen.mobile.delivery.navi.InternalNaviEndScene
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager
import com.velvafen.mobile.delivery.navi.utils.NaviMode
import com.velvafen.mobile.delivery.order.detail.view.pop.SyroTiaUtil
import com.velvafen.mobile.delivery.view.navi.MiniNaviFloatingView
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import kotlinx.android.synthetic.main.fragment_baidu_navi.*

class DalneMexFragment : DalneMexBaseFragment(), NaviInfoView {

    // True while the whole-route overview is the active camera mode; the map touch listener leaves
    // it unchanged, so it can stay true while browsing.
    private var viewAll = false
    var orderId = 0L
    // Copied from the current order and sent only in the one-time integratedNavigation log.
    private var planDistance = 0f
    private var arrived = false
    // Defaults to true when the argument is absent; when false, guidance is not started here and
    // the integratedNavigation log is skipped.
    private var startNewNavi = true
    // Carries the delayed arrival finish; finishNavi and onDestroyView clear it so a pending
    // finish cannot fire later.
    private val handler = Handler(Looper.getMainLooper())

    override fun createLayoutId(): Int = R.layout.fragment_baidu_navi

    override fun initNavi() {
        startNewNavi = arguments?.getBoolean("extra_start_New_Navi") ?: true
        val naviView = naviHelper?.onCreate(activity)

        // Without a navi view or a ready manager nothing below can work, so the screen exits with
        // DATA_ERROR before any view or callback is wired.
        if (naviView == null || !MapNaviManager.isReady()) {
            DDToast.showToast("数据异常退出导航")
            finishNavi(InternalNaviEndScene.DATA_ERROR)
            return
        }

        mapNaviContainer.addView(naviView)
        bindOrder()
        MapNaviManager.registerCallback(this)

        // Runs before guidance starts so the saved voice and rotation preferences are already in
        // force.
        refreshNaviSettings()

        if (startNewNavi) {
            // Debug builds run simulated guidance at speed 5 instead of following the real
            // position.
            if (NaviHelper.isDebugNavi) {
                naviHelper?.startDalneMex(activity, BikeNavigateHelper.NaviMode.FakeNavi)
                naviHelper?.setSimulateNaviSpeed(5)
            } else {
                naviHelper?.startDalneMex(activity)
            }
        }

        val screenHeight = DisplayUtils.converter.screenHeight(AppContextHolder.context)
        // Pushes the vehicle marker down by a fifth of the screen, e.g. 2000 px tall gives an
        // offset of 400.
        val offsetY = screenHeight * 0.2f
        naviHelper?.setCarPosOffset(0f, offsetY, 0)

        // 初始化路线展示范围
        naviHelper?.naviMap?.post {
            val themePadding = DisplayUtils.converter.dp2px(AppContextHolder.context, 72f)
            val themePaddingTop = DisplayUtils.converter.dp2px(AppContextHolder.context, 200f)
            val themePaddingBottom = DisplayUtils.converter.dp2px(AppContextHolder.context, 150f)
            // Deferred with post on the map view's queue rather than applied at once; 72 dp sides,
            // 200 dp top and 150 dp bottom keep the route clear of the top and bottom panels.
            naviHelper?.setRouteMargin(themePadding, themePaddingTop, themePadding, themePaddingBottom)
        }

        initListeners()
    }

    fun bindOrder() {
        // With no current order the fields keep their old values, so orderId can stay 0 in the
        // event logs.
        val order = MapNaviManager.currentOrder ?: return
        orderId = order.id
        planDistance = order.planDistance
        naviBottomOrderView.setOrder(order, naviActivity?.getMapViewTypeValue() ?: 0)
    }

    fun initListeners() {
        naviHelper?.naviMap?.map?.setOnMapTouchListener {
            // Only the first touch while the continue button is hidden enters browse mode; further
            // touches while it shows do nothing.
            if (tvNaviContinue.visibility != View.VISIBLE) {
                tvNaviContinue.visibility = View.VISIBLE
                naviHelper?.isBrowseStatus = true
                naviOverView.setOverMode(false)

                // The continue button gets its handler only here, once the map has been touched;
                // it returns to following mode and leaves overview.
                tvNaviContinue.setOnClickListener {
                    if (ClickGuard.isDebounced(it)) return@setOnClickListener
                    viewAll = false
                    naviOverView.setOverMode(viewAll)
                    naviHelper?.setViewAllStatus(false)
                    naviHelper?.isBrowseStatus = false
                    tvNaviContinue.visibility = View.GONE
                }
            }
        }

        naviVoiceView.setOnClickListener {
            if (ClickGuard.isDebounced(it)) return@setOnClickListener
            var eventType: Int
            if (NaviHelper.isVoiceEnabled()) {
                WNTTSManager.getInstance().enableTTS(false)
                naviVoiceView.setVoiceIcon(false)
                NaviHelper.setVoiceEnabled(false)
                // Event type 1 means voice was turned off, 2 means turned on.
                eventType = 1
            } else {
                WNTTSManager.getInstance().enableTTS(true)
                naviVoiceView.setVoiceIcon(true)
                NaviHelper.setVoiceEnabled(true)
                eventType = 2
            }
            AppLogSender.setRealTimeLog(
                "1006634",
                EventParams.factory.of("orderId", orderId)
                    .put("type", eventType)
                    .put("mapViewType", naviActivity?.getMapViewTypeValue()).params
            )
        }

        naviModeView.setOnClickListener {
            if (ClickGuard.isDebounced(it)) return@setOnClickListener
            // NORTH_UP is paired with EN_Rotate_Mode_Car and CAR_UP with EN_Rotate_Mode_Map, the
            // same pairing refreshNaviSettings applies.
            if (NaviHelper.getNaviMode() == NaviMode.CAR_UP_MODE.value) {
                naviHelper?.setRotateMode(BikeNaviRotateMode.EN_Rotate_Mode_Car)
                NaviHelper.setNaviMode(NaviMode.NORTH_UP_MODE.value)
                naviModeView.setDirectView(NaviMode.NORTH_UP_MODE.value)
                DevUtil.d("nav-trace--->", "正北朝上")
            } else {
                naviHelper?.setRotateMode(BikeNaviRotateMode.EN_Rotate_Mode_Map)
                NaviHelper.setNaviMode(NaviMode.CAR_UP_MODE.value)
                naviModeView.setDirectView(NaviMode.CAR_UP_MODE.value)
                DevUtil.d("nav-trace--->", "路线朝上")
            }
            // Changing orientation also ends browsing and overview, so the camera follows the
            // vehicle again.
            tvNaviContinue.visibility = View.GONE
            if (naviHelper?.isBrowseStatus == true) naviHelper?.isBrowseStatus = false
            if (viewAll) {
                viewAll = false
                naviOverView.setOverMode(viewAll)
                naviHelper?.setViewAllStatus(viewAll)
            }
            AppLogSender.setRealTimeLog(
                "1006635",
                EventParams.factory.of("orderId", orderId)
                    .put("type", NaviHelper.getNaviMode())
                    .put("mapViewType", naviActivity?.getMapViewTypeValue()).params
            )
        }

        naviOverView.setOnClickListener {
            if (ClickGuard.isDebounced(it)) return@setOnClickListener
            val eventType: Int
            // viewAll can still be true after a map touch reset the button to normal mode; in that
            // case this click clears browsing and re-enters overview instead of leaving it.
            if (viewAll) {
                if (naviHelper?.isBrowseStatus == true) {
                    naviHelper?.isBrowseStatus = false
                    viewAll = true
                    naviHelper?.setViewAllStatus(true)
                    // Both branches under viewAll log type 1, so a return to overview from
                    // browsing is logged the same as leaving overview; 2 means overview was
                    // entered from normal mode.
                    eventType = 1
                } else {
                    naviHelper?.setViewAllStatus(false)
                    viewAll = false
                    eventType = 1
                }
            } else {
                if (naviHelper?.isBrowseStatus == true) naviHelper?.isBrowseStatus = false
                naviHelper?.setViewAllStatus(true)
                viewAll = true
                eventType = 2
            }
            tvNaviContinue.visibility = View.GONE
            naviOverView.setOverMode(viewAll)
            AppLogSender.setRealTimeLog(
                "1006636",
                EventParams.factory.of("orderId", orderId)
                    .put("type", eventType)
                    .put("mapViewType", naviActivity?.getMapViewTypeValue()).params
            )
        }
    }

    private val naviActivity: ActivityInternalNavigation?
        get() = activity as? ActivityInternalNavigation

    // Applies the stored preferences without toggling them, so it can be called again to resync
    // the buttons and engine with saved state.
    fun refreshNaviSettings() {
        if (NaviHelper.isVoiceEnabled()) {
            WNTTSManager.getInstance().enableTTS(true)
            naviVoiceView.setVoiceIcon(true)
            DevUtil.d("nav-trace--->", "enableTTS: true")
        } else {
            WNTTSManager.getInstance().enableTTS(false)
            naviVoiceView.setVoiceIcon(false)
            DevUtil.d("nav-trace--->", "enableTTS: false")
        }
        if (NaviHelper.getNaviMode() == NaviMode.CAR_UP_MODE.value) {
            naviHelper?.setRotateMode(BikeNaviRotateMode.EN_Rotate_Mode_Map)
            naviModeView.setDirectView(NaviMode.CAR_UP_MODE.value)
            DevUtil.d("nav-trace--->", "路线朝上")
        } else {
            naviHelper?.setRotateMode(BikeNaviRotateMode.EN_Rotate_Mode_Car)
            naviModeView.setDirectView(NaviMode.NORTH_UP_MODE.value)
            DevUtil.d("nav-trace--->", "正北朝上")
        }
    }

    override fun updateSpeed(speed: Float) {
        // Skips the update when the synthetic view lookup yields null, so guidance callbacks do
        // nothing when no view is present; the other update methods guard the same way.
        naviSpeedView ?: return
        naviSpeedView.setSpeed(NaviHelper.formatSpeed(speed))
    }

    override fun updateGuideIcon(icon: Drawable?) {
        naviTopView ?: return
        icon?.let { naviTopView.setDirectionDrawable(it) }
    }

    override fun updateGuideKind(segRemainDistance: Int, kind: RouteGuideKind?) {
        naviTopView ?: return
        // formatDistance returns a pair whose first and second parts are passed separately to the
        // top view.
        val formatDistance = NaviHelper.formatDistance(segRemainDistance)
        naviTopView.setSegRemainDistanceAndDirection(
            formatDistance.first,
            formatDistance.second,
            NaviHelper.getTurnDescription(kind)
        )
    }

    override fun updateRoadName(roadName: String?) {
        naviTopView ?: return
        naviTopView.setCurRoadName(roadName)
    }

    override fun updateTrafficLightCount(count: Int) {
        naviTopView ?: return
        naviTopView.setRemainLightCount(count.toString())
    }

    override fun onArriveDestination() {
        // Sets the flag at once but leaves the screen open for 3000 ms before ending with
        // ARRIVE_DESTINATION.
        arrived = true
        handler.postDelayed({ finishNavi(InternalNaviEndScene.ARRIVE_DESTINATION) }, 3000L)
    }

    override fun onGpsSignalWeak(isWeak: Boolean) {
        naviTopView ?: return
        naviTopView.setGpsSignal(isWeak)
    }

    override fun onNaviInfoUpdate(naviInfo: NaviInfo?) {
        NaviInfoView.NaviInfoViewDefaults.setNaviInfoDefault(this, naviInfo)
    }

    // Cleared on the first remaining-distance update so integratedNavigation is logged at most
    // once per fragment instance.
    private var startOrderNavi = true

    override fun onRemainDistanceUpdate(remainDistance: Int) {
        naviTopView ?: return
        val formatDistance = NaviHelper.formatDistance(remainDistance)
        naviTopView.setRemainDistance(formatDistance.first, formatDistance.second)

        if (startOrderNavi && startNewNavi) {
            startOrderNavi = false
            AppLogSender.setRealTimeLog(
                "integratedNavigation",
                EventParams.factory.of("orderId", orderId)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("planDistance", planDistance)
                    .put("routeDistance", remainDistance)
                    .put("lineDistance", MapNaviManager.getLineDistance())
                    .put("mapViewType",naviActivity?.getMapViewTypeValue())
                    .params
            )
        }
    }

    override fun onRemainTimeUpdate(remainTime: Int) {
        naviTopView ?: return
        naviTopView.setRemainTime(NaviHelper.formatRemainingMinutes(remainTime))
    }

    fun isArrived() = arrived

    fun finishNavi(scene: InternalNaviEndScene) {
        MiniNaviFloatingView.reset()
        // Also cancels a pending arrival finish, so an earlier manual end is not followed by a
        // second finish.
        arrived = false
        handler.removeCallbacksAndMessages(null)
        // Only a manual end reports the exit, and only when the manager still holds an order.
        if (scene == InternalNaviEndScene.MANUAL_CONFIRM_END_NAVI) {
            MapNaviManager.currentOrder?.id?.let {
                SyroTiaUtil.reportExitNavigation(it)
            }
        }
        // The callback is cleared before navigation is stopped and manager state cleared.
        MapNaviManager.setNaviCallback(null)
        MapNaviManager.stopNavi()
        MapNaviManager.clearState()
        naviHelper?.setIfNaviStanding(false)
        naviActivity?.finish()
    }

    override fun onDestroyView() {
        // Stops guidance even when the view is torn down without going through finishNavi.
        MapNaviManager.stopNavi()
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
        val naviFragment = fragmentManager?.findFragmentById(R.id.fragmentContainer)
        // Skipped once the manager is destroyed (the activity finished): fragment 1.3 would run the queued commit after
        // that and throw, where the support library dropped it.
        if (naviFragment != null && fragmentManager?.isDestroyed == false) {
            // commitAllowingStateLoss lets the removal go through even if the fragment manager has
            // already saved state.
            naviFragment.fragmentManager?.beginTransaction()?.remove(naviFragment)?.commitAllowingStateLoss()
        }
    }
}
