/*
 * Shows a tabbed task list whose tabs, header and face-check trigger depend on the integer jdType,
 * and acts as the view for the four presenters created in onLayoutReady and detached in onDestroy.
 * onCreate reads jdType from the intent or from the "luodi_biz_type" preference, then builds the
 * header toolbar, pager and tab strip, requests counts and starts the list presenter's refresh
 * loop. Count results return through showCount, which may switch the header tab, rebuild the pager
 * and move to a page. Dialogs from showDistanceTip and onOrderFail are kept in dialogView, which
 * dismissDialog destroys and clears before each replacement.
 */
package com.velvafen.mobile.land.mytask

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.model.LatLng
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.ActivityWebView
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.FetchListRefreshEvent
import com.velvafen.mobile.delivery.event.OrderFailEvent
import com.velvafen.mobile.delivery.event.recommend.UpdateRecommendListEvent
import com.velvafen.mobile.delivery.event.recommend.UpdateRecommendTabCountEvent
import com.velvafen.mobile.android.activity.task.alert.ViewClickObservable
import com.velvafen.mobile.delivery.order.operation.ActivityPayment
import com.velvafen.mobile.delivery.order.operation.ActivityTakePhoto
import com.velvafen.mobile.delivery.order.process.IDeliveryProcess
import com.velvafen.mobile.delivery.pojo.BannerInfo
import com.velvafen.mobile.delivery.pojo.TodoAfterTrack
import com.velvafen.mobile.delivery.pojo.landdelivery.TriggerType
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.pojo.v2.OrderDetailAdditionalParams
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.land.R
import com.velvafen.mobile.land.mytask.presenter.LandDeliveryMyTaskNewPresenter
import com.velvafen.mobile.land.pojo.ComplaintNoticeExpInfo
import com.velvafen.mobile.land.pojo.NeedCheckFace

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import app.core.click.ClickGuard
import app.navigation.RouteNavigator
import app.webview.contract.ValueProvider
import app.page.adapter.TabPagerAdapter
import web.urls.WebUrls
import app.common.permission.PermissionDialogs
import app.common.permission.ViewAnimations
import app.dialog.callback2.BaseDialogHelper
import app.dialog.callback2.ItemClickListener
import app.order.callback2.OrderCallback
import app.order.callback2.OrderOperatePresenter
import app.task.view.ExtendedOrderListener
import app.task.view.PagingView
import app.task.view.ProgressListener
import k.i.g.f.w.p.delivery.OrderHelper
import k.i.g.f.w.p.delivery.ProcessView
import app.order.contract.OrderFetchView
import app.order.barcode.OrderFetchPresenter
import app.order.barcode.SignFlowPresenter
import app.order.detail.hint.ExceptionScanLauncher
import app.fetch.tabs.FetchTabHeader
import app.fetch.tabs.FetchTabHeader.TabSelectListener
import k.i.g.i.i.view.CountView
import k.i.g.i.i.view.OrderDetailView
import app.land.batch.unpass.OrderCountPresenter
import app.fetch.batch.ui.FetchTobListFragment
import delivery.dialog.DeliveryDialogs
import delivery.dialog.TaskTabFactory
import app.base.fragment.BaseFragment
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.SharedPrefs
import app.util3.ViewUtils
import com.pelbeza.commons.tools.ext.click

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import kotlinx.android.synthetic.main.activity_land_delivery_task_list.*

import org.greenrobot.eventbus.ThreadMode

/**
 * Opened by route path through ARouter. Because the class implements every view and listener
 * interface listed, the same instance is attached as the view to all four presenters.
 */
@Route(path = "/land_delivery/task_list/activity")
class ActivityLandDeliveryTaskList : ImdadaActivity(),
        ValueProvider, OrderDetailView, ExtendedOrderListener,
