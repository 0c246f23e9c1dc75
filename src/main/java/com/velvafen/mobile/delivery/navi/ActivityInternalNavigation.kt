/*
 * Runs the in-app map navigation screen for one delivery order and, when the in-navigation order
 * operation config is on, lets the courier work the order from that screen. onCreate takes the
 * order from MapNaviManager and attaches an AMapNaviFragment or a DalneMexFragment, chosen by the
 * manager's navi type. With operations enabled it creates the presenters and launchers, loads the
 * order detail and asks DeliveryProcessManager to resolve the order's process, which drives the
 * bottom operation view; without them only a back/end button pair is shown. Card actions from
 * NaviOrderCallback and presenter callbacks lead to scanners, dialogs, photo pages or presenter
 * calls, and most of them first show a SceneTrainDialog when the order carries a component_alert.
 * EventBus subscribers refresh the order or end navigation, and every manual or process-driven end
 * passes through finishNavi, which hands the end to the active fragment.
 */
package com.velvafen.mobile.delivery.navi

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.maps.model.LatLng
import com.pelbeza.commons.tools.Container
import app.util3.EventParams
import app.util3.GpsUtil
import app.util3.StatusBarUtil
import app.util3.ViewUtils
import com.velvafen.basic.module.applog.v3.AppLogSender
import app.core.click.ClickGuard
import app.camera.launch.CameraLauncher
import app.camera.launch.ResultListener
import com.velvafen.mobile.delivery.R
import app.webview.contract.ValueProvider
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.ExceptionReportStautsUpdateEvent
import com.velvafen.mobile.delivery.event.ExitNaviEvent
import com.velvafen.mobile.delivery.event.NaviQpsExceededLimitEvent
import com.velvafen.mobile.delivery.event.OrderFailEvent
import com.velvafen.mobile.delivery.event.OrderOperationEvent
import com.velvafen.mobile.delivery.event.PhotoEvent
import com.velvafen.mobile.delivery.event.RefreshNewOrderDetailItemEvent
import com.velvafen.mobile.delivery.event.RefreshOrderVoiceCallStatusEvent
import com.velvafen.mobile.delivery.event.SceneTrainDialogAckOKRefreshDataEvent
import com.velvafen.mobile.delivery.event.SkipOuterNaviEvent
import app.map.geo.MapNavigator
import com.velvafen.mobile.delivery.navi.amap.AMapNaviFragment
import app.dalnemex.fragment.DalneMexFragment
import com.velvafen.mobile.delivery.navi.utils.MapNaviManager
import navi.guide.NaviOrderCallback
import app.delivery.process.DeliveryProcessManager
import app.delivery.process.RefreshCallback
import com.velvafen.mobile.android.activity.ActivityBanner
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail
import com.velvafen.mobile.delivery.order.flow.contract.ActionParam
import app.order.contract.OrderFetchView
import com.velvafen.mobile.delivery.order.flow.contract.ProcessCheckParam
import app.order.scenetrain.ReturnArriveShopHelper
import app.order.scenetrain.SceneTrainDialog
import app.order.accept.OrderAcceptor
import app.order.barcode.ArriveShopPresenterV2
import app.order.barcode.OrderFetchPresenter
import app.order.barcode.SignFlowPresenter
import app.delivery.swipe.FetchCodeGuide as InputCodeOrTakeTicketToPickUpLauncher
import app.delivery.multipickup.MultipleFetchDialogs
import app.delivery.multipickup.fetch.MultipleFetchCallback
import com.velvafen.mobile.delivery.order.operation.ActivityReceiptUpload
import com.velvafen.mobile.delivery.order.operation.ActivityTakePhoto
import app.delivery.view.PickupCodeNavigator as PickupCodeLauncher
import com.velvafen.mobile.delivery.order.process.IDeliveryProcess
import k.i.g.f.w.notice.SwipeDeliveryCodeLauncher as SwipeDeliveryLauncher
import order.detail.view.OrderDetailFullView as OrderFullView
import app.order.detail.hint.ExceptionScanLauncher
import com.velvafen.mobile.delivery.pojo.multiplepickup.FetchChainContext
import com.velvafen.mobile.delivery.pojo.multiplepickup.MultipleFetchBean
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner
import app.common.permission.ContactDialogHelper as DialogUtils
import app.common.permission.OrderDbUtils
import app.common.permission.OrderDialogHandler
import app.common.permission.OrderDialogs
import app.common.permission.ContactDialogHelper as OrderOperationDialogs
import app.common.permission.PermissionUtil as PermissionHelper2
import app.common.permission.WorkModeUtils
import app.config.ConfigKeys
import app.order.timer.routeplan.RoutePlanHelper
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.dialog.callback2.BaseDialogHelper
import app.dialog.callback2.ItemClickListener
import app.common.toggle.PermissionSyncDialog
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.activity_internal_navigation.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Activity routed at "/navi/activity" that implements the navigation callbacks, the order-flow
 * parameter contracts and OrderFetchView, so the presenters it creates report back to it.
 * Presenters, dialog helpers and launchers exist only when naviEnabled is true; otherwise the
 * nullable calls do nothing and the launcher-based actions return early.
 */
