/*
 * Runs the van order-grabbing home screen. It shows nearby orders once location permission and GPS
 * allow it, reacts to push messages and random-check tasks, and switches the host activity's
 * start-work and listening controls. Presenters are attached in injectMethod and detached in
 * onDestroyView. Each onResume rebuilds the list and the refresh layout, then asks for the working
 * state and the vehicles. checkLocationAndLoad picks one of four paths: a GPS prompt, an immediate
 * order load, a location wait of up to ten seconds, or a no-permission page. The van list and the
 * static open flag are shared state that several view callbacks below keep in step.
 */
package app.fenvivex.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mqtt.push.PushMessage2
import app.web.cookie.HomeRefresher
import app.web.cookie.HomeView
import app.order.barcode.SoundVibrator
import app.common.permission.OnceLocator
import app.common.permission.OrderDialogs
import app.common.permission.PermissionUtil as PermissionHelper2
import app.common.permission.ViewAnimations
import app.common.permission.WorkModeUtils
import app.dot.report.DotReporter
import app.event.gateway.LocationPermissionUtils
import k.i.g.f.z.notification.PushNotifier
import app.exceptionreport.RandomCheckFloatWindow
import app.dialog.callback2.BaseDialogHelper
import app.base.fragment.BaseFragment
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.GpsUtil
import app.util3.JsonUtil2
import app.util3.VolumeController
import app.distance.presenter.SupplierDistancePresenter
import app.distance.presenter.SupplierDistanceView
import app.fenvivex.orderlist.FenviVexSelector
import app.fenvivex.orderlist.FenvivexOrderListView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.RandomCheckSuccessEvent
import com.velvafen.mobile.delivery.event.RequestTasksTodoEvent
import com.velvafen.mobile.delivery.event.ShowFloatingWindowEvent
import com.velvafen.mobile.delivery.event.FenviVexInteractionEvent
import com.velvafen.mobile.delivery.home.ActivityMain
import com.velvafen.mobile.delivery.home.generalsetting.volume.VolumeSettingType
import com.velvafen.mobile.delivery.pojo.CommWorkStateBean
import com.velvafen.mobile.delivery.pojo.DotInfo
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask
import com.velvafen.mobile.delivery.view.WavePullRefreshHeader
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.fenvivex.R
import com.velvafen.mobile.fenvivex.pojo.AutoClosePushBiz
import com.velvafen.mobile.fenvivex.pojo.Van
import com.velvafen.mobile.fenvivex.pojo.VanOrder
import com.velvafen.mobile.fenvivex.pojo.FenvivexListenMessage
import com.qw.soul.permission.SoulPermission
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.view.DDToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Route(path = "/fenvivex/FragmentFenvivex")
class FenvivexHomeFragment : BaseFragment(), HomeView, RandomCheckView,
    OrderAcceptAdapter.OrderAcceptListener, SupplierDistanceView, FenvivexOrderListView {
    companion object {
        /**
         * Lives in the companion, so all instances share it and it outlasts fragment recreation.
         * It stays false until setRefreshing first runs, and isOpen then returns the value last
         * passed there.
         */
        private var orderOpen = false
        fun isOpen() = orderOpen
    }

    /**
     * Holds the single pending location wait. checkLocationAndLoad detaches the old one before it
     * creates another, and onDestroyView detaches whatever is left.
     */
    private var locationTimer: OnceLocator? = null
    private var workPresenter = AcceptPresenter()
    private var grabPresenter = SupplierDistancePresenter()
    /**
     * Loads the vehicles on every resume and opens the vehicle picker with vanList when an
     * interaction event of type 3 arrives.
     */
    val workStatePresenter = FenviVexSelector()

    /**
     * A local copy that showVanList replaces wholesale. A van whose selected field is 1 is the
     * current one, and showCountdown rewrites the flags so that at most one van carries 1.
     */
    private val vanList = mutableListOf<Van>()
    /**
     * The fragment is passed in as the OrderAcceptListener, so accept taps in the list arrive in
     * onAccept.
     */
    private val orderAdapter = OrderAcceptAdapter(this)

    private var gpsHelper = OrderDialogs()

    override fun ifNeedEventBus(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sends a real-time log on creation that carries the current work mode and its name.
        val params = EventParams.create()
            .put("curWorkMode", WorkModeUtils.getWorkMode())
            .put("curWorkModeName", WorkModeUtils.getWorkModeName())
            .build()
        AppLogSender.setRealTimeLog(1006056.toString(), params)
    }

    override fun handlePushMessage(event: PushMessage2?) {
        // A null event, pack or transData is ignored. Actions other than the two below are dropped
        // without effect.
        if (event?.pack != null && event.pack.transData != null) {
            val transData = event.pack.transData
            when (transData.action) {
                "van.publish.order.event" -> {
                    val message = JsonUtil2.parseObject(transData.actionData, FenvivexListenMessage::class.java)
                    // A system notification is posted only while the app is in the background, the
                    // fragment is attached, the message parsed and both title and content are
                    // non-empty. Tapping it opens ActivityMain.
                    if (!PhoneInfo.isForeGround && message != null && activity != null
                        && !TextUtils.isEmpty(message.title) && !TextUtils.isEmpty(message.content)
                    ) {
                        PushNotifier.notifyDefault(
                            message.title, message.content, null, requireActivity(),
                            Intent(activity, ActivityMain::class.java)
                        )
                    }
                    // Sound is played only when music equals "1". Before that, the volumes of five
                    // audio streams are each written as current/max, such as 7/15, and reported
                    // together with the raw action data.
                    if (message != null && "1" == message.music) {
                        val ctx = AppContextHolder.getContext()
                        val mediaVolumeStr = "系统音量：" + VolumeController.getSystemVolume(ctx) + "/" +
                                VolumeController.getSystemMaxVolume(ctx) +
                                ",多媒体音量：" + VolumeController.getMusicVolume(ctx) + "/" +
                                VolumeController.getMusicMaxVolume(ctx) +
                                ",电话铃声音量：" + VolumeController.getRingVolume(ctx) + "/" +
                                VolumeController.getRingMaxVolume(ctx) +
                                ",通话音量：" + VolumeController.getCallVolume(ctx) + "/" +
                                VolumeController.getCallMaxVolume(ctx) +
                                ",闹钟音量：" + VolumeController.getAlarmVolume(ctx) + "/" +
                                VolumeController.getAlarmMaxVolume(ctx)
                        val dotInfo = DotInfo(500, event.bundle)
                            .addExtra("data", transData.actionData)
                            .addExtra("mediaVolume", mediaVolumeStr)
                        DotReporter.reportDot(dotInfo)
                        SoundVibrator.getInstance().playAssetSound("fenvivex_order_publish.mp3", 0, VolumeSettingType.OTHER)
                    }
                    // In the foreground the list reloads at once. In the background the
                    // notification above is the only visible signal.
                    if (PhoneInfo.isForeGround) {
                        showOrderList()
                    }
                }
                "van.transporter.closepush" -> {
                    // A payload that fails to parse yields null and no dialog appears.
                    val biz = JsonUtil2.parseObject(transData.actionData, AutoClosePushBiz::class.java)
                    if (biz != null) {
                        showAutoCloseDialog(biz)
                    }
                }
            }
        }
    }

    private fun showAutoCloseDialog(dialogData: AutoClosePushBiz) {
        // Reloads the working state so the switch matches the closed state. The dialog attaches to
        // the application's tracked top activity rather than this fragment's, so it can appear
        // over whichever screen is in front.
        workPresenter.loadWorkingState()
        val activity = DadaApplication.getInstance().activityLifecycleTracker.topActivity
        MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 1, "autoCloseDialog")
            .setTitle(dialogData.title)
            .setMessage(dialogData.content)
            .setDestructiveButtons(AppContextHolder.getContext().getString(R.string.i_know))
            .create()
            .setTouchOutsideCancel(true).show()
    }

    @Subscribe
    fun onOpenEvent(e: RandomCheckSuccessEvent) {
        // A passed random check starts tracking by the same call the start-work confirmation uses.
        workPresenter.openTrack()
    }

    @Subscribe
    fun onEventHomePage(event: FenviVexInteractionEvent?) {
        // Type 1 asks to start work, 2 ends it, 3 opens the vehicle picker and 4 refreshes the
        // list. A null event or any other type matches no branch.
        when (event?.type) {
            1 -> showStartWorkDialog(activity)
            2 -> workPresenter.finishTrack()
            3 -> workStatePresenter.showCarSelect(activity, vanList)
            4 -> {
                (activity)?.findViewById<View>(R.id.iv_refresh)
                    ?.run { ViewAnimations.animateRotation(this, 0f, 180f).duration = 200 }
                val ctx = context
                // A permission request needs an Activity. When the context is not one, or the
                // request call returns false, no reload happens.
                if (ctx is Activity) {
                    if (LocationPermissionUtils.requestFineLocationPermission(
                            ctx,
                            AppContextHolder.getContext().getString(R.string.request_location_permission_refresh_order_list)
                        )
                    ) {
                        checkLocationAndLoad()
                    }
                }
            }
        }
    }

    @Subscribe
    fun onRequestTasksTodoEvent(event: RequestTasksTodoEvent) {
        workPresenter.loadRandomCheck()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Random-check tasks are requested once on view creation and again on each
        // RequestTasksTodoEvent.
        workPresenter.loadRandomCheck()
        requireView().findViewById<TextView>(R.id.btNoSetupGPS).setOnClickListener {
            // The label that initViews wrote decides the action: the permission label requests
            // fine location, and the settings label opens location settings. Any other label makes
            // the tap do nothing.
            val text = requireView().findViewById<TextView>(R.id.btNoSetupGPS).text
            val ctx = AppContextHolder.getContext()
            // ctx is the application context and only resolves strings. context is the fragment's
            // own and is the one the request and the settings need.
            val context = context
            when {
                (text == ctx.getString(R.string.turn_on_location_permission)) && context is Activity -> {
                    LocationPermissionUtils.requestFineLocationPermission(
                        context,
                        ctx.getString(R.string.request_location_permission_refresh_order_list)
                    )
                }
                (text == ctx.getString(R.string.location_setting)) -> {
                    GpsUtil.openLocationSettings(context)
                }
            }
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The start control is shown on attach. onDestroyView hides it again together with the
        // listening switch.
        activity.findViewById<View>(R.id.ll_start_work)?.isVisible = true
        // The start control asks to start work (1); the listening switch ends it (2).
        activity.findViewById<View>(R.id.ll_start_work)?.setOnClickListener { onEventHomePage(FenviVexInteractionEvent(1)) }
        activity.findViewById<View>(R.id.order_switch_ll)?.setOnClickListener { onEventHomePage(FenviVexInteractionEvent(2)) }
    }

    override fun onResume() {
        super.onResume()
        // The float window is removed before it is started, so resuming does not add a second
        // copy.
        activity?.run {
            RandomCheckFloatWindow.removeView2()
            RandomCheckFloatWindow.start(this)
        }
        // These run on every resume, so the layout manager, adapter, header and refresh listener
        // are set again each time. The location check at the end of initViews also reloads orders
        // on each return.
        initViews()
        initRefresh()
        workPresenter.loadWorkingState()
        workStatePresenter.loadVehicles()
    }

    override fun onPause() {
        super.onPause()
        RandomCheckFloatWindow.removeView2()
    }

    private fun initViews() {
        val view = requireView().findViewById<RecyclerView>(R.id.rvOrderList)
        view.layoutManager = LinearLayoutManager(view.context)
        requireView().findViewById<RecyclerView>(R.id.rvOrderList).adapter = orderAdapter
        val result = SoulPermission.getInstance().checkSinglePermission(Manifest.permission.ACCESS_FINE_LOCATION)
        // Without permission, the button and hint ask for it. With permission but GPS blocked,
        // they point to location settings. Otherwise the labels are left as they were.
        if (!result.isGranted) {
            requireView().findViewById<TextView>(R.id.btNoSetupGPS)
                .setText(R.string.turn_on_location_permission)
            requireView().findViewById<TextView>(R.id.tvNoGPS)
                .setText(R.string.request_location_permission_refresh_order_list)
        } else {
            if (!GpsUtil.isGpsNotBlocked()) {
                requireView().findViewById<TextView>(R.id.btNoSetupGPS)
                    .setText(R.string.location_setting)
                requireView().findViewById<TextView>(R.id.tvNoGPS).setText(R.string.open_gps_remind)
            }
        }
        checkLocationAndLoad()
    }

    private fun checkLocationAndLoad() {
        when {
            // The order of checks matters. A blocked GPS wins first. A cached fix that has not
            // timed out loads at once without a new location request. Only then does the
            // permission decide between waiting for a fix and the no-permission page.
            !GpsUtil.isGpsNotBlocked() -> {
                // Ends any pull refresh, shows the location prompt (1000), hides the list and
                // offers the GPS-enable dialog.
                onRefresh()
                // 检查GPS未开启引导
                showGpsState(1000)
                requireView().findViewById<RecyclerView>(R.id.rvOrderList).visibility = View.GONE
                gpsHelper.showGpsEnableIfNeeded(context as Activity?)
            }
            PhoneInfo.hasLocated() && !PhoneInfo.isLocatedTimeOut() -> showOrderList()
            PermissionHelper2.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) -> {
                /* 有权限 */
                locationTimer?.detach()
                // The wait is 10 * 1000 = 10000 ms. On timeout or failure, any earlier fix still
                // loads the orders. With no fix, only the refresh spinner is stopped and the list
                // is left unchanged.
                locationTimer = OnceLocator(
                    10 * 1000, object : OnceLocator.LocationCallback() {
                        override fun onTimeout() {
                            if (PhoneInfo.hasLocated()) onSuccess()
                            else this@FenvivexHomeFragment.onRefresh()
                        }

                        override fun onFail() {
                            if (PhoneInfo.hasLocated()) onSuccess()
                            else this@FenvivexHomeFragment.onRefresh()
                        }

                        override fun onSuccess() {
                            showOrderList()
                        }
                    }
                )
                locationTimer?.start()
            }
            else -> {
                /** 无GPS权限 */
                onRefresh() // 结束显示进度
                // 启动或刷新无GPS权限缺省页
                showGpsState(1000)
                requireView().findViewById<RecyclerView>(R.id.rvOrderList).visibility = View.GONE
            }
        }
    }

    /**
     * 显示可抢订单
     */
    override fun showOrders(orderList: List<VanOrder>) {
        // Hides the location group, then uses 2000 for an empty list or 4000 for a non-empty one.
        // An empty list therefore leaves grGPS gone and grNoOrder visible.
        orderAdapter.setOrders(orderList)
        view?.findViewById<Group>(R.id.grGPS)?.visibility = View.GONE
        if (orderList.isEmpty()) {
            showGpsState(2000)
        } else {
            showGpsState(4000)
        }
    }

    override fun onDistanceSubmitted() {
        // After a successful accept, a toast is shown and the list reloads so the accepted order
        // can leave it.
        val message = AppContextHolder.getContext().getString(R.string.accept_order_success)
        DDToast.showShort(message)
        // 刷新订单列表
        showOrderList()
    }

    override fun onAccept(taskId: Long, orderId: Long, sceneId: Int, distance: Float) {
        // Passes the ids, scene and distance to the grab presenter. Success comes back through
        // onDistanceSubmitted.
        grabPresenter.confirmSubmit(activity, taskId, orderId, sceneId, distance)
    }

    override fun showRandomCheck(response: RandomCheckTask) {
        // A detached fragment returns at once, and tasks of any type other than vehicleCheck are
        // ignored.
        val activity = activity ?: return
        if (TextUtils.equals(response.taskType, "vehicleCheck")) {
            with(RandomCheckFloatWindow) {
                setup(response.remainSecond, "", response)
                tick()
                // While resumed, the window is replaced here. Otherwise only a
                // ShowFloatingWindowEvent is posted, and onResume also restarts the window.
                if (isResumed) {
                    removeView2()
                    start(activity)
                } else {
                    EventBus.getDefault().post(ShowFloatingWindowEvent())
                }
            }
        }
    }

    private fun initRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.srlOrderList)
            .setRefreshHeader(WavePullRefreshHeader(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.srlOrderList).setHeaderInsetStart(0f)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlOrderList)
            .setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                val ctx = context
                var locate = false
                if (ctx is Activity) {
                    // The reload runs only when the permission call returns true. Otherwise the
                    // refresh is finished at once so the spinner does not hang.
                    locate = LocationPermissionUtils.requestFineLocationPermission(
                        ctx,
                        AppContextHolder.getContext()
                            .getString(R.string.request_location_permission_refresh_order_list)
                    )
                }
                if (locate) checkLocationAndLoad()
                else this@FenvivexHomeFragment.onRefresh()
            }
        })
        // The rebound takes 500 ms, and load-more is off because the list is only refreshed from
        // the top.
        requireView().findViewById<SmartRefreshLayout>(R.id.srlOrderList).setReboundDuration(500)
        requireView().findViewById<SmartRefreshLayout>(R.id.srlOrderList).setEnableAutoLoadMore(false)
    }

    /**
     * 结束下拉刷新
     */
    override fun onRefresh() {
        // Does nothing once the view is destroyed, because the lookup goes through the nullable
        // view.
        view?.findViewById<SmartRefreshLayout>(R.id.srlOrderList)?.finishRefresh()
    }

    override fun dismissProgress() {
    }

    override fun showWorkStateView(
        onlineSwitchView: View?,
        switchContainerView: View?,
        workState: CommWorkStateBean
    ) {
    }

    /**
     * 开启/关闭抢单
     */
    override fun setRefreshing(isOpen: Boolean) {
        // The flag is set before the activity check, so isOpen is right even while detached.
        // Exactly one of the switch and the start control is visible afterwards.
        orderOpen = isOpen
        activity?.apply {
            findViewById<View>(R.id.order_switch_ll)?.isVisible = isOpen
            findViewById<View>(R.id.ll_start_work)?.isVisible = !isOpen
        }
    }

    /**
     * 刷新抢单列表
     */
    private fun showOrderList() {
        // Stops the refresh and hides both prompts (3000, then 4000) before the load. showOrders
        // later decides whether the empty-state group comes back.
        onRefresh()
        showGpsState(3000)
        showGpsState(4000)
        view?.findViewById<RecyclerView>(R.id.rvOrderList)?.visibility = View.VISIBLE
        workPresenter.loadAcceptedOrders()
    }

    private fun showStartWorkDialog(activity: Activity?) {
        activity?.apply {
            // The dialog title, message and confirm button use fixed text rather than string
            // resources.
            MultiDialogView.Builder(
                this, MultiDialogView.Style.Alert,
                1, "startWorkDialog"
            )
                .setTitle("请确认开工")
                .setMessage("请确认已做好接单准备，点击确认开工后可以接单")
                .setDestructiveButtons("确认开工")
                .setCancelText(getString(R.string.cancel))
                .setOnDialogItemClickListener(object : BaseDialogHelper(this@apply) {
                    override fun onDialogItemClick(item: Any, position: Int) {
                        when (position) {
                            // Only position 0, the confirm button, starts tracking. Cancel and an
                            // outside tap do nothing.
                            0 -> workPresenter.openTrack()
                        }
                    }
                })
                .create()
                .setTouchOutsideCancel(true).show()
        }
    }

    override fun onDestroyView() {
        // Detaching the wait stops a late location callback from reloading orders after the view
        // is gone.
        locationTimer?.detach()
        // The start control and the switch are the van home's: other modes' screens show neither.
        activity?.findViewById<View>(R.id.ll_start_work)?.isVisible = false
        activity?.findViewById<View>(R.id.order_switch_ll)?.isVisible = false
        super.onDestroyView()
        // Undoes the attachments made in injectMethod.
        workPresenter.detachView()
        grabPresenter.detachView()
        workStatePresenter.detachView()
    }

    override fun createLayoutId(): Int = R.layout.fragment_fenvivex_home

    override fun injectMethod() {
        super.injectMethod()
        workPresenter.attachView(this)
        grabPresenter.attachView(this)
        workStatePresenter.attachView(this)
    }

    /**
     * 显示车辆状态文案
     * @param type String
     */
    override fun showMessage(type: String) {
        val tvDown = activity?.findViewById<ImageView>(R.id.ivDownArrow)
        // Both views must exist, otherwise nothing changes. The state messages use normal weight,
        // while plate numbers elsewhere are bold.
        val tvPlate = activity?.findViewById<TextView>(R.id.tvFenviVexId) ?: return
        tvDown ?: return
        tvPlate.paint.isFakeBoldText = false
        when (type) {
            "TYPE_UNSELECTED" -> {
                tvDown.visibility = View.VISIBLE
                tvPlate.text = "未选择车辆"
            }
            "TYPE_NO_VAN" -> {
                tvDown.visibility = View.GONE
                tvPlate.text = "未认证车辆"
            }
            "TYPE_API_ERROR" -> {
                // An API error shows the same label as the unselected case but hides the arrow, so
                // no picking is offered. Any unknown type only clears the bold.
                tvDown.visibility = View.GONE
                tvPlate.text = "未选择车辆"
            }
        }
    }

    /**
     * 选中车辆并展示车牌号
     * @param vehicleId Long
     */
    override fun showCountdown(vehicleId: Long) {
        // Reloads the orders, then marks only the first van with this id. If the id is absent,
        // every flag becomes 0 and the plate text is set to null.
        showOrderList()
        vanList.forEach { it.selected = 0 }
        vanList.find { it.vehicleId == vehicleId }?.selected = 1
        activity?.run {
            val tv = this.findViewById<TextView>(R.id.tvFenviVexId)
            tv?.paint?.let {
                it.isFakeBoldText = true
            }
            tv?.text = vanList.find { it.selected == 1 }?.plateNumber

            findViewById<ImageView>(R.id.ivDownArrow)?.visibility = View.VISIBLE
        }
    }

    /**
     * 展示车辆列表
     * @param newVanList List<Van>?
     */
    override fun showVanList(newVanList: List<Van>?) {
        // The copy is kept even while detached, so a later vehicle picker or selection still uses
        // it. A null list becomes empty.
        vanList.clear()
        vanList.addAll(newVanList ?: listOf())
        activity ?: return
        // No vans shows TYPE_NO_VAN, and vans with none selected shows TYPE_UNSELECTED. Otherwise
        // the first van marked 1 shows its plate in bold with the arrow.
        if (vanList.size == 0) {
            showMessage("TYPE_NO_VAN")
        } else {
            val selectedVan = vanList.find { it.selected == 1 }
            if (selectedVan == null) {
                showMessage("TYPE_UNSELECTED")
            } else {
                activity?.findViewById<TextView>(R.id.tvFenviVexId)?.run {
                    paint?.let {
                        it.isFakeBoldText = true
                    }
                    text = selectedVan.plateNumber
                }
                activity?.findViewById<ImageView>(R.id.ivDownArrow)?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 1000：显示定位提示；2000：显示无订单提示；3000：隐藏定位提示；4000：隐藏无订单提示
     */
    fun showGpsState(type: Int) {
        // 1000 and 2000 each show one group and hide the other. 3000 and 4000 each hide one group,
        // so calling both hides both. Other values are ignored.
        when (type) {
            1000 -> {
                view?.findViewById<Group>(R.id.grGPS)?.visibility = View.VISIBLE
                view?.findViewById<Group>(R.id.grNoOrder)?.visibility = View.GONE
            }
            2000 -> {
                view?.findViewById<Group>(R.id.grGPS)?.visibility = View.GONE
                view?.findViewById<Group>(R.id.grNoOrder)?.visibility = View.VISIBLE
            }
            3000 -> {
                view?.findViewById<Group>(R.id.grGPS)?.visibility = View.GONE
            }
            4000 -> {
                view?.findViewById<Group>(R.id.grNoOrder)?.visibility = View.GONE
            }
        }
    }

    override fun showTimer(taskId: Long) {}
    override fun showStateDialog() {}
    override fun showEmptyState() {}
    override fun refreshHome() {}
    override fun showBanner(bannerView: View?) {}
    /**
     * Of these interface methods, only hideBanner does anything: it asks HomeRefresher to refresh
     * the home view with this fragment.
     */
    override fun hideBanner() {
        HomeRefresher.refreshHomeView(this)
    }

    fun selectTab2(tabPos: Int) {}
    override fun reloadData(type: Int) {}
}