ProcessView, OrderFetchView, CountView, ProgressListener,
        TabSelectListener, OrderCallback {

    /**
     * Set in readIntentExtras from the "from_type" extra, or -1 when it is absent.
     */
    var fromType = -1

    /**
     * Chooses the tab set, header and face-check trigger: 22, 23 and 10003 get the header toolbar,
     * and any other value gets the plain task tabs. It starts at -1 and is reassigned by
     * readIntentExtras, onTabSelected, showCount and onNewIntent.
     */
    private var jdType = -1


    /**
     * The four presenters are created and attached in onLayoutReady; reading any of them earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var orderFetchPresenter: OrderFetchPresenter
    lateinit var landDeliveryMyTaskPresenter: LandDeliveryMyTaskNewPresenter
    lateinit var orderCountPresenter: OrderCountPresenter
    lateinit var interceptValidationPresenter: OrderOperatePresenter

    /**
     * Taken from the "land_order_source" extra, defaulting to 1, and passed with jdType to every
     * checkComplaintNotice call.
     */
    private var landOrderSource = 1

    /**
     * Replaced by each setupPager call and null until the first one; count and page lookups treat
     * null as zero pages.
     */
    var pagerAdapter: TabPagerAdapter? = null
    /**
     * Holds the dialog from showDistanceTip or onOrderFail, so lifecycle calls, state saving and
     * dismissDialog can reach it.
     */
    private var dialogView: MultiDialogView? = null
    var accessTitleView: TextView? = null
    /**
     * complaintInfo and complaintShown keep the last complaint notice, so showBanner can bring the
     * strip back once the banner is hidden.
     */
    private var complaintInfo: ComplaintNoticeExpInfo? = null
    var complaintShown: Boolean = false
    /**
     * Created only for jdType 22, 23 or 10003; for other types it stays null and every ?. call on
     * it does nothing.
     */
    var fetchToolbarHelper: FetchTabHeader? = null

    override fun getLayoutId() = R.layout.activity_land_delivery_task_list


    /**
     * Adds the current jdType to the given bundle and starts the barcode scanner with that bundle
     * as extras. When bundle is null, the scanner starts with no extras.
     */
    override fun restoreState(bundle: Bundle?) {
        bundle?.putInt("jd_type", jdType)
        val intent = ActivityBarcodeScanner.createIntent(this)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    /**
     * Asks for confirmation before running the action. The runnable runs only when the dialog
     * reports item 0; cancel or an outside touch closes the dialog without running it.
     */
    override fun checkOrderThen(currentOrder: Order, runnable: Runnable) {
        MultiDialogView.Builder(this, MultiDialogView.Style.Alert, 1, "oneKeyRecycleConfirm")
                .setTitle(getString(R.string.self_finish_order_recycle_title))
                .setMessage(getString(R.string.self_finish_order_recycle_content))
                .setOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
                .setCancelText(getString(R.string.self_finish_order_recycle_cancel))
                .setOtherButtons(getString(R.string.self_finish_order_recycle_confirm))
                .setItemClickListener(object : BaseDialogHelper(this@ActivityLandDeliveryTaskList) {
                    override fun onDialogItemClick(tag: Any, which: Int) {
                        if (which == 0) {
                            runnable.run()
                        }
                    }
                }).create().setTouchOutsideCancel(true).show()
    }

    /**
     * Forwards both counts to the header badges; does nothing when no header exists.
     */
    override fun updateCount(cntC: Int, cntB: Int) {
        fetchToolbarHelper?.setBadgeCounts(cntC, cntB)
    }

    /**
     * Hands the order to the shared SignFlowPresenter instance with the flag set to true.
     */
    override fun showOrder(order: Order?) {
        SignFlowPresenter.getInstance().finishOrderSimple(this, true, order)
    }

    /**
     * This method and the next two forward the callback unchanged to the list presenter's
     * orderListener.
     */
    override fun onCallCustomer(order: Order?) {
        landDeliveryMyTaskPresenter.orderListener.onCallCustomer(order)
    }

    override fun onStatusChanged(order: Order?, orderAction: Int) {
        landDeliveryMyTaskPresenter.orderListener.onStatusChanged(order, orderAction)
    }

    override fun onPickupConfirmed(order: Order?, orderAction: Int) {
        landDeliveryMyTaskPresenter.orderListener.onPickupConfirmed(order, orderAction)
    }

    @SuppressLint("CheckResult", "AutoDispose")
    fun initView() {
        // Inflates the custom right-hand title. If the cast yields null, the visibility call and
        // the run block have no view to act on. The fixed label is set here, and clicks open the
        // complaint list web page, with fast repeat clicks dropped.
        accessTitleView = setCustomView(R.layout.mytask_right_title, null).findViewById(R.id.tv_order_access) as TextView?
        ViewUtils.visible(accessTitleView)
        accessTitleView?.run {
            text = "零投诉秘籍"
            setOnClickListener { view ->
                if (ClickGuard.isFastClick(view)) return@setOnClickListener
                RouteNavigator.openWebViewSimple(WebUrls.getComplaintListUrl())
            }
        }
        // For the three header types the scan button is hidden and no title is set. Otherwise the
        // scan button shows only for a logged-in transporter whose is_show_rich_scan equals 1.
        if (jdType == 22 || jdType == 23 || jdType == 10003) {
            ViewUtils.setVisible(tv_qr_scan, false)
        } else {
            setTitle(resources.getString(R.string.my_mission))
            ViewUtils.setVisible(tv_qr_scan, Transporter.isLogin() && Transporter.get().is_show_rich_scan == 1)

            // throttleFirst passes only the first click in each 300 ms window, so a double tap
            // opens the barcode page once. The page opens with the arguments null, 9 and false.
            ViewClickObservable(tv_qr_scan)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(Consumer<Any> {
                        landDeliveryMyTaskPresenter.launchBarcodePage(null, 9, false)
                    })
        }
    }

    /**
     * The current tracked dialog is destroyed first, even when order is null and no new dialog is
     * built.
     */
    override fun showDistanceTip(force: Boolean, distance: Int, limitDistance: Float, order: Order?) {
        dismissDialog()

        if (order != null) {
            dialogView = DeliveryDialogs.buildForceDeliveryDialog(force, distance, limitDistance,
                    this, getIntentExtras(), order, null).apply {
                // Any item click dismisses the dialog and clears the field, so a later
                // dismissDialog finds nothing left to destroy.
                itemClickListener = (object : BaseDialogHelper() {
                    override fun onDialogItemClick(obj: Any, status: Int) {
                        PermissionDialogs.dismissDialog(this@ActivityLandDeliveryTaskList.dialogView)
                        this@ActivityLandDeliveryTaskList.dialogView = null
                    }
                })
            }
            dialogView!!.show()
        }

    }

    override fun showFaceCheck(needCheckFace: NeedCheckFace, trigger: Int) {
        val track = JsonUtil2.parseObject(JsonUtil2.toJson(needCheckFace), TodoAfterTrack::class.java)
        if (track == null || !track.haveSomethingTodo()) {
            return
        }
        // Navigation happens only when a recognition record id is present; the id is passed as a
        // Long with the fixed 4 and the caller's trigger.
        needCheckFace.faceRecognitionRecordId?.let {
            RouteNavigator.openLandTrackNotice(track, 4, null, it.toLong(), trigger)
        }
    }

    override fun showOrderDetail(order: Order?) {
        // Opens the order with FLAG_ACTIVITY_CLEAR_TOP, so an existing instance of the target
        // screen already on the back stack is brought forward instead of a new one being stacked.
        ExceptionScanLauncher.routeToOrder(this, order, Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    override fun showOrderDetail3(order: Order?) = showOrderDetail(order)

    override fun destroyDialogView() = dismissDialog()

    fun takePhoto(order: Order?) {
        // Starts the photo screen in mode 1 for this order.
        startActivity(ActivityTakePhoto.createIntent(this, 1, order))
    }

    override fun onOrderTake(order: Order) {
        // The fetch request is sent only after the pickup dialog is dismissed. isFromScan is sent
        // as 1 or 0 together with the supplier coordinates.
        DeliveryDialogs.showPickupOrderDialog(this, object : MultiDialogView.DismissListener {
            override fun onDismiss() {
                orderFetchPresenter.fetchOrder(this@ActivityLandDeliveryTaskList, order.order_process_info, order.id, order.taskId, (if (order.isFromScan) 1 else 0), order.supplier_lat, order.supplier_lng)
            }
        })
    }

    override fun showOrderReady(order: Order) {
        OrderHelper.handleOrder(this, order)
    }

    override fun showMultiFetchList(order: Order) = showOrderReady(order)

    /**
     * Reuses the forced-pickup sheet in showProcess; errorCode is passed in the chooseWayBillId
     * position.
     */
    override fun showDistanceTooFar(distance: Float, deliveryProcess: IDeliveryProcess?, orderId: Long, taskId: Long, fetchType: Int,
                                    lat: Double, lng: Double, errorCode: String?) =
            showProcess(distance, deliveryProcess, orderId, taskId, fetchType, lat, lng, errorCode)

    override fun onOrderSelected(order: Order?, operateType: Int) {
        // Opens payment with request code 100.
        startActivityForResult(ActivityPayment.newIntent(this, order), 100)
    }

    override fun showEmptyTip() {
        // An empty list posts UpdateRecommendListEvent to the app-wide EventBus, so subscribers
        // can refresh recommendations.
        EventBus.getDefault().post(UpdateRecommendListEvent())
    }

    /**
     * The banner and the complaint strip share one spot, and the banner takes priority. A null
     * banner hides it and redraws the stored complaint notice if one was showing; a non-null
     * banner hides the complaint strip.
     */
    override fun showBanner(info: BannerInfo?) {
        if (info == null) {
            emergency_stub.visibility = View.GONE
            if (complaintShown) {
                showComplaintNotice(complaintShown, complaintInfo)
            }
        } else {
            emergency_stub.visibility = View.VISIBLE
            taskact_complaintll.visibility = View.GONE
            emergency_stub.setTextAndStart(this@ActivityLandDeliveryTaskList,
                    info.summary)

            // Taps on the banner open its link in the web view; an empty linkUrl makes the tap do
            // nothing.
            emergency_stub.click {
                if (TextUtils.isEmpty(info.linkUrl)) {
                    return@click
                }
                startActivity(ActivityWebView.createIntent(this@ActivityLandDeliveryTaskList,
                        info.linkUrl))
            }
        }
    }

    override fun onDetailOpen(order: Order?) {

    }

    override fun onFinishOrder(order: Order?) {

    }

    override fun onReceiptChanged(order: Order?, needScan: Boolean) {

    }

    override fun showOrderNotice(order: Order?) {
        // Passes the order to the intercept presenter with operation 3.
        interceptValidationPresenter.operateOrder(order, 3)
    }

    override fun onTakeOrder(order: Order?) {

    }

    override fun onCancelOrder(order: Order?) {

    }

    override fun onOrderDeleted(orderId: Long) {

    }

    override fun onNavigate(order: Order) {
        // Opens the order problem page for this id with the value 0 and CLEAR_TOP params.
        val params = OrderDetailAdditionalParams(Intent.FLAG_ACTIVITY_CLEAR_TOP, null)
        RouteNavigator.openLandOrderProblem(this, order.id, 0, params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // readIntentExtras must come first, because setupFetchToolbar, initView and every later
        // step branch on jdType.
        readIntentExtras()
        setupFetchToolbar()
        initView()

        // Both extras default to -1. resolveForceTab keeps fetch_pos only when it agrees with the
        // stored business type.
        val initialTabItem = getIntentExtras().getInt("initialTabItem", -1)
        val forceTab = resolveForceTab(getIntentExtras().getInt("fetch_pos", -1))
        // The pager gets its adapter before setupTabs binds the tab strip to it.
        setupPager(forceTab, initialTabItem)
        setupTabs()
        loadOrderCounts(forceTab, initialTabItem)
        // The presenter is initialised from the same extras before its refresh loop starts.
        landDeliveryMyTaskPresenter.initWithBundle(getIntentExtras(), this)
        landDeliveryMyTaskPresenter.restartRefreshLoop()

        // Runs the face-recognition check that matches the current jdType.
        loadTasksForTab()
    }


    override fun showTip(order: Order?) {
        // Opens the after-service page for the order.
        RouteNavigator.openLandAfterService(order)
    }

    fun setupFetchToolbar() {
        // For the three header types, the header is built with this activity as both listener
        // arguments, and the standard toolbar is hidden. Otherwise the header view is hidden.
        if (jdType == 22 || jdType == 23 || jdType == 10003) {
            fetchToolbarHelper = FetchTabHeader(fetchToolbarView, jdType, this@ActivityLandDeliveryTaskList,
                    this@ActivityLandDeliveryTaskList)
            hideToolbar()
        } else {
            fetchToolbarView.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Every presenter is detached so late results have no view to reach, and the tracked
        // dialog is destroyed.
        orderFetchPresenter.detachView()
        landDeliveryMyTaskPresenter.detachView()
        orderCountPresenter.detachView()
        if (dialogView != null) {
            dialogView?.onDestroy()
        }
        interceptValidationPresenter.detachView()
    }

    override fun onPause() {
        super.onPause()
        // The tracked dialog receives pause, resume and save calls, so the map it may hold follows
        // the activity lifecycle.
        dialogView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        dialogView?.onResume()
        landDeliveryMyTaskPresenter.onResume()
        // The complaint notice is checked again each time the screen resumes.
        landDeliveryMyTaskPresenter.checkComplaintNotice(jdType, landOrderSource)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        dialogView?.onSaveMapState(outState)
        // The dialog's map state and the presenter's state are both written into the same outState
        // bundle.
        landDeliveryMyTaskPresenter.saveInstanceState(outState)
    }

    override fun setPolling(isResume: Boolean) {
        (pagerAdapter?.getItem(pager.currentItem) as? PagingView)?.setLoadEnabled(isResume)
    }

    fun loadTasksForTab() {
        // Picks the face-check trigger: the three header types use LAND_LIST and jdType 9 uses
        // DELIVERY_LIST. Any other type skips the check.
        if (jdType == 10003 || jdType == 22 || jdType == 23) {
            landDeliveryMyTaskPresenter.checkFaceRecognition(TriggerType.LAND_LIST.value)
        } else if (jdType == 9) {
            landDeliveryMyTaskPresenter.checkFaceRecognition(TriggerType.DELIVERY_LIST.value)
        }
    }

    fun loadOrderCounts(forceTab: Int, forcePage: Int) {
        // Types 22 and 23 pass the page only when it is 0 or more. For 10003, forceTab first
        // selects the matching header tab, then counts are requested with forceTab and forcePage
        // even when these are -1. Other types request no counts here.
        if (jdType == 22 || jdType == 23) {
            if (forcePage >= 0) {
                orderCountPresenter.fetchCounts(bizType = jdType, page = forcePage)
            } else {
                orderCountPresenter.fetchCounts(bizType = jdType)
            }
        } else if (jdType == 10003) {
            if (forceTab == 22) {
                fetchToolbarHelper?.selectPersonalTab()
            }
            if (forceTab == 23) {
                fetchToolbarHelper?.selectBusinessTab()
            }
            orderCountPresenter.fetchCounts(tab = forceTab, page = forcePage)
        }
    }

    override fun showProcess(radius: Float, process: IDeliveryProcess?, orderId: Long, taskId: Long, orderFrom: Int,
                             latitude: Double, longitude: Double, chooseWayBillId: String?) {
        // Action sheet with a map centred on the given coordinates, zoomed by radius in map mode
        // 4. Touching outside does not close it.
        MultiDialogView.Builder(this, MultiDialogView.Style.ActionSheet,
                0, "dispatchNotNearSupplier")
                .setMessage(getString(R.string.force_to_pickup_msg))
                .setFooterText(getString(R.string.order_fetch_dialog_attention))
                .setCancelText(getString(R.string.cancel))
                .setOtherButtons(getString(R.string.force_to_pickup))
                .setLocation(LatLng(latitude, longitude))
                .setMapMode(4)
                .setMapZoom(radius)
                .setMapBundle(Bundle())
                .setItemClickListener(object : BaseDialogHelper(this@ActivityLandDeliveryTaskList) {
                    override fun onDialogItemClick(tag: Any, which: Int) {
                        // Item 0 starts a forced fetch with every argument passed through
                        // unchanged.
                        if (which == 0) {
                            orderFetchPresenter.fetchOrderWithForce(this@ActivityLandDeliveryTaskList, process, orderId, taskId, orderFrom, latitude, longitude, chooseWayBillId)
                        }
                    }
                }).create().setTouchOutsideCancel(false).show()
    }

    override fun onOrderFail(event: OrderFailEvent) {
        // Replaces any tracked dialog with the package dialog; any item click dismisses it and
        // clears the field.
        dismissDialog()
        dialogView = DeliveryDialogs.buildPackageForceDeliveryDialog(event, this, getIntentExtras())
        dialogView!!.itemClickListener = (object : BaseDialogHelper() {
            override fun onDialogItemClick(obj: Any, status: Int) {
                PermissionDialogs.dismissDialog(dialogView)
                dialogView = null
            }
        })
        dialogView!!.show()
    }

    // 上次的业务类型与传入位置相符时才强制切换，否则返回 -1
    fun resolveForceTab(forceFetchPos: Int): Int {
        // Example: with 10003 stored, a fetch_pos of 22 or 23 is kept. With 22 stored, 23 gives
        // -1. With -1 stored and a fetch_pos of -1, the values match and -1 is returned.
        val lastBizType = SharedPrefs.getInstance().getInt("luodi_biz_type", -1)
        if (lastBizType == forceFetchPos || (lastBizType == 10003 && (forceFetchPos == 22 || forceFetchPos == 23))) {
            return forceFetchPos
        } else {
            return -1
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The local jdType shadows the field. The field is updated only when a positive type
        // arrives together with a resolved forceTab.
        val initialTabItem = getIntentExtras().getInt("initialTabItem", -1)
        val jdType = getIntentExtras().getInt("jd_type", -1)
        val forceFetchPos = getIntentExtras().getInt("fetch_pos", -1)
        val forceTab = resolveForceTab(forceFetchPos)

        if (jdType > 0 && forceTab >= 0) {
            if (jdType != this.jdType) {
                this.jdType = jdType
            }
            // Counts are requested with forceTab and initialTabItem; the resulting showCount then
            // switches the header tab and page.
            orderCountPresenter.fetchCounts(tab = forceTab, page = initialTabItem)
        } else {
            if (initialTabItem >= 0) {
                // forceTab is -1 on this path, so setupPager falls back to the current jdType and
                // only the page changes. With no initial tab, list loading is paused instead.
                setupPager(forceTab, initialTabItem)
            } else {
                setPolling(false)
            }
        }
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Route arguments are injected and the EventBus subscriptions are registered before the
        // presenters are created and attached to this view.
        ARouter.getInstance().inject(this)
        eventBus.register(this)
        orderFetchPresenter = OrderFetchPresenter()
        landDeliveryMyTaskPresenter = LandDeliveryMyTaskNewPresenter()
        orderCountPresenter = OrderCountPresenter()
        interceptValidationPresenter = OrderOperatePresenter()
        orderFetchPresenter.attachView(this)
        landDeliveryMyTaskPresenter.attachView(this)
        orderCountPresenter.attachView(this)
        interceptValidationPresenter.attachView(this)
    }

    /**
     * Returns this class's simple name as a fixed string.
     */
    override fun getValue2(): String = "ActivityLandDeliveryTaskList"


    override fun showCount(jdType: Int, pos: Int) {
        // Example: the header is on the personal tab and jdType 23 arrives, so the business tab is
        // selected, selectedTab changes, and the pager is rebuilt and rebound. Types other than 22
        // and 23 leave the tab unchanged.
        val oldSelectedTab = fetchToolbarHelper?.selectedTab
        if (jdType == 22) {
            this@ActivityLandDeliveryTaskList.jdType = 22
            fetchToolbarHelper?.selectPersonalTab()
        }
        if (jdType == 23) {
            this@ActivityLandDeliveryTaskList.jdType = 23
            fetchToolbarHelper?.selectBusinessTab()
        }
        val newSelectedTab = fetchToolbarHelper?.selectedTab
        if (oldSelectedTab != newSelectedTab) {
            setupPager()
            tabs.setViewPager(pager)
        }
        // Jumps to pos without animation. The fragment there is marked visible so it loads; a
        // FetchTobListFragment is marked only while its lazy load is still pending.
        pager.setCurrentItem(pos, false)
        val currentTabFragment = (pagerAdapter?.findFragment(pos))
        if (currentTabFragment is BaseFragment) {
            if ((currentTabFragment is FetchTobListFragment && currentTabFragment.isPendingLazyLoad) ||
                    (currentTabFragment !is FetchTobListFragment)) {
                currentTabFragment.setUserVisibleHint(true)
            }
        }

    }

    override fun onProgressUpdate(pos: Int, number: Int) {
        // Updates the number on every tab except the last, with 999 passed as the maximum.
        // Example: with 4 tabs, pos 0 to 2 are updated and pos 3 is ignored; with no adapter
        // nothing is updated.
        if (pos >= 0 && pos < (pagerAdapter?.count ?: 0) - 1) {
            tabs.setTabsNumbersIndicateWithMax(pos, number, 999)
        }
    }

    override fun getStatus(): Int {
        // Reports the current page index as the status.
        return pager.currentItem
    }

    override fun onTabSelected(jdType: Int) {
        // Choosing the type already shown does nothing. Otherwise pending count requests are
        // cancelled so an old type's result cannot arrive late, then counts are requested and the
        // pager is rebuilt at page 0 and rebound.
        if (this.jdType == jdType) {
            return
        }
        this.jdType = jdType
        orderCountPresenter.cancelSubscriptions()
        orderCountPresenter.fetchCounts(tab = this.jdType)
        setupPager()
        tabs.setViewPager(pager)
    }

    fun setupPager(forceTab: Int = 0, forcePage: Int = 0) {
        // For the three header types, each page change requests fresh counts. Selecting page 0
        // while jdType is 22 also sends log event 1106084.
        if (arrayOf(23, 10003, 22).contains(jdType)) {
            pager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageSelected(position: Int) {
                    orderCountPresenter.fetchCounts(refresh = true, tab = jdType)
                    if (position == 0 && jdType == 22) {
                        AppLogSender.sendLogNew(1106084, EventParams.factory.withActionTime().params)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })
        }

        // Only a positive forceTab overrides jdType, so -1 and the default 0 both fall back to it.
        // Example: forceTab 22 while jdType is 10003 gives the pool tabs; 22 and 10003 share the
        // same tab set.
        val curJdType = if (forceTab > 0) forceTab else jdType
        val tabs: Array<TabPagerAdapter.TabInfo>? = when (curJdType) {
            23 -> {
                TaskTabFactory.createPendingTabs(this)
            }
            22 -> {
                TaskTabFactory.createPoolTabs(this)
            }
            10003 -> {
                TaskTabFactory.createPoolTabs(this)
            }
            else -> {
                TaskTabFactory.createMyTaskTabs(this)
            }
        }

        // A null or empty tab set closes the activity. Otherwise offscreenPageLimit equals the tab
        // count, so every tab's fragment stays alive.
        if (tabs == null || tabs.isEmpty()) {
            finish()
        } else {
            pagerAdapter = TabPagerAdapter(supportFragmentManager, pager.id, *tabs)
            pager.adapter = pagerAdapter
            pager.offscreenPageLimit = tabs.size
            pager.setCurrentItem(forcePage)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleRefreshEvent(e: FetchListRefreshEvent) {
        // Scenes 2, 3 and 4 each request refreshed counts for the current type; any other scene is
        // ignored.
        when {
            e.scene == 4 -> {
                orderCountPresenter.fetchCounts(refresh = true, tab = jdType)
            }
            e.scene == 2 -> {
                orderCountPresenter.fetchCounts(refresh = true, tab = jdType)
            }
            e.scene == 3 -> {
                orderCountPresenter.fetchCounts(refresh = true, tab = jdType)
            }
        }
    }


    companion object

    fun readIntentExtras() {
        fromType = intent.getIntExtra("from_type", -1)
        // A jd_type extra wins whenever it is present, even when it is -1; the stored preference
        // is used only when the extra is missing.
        jdType = if (intent.hasExtra("jd_type")) {
            intent.getIntExtra("jd_type", -1)
        } else {
            SharedPrefs.getInstance().getInt("luodi_biz_type", -1)
        }
        landOrderSource = intent.getIntExtra("land_order_source", 1)
    }

    override fun dismissDialog() {
        // Can be called when no dialog is tracked; the field always ends up null.
        if (null != dialogView) {
            dialogView!!.onDestroy()
        }
        dialogView = null
    }

    fun setupTabs() {
        // Styles the strip and binds it to the pager. On each page selection it re-checks the
        // complaint notice, and selecting the first page fades out the new-assign view.
        tabs.run {
            setTabTextColor(resources.getColor(com.velvafen.mobile.delivery.R.color.gray_666666), resources.getColor(com.velvafen.mobile.delivery.R.color.black_333333))
            setTheme(1)
            setIndicatorColor(resources.getColor(com.velvafen.mobile.delivery.R.color.blue_008cff))
            setTabTextSize(16, 16)
            setMakeTabTextBoldWhenSelected(true)
            setIndicatorWidth(DisplayUtils.dpToPx(this@ActivityLandDeliveryTaskList, 24f))
            setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    landDeliveryMyTaskPresenter.checkComplaintNotice(jdType, landOrderSource)
                    if (position == 0) {
                        fadeNewAssignView(0f)
                    }
                }
            })
            setViewPager(this@ActivityLandDeliveryTaskList.pager)
        }
    }

    /**
     * @param expInfo
     * 投诉提醒
     */
    override fun showComplaintNotice(isShow: Boolean, expInfo: ComplaintNoticeExpInfo?) {
        // The state is stored even while the banner is visible, so showBanner can show the strip
        // later. The arrow image shows only when a link exists.
        complaintShown = isShow
        this.complaintInfo = expInfo
        if (isShow) {
            if (emergency_stub.visibility != View.VISIBLE) {
                taskact_complaintll.visibility = View.VISIBLE
                taskact_complainttv.text = expInfo?.msg
                if (TextUtils.isEmpty(expInfo?.link)) {
                    taskact_complaintimg.visibility = View.GONE
                } else {
                    taskact_complaintimg.visibility = View.VISIBLE
                }
                taskact_complaintll.setOnClickListener { view ->
                    if (ClickGuard.isFastClick(view)) return@setOnClickListener
                    // The click reads complaintInfo at tap time. A positive bizId opens the ticket
                    // detail, otherwise a non-empty link opens the web view, and otherwise nothing
                    // happens.
                    complaintInfo?.let {
                        if (it.bizId > 0) {
                            RouteNavigator.openTicketDetail(it.bizId)
                        } else if (!TextUtils.isEmpty(it.link)) {
                            startActivity(ActivityWebView.createIntent(this@ActivityLandDeliveryTaskList, it.link))
                        }
                    }
                }
            }
        } else {
            taskact_complaintll.visibility = View.GONE
        }
    }

    override fun hideComplaint() {
        // Posts UpdateRecommendTabCountEvent with false, shows the new-assign view and fades it
        // from its current alpha to fully opaque.
        EventBus.getDefault().post(UpdateRecommendTabCountEvent(false))
        view_new_assgin.visibility = View.VISIBLE
        ViewAnimations.animateAlpha(view_new_assgin, view_new_assgin.alpha, 1f)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateRecommendTabCountEvent(updateRecommendTabCountEvent: UpdateRecommendTabCountEvent) {
        // Acts only when the event asks for a refresh and the adapter has exactly 4 tabs; the
        // count goes to tab 0.
        if (updateRecommendTabCountEvent.isNeedRefresh && pagerAdapter?.count == 4) {
            onProgressUpdate(0, updateRecommendTabCountEvent.count)
        }
    }

    fun fadeNewAssignView(alpha: Float) {
        // Fades from the current alpha to the target and then hides the view when the animation
        // ends, whatever the target was.
        ViewAnimations.animateAlpha(view_new_assgin, view_new_assgin.alpha, alpha)
                .addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        ViewUtils.hideView(view_new_assgin)
                    }
                })
    }

    override fun showLoadingDialog() {
        (pagerAdapter?.getItem(pager.currentItem) as? PagingView)?.reload()
    }
}