@Route(
    path = "/navi/activity"
)
class ActivityInternalNavigation : ImdadaActivity(),
    NaviOrderCallback, ActionParam, ProcessCheckParam, RefreshCallback, ValueProvider, OrderFetchView {
    // 导航地图类型: 1- 高德  2- 百度
    private var mapViewType = 0
    /**
     * Set when a NaviQpsExceededLimitEvent hands the route to outer navigation; a later
     * SkipOuterNaviEvent ends this page only while it is true.
     */
    private var qpsExceededLimit = false
    /**
     * Taken from MapNaviManager in onCreate and replaced in showOrderCard when a refresh arrives
     * for the same order id; every action without an explicit order argument works on this value.
     */
    private lateinit var order: Order
    /**
     * These three presenters are created and attached together in onCreate, only when naviEnabled,
     * and detached in onDestroy.
     */
    private var presenter: InternalNavigationPresenter? = null
    private var operationPresenter: ArriveShopPresenterV2? = null
    private var fetchPresenter: OrderFetchPresenter? = null
    private var alertHelper: OrderDialogHandler? = null
    private var sceneHelper: OrderAcceptor? = null
    /**
     * The fragment added to fragmentContainer; exitNavi and finishNavi check its concrete type to
     * decide how navigation ends, and it stays null when the navi type is neither 1 nor 2.
     */
    private var naviFragment: Fragment? = null
    /**
     * Copied from ConfigKeys.isInsideOrderOperateEnabled() before initNaviFragment runs, so the
     * AMap fragment's "extra_hit_order_operation" argument gets the same value; every event
     * handler except the QPS handlers checks it.
     */
    private var naviEnabled = false
    /**
     * Assigned in onCreate and passed to the map dialogs as their map bundle.
     */
    private var naviBundle: Bundle? = null
    /**
     * The one map dialog currently shown; each method that builds a new dialog destroys the
     * previous one first, and its lifecycle calls are forwarded from onResume, onPause, onDestroy
     * and onSaveInstanceState.
     */
    private var dialogView: MultiDialogView? = null
    /**
     * Created only in initLaunchers; the methods that use them check isInitialized first, so they
     * do nothing when operations are disabled.
     */
    private lateinit var pickupCodeLauncher: PickupCodeLauncher
    private lateinit var swipeDeliveryLauncher: SwipeDeliveryLauncher
    private lateinit var inputCodeOrTakeTicketToPickUpLauncher: InputCodeOrTakeTicketToPickUpLauncher

    override fun getLayoutId(): Int {
        return R.layout.activity_internal_navigation
    }

    override fun getToolbarLayoutId(): Int {
        // Zero here means the page uses no toolbar layout from the base activity.
        return 0
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order comes only from MapNaviManager, so a recreated instance (non-null state) is
        // not restored; it falls through to the toast and finishes, as does a fresh start when the
        // manager has no current order.
        if (savedInstanceState == null) {
            val naviManager = MapNaviManager
            if (naviManager.getCurrentOrder() != null) {
                naviBundle = savedInstanceState
                order = naviManager.getCurrentOrder()!!
                // EventBus registration happens only on this successful path, so a page that
                // finishes at once never receives the subscribed events.
                naviManager.bindWindow(window)
                eventBus.register(this)
                naviEnabled = ConfigKeys.isInsideOrderOperateEnabled()
                initNaviFragment()

                // Initialize based on inside navi setting
                if (naviEnabled) {
                    // Marks navigation as running in the manager; onPause (when finishing) and
                    // onDestroy clear the flag again under the same naviEnabled condition.
                    naviManager.setNaviRunning(true)
                    initLaunchers()

                    // The operation view replaces both simple button rows in this mode.
                    naviContainerBottomView.visibility = View.VISIBLE
                    llBtn1.visibility = View.GONE
                    llBtn2.visibility = View.GONE

                    presenter = InternalNavigationPresenter(order)
                    alertHelper = OrderDialogs()
                    sceneHelper = OrderAcceptor()
                    // Presenters need their view attached before fetchOrderDetail below, because
                    // results are delivered through this activity's callbacks.
                    presenter?.attachView(this)
                    operationPresenter = ArriveShopPresenterV2()
                    operationPresenter?.attachView(this)
                    fetchPresenter = OrderFetchPresenter()
                    fetchPresenter?.attachView(this)

                    initNaviContainer()

                    // Callers can pass false for "navi_request_order_detail" to skip the network
                    // refresh; then only the locally stored offline data is merged into the order.
                    val doRefresh = extras2.getBoolean("navi_request_order_detail", true)
                    if (doRefresh) {
                        presenter?.fetchOrderDetail()
                    } else {
                        checkOfflineOrder(order)
                    }

                    // Resolving the process from the cached order_process_info fills the bottom
                    // operation view at once, without waiting for the detail request.
                    DeliveryProcessManager.getInstance().resolveAndRefreshProcess(this, order.id, order.order_process_info)
                } else {
                    naviContainerBottomView.visibility = View.GONE
                    initBottomButtons()
                }
                return
            }
        }

        DDToast.showLong("数据异常退出导航")
        finish()
    }

    /**
     * Wires the bottom operation view: back leaves the page, end asks for confirmation first, and
     * the contact area is filled from the current order.
     */
    private fun initNaviContainer() {
        // Back button - exit navigation
        naviContainerBottomView.addBackListener(View.OnClickListener { v ->
            if (ClickGuard.isDebounced(v)) return@OnClickListener
            exitNavi()
        })

        // End button - confirm exit navigation
        naviContainerBottomView.addEndListener(View.OnClickListener { v ->
            if (ClickGuard.isDebounced(v)) return@OnClickListener
            // Log 1006632 is sent with type 1 when end is tapped; type 2 is sent on cancel and
            // type 3 when finishNavi actually ends navigation.
            AppLogSender.setRealTimeLog("1006632", EventParams.of("orderId", order.id)
                .put("type", 1).put("mapViewType", getMapViewTypeValue()).getParams())
            // Navigation ends only through the dismiss listener of the confirmation dialog, with
            // the manual-confirm scene.
            OrderDialogs.showConfirmExitNaviDialog(this, MultiDialogView.DismissListener {
                finishNavi(InternalNaviEndScene.MANUAL_CONFIRM_END_NAVI)
            })
        })

        naviContainerBottomView.setContact(order)
    }

    /**
     * Returns the navi type stored by initNaviFragment, or 0 if that never ran; all navigation log
     * events carry it.
     */
    fun getMapViewTypeValue(): Int {
        return mapViewType
    }

    /**
     * Simple two-step end flow for the mode without order operations: end swaps which of the two
     * button rows is visible, cancel swaps them back, and only the confirm button calls
     * finishNavi.
     */
    private fun initBottomButtons() {
        naviContainerBottomView.visibility = View.GONE
        btnNaviBack.setOnClickListener { v ->
            if (ClickGuard.isDebounced(v)) return@setOnClickListener
            exitNavi()
        }
        btnNaviEnd.setOnClickListener { v ->
            if (ClickGuard.isDebounced(v)) return@setOnClickListener
            llBtn2.visibility = View.VISIBLE
            llBtn1.visibility = View.GONE
            AppLogSender.setRealTimeLog("1006632", EventParams.of("orderId", order.id)
                .put("type", 1).put("mapViewType", getMapViewTypeValue()).getParams())
        }
        btnNaviCancel.setOnClickListener { v ->
            if (ClickGuard.isDebounced(v)) return@setOnClickListener
            llBtn2.visibility = View.GONE
            llBtn1.visibility = View.VISIBLE
            AppLogSender.setRealTimeLog("1006632", EventParams.of("orderId", order.id)
                .put("type", 2).put("mapViewType", getMapViewTypeValue()).getParams())
        }
        btnNaviConfirmEnd.setOnClickListener { v ->
            if (ClickGuard.isDebounced(v)) return@setOnClickListener
            finishNavi(InternalNaviEndScene.MANUAL_CONFIRM_END_NAVI)
        }
    }

    /**
     * Logs 1006631, then leaves the page. A DalneMexFragment that reports isArrived() is ended
     * through the fragment with the manual-confirm scene; any other case, including the AMap
     * fragment, just finishes the activity.
     */
    private fun exitNavi() {
        AppLogSender.setRealTimeLog("1006631", EventParams.of("orderId", order.id)
            .put("mapViewType", getMapViewTypeValue()).getParams())
        val fragment = naviFragment
        if (fragment is DalneMexFragment && fragment.isArrived()) {
            fragment.finishNavi(InternalNaviEndScene.MANUAL_CONFIRM_END_NAVI)
        } else {
            finish()
        }
    }

    override fun startReturnArriveShopScan() {
        // Barcode intention 11 attaches the current order to the scanner intent, as
        // startBarcodeScanner does for 10 and 12.
        startBarcodeScanner(11, null)
    }

    /**
     * Starts the swipe delivery flow for the current order, first through a SceneTrainDialog when
     * the order has a component_alert, so the launch runs only after confirmation.
     */
    override fun scanCodeFinish() {
        // Launchers are only created when in-navi order operation is enabled
        if (!::swipeDeliveryLauncher.isInitialized) return
        val componentAlert = order.component_alert
        if (componentAlert == null) {
            swipeDeliveryLauncher.launch(order)
        } else {
            SceneTrainDialog.show(getActivity3(), order.id, componentAlert,
                object : SceneTrainDialog.OnConfirmListener {
                    override fun onConfirm() {
                        swipeDeliveryLauncher.launch(order)
                    }
                })
        }
    }

    override fun startArriveShopScan() {
        startBarcodeScanner(12, null)
    }

    /**
     * Shows a map action sheet centred on the given coordinates with the distance as zoom input;
     * choosing the first option resubmits arrival for orderId with the force flag set to true.
     */
    override fun showDistance(distance: Float, orderId: Long, lat: Double, lng: Double) {
        destroyDialogView()
        dialogView = MultiDialogView(
            "notNearArrive",
            null,
            getString(R.string.force_return_arrive_shop_content_1),
            getString(R.string.force_send_to_shop_content),
            getString(R.string.cancel),
            arrayOf(getString(R.string.force_to_arrive_shop)),
            null,
            this,
            MultiDialogView.Style.ActionSheet,
            LatLng(lat, lng),
            4,
            naviBundle,
            distance,
            object : BaseDialogHelper(this@ActivityInternalNavigation) {
                override fun onDialogItemClick(tag: Any, which: Int) {
                    if (which == 0) {
                        operationPresenter?.submitArriveWithLocation(orderId, true, lat, lng)
                    }
                }
            }
        ).setTouchOutsideCancel(true)

        // Any item click dismisses the dialog and clears dialogView, so a later destroyDialogView
        // has nothing left to destroy.
        dialogView?.setItemClickListener(object : ItemClickListener {
            override fun onItemClick(tag: Any) {
                DialogUtils.dismissDialog(dialogView)
                dialogView = null
            }
        })
        dialogView?.show()
    }

    /**
     * Without contact_situation_info the dialog cannot be built, so a toast is shown instead;
     * otherwise canClose is stored on the order before the contact dialog reads it.
     */
    override fun showContactDialog(contactType: Int, canClose: Boolean) {
        if (order.contact_situation_info == null) {
            DDToast.showShort("未获取联系人信息")
            return
        }
        val contactSituationInfo = order.contact_situation_info
        order.setCanCloseContactDialog(canClose)
        OrderOperationDialogs.showContactDialog(this, contactSituationInfo, order, contactType)
    }

    /**
     * Process-driven ends use ORDER_PROCESS_END_NAVI instead of the manual-confirm scene, so the
     * fragment can tell the two apart.
     */
    override fun endNaviForOrderProcess() {
        finishNavi(InternalNaviEndScene.ORDER_PROCESS_END_NAVI)
    }

    /**
     * Same component_alert gate as scanCodeFinish, in front of the fetch code guide; it returns
     * early when launchers were never created.
     */
    override fun inputCodeOrTakeTicketToPickUp() {
        if (!::inputCodeOrTakeTicketToPickUpLauncher.isInitialized) return
        val componentAlert = order.component_alert
        if (componentAlert == null) {
            inputCodeOrTakeTicketToPickUpLauncher.fetchCodeGuide(order)
        } else {
            SceneTrainDialog.show(getActivity3(), order.id, componentAlert,
                object : SceneTrainDialog.OnConfirmListener {
                    override fun onConfirm() {
                        inputCodeOrTakeTicketToPickUpLauncher.fetchCodeGuide(order)
                    }
                })
        }
    }

    /**
     * Always shows the component alert first; the input code dialog opens with step 1 only when
     * that alert is dismissed.
     */
    override fun showInputCodeAfterComponentAlert() {
        alertHelper?.showComponentAlert(getActivity3(), order.component_alert, MultiDialogView.DismissListener {
            alertHelper?.showInputCodeDialogSimple(getActivity3(), order, 1, 18)
        })
    }

    /**
     * Opens the input code dialog for the given step directly, or after SceneTrainDialog
     * confirmation when the order has a component_alert.
     */
    override fun showInputCodeDialog(step: Int) {
        val componentAlert = order.component_alert
        if (componentAlert == null) {
            alertHelper?.showInputCodeDialogSimple(getActivity3(), order, step, 18)
        } else {
            SceneTrainDialog.show(getActivity3(), order.id, componentAlert,
                object : SceneTrainDialog.OnConfirmListener {
                    override fun onConfirm() {
                        alertHelper?.showInputCodeDialogSimple(getActivity3(), order, step, 18)
                    }
                })
        }
    }

    /**
     * Single-order fetch using the supplier coordinates; fromScan is 1 when the order came from a
     * scan, otherwise 0, and the order is cached on the presenter so its callbacks can read it.
     */
    override fun startFetchOrder() {
        val processInfo = order.order_process_info
        val orderId = order.id
        val taskId = order.taskId
        val fromScan = if (order.isFromScan) 1 else 0
        val lat = order.supplier_lat
        val lng = order.supplier_lng
        fetchPresenter?.cachedOrder = order
        fetchPresenter?.fetchOrder(getActivity3(), processInfo, orderId, taskId, fromScan, lat, lng)
    }

    /**
     * Opens the photo page in mode 3 for the current order.
     */
    override fun startTakePhotoAfterBuy() {
        val intent = ActivityTakePhoto.createIntent(getActivity3(), 3, order)
        startActivity(intent)
    }

    /**
     * Alert shown when no position is available; its only button opens the system location
     * settings.
     */
    override fun showSignDialog() {
        val builder = MultiDialogView.Builder(getActivity3(), MultiDialogView.Style.Alert, 3, "GpsFailOperation")
            .setTitle(getString(R.string.can_not_get_now_pos))
            .setMessage("请点击开启位置服务开启gps后再尝试")
        val buttons = arrayOf(getString(R.string.open_gps_service))
        builder.setDestructiveButtons(*buttons)
            .setItemClickListener(object : BaseDialogHelper(getActivity3()) {
                override fun onDialogItemClick(tag: Any, which: Int) {
                    if (which == 0) {
                        GpsUtil.openLocationSettings(getActivity())
                    }
                }
            })
            .create()
            .setTouchOutsideCancel(true)
            .show()
    }

    /**
     * Photo pickup-code flow behind the usual component_alert gate; its result callback in
     * initLaunchers opens the photo page in mode 6.
     */
    override fun pickupCodePhotoFetch() {
        if (!::pickupCodeLauncher.isInitialized) return
        val componentAlert = order.component_alert
        if (componentAlert == null) {
            pickupCodeLauncher.goToPickupCode(order)
        } else {
            SceneTrainDialog.show(getActivity3(), order.id, componentAlert,
                object : SceneTrainDialog.OnConfirmListener {
                    override fun onConfirm() {
                        pickupCodeLauncher.goToPickupCode(order)
                    }
                })
        }
    }

    override fun showReceiptPhotoDialogAfterComponentAlert() {
        val componentAlert = order.component_alert
        if (componentAlert == null) {
            showReceiptPhotoDialog()
        } else {
            SceneTrainDialog.show(getActivity3(), order.id, componentAlert,
                object : SceneTrainDialog.OnConfirmListener {
                    override fun onConfirm() {
                        showReceiptPhotoDialog()
                    }
                })
        }
    }

    /**
     * Does nothing when the order already has a photoFilePath. Otherwise it builds an action sheet
     * whose first option asks for camera permission and then uploads a receipt photo.
     */
    private fun showReceiptPhotoDialog() {
        val photoFilePath = order.photoFilePath
        if (photoFilePath.isNullOrEmpty()) {
            // Each part starts with "\n   ", and trimIndent drops the blank first and last lines
            // and the shared three-space indent, giving three lines: alert text, phone line,
            // address line.
            var message = StringBuilder()
                .append("\n   ")
                .append(getString(R.string.before_take_receipt_alert_msg1))
                .append("\n   ")
                .append(getString(R.string.receiver_phone))
                .append(order.receiver_phone)
                .append("\n   ")
                .append(getString(R.string.receiver_address))
                .append(order.receiver_address)
                .append("\n   ")
                .toString()
                .trimIndent()

            // The fetch code part trims in the same way to a newline followed by the fetch code
            // line, so it is placed directly under the address line, and only when a fetch code
            // exists.
            if (!order.fetch_code.isNullOrEmpty()) {
                message += StringBuilder()
                    .append("\n            \n            ")
                    .append(getString(R.string.fetch_code))
                    .append(order.fetch_code)
                    .append("\n            ")
                    .toString()
                    .trimIndent()
            }

            val cancelText = getString(R.string.cancel)
            val buttons = arrayOf(getString(R.string.start_take_photo))
            val style = MultiDialogView.Style.ActionSheet
            val helper = object : BaseDialogHelper() {
                override fun onDialogItemClick(tag: Any, which: Int) {
                    if (which == 0) {
                        requestCameraPermissionThenUpload()
                    }
                }
            }

            MultiDialogView("beforeTakeReceiptPhoto", null, message, cancelText, null, buttons, this, style, 5, helper)
                .setTouchOutsideCancel(true).show()
        }
    }

    /**
     * Asks for CAMERA with the explanatory title and description and the refusal key. On grant,
     * the camera is bound and the file path of the captured photo opens ActivityReceiptUpload for
     * the current order; on denial nothing happens.
     */
    private fun requestCameraPermissionThenUpload() {
        val activity = getActivity3()
        val title = Container.context.getString(R.string.permission_camera_dialog_title)
        val desc = Container.context.getString(R.string.permission_camera_dialog_desc)
        PermissionHelper2.requestPermission(activity, "android.permission.CAMERA", title, desc, "key_refuse_camera_permission",
            object : PermissionHelper2.Companion.PermissionListener {
                override fun onGranted() {
                    CameraLauncher.getInstance().bindCamera(this@ActivityInternalNavigation, object : ResultListener {
                        override fun onResult(filePath: String) {
                            val intent = ActivityReceiptUpload.createIntent(getActivity3(), order, filePath, true)
                            startActivity(intent)
                        }
                    })
                }

                override fun onDenied(dialog: PermissionSyncDialog?) {
                }
            }, true)
    }

    /**
     * Lets each map dialog builder start without an older dialog still alive, and lets the event
     * handlers do the same.
     */
    fun destroyDialogView() {
        if (dialogView != null) {
            dialogView?.onDestroy()
            dialogView = null
        }
    }

    /**
     * Logs 1006528 only in crowd or full-time work mode, then opens the photo page in mode 1,
     * after SceneTrainDialog confirmation when a component_alert is present.
     */
    override fun finishPage() {
        if (WorkModeUtils.isCrowdOrFullTimeMode()) {
            AppLogSender.setRealTimeLog("1006528", EventParams.of("orderId", order.id).put("listVersion", 1).getParams())
        }

        val componentAlert = order.component_alert
        if (componentAlert == null) {
            val intent = ActivityTakePhoto.createIntent(getActivity3(), 1, order)
            startActivity(intent)
        } else {
            SceneTrainDialog.show(getActivity3(), order.id, componentAlert,
                object : SceneTrainDialog.OnConfirmListener {
                    override fun onConfirm() {
                        val intent = ActivityTakePhoto.createIntent(getActivity3(), 1, order)
                        startActivity(intent)
                    }
                })
        }
    }

    /**
     * Navigation is ended before routing to the order given as why, so the order screen opens with
     * no navigation still running.
     */
    override fun showOrderDetail(why: Order?) {
        endNaviForOrderProcess()
        ExceptionScanLauncher.routeToOrder(this, why, 67108864) // FLAG_ACTIVITY_CLEAR_TOP
    }

    /**
     * Falls back to the page's order when none is passed. The order object is put in the intent
     * only for intentions 10, 11 and 12, while the intention and the order id are always added.
     */
    private fun startBarcodeScanner(why: Int, order: Order?) {
        val barcodeOrder = order ?: this.order
        val intent = ActivityBarcodeScanner.createIntent(this)
        if (why == 10 || why == 12 || why == 11) {
            intent.putExtra("barcodeOrder", barcodeOrder)
        }
        intent.putExtra("barcodeIntention", why)
        intent.putExtra("barcodeDeliveryId", barcodeOrder.id)
        startActivity(intent)
    }

    /**
     * Scan-to-shop with intention 10 for the given order, or the page's order when null; the
     * component_alert check and the dialog use that same target order.
     */
    override fun startScanToShop(order: Order?) {
        val targetOrder = order ?: this.order
        val componentAlert = targetOrder.component_alert
        if (componentAlert == null) {
            startBarcodeScanner(10, targetOrder)
        } else {
            SceneTrainDialog.show(getActivity3(), targetOrder.id, componentAlert,
                object : SceneTrainDialog.OnConfirmListener {
                    override fun onConfirm() {
                        startBarcodeScanner(10, targetOrder)
                    }
                })
        }
    }

    /**
     * Scan with intention 13, with no order argument, so the page's order is used.
     */
    override fun startFetchScan() {
        val componentAlert = order.component_alert
        if (componentAlert == null) {
            startBarcodeScanner(13, null)
        } else {
            SceneTrainDialog.show(getActivity3(), order.id, componentAlert,
                object : SceneTrainDialog.OnConfirmListener {
                    override fun onConfirm() {
                        startBarcodeScanner(13, null)
                    }
                })
        }
    }

    /**
     * Scan with intention 1, with the same component_alert gate.
     */
    override fun scanBarcode() {
        val componentAlert = order.component_alert
        if (componentAlert == null) {
            startBarcodeScanner(1, null)
        } else {
            SceneTrainDialog.show(getActivity3(), order.id, componentAlert,
                object : SceneTrainDialog.OnConfirmListener {
                    override fun onConfirm() {
                        startBarcodeScanner(1, null)
                    }
                })
        }
    }

    /**
     * The order-ready flow for the page's order starts only when the confirm pickup dialog is
     * dismissed.
     */
    override fun showConfirmPickupThenFetch() {
        alertHelper?.showConfirmPickupDialog(getActivity3(), MultiDialogView.DismissListener {
            showOrderReady(order)
        })
    }

    override fun submitArrive(orderId: Long, lat: Double, lng: Double) {
        // Normal arrival submit; showDistance's dialog makes the same call with the force flag set
        // to true.
        operationPresenter?.submitArriveWithLocation(orderId, false, lat, lng)
    }

    override fun reportFirstEnter(order: Order) {
        ReturnArriveShopHelper.firstEnterReport1004542Log(this, order, 1)
    }

    /**
     * Map action sheet for arriving from too far away. Its first option calls the Bluetooth
     * arrival for the page's order with force set to true, using the given coordinates.
     */
    override fun showOutOfRange(distance: Float, tempOrder: Order?, lat: Double, lng: Double) {
        destroyDialogView()
        val title = getString(R.string.force_return_arrive_shop_content_1)
        val content = getString(R.string.force_return_arrive_shop_content_2)
        val cancelText = getString(R.string.cancel)
        val buttons = arrayOf(getString(R.string.force_return_arrive_shop_confirm_btn))
        val style = MultiDialogView.Style.ActionSheet
        val latLng = LatLng(lat, lng)
        val helper = object : BaseDialogHelper(this@ActivityInternalNavigation) {
            override fun onDialogItemClick(tag: Any, which: Int) {
                if (which == 0) {
                    operationPresenter?.arriveWithBluetooth(order, true, lat, lng)
                }
            }
        }

        dialogView = MultiDialogView("notNearArrive", null, title, content, cancelText, buttons, null,
            this, style, latLng, 4, naviBundle, distance, helper).setTouchOutsideCancel(true)

        dialogView?.setItemClickListener(object : ItemClickListener {
            override fun onItemClick(tag: Any) {
                DialogUtils.dismissDialog(dialogView)
                dialogView = null
            }
        })
        dialogView?.show()
    }

    /**
     * Too-far prompt before a pickup. The first option retries the fetch with force and all the
     * original arguments; a which value of -1 reloads the order detail. Tapping outside does not
     * close it, so the user must pick one of these.
     */
    override fun showNotNearSupplier(
        distance: Float,
        process: IDeliveryProcess?,
        orderId: Long,
        taskId: Long,
        fromScan: Int,
        lat: Double,
        lng: Double,
        extra: String?
    ) {
        val builder = MultiDialogView.Builder(getActivity3(), MultiDialogView.Style.ActionSheet, 0, "dispatchNotNearSupplier")
            .setMessage(getString(R.string.force_to_pickup_msg))
            .setFooterText(getString(R.string.order_fetch_dialog_attention))
            .setCancelText(getString(R.string.cancel))
        val buttons = arrayOf(getString(R.string.force_to_pickup))
        builder.setOtherButtons(*buttons)
            .setLocation(LatLng(lat, lng))
            .setMapMode(4)
            .setMapZoom(distance)
            .setMapBundle(Bundle())
            .setItemClickListener(object : BaseDialogHelper(getActivity3()) {
                override fun onDialogItemClick(tag: Any, which: Int) {
                    if (which == 0) {
                        fetchPresenter?.fetchOrderWithForce(getActivity(), process, orderId, taskId, fromScan, lat, lng, extra)
                    } else if (which == -1) {
                        presenter?.fetchOrderDetail()
                    }
                }
            })
            .create()
            .setTouchOutsideCancel(false)
            .show()
    }

    /**
     * Submits the current order through SignFlowPresenter; the shared instance carries this page
     * as its context.
     */
    override fun stopNextLocation() {
        SignFlowPresenter.getInstance().submitOrderWithTypes(this, true, order, null, "", 1, 1)
    }

    /**
     * Arrival for the given order (or the page's order) through the QR-code arrival in
     * startArriveShop, shown after SceneTrainDialog confirmation when that order has a
     * component_alert; iconRes is not used here.
     */
    override fun arriveShopAfterComponentAlert(iconRes: Int, order: Order?) {
        val targetOrder = order ?: this.order
        val componentAlert = targetOrder.component_alert
        if (componentAlert == null) {
            startArriveShop(targetOrder)
        } else {
            SceneTrainDialog.show(getActivity3(), targetOrder.id, componentAlert,
                object : SceneTrainDialog.OnConfirmListener {
                    override fun onConfirm() {
                        startArriveShop(targetOrder)
                    }
                })
        }
    }

    override fun confirmGoodsHandOver(orderId: Long) {
        operationPresenter?.confirmHandOver(orderId)
    }

    // The card-button actions of NaviOrderCallback run the page's own operations above (the same
    // pairs OrderOperationPresenter dispatches by order state).
    override fun showArriveDialog(iconRes: Int, order: Order?) = arriveShopAfterComponentAlert(iconRes, order)

    override fun uploadOffline() = startFetchOrder()

    override fun retryOfflineUpload(order: Order?) = startArriveShop(order)

    override fun scanToShop(order: Order?) = startScanToShop(order)

    override fun verifyReceivingCode() = showInputCodeAfterComponentAlert()

    override fun arriveShop(orderId: Long, lat: Double, lng: Double) = submitArrive(orderId, lat, lng)

    override fun scanArriveShop() = startArriveShopScan()

    override fun handOverGoods(orderId: Long) = confirmGoodsHandOver(orderId)

    override fun inputReceivingCode(type: Int) = showInputCodeDialog(type)

    override fun finishOrder() = stopNextLocation()

    override fun scanReturnArriveShop() = startReturnArriveShopScan()

    /**
     * Both return-to-shop card actions stay on this page: one arrives by Bluetooth, the other asks
     * ReturnArriveShopHelper to check the arrival with mode 1.
     */
    override fun returnArriveShop(order: Order) = arriveShopWithBluetooth(order)

    override fun takePhotoReturnArriveShop(order: Order) = ReturnArriveShopHelper.checkArriveShop(this, order, 1)

    override fun fetchByTakeReceipt() = showReceiptPhotoDialogAfterComponentAlert()

    override fun fetchByTakePhoto() = finishPage()

    override fun fetchByScan() = startFetchScan()

    override fun fetchByOpenBox() = showConfirmPickupThenFetch()

    override fun makeFetch() = startFetchOrder()

    override fun takePhotoAfterBuy() = startTakePhotoAfterBuy()

    /**
     * Builds the three launchers, each given this activity both directly and through an
     * ActivityProvider. Their result callbacks continue the flow: pickup code opens the photo page
     * in mode 6, swipe delivery starts the finish flow, and the input-code fallback asks for
     * camera permission for a receipt upload.
     */
    fun initLaunchers() {
        pickupCodeLauncher = PickupCodeLauncher(this, object : PickupCodeLauncher.ActivityProvider {
            override fun getActivity(): ActivityInternalNavigation {
                return this@ActivityInternalNavigation
            }
        }, object : PickupCodeLauncher.OrderResultCallback {
            override fun onOrderReady(order: Order?) {
                if (order != null) {
                    openTakePhotoG20(order)
                }
            }
        })

        swipeDeliveryLauncher = SwipeDeliveryLauncher(this, object : SwipeDeliveryLauncher.ActivityProvider {
            override fun getActivity(): ActivityInternalNavigation {
                return this@ActivityInternalNavigation
            }
        }, object : SwipeDeliveryLauncher.ResultCallback {
            override fun onOrderResult(order: Order?) {
                // A null result falls back to the page's order, so the finish flow always receives
                // an order.
                val finishOrder = order ?: this@ActivityInternalNavigation.order
                SignFlowPresenter.getInstance().startFinish(getActivity3(), finishOrder, 1, 1)
            }
        })

        inputCodeOrTakeTicketToPickUpLauncher = InputCodeOrTakeTicketToPickUpLauncher(this,
            object : InputCodeOrTakeTicketToPickUpLauncher.ActivityProvider {
                override fun getActivity(): ActivityInternalNavigation {
                    return this@ActivityInternalNavigation
                }
            }, object : InputCodeOrTakeTicketToPickUpLauncher.FallbackCallback {
                // The resolved order is not used; the receipt upload reads the page's order.
                override fun onOrderResolved(order: Order?) {
                    requestCameraPermissionThenUpload()
                }
            })
    }

    /**
     * Receives refreshed order data; it does nothing unless naviEnabled. Offline data is merged
     * first, and a null order only re-resolves the process from the current order. A refresh whose
     * id differs from the page's order is ignored.
     */
    override fun showOrderCard(order: Order?) {
        if (naviEnabled) {
            checkOfflineOrder(order)
            if (order == null) {
                DeliveryProcessManager.getInstance().resolveAndRefreshProcess(this, this.order.id, this.order.order_process_info)
                return
            }

            val targetOrderId = order.id
            if (targetOrderId == this.order.id) {
                // Update the current order with synced data
                val synced = order
                // The locally known isFromScan flag is copied onto the new object, and the
                // deadline is made absolute: for example a limit of 600 seconds gives now plus
                // 600000 ms.
                synced.setFromScan(this.order.isFromScan)
                synced.setOrder_time_limit_second_mill(System.currentTimeMillis() + synced.order_time_limit_second * 1000)
                // The new order is given to the page, the manager and the presenter so that all
                // three read the same object; then the process and the AMap order panel are
                // refreshed from it.
                this.order = synced
                MapNaviManager.updateOrder(synced)
                presenter?.order = this.order
                DeliveryProcessManager.getInstance().resolveAndRefreshProcess(this, this.order.id, this.order.order_process_info)
                val fragment = naviFragment
                if (fragment is AMapNaviFragment) {
                    fragment.updateOrderPanel()
                }
            }
        }
    }

    // OrderFetchPresenter reports through OrderFetchView: the multi-fetch list and the too-far
    // prompt are the screen's own showOrderReady and showNotNearSupplier.
    override fun showMultiFetchList(order: Order?) = showOrderReady(order)

    override fun showDistanceTooFar(distance: Float, deliveryProcess: IDeliveryProcess?, orderId: Long, taskId: Long,
                                    fetchType: Int, lat: Double, lng: Double, errorCode: String?) =
        showNotNearSupplier(distance, deliveryProcess, orderId, taskId, fetchType, lat, lng, errorCode)

    /**
     * Starts the fetch for tempOrder and ignores null. When batch fetch is enabled by the
     * grayscale flag, not closed by config, and the activity is an ImdadaActivity,
     * MultipleFetchDialogs first checks for orders to fetch together; otherwise the single-order
     * batch fetch starts directly.
     */
    override fun showOrderReady(tempOrder: Order?) {
        if (tempOrder == null) return

        if (GrayscaleUtil.isBatchAcceptedFetchEnabled() && (!ConfigKeys.isBatchFetchClosed())) {
            val activity = getActivity3()
            if (activity is ImdadaActivity) {
                // The fetch chain holds the activity only through a WeakReference, so the dialog
                // chain does not keep the activity from being collected.
                val activityRef = WeakReference<ImdadaActivity>(activity)
                val chainParams = FetchChainContext(tempOrder, activityRef)
                val multipleFetchDialogs = MultipleFetchDialogs()
                multipleFetchDialogs.checkMultipleFetch(chainParams, object : MultipleFetchCallback {
                    override fun onFetched(fetchResult: MultipleFetchBean?) {
                        // A non-null result sets the page order's force flag and its
                        // together-fetch ids, with an empty list stored as null; the fetch
                        // continues for tempOrder whether or not a result came back.
                        if (fetchResult != null) {
                            order.setBatchFetchForce(fetchResult.batchFetchForce)
                            val waitFetchTogetherOrderIds = fetchResult.waitFetchTogetherOrderIds
                            if (!waitFetchTogetherOrderIds.isNullOrEmpty()) {
                                order.setBatchOperateOrderIds(fetchResult.waitFetchTogetherOrderIds)
                            } else {
                                order.setBatchOperateOrderIds(null)
                            }
                        }

                        startNaviFlow(tempOrder)
                    }

                    // Picking an arrive-shop order leads to arrival only when both arriveShopOrder
                    // and mainWaitArriveOrderId are set. That order gets the together-arrive ids,
                    // and the process code from DeliveryProcessManager chooses the action: 2010 or
                    // 2040 arrive, 2030 scan to shop, any other code does nothing.
                    override fun onFetchSelected(fetchResult: MultipleFetchBean) {
                        if (fetchResult.arriveShopOrder != null) {
                            val nextOrder = fetchResult.arriveShopOrder
                            val nextOrderState = nextOrder?.order_process_info
                            if (fetchResult.mainWaitArriveOrderId != null) {
                                fetchResult.arriveShopOrder?.setBatchOperateOrderIds(fetchResult.waitArriveTogetherOrderIds)
                                val processCode = DeliveryProcessManager.getInstance()
                                    .getProcessCode(nextOrderState, fetchResult.mainWaitArriveOrderId)
                                when (processCode) {
                                    2010, 2040 -> arriveShopAfterComponentAlert(R.drawable.arrive_dialog_image, fetchResult.arriveShopOrder)
                                    2030 -> startScanToShop(fetchResult.arriveShopOrder)
                                }
                            }
                        }
                    }
                })
            } else {
                startNaviFlow(tempOrder)
            }
        } else {
            startNaviFlow(tempOrder)
        }
    }

    /**
     * Reads fetch inputs and batch fields from mainOrder, caches it on the fetch presenter, and
     * calls fetchOrderBatch with a null extra and false before the batch values.
     */
    private fun startNaviFlow(mainOrder: Order) {
        val processInfo = mainOrder.order_process_info
        val orderId = mainOrder.id
        val taskId = mainOrder.taskId
        val fromScan = if (mainOrder.isFromScan) 1 else 0
        val lat = mainOrder.supplier_lat
        val lng = mainOrder.supplier_lng
        val batchFetchForce = mainOrder.isBatchFetchForce
        val batchOperateOrderIds = mainOrder.batchOperateOrderIds
        fetchPresenter?.cachedOrder = mainOrder
        fetchPresenter?.fetchOrderBatch(this, processInfo, orderId, taskId, fromScan, lat, lng, null, false,
            batchFetchForce, batchOperateOrderIds)
    }

    /**
     * QR-code arrival for the given order or, when null, the page's order; the presenter is given
     * that order first so its callbacks refer to it.
     */
    override fun startArriveShop(tempOrder: Order?) {
        val arriveOrder = tempOrder ?: order
        val processInfo = arriveOrder.order_process_info
        val orderId = arriveOrder.id
        val fromScan = if (arriveOrder.isFromScan) 1 else 0
        operationPresenter?.setCurrentOrder(arriveOrder)
        operationPresenter?.arriveShopWithQrCode(this, processInfo, orderId, fromScan, null, arriveOrder)
    }

    /**
     * Non-forced Bluetooth arrival at the order's own supplier coordinates.
     */
    override fun arriveShopWithBluetooth(order: Order) {
        operationPresenter?.arriveWithBluetooth(order, false, order.supplier_lat, order.supplier_lng)
    }

    override fun showRouteTip(orderGuideUrl: String, orderId: Long, nowAction: String) {
        // Opens the guide URL in ActivityBanner with a slide-in-from-bottom animation.
        val intent = ActivityBanner.newIntent(this, orderGuideUrl, orderId, nowAction)
        ImdadaActivity.startActivityWithAnimation(this, intent, R.anim.slide_in_bottom, R.anim.slide_out_bottom)
    }

    override fun isNaviActive(): Boolean {
        return false
    }

    // The page itself shows the navigation, so ImdadaActivity puts no mini floating navigation on it.
    override val isMapNaviActive: Boolean
        get() = isNaviActive()

    /**
     * Passes the component count from the process refresh to the presenter, which sets up the
     * slide button inside the operation view.
     */
    override fun refreshUi(realNowOrderComponentNum: Int) {
        DevUtil.d("nav-trace--->", "realNowOrderComponentNum: $realNowOrderComponentNum")
        presenter?.setupSlideButton(realNowOrderComponentNum, naviContainerBottomView.getOperateView())
    }

    override fun getValue2(): String {
        return "ActivityNewOrderDetail"
    }

    /**
     * Merges locally stored offline data into the given order (or the page's order) and writes it
     * back as current order info. It returns early while order is unassigned. It is skipped when
     * an ActivityNewOrderDetail found by the lifecycle tracker is an OrderFullView whose
     * getElapsedTime() equals the target id.
     */
    override fun checkOfflineOrder(tempOrder: Order?) {
        if (!::order.isInitialized) return
        val targetOrder = tempOrder ?: order
        val detailView = DadaApplication.getInstance()
            .getActivityLifecycleTracker()
            .findActivity(ActivityNewOrderDetail::class.java) as? OrderFullView
        if (detailView == null || detailView.getElapsedTime() != targetOrder.id) {
            val dbOrder = OrderDbUtils.getOfflineOrderById(targetOrder.id)
            if (dbOrder != null) {
                // decodeByStr must run before orderOfflineDataEntity is read; only when that
                // entity exists are the offline type and info copied onto the order.
                dbOrder.decodeByStr()
                val orderOfflineDataEntity = dbOrder.orderOfflineDataEntity
                if (orderOfflineDataEntity != null) {
                    targetOrder.setOfflineOrderType(orderOfflineDataEntity.orderType)
                    targetOrder.setOrderOfflineInfo(dbOrder)
                }
            }

            OrderDbUtils.updateCurrentOrderInfOrder(targetOrder)
        }
    }

    /**
     * Picks the fragment from MapNaviManager's navi type and stores that type in mapViewType. Type
     * 1 uses AMapNaviFragment with both start and operation flags; type 2 prepares the manager's
     * Baidu navigation and uses DalneMexFragment with only the start flag. Any other type finishes
     * the page without adding a fragment.
     */
    private fun initNaviFragment() {
        // The "newNavi" extra defaults to true and is passed to either fragment as
        // "extra_start_New_Navi".
        val naviType = extras2.getBoolean("newNavi", true)
        val naviManager = MapNaviManager
        val naviType2 = naviManager.getNaviType()
        mapViewType = naviType2
        if (naviType2 == 1) {
            naviFragment = AMapNaviFragment()
            val args = Bundle()
            args.putBoolean("extra_start_New_Navi", naviType)
            args.putBoolean("extra_hit_order_operation", naviEnabled)
            naviFragment?.arguments = args
        } else {
            if (naviType2 != 2) {
                finish()
                return
            }

            naviManager.prepareBaiduNavi()
            naviFragment = DalneMexFragment()
            val args = Bundle()
            args.putBoolean("extra_start_New_Navi", naviType)
            naviFragment?.arguments = args
        }

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragmentContainer, naviFragment!!).commit()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNaviQpsExceededLimitEvent(event: NaviQpsExceededLimitEvent) {
        // Ignores events flagged fromOrderDetail and events arriving after the activity is no
        // longer alive. Otherwise it marks the limit as hit and opens outer navigation to the
        // event's destination with the saved app choice and the route plan type.
        if (!event.fromOrderDetail && ViewUtils.isActivityAlive(this)) {
            DevUtil.d("nav-trace--->", "onNaviQpsExceededLimitEvent fromOrderDetail: " +
                event.fromOrderDetail +
                ", destinationLat: " +
                event.destinationLat +
                ", destinationLng: " +
                event.destinationLng +
                ", destinationAddress: " +
                event.destinationAddress)
            qpsExceededLimit = true
            // A single boolean is passed for crowd, full-time or hotel mode.
            val workMode = WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode()
            MapNavigator.navigateWithSavedChoice(this, event.destinationLat, event.destinationLng, event.destinationAddress,
                0, workMode, RoutePlanHelper.INSTANCE.getNavigationPlanType(), 1, null)
        }
    }

    override fun isStatusBarTransparent(): Boolean {
        return true
    }

    override fun onContentReady() {
        // The transparent status bar requested above is applied here with alpha 0 and light
        // styling.
        StatusBarUtil.setTranslucentStatusBar(this, 0.0f)
        StatusBarUtil.setLightStatusBar(getActivity3(), true)
    }

    public override fun onResume() {
        super.onResume()
        dialogView?.onResume()
    }

    public override fun onPause() {
        // When the page is finishing, the running flag is cleared here instead of waiting for
        // onDestroy; onDestroy clears it again for teardown without a finishing pause.
        if (isFinishing && naviEnabled) {
            DevUtil.d("nav-trace--->", "isFinishing-onPause")
            MapNaviManager.setNaviRunning(false)
        }

        super.onPause()
        dialogView?.onPause()
    }

    public override fun onDestroy() {
        if (naviEnabled) {
            MapNaviManager.setNaviRunning(false)
        }

        // Presenters are detached so no late callbacks reach the destroyed view, and the active
        // map dialog is destroyed.
        super.onDestroy()
        presenter?.detachView()
        operationPresenter?.detachView()
        fetchPresenter?.detachView()
        dialogView?.onDestroy()
    }

    override fun onBackPressed() {
        // Back follows the same path as the back button, including the DalneMex arrived case.
        exitNavi()
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the map state of the active dialog is saved; onCreate does not restore from saved
        // state.
        dialogView?.onSaveMapState(outState)
    }

    /**
     * Logs 1006632 with type 3, then asks the active fragment to end navigation with the given
     * scene; the AMap fragment also gets true as its first argument. With no fragment the activity
     * just finishes.
     */
    private fun finishNavi(endScene: InternalNaviEndScene) {
        AppLogSender.setRealTimeLog("1006632", EventParams.of("orderId", order.id).put("type", 3)
            .put("mapViewType", getMapViewTypeValue()).getParams())
        val fragment = naviFragment
        if (fragment is AMapNaviFragment) {
            fragment.endNavi(true, endScene)
        } else if (fragment is DalneMexFragment) {
            fragment.finishNavi(endScene)
        } else {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExitNaviEvent(event: ExitNaviEvent) {
        // An outside request to leave is treated as a process-driven end, and only when operations
        // are enabled.
        if (naviEnabled) {
            endNaviForOrderProcess()
        }
    }

    /**
     * Reloads the order detail unless an order detail screen for this same order is found, by the
     * same getElapsedTime() check as checkOfflineOrder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExceptionReportStatusUpdateEvent(event: ExceptionReportStautsUpdateEvent) {
        if (naviEnabled) {
            val detailView = DadaApplication.getInstance()
                .getActivityLifecycleTracker()
                .findActivity(ActivityNewOrderDetail::class.java) as? OrderFullView
            if (detailView == null || detailView.getElapsedTime() != order.id) {
                presenter?.fetchOrderDetail()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSceneTrainDialogAckEvent(event: SceneTrainDialogAckOKRefreshDataEvent) {
        if (naviEnabled) {
            val detailView = DadaApplication.getInstance()
                .getActivityLifecycleTracker()
                .findActivity(ActivityNewOrderDetail::class.java) as? OrderFullView
            if (detailView == null || detailView.getElapsedTime() != order.id) {
                presenter?.fetchOrderDetail()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshOrderVoiceCallStatusEvent(event: RefreshOrderVoiceCallStatusEvent) {
        // Unlike the other handlers, this one skips the reload whenever any ActivityNewOrderDetail
        // that is an OrderFullView exists, whatever its order.
        if (naviEnabled) {
            if (DadaApplication.getInstance().getActivityLifecycleTracker()
                    .findActivity(ActivityNewOrderDetail::class.java) is OrderFullView) {
                return
            }

            presenter?.fetchOrderDetail()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetOrderFailEvent(event: OrderFailEvent) {
        // Reacts only to state 18 with error code "319": it replaces the current dialog with a
        // force-send action sheet built from the event's limits, distance and request position,
        // and clears dialogView when any item is clicked.
        if (naviEnabled && event.state == 18) {
            destroyDialogView()
            val failOrder = event.order
            when (event.errorCode) {
                "319" -> {
                    dialogView = OrderOperationDialogs.createForceSendActionSheet(event.allow_finish_code == 1,
                        event.allow_position_exception_count, event.isEnable_exception_photo, event.distance, this,
                        naviBundle, failOrder, alertHelper, event.requestLat, event.requestLng)

                    dialogView?.setItemClickListener(object : ItemClickListener {
                        override fun onItemClick(tag: Any) {
                            DialogUtils.dismissDialog(dialogView)
                            dialogView = null
                        }
                    })
                    dialogView?.show()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleRefuseTakePhotoEvent(event: PhotoEvent) {
        if (naviEnabled) {
            val action = event.action
            // Only actions 3, 4 and 5 trigger a reload, under the same same-order detail screen
            // check.
            if (action == 3 || action == 4 || action == 5) {
                val detailView = DadaApplication.getInstance()
                    .getActivityLifecycleTracker()
                    .findActivity(ActivityNewOrderDetail::class.java) as? OrderFullView
                if (detailView == null || detailView.getElapsedTime() != order.id) {
                    presenter?.fetchOrderDetail()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderDetailRefreshEvent(event: RefreshNewOrderDetailItemEvent) {
        if (naviEnabled) {
            // Refreshed order items go through showOrderCard, which applies them only when the id
            // matches the page's order.
            showOrderCard(event.order)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleOrderOperationEvent(event: OrderOperationEvent) {
        if (naviEnabled) {
            // A failed operation always reloads; a successful one reloads only when no detail
            // screen for this order is found.
            if (event.isSuccess) {
                val detailView = DadaApplication.getInstance()
                    .getActivityLifecycleTracker()
                    .findActivity(ActivityNewOrderDetail::class.java) as? OrderFullView
                if (detailView == null || detailView.getElapsedTime() != order.id) {
                    presenter?.fetchOrderDetail()
                }
            } else {
                presenter?.fetchOrderDetail()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSkipOuterNaviEvent(event: SkipOuterNaviEvent) {
        // Ends with the QPS scene only when this page handed navigation off after a limit event,
        // so SkipOuterNaviEvent alone never ends it.
        if (qpsExceededLimit) {
            finishNavi(InternalNaviEndScene.QPS_EXCEED_LIMIT)
        }
    }

    /**
     * Photo page in mode 6, used by the pickup code launcher's result callback.
     */
    private fun openTakePhotoG20(order: Order) {
        val intent = ActivityTakePhoto.createIntent(getActivity3(), 6, order)
        startActivity(intent)
    }
}
