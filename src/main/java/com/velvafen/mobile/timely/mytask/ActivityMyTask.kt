/*
 * Hosts the task list as a tabbed pager and serves as the view for several presenters that drive
 * order actions: arriving at the shop, pickup, photos, barcodes, receipts and transfers.
 * onLayoutReady creates the presenters, and onCreate then reads the work mode, builds the tabs and
 * starts presenter polling, so that order of calls is required. Most order callbacks either
 * forward to presenter.orderListener or become dialogs and activity launches. Several of them
 * first show an order's component_alert through SceneTrainDialog and continue only on confirm. One
 * dialog field holds the current distance or failure dialog and follows the activity lifecycle,
 * while EventBus events trim the visible list, show a floating window or close the screen.
 */
package com.velvafen.mobile.timely.mytask

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.amap.api.maps.model.LatLng
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.ActivityWebView
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.AssignTaskEvent
import com.velvafen.mobile.delivery.event.FinishMytaskEvent
import com.velvafen.mobile.delivery.event.OfflineUploadEvent
import com.velvafen.mobile.delivery.event.OrderFailEvent
import com.velvafen.mobile.delivery.event.ShowFloatingWindowEvent
import com.velvafen.mobile.android.activity.task.alert.ViewClickObservable
import com.velvafen.mobile.delivery.order.operation.ActivityOrderTransferAndPrice
import com.velvafen.mobile.delivery.order.operation.ActivityReceiptUpload
import com.velvafen.mobile.delivery.order.operation.ActivityTakePhoto
import com.velvafen.mobile.delivery.order.process.IDeliveryProcess
import com.velvafen.mobile.delivery.pojo.BannerInfo
import com.velvafen.mobile.delivery.pojo.DotBundle
import com.velvafen.mobile.delivery.pojo.transfer.TransferInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign
import com.velvafen.mobile.delivery.scanner.ActivityBarcodeScanner
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.mytask.fragment.FragmentMyTaskRecommend
import com.velvafen.mobile.timely.mytask.presenter.MyTaskProxyPresenter
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_task_unfinished.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.navigation.PageNameProvider
import app.main.delivery.core.monitor.TouchTracker
import app.common.permission.ContactDialogHelper
import app.common.permission.OrderDialogHandler
import app.common.permission.PermissionDialogs
import app.common.permission.PermissionUtil as PermissionHelper2
import app.common.permission.ViewAnimations
import app.common.permission.WorkModeUtils
import app.common.offline.OfflineControl
import app.exceptionreport.ArrowBubblePopup
import app.exceptionreport.RandomCheckFloatWindow
import app.dialog.callback2.BaseDialogHelper
import app.dialog.callback2.ItemClickListener
import app.page.adapter.TabPagerAdapter
import app.webview.contract.ValueProvider
import app.task.view.OrderActionListener
import app.task.view.PagingView
import app.task.view.ProgressListener
import app.net.subscriber.DadaApiSubscriber
import app.order.accept.OrderAcceptor
import app.order.alert3.OrderAlertOperation
import app.order.barcode.ArriveShopPresenterV2
import app.order.barcode.OrderFetchPresenter
import app.order.barcode.SignFlowPresenter
import app.order.scenetrain.ReturnArriveShopHelper
import app.order.scenetrain.SceneTrainDialog
import app.order.detail.hint.ExceptionScanLauncher
import app.mytask.tab.FragmentMyTaskDispatching
import app.mytask.tab.MyTaskTabFactory
import app.util3.CollectionUtils
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.GpsUtil
import app.util3.JsonUtil2
import app.util3.RemoteConfig
import app.util3.SharedPrefs
import app.util3.ViewUtils
import app.camera.launch.CameraLauncher
import app.camera.launch.ResultListener
import app.common.toggle.PermissionSyncDialog
import home.grab.GrabHomeView
import app.core.click.ClickGuard
import app.net.api.ApiContainer
import k.y.a.f.capture.subscribeThrottledClick
import web.urls.WebUrls
import k.i.g.f.w.p.delivery.OrderActionView
import app.order.contract.OrderFetchView

/**
 * Opened by route path; its many view and listener interfaces mean most public methods are entered
 * as callbacks from presenters, fragments and dialogs.
 */
@Route(path = "/myTask/activity")
class ActivityMyTask : ImdadaActivity(), ValueProvider, GrabHomeView, OrderActionView, OrderFetchView,
    OrderActionListener, ProgressListener, PageNameProvider {

    /**
     * Tab shown first, 0 by default; filled from the intent extra of the same name on injection
     * and read again in onNewIntent.
     */
    @Autowired(name = "initialTabItem")
    @JvmField
    var initialTabItem = 0
    /**
     * True between onResume and onPause; only then may ShowFloatingWindowEvent start the floating
     * window.
     */
    private var resumed: Boolean = false
    lateinit var dialogUtil: OrderDialogHandler
    /**
     * The one live distance or failure dialog; each show method destroys the old one before
     * replacing it, and its item listener sets this back to null.
     */
    private var dialog: MultiDialogView? = null
    private val touchTracker = TouchTracker()
    /**
     * Null until onCreate fills it from WorkModeUtils; initViewPager passes it to the tab factory,
     * so it must be set first.
     */
    private var workMode: String? = null
    /**
     * Stays null if no tabs were built; lookups go through ?. and then simply do nothing.
     */
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * These lateinit presenters are set in onLayoutReady and throw if read before it runs.
     */
    lateinit var presenter: MyTaskProxyPresenter
    lateinit var assignPresenter: OrderAcceptor
    lateinit var arriveShopPresenterV2: ArriveShopPresenterV2
    lateinit var fetchPresenter: OrderFetchPresenter
    override fun getLayoutId(): Int {
        return R.layout.activity_task_unfinished
    }

    /**
     * Injects route extras first so initialTabItem is ready, then creates and attaches the
     * presenters; OrderAcceptor is the one that is never attached to this view.
     */
    override fun onLayoutReady() {
        ARouter.getInstance().inject(this)
        val mApp = DadaApplication.getInstance()
        dialogUtil = mApp.appConfig
        presenter = MyTaskProxyPresenter()
        presenter.attachView(this)
        assignPresenter = OrderAcceptor()
        arriveShopPresenterV2 = ArriveShopPresenterV2()
        arriveShopPresenterV2.attachView(this)
        fetchPresenter = OrderFetchPresenter()
        fetchPresenter.attachView(this)
    }

    /**
     * The click handler is wired only when the icon is shown; hiding it leaves any earlier handler
     * on a gone view.
     */
    override fun setRewardVisible(visible: Boolean) {
        iv_reward.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            iv_reward.subscribeThrottledClick {
                startActivity(ActivityWebView.createIntent(getActivity(), WebUrls.getRewardRulesUrl()))
            }
        }
    }

    override fun setQrScanVisible(isVisible: Boolean) {
        ViewUtils.setVisibilityFlag(tv_qr_scan, isVisible)

    }

    /**
     * Maps the current tab to a page name matching those sent by logTabPageView; e.g. tab 2 gives
     * shipping_list, while tab 1 or a missing pager keeps the default.
     */
    override fun getPageName(): String {
        var keyPage = "list_of_goods_to_be_picked_up"
        if (pager != null) {
            when {
                getCurrentPageIndex() == 0 -> {
                    keyPage = "recommended_list"
                }
                getCurrentPageIndex() == 1 -> {
                }
                getCurrentPageIndex() == 2 -> {
                    keyPage = "shipping_list"
                }
                getCurrentPageIndex() == 3 -> {
                    keyPage = "task_more"
                }

            }
        }
        return keyPage
    }

    override fun createTitleView(titleLayoutRes: Int, listener: View.OnClickListener?): View {
        return setCustomView(titleLayoutRes, listener)
    }

    /**
     * Builds one fragment per tab for the current work mode; when none come back the screen
     * closes, since an empty pager has nothing to show.
     */
    fun initViewPager() {
        val fragments = MyTaskTabFactory.createAllTabs(this, workMode)
        if (fragments == null || fragments.isEmpty()) {
            finish()
            return
        }

        pagerAdapter = TabPagerAdapter(supportFragmentManager, pager.id, *fragments)
        pager.adapter = pagerAdapter
        // Retains every tab rather than only the neighbours of the current one, so the fragments
        // found by getItem stay attached.
        pager.offscreenPageLimit = fragments.size

        // The page listener is attached below, so the initial tab's realtime event is logged here
        // by hand; no page view is sent for it.
        pager.currentItem = initialTabItem
        logTabRealtime(initialTabItem)
        tabs.setViewPager(pager)
        // Each page change tells the presenter and sends both the realtime event and the page view
        // for that index.
        tabs.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                presenter.onPageChanged(position)
                logTabRealtime(position)
                logTabPageView(position)
            }
        })
    }

    @SuppressLint("CheckResult")
    fun initView() {
        // Attaches the presenter, then runs its pause and resume hooks in that order.
        presenter.onAttach(this)
        presenter.onPause2()
        presenter.onResume2()

        // Only the first scan tap in each 300 ms window gets through; it asks the presenter to
        // handle an order change with no order.
        ViewClickObservable(tv_qr_scan)
            .throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe {
                presenter.onOrderChanged(null, false)
            }

        // Tapping the new-assignment hint jumps to the first tab; taps that ClickGuard reports as
        // debounced are ignored.
        view_new_assgin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isDebounced(v)) return
                resetToFirstPage()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any view setup; onDestroy unregisters.
        EventBus.getDefault().register(this)
        title = "我的任务"

        OfflineControl.offlineCountValid = true

        // A value already set is kept; otherwise the current mode is read before initViewPager
        // needs it.
        if (TextUtils.isEmpty(workMode)) {
            workMode = WorkModeUtils.getCurrentWorkMode()
        }

        // The presenter is bound before initView attaches it and before the pager's tabs are
        // built.
        presenter.bindPresenter(this, extras2)
        initView()
        initViewPager()

        presenter.startPolling()
        // A non-empty cached push list is removed before the refresh, so the same cached data
        // cannot trigger another refresh on a later create.
        if (SharedPrefs.getInstance().getList("cache_unique_push_information").size > 0) {
            SharedPrefs.getInstance().remove("cache_unique_push_information")
            presenter.onRefresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops events and detaches the presenters so no callbacks reach this destroyed activity.
        EventBus.getDefault().unregister(this)
        dialog?.onDestroy()
        presenter.onDetach()
        fetchPresenter.detachView()
        arriveShopPresenterV2.detachView()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Keeps the current tab when the new intent lacks the extra; e.g. initialTabItem=2 moves
        // the pager to tab 2 and rebinds the tab strip.
        initialTabItem = extras2.getInt("initialTabItem", initialTabItem)
        DevUtil.d("TAB_ITEM", initialTabItem)
        if (initialTabItem >= 0) {
            pager.currentItem = initialTabItem
            tabs.setViewPager(pager)
        }

        // Then turns off load-more on whatever tab is now current.
        stopRefreshCurrentFragment()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOfflineUploadEvent(event: OfflineUploadEvent) {
        DevUtil.d("离线自动上传，触发列表页刷新行为", JsonUtil2.toJson(event), *arrayOf<Any>())
        try {
            val orderid = event.orderid
            // Acts only on events of the gray-state type that carry an order id, and only when the
            // visible tab is the dispatching list.
            if (event.type == OfflineControl.GRAY_STATE_ID && orderid != null) {
                val currentFragment = pagerAdapter?.getItem(pager.currentItem)
                if (currentFragment is FragmentMyTaskDispatching) {
                    currentFragment.removeOrder(orderid)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowFloatingWindowEvent(event: ShowFloatingWindowEvent) {
        // Ignored while paused; removing first keeps at most one window showing.
        if (resumed) {
            RandomCheckFloatWindow.removeView2()
            RandomCheckFloatWindow.start(this)
        }
    }

    override fun onPause() {
        super.onPause()
        // Clears the flag and removes the floating window, then pauses the held dialog.
        resumed = false
        RandomCheckFloatWindow.removeView2()
        dialog?.onPause()
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread; any FinishMytaskEvent
     * closes the screen.
     */
    @Subscribe
    fun onReceiveFinishMytaskEvent(event: FinishMytaskEvent) {
        finish()
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // Removes before starting so only one floating window exists, then resumes the dialog and
        // presenter.
        RandomCheckFloatWindow.removeView2()
        RandomCheckFloatWindow.start(this)
        dialog?.onResume()
        presenter.onResume2()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the dialog's map state and the presenter's state with the activity's bundle.
        dialog?.onSaveMapState(outState)
        presenter.onSaveState(outState)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Touches are tracked only in crowd or full-time mode, and only while the remote flag is
        // not 1; a missing flag reads 0, so tracking stays on. The event is always passed on.
        if (WorkModeUtils.isCrowdOrFullTimeMode() &&
            RemoteConfig.configReader.getInt("knight_risk_log", 0) != 1
        ) {
            val pageName = if (WorkModeUtils.isFullTimeMode()) "全职我的任务" else "众包我的任务"
            touchTracker.track(ev, null, null, pageName)
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun shouldInterceptClick(): Boolean {
        return true
    }

    /**
     * Turns off paging loads on the current tab; tabs that are not PagingView are left alone.
     */
    override fun stopRefreshCurrentFragment() {
        val fragment = pagerAdapter?.getItem(pager.currentItem)
        if (fragment is PagingView) {
            fragment.setLoadEnabled(false)
        }
    }

    /**
     * Reloads the current tab if it supports paging; used when an order needs its group shown.
     */
    override fun refreshOrderList() {
        val fragment = pagerAdapter?.getItem(pager.currentItem)
        if (fragment is PagingView) {
            fragment.reload()
        }
    }

    /**
     * Sets the tab's badge count; e.g. page 0 with 3 items while tab 2 is showing also posts
     * AssignTaskEvent(1), which never happens while tab 0 is showing.
     */
    override fun onProgressUpdate(page: Int, number: Int) {
        tabs.setTabBadge(page, number)
        if (page == 0 && number > 0 && pager.currentItem != 0) EventBus.getDefault().post(
            AssignTaskEvent(1)
        )
    }

    /**
     * A null banner hides the strip; otherwise it scrolls the summary, and taps open linkUrl only
     * when it is non-empty.
     */
    override fun updateEmergencyNotification(info: BannerInfo?) {
        if (info == null) {
            emergency_stub.visibility = View.GONE
        } else {
            emergency_stub.visibility = View.VISIBLE
            emergency_stub.setTextAndStart(this, info.summary)
            emergency_stub.subscribeThrottledClick {
                if (TextUtils.isEmpty(info.linkUrl)) {
                    return@subscribeThrottledClick
                }
                startActivity(ActivityWebView.createIntent(this@ActivityMyTask, info.linkUrl))
            }
        }
    }

    /**
     * A null order does nothing; an order with a component_alert shows that first and opens the
     * receipt dialog only on confirm.
     */
    override fun checkReceiptAndShow(order: Order?) {
        order?.apply {
            val componentAlert = component_alert
            if (componentAlert == null) {
                showTakeReceiptDialog(this)
            } else {
                SceneTrainDialog.show(
                    getActivity(),
                    id,
                    componentAlert,
                    object : SceneTrainDialog.OnConfirmListener {
                        override fun onConfirm() {
                            showTakeReceiptDialog(order)
                        }
                    })
            }
        }

    }

    /**
     * Builds the notice from the order's phone and address, appending the fetch code line only
     * when it is non-empty.
     */
    fun showTakeReceiptDialog(order: Order?) {
        var msg = StringBuilder().append(getString(R.string.before_take_receipt_alert_msg1)).append("\n")
            .append(getString(R.string.receiver_phone)).append(order?.receiver_phone).append("\n")
            .append(getString(R.string.receiver_address)).append(order?.receiver_address).toString()
        if (!TextUtils.isEmpty(order?.fetch_code)) {
            msg = "$msg\n${getString(R.string.fetch_code)}${order?.fetch_code}"
        }
        // Only option 0, start photo, acts, by asking for camera permission; cancel or an outside
        // tap just closes the sheet.
        MultiDialogView("beforeTakeReceiptPhoto", null, msg, getString(R.string.cancel),
            null, arrayOf(getString(R.string.start_take_photo)), getActivity(), MultiDialogView.Style.ActionSheet,
            5, object : BaseDialogHelper(getActivity()) {
                override fun onDialogItemClick(d: Any, which: Int) {
                    if (which == 0) {
                        requestCameraPermission(order)
                    }
                }
            }).setTouchOutsideCancel(true).show()
    }


    /**
     * Starts arrive-at-shop through the QR flow, passing 1 when the order came from a scan and 0
     * otherwise.
     */
    override fun startArriveShopFlow(order: Order?) {
        order?.apply {
            arriveShopPresenterV2.arriveShopWithQrCode(
                getActivity(),
                order_process_info,
                id,
                if (isFromScan) 1 else 0,
                null,
                order
            )
        }
    }

    /**
     * The optional bundle carries the order id, intent and finish flag built by
     * openBarcodeScanner.
     */
    override fun startBarcodeScanner(bundle: Bundle?) {
        val intent = ActivityBarcodeScanner.createIntent(this)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    /**
     * Fetches transfer prices and opens the transfer screen only for a non-null result with a
     * non-empty fee list; a null order skips the request.
     */
    override fun onTakeOrder(e: Order?) {
        if (e != null) {
            ApiContainer.getInstance().restClient.getTransferPriceList(e.id)
                .subscribe(this, object : DadaApiSubscriber<TransferInfo>() {
                    override fun onDadaSuccess(data: TransferInfo?) {
                        if (data != null && CollectionUtils.ListChecker.isNotEmpty(data.transferFeeList)) {
                            ActivityOrderTransferAndPrice.launch(this@ActivityMyTask, e, data)
                        }
                    }
                })
        }
    }

    /**
     * These action callbacks forward to presenter.orderListener; when it is null the call is
     * silently dropped.
     */
    override fun onStatusChanged(order: Order?, orderAction: Int) {
        presenter.orderListener?.onStatusChanged(order, orderAction)
    }

    override fun onPickupConfirmed(order: Order?, orderAction: Int) {
        presenter.orderListener?.onPickupConfirmed(order, orderAction)
    }

    override fun onCancelOrder(order: Order?) {
        presenter.orderListener?.onCancelOrder(order)
    }

    override fun onOrderDeleted(orderId: Long) {
        presenter.orderListener?.onOrderDeleted(orderId)
    }

    override fun onReceiptChanged(order: Order?, needScan: Boolean) {
        presenter.orderListener?.onReceiptChanged(order, needScan)
    }

    override fun onDetailOpen(order: Order?) {
        presenter.orderListener?.onDetailOpen(order)
    }

    override fun onOrderChanged(orderNo: Order?) {
    }

    override fun onOrderCancelled(order: Order?) {
    }

    /**
     * Hands system-assigned tasks and their dot data to the shared alert dispatcher with no extra
     * callback.
     */
    override fun showAssignedTasks(taskSystemAssigns: List<TaskSystemAssign>, dotBundle: DotBundle) {
        OrderAlertOperation.getInstance().dispatchOrders(taskSystemAssigns, dotBundle, null)
    }

    /**
     * The bubble takes touches but not focus and ignores outside taps, so only its own button
     * closes it.
     */
    override fun showRoutePlanBubble(target: View) {
        val bubble = ArrowBubblePopup(this)
        bubble.isOutsideTouchable = false
        bubble.isTouchable = true
        bubble.isFocusable = false
        val contentDesc = View.inflate(this, R.layout.view_content_route_plan, null)

        contentDesc.findViewById<View>(R.id.tv_i_know)
            .setOnClickListener(RouteBubbleDismissListener(bubble))
        bubble.addContentView(contentDesc)
        bubble.showAtArrow(target)
    }

    private class RouteBubbleDismissListener(private val popup: ArrowBubblePopup) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickGuard.isDebounced(v)) return
            popup.dismiss()
            // Records that the route bubble was shown and dismissed.
            SharedPrefs.getInstance().putBoolean("has_showed_route_bubble", true)
        }
    }

    /**
     * Refreshes the recommend list only while tab 0 is showing; other tabs, or a tab 0 fragment of
     * another type, do nothing.
     */
    override fun refreshRecommendPage() {
        if (pager.currentItem == 0) {
            (pagerAdapter?.findFragment(0) as? FragmentMyTaskRecommend)?.refreshList()
        }
    }

    override fun updateRecommendBadge() {
        // The badge is the recommend list's adapter count plus one, e.g. 4 items give 5; the hint
        // is then faded fully in.
        tabs.setTabBadge(0, (pagerAdapter?.getItem(0) as FragmentMyTaskRecommend).adapterCount + 1)
        view_new_assgin.visibility = View.VISIBLE
        ViewAnimations.animateAlpha(view_new_assgin, view_new_assgin.alpha, 1f)
    }

    override fun destroyDialog() {
        dialog?.onDestroy()
    }

    /**
     * Fades the hint to endAlpha, then resets the view once the animation ends.
     */
    override fun animateNewAssignAlpha(endAlpha: Float) {
        if (view_new_assgin != null) {
            val animator = ViewAnimations.animateAlpha(
                view_new_assgin,
                view_new_assgin.alpha,
                endAlpha
            )
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    ViewUtils.reset(view_new_assgin)
                }
            })
        }
    }

    /**
     * Tabs 0, 1 and 2 each send their own realtime event id; tab 3 and any other index send
     * nothing.
     */
    fun logTabRealtime(tab: Int) {
        if (tab == 0) {
            AppLogSender.setRealTimeLog("1006125", EventParams.factory.empty().getParams())
        } else if (tab == 1) {
            AppLogSender.setRealTimeLog("1006127", EventParams.factory.empty().getParams())
        } else if (tab == 2) {
            AppLogSender.setRealTimeLog("1006130", EventParams.factory.empty().getParams())
        }
    }

    /**
     * Sends one page view per tab index 0 to 3 under the same names getPageName returns; other
     * indexes send none.
     */
    fun logTabPageView(index: Int) {
        if (index == 0) {
            AppLogSender.sendPv("recommended_list", null, JSONObject())
        } else if (index == 1) {
            AppLogSender.sendPv("list_of_goods_to_be_picked_up", null, JSONObject())
        } else if (index == 2) {
            AppLogSender.sendPv("shipping_list", null, JSONObject())
        } else if (index == 3) {
            AppLogSender.sendPv("task_more", null, JSONObject())
        }

    }

    fun resetToFirstPage() {
        // Moves to tab 0 and logs the jump with the current time.
        pager.setCurrentItem(0)
        AppLogSender.sendLogNew(1106072, EventParams.factory.empty()
            .put("create_log_time", System.currentTimeMillis())
            .params)
    }

    override fun startTakePhoto(order: Order?) {
        if (order != null) {
            // Logs an accumulated event with the order id and source 0, then opens the photo
            // screen in mode 1, after the scene dialog when one exists.
            val h = EventParams.factory.of("orderId", order.id).put("source", 0)
            AppLogSender.setAccumulateLog("1006527", h.params)
            val componentAlert = order.component_alert
            if (componentAlert == null) {
                startActivity(ActivityTakePhoto.createIntent(getActivity(), 1, order))
            } else {
                SceneTrainDialog.show(
                    getActivity(),
                    order.id,
                    componentAlert,
                    object : SceneTrainDialog.OnConfirmListener {
                        override fun onConfirm() {
                            startActivity(ActivityTakePhoto.createIntent(getActivity(), 1, order))
                        }
                    })
            }
        }
    }

    override fun openBarcodeScanner(
        order: Order?,
        forWhat: Int,
        isNeedFinished: Boolean
    ) {
        // The order id goes in only when an order exists; the intent and finish flag are always
        // set.
        val b = Bundle()
        if (order != null) {
            b.putLong("barcodeDeliveryId", order.id)
            // Intents 10, 11 and 12 also carry the whole serialized order; other intents carry
            // only its id.
            if (forWhat == 10
                || forWhat == 12
                || forWhat == 11
            ) {
                b.putSerializable("barcodeOrder", order)
            }
        }
        b.putInt("barcodeIntention", forWhat)
        b.putBoolean("is_need_finished", isNeedFinished)
        // A non-null alert implies a non-null order, so the !! below cannot see null here.
        val componentAlert = order?.component_alert
        if (componentAlert == null) {
            startBarcodeScanner(b)
        } else {
            SceneTrainDialog.show(
                getActivity(),
                order!!.id,
                componentAlert,
                object : SceneTrainDialog.OnConfirmListener {
                    override fun onConfirm() {
                        startBarcodeScanner(b)
                    }
                })
        }
    }

    /**
     * Forwarded like the other order actions; dropped when orderListener is null.
     */
    override fun onFinishOrder(order: Order?) {
        presenter.orderListener?.onFinishOrder(order)
    }

    /**
     * Offers to open the system location settings when the current position cannot be read.
     */
    override fun showSignDialog() {
        MultiDialogView.Builder(
            getActivity(),
            MultiDialogView.Style.Alert,
            3,
            "GpsFailOperation"
        )
            .setTitle(getString(R.string.can_not_get_now_pos))
            .setMessage("请点击开启位置服务开启gps后再尝试")
            .setDestructiveButtons(getString(R.string.open_gps_service))
            .setItemClickListener(object : BaseDialogHelper(getActivity()) {
                override fun onDialogItemClick(o: Any, which: Int) {
                    if (which == 0) {
                        GpsUtil.openLocationSettings(getActivity())
                    }
                }
            }).create().setTouchOutsideCancel(true).show()
    }

    /**
     * Requires a non-null order, since !! throws otherwise; shows the pickup-code input, after the
     * scene dialog when one exists.
     */
    override fun showFetchConfirm(order: Order?) {
        val componentAlert = order!!.component_alert
        if (componentAlert == null) {
            dialogUtil.showInputCodeDialogSimple(getActivity(), order, 1, 2)
        } else {
            SceneTrainDialog.show(
                getActivity(),
                order.id,
                componentAlert,
                object : SceneTrainDialog.OnConfirmListener {
                    override fun onConfirm() {
                        dialogUtil.showInputCodeDialogSimple(
                            getActivity(),
                            order,
                            1,
                            2
                        )
                    }
                })
        }
    }

    /**
     * Runs the same fetch as startFetch, but only after the confirm-pickup dialog is dismissed; a
     * null order shows nothing.
     */
    override fun startFetchWithConfirm(order: Order?) {
        if (order != null) {
            dialogUtil.showConfirmPickupDialog(this, object : MultiDialogView.DismissListener {
                override fun onDismiss() {
                    val orderProcessInfo = order.order_process_info
                    val orderId = order.id
                    val taskId = order.taskId
                    val fromScan = if (order.isFromScan) 1 else 0
                    val supplierLat = order.supplier_lat
                    val supplierLng = order.supplier_lng
                    // The order is cached on the presenter before the request so its later
                    // callbacks can use it.
                    fetchPresenter.cachedOrder = order
                    fetchPresenter.fetchOrder(
                        getActivity(),
                        orderProcessInfo,
                        orderId,
                        taskId,
                        fromScan,
                        supplierLat,
                        supplierLng
                    )
                }
            })
        }
    }

    /**
     * A null order shows a retry toast instead of fetching.
     */
    override fun startFetch(order: Order?) {
        if (order == null) {
            DDToast.showShort("数据异常，请重试")
            return
        }
        val orderProcessInfo = order.order_process_info
        val orderId = order.id
        val taskId = order.taskId
        val fromScan = if (order.isFromScan) 1 else 0
        val supplierLat = order.supplier_lat
        val supplierLng = order.supplier_lng
        fetchPresenter.cachedOrder = order
        fetchPresenter.fetchOrder(getActivity(), orderProcessInfo, orderId, taskId, fromScan, supplierLat, supplierLng)
    }

    /**
     * Shows the supplier on a map zoomed by distance; option 0 forces the pickup anyway with the
     * same task data.
     */
    override fun showDistanceTooFar(
        distance: Float,
        deliveryProcessEnunm: IDeliveryProcess?,
        taskId: Long,
        taskSystemAssignId: Long,
        source: Int,
        supplierLat: Double,
        supplierLng: Double,
        supplierName: String?
    ) {
        val supplierLocation = LatLng(supplierLat, supplierLng)
        MultiDialogView.Builder(
            getActivity(),
            MultiDialogView.Style.ActionSheet,
            0,
            "dispatchNotNearSupplier"
        )
            .setMessage(getString(R.string.force_to_pickup_msg))
            .setFooterText(getString(R.string.order_fetch_dialog_attention))
            .setCancelText(getString(R.string.cancel))
            .setOtherButtons(getString(R.string.force_to_pickup))
            .setLocation(supplierLocation)
            .setMapMode(4)
            .setMapZoom(distance)
            .setMapBundle(Bundle())
            .setItemClickListener(object : BaseDialogHelper(getActivity()) {
                override fun onDialogItemClick(o: Any, which: Int) {
                    if (which == 0) {
                        fetchPresenter.fetchOrderWithForce(
                            getActivity(),
                            deliveryProcessEnunm,
                            taskId,
                            taskSystemAssignId,
                            source,
                            supplierLat,
                            supplierLng,
                            supplierName
                        )
                    }
                }
            })
            .create().setTouchOutsideCancel(false).show()
    }

    /**
     * Passes the order id to the presenter to confirm the hand-over.
     */
    override fun handleArriveShop(orderId: Long) {
        arriveShopPresenterV2.confirmHandOver(orderId)
    }

    override fun showDistance(
        distance: Float,
        orderId: Long,
        supplierLat: Double,
        supplierLng: Double
    ) {
        // Destroys the previous dialog first, since the field is then overwritten with the new
        // one.
        destroyDialog()
        // Option 0 forces arrival by submitting the supplier location with the force flag true.
        dialog = MultiDialogView(
            "notNearArrive",
            null,
            this.getString(R.string.force_return_arrive_shop_content_1),
            this.getString(R.string.force_send_to_shop_content),
            this.getString(R.string.cancel),
            arrayOf(this.getString(R.string.force_to_arrive_shop)),
            null,
            this,
            MultiDialogView.Style.ActionSheet,
            LatLng(supplierLat, supplierLng),
            4,
            extras2,
            distance,
            object : BaseDialogHelper(this@ActivityMyTask) {
                override fun onDialogItemClick(o: Any, which: Int) {
                    if (which == 0) {
                        arriveShopPresenterV2.submitArriveWithLocation(
                            orderId,
                            true,
                            supplierLat,
                            supplierLng
                        )
                    }
                }
            }).setTouchOutsideCancel(true)
        // Any item click dismisses the dialog and clears the field, so lifecycle forwarding stops
        // touching it.
        dialog?.setItemClickListener(object : ItemClickListener {
            override fun onItemClick(d: Any) {
                PermissionDialogs.dismissDialog(dialog)
                dialog = null
            }
        })
        dialog?.show()
    }

    /**
     * Submits the finish flow for the order through the shared sign presenter.
     */
    override fun startFinishOrder(order: Order?) {
        SignFlowPresenter.getInstance()
            .submitOrderWithTypes(
                this,
                true,
                order,
                null, "", 1,
                1
            )
    }

    /**
     * Replaces any open dialog with a force-send dialog built from the failure event, cleared on
     * its first item click.
     */
    override fun showOrderFailDialog(event: OrderFailEvent) {
        destroyDialog()
        dialog = ContactDialogHelper.createForceSendDialogFromEvent(event, this)
        dialog?.setItemClickListener(object : ItemClickListener {
            override fun onItemClick(d: Any) {
                PermissionDialogs.dismissDialog(dialog)
                dialog = null
            }
        })
        dialog?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the presenter, which handles the request codes.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun showOutOfRange(
        distance: Float,
        order: Order,
        supplierLat: Double,
        supplierLng: Double
    ) {
        // Same dialog lifecycle as showDistance, but option 0 forces arrival through the Bluetooth
        // path instead.
        destroyDialog()
        dialog = MultiDialogView(
            "notNearArrive",
            null,
            this.getString(R.string.force_return_arrive_shop_content_1),
            this.getString(R.string.force_return_arrive_shop_content_2),
            this.getString(R.string.cancel),
            arrayOf(this.getString(R.string.force_return_arrive_shop_confirm_btn)),
            null,
            this,
            MultiDialogView.Style.ActionSheet,
            LatLng(supplierLat, supplierLng),
            4,
            extras2,
            distance,
            object : BaseDialogHelper(this@ActivityMyTask) {
                override fun onDialogItemClick(d: Any, which: Int) {
                    if (which == 0) {
                        arriveShopPresenterV2.arriveWithBluetooth(
                            order,
                            true,
                            supplierLat,
                            supplierLng
                        )
                    }
                }
            }
        ).setTouchOutsideCancel(true)
        dialog?.setItemClickListener(object : ItemClickListener {
            override fun onItemClick(d: Any) {
                PermissionDialogs.dismissDialog(dialog)
                dialog = null
            }
        })
        dialog?.show()
    }

    override fun openOrderAccess() {
        startActivity(ActivityOrderAccess.createIntent(getActivity()))
    }

    override fun startTakePhotoForOrder(order: Order?) {
        // Opens the photo screen in mode 3 directly, with no log or scene dialog, unlike
        // startTakePhoto.
        startActivity(ActivityTakePhoto.createIntent(getActivity(), 3, order))
    }

    /**
     * Unforced arrival from the order's own supplier location, skipping the Bluetooth path that
     * startArriveShop uses.
     */
    override fun startArriveShopNoCheck(order: Order) {
        arriveShopPresenterV2.submitArriveWithLocation(
            order.id,
            false,
            order.supplier_lat,
            order.supplier_lng
        )
    }

    override fun startArriveShop(order: Order) {
        arriveShopPresenterV2.arriveWithBluetooth(
            order,
            false,
            order.supplier_lat,
            order.supplier_lng
        )
    }

    /**
     * Shows the order's component alert and, once it is dismissed, the pickup-code input.
     */
    override fun showReceiptAlert(order: Order?) {
        dialogUtil.showComponentAlert(getActivity(),
            order?.component_alert,
            object : MultiDialogView.DismissListener {
                override fun onDismiss() {
                    dialogUtil.showInputCodeDialogSimple(getActivity(), order, 1, 2)
                }
            }
        )
    }

    /**
     * Logs the dialog opening with transfer type 1 for a common transfer and 2 otherwise. Once
     * confirmed, it logs again and cancels through the matching sign-flow call.
     */
    override fun showTransferDialog(order: Order, isCommonTransfer: Boolean) {
        val orderId = order.id
        val h = EventParams.factory
            .of("orderId", orderId)
            .put("workMode", WorkModeUtils.getCurrentWorkMode())
        // The order counts as an exception transfer when its report id is above 0.
        val isException = order.getExceptionTransferReportId() > 0L
        AppLogSender.setRealTimeLog(
            "1006340",
            h.put("transferType", if (isCommonTransfer) 1 else 2)
                .put("remainTime", order.transferToHallOrderInfo.timeOutSecond)
                .params
        )
        dialogUtil.showCancelTransferDialog(
            this,
            isException,
            object : MultiDialogView.DismissListener {
                override fun onDismiss() {
                    val params = EventParams.factory
                        .of("orderId", orderId)
                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                        .put("transferType", if (isCommonTransfer) 1 else 2)
                    AppLogSender.setRealTimeLog("1006341", params.params)
                    if (isCommonTransfer) {
                        SignFlowPresenter.getInstance().cancelTransfer(this@ActivityMyTask, order)
                    } else {
                        SignFlowPresenter.getInstance().cancelTransferWithMode(this@ActivityMyTask, order)
                    }
                }
            })
    }

    override fun openOrderProcess(order: Order) {
        // Checks the return-to-shop arrival for the order, passing 1 as the source.
        ReturnArriveShopHelper.checkArriveShop(this, order, 1)
    }

    override fun showOrderDetail(order: Order) {
        // Opens the order's detail route with CLEAR_TOP, so an existing instance above the stack
        // is reused.
        ExceptionScanLauncher.routeToOrder(this, order, Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    /** The order must be picked up with its group: the list is reloaded to show them. */
    override fun showMultiFetchList(order: Order?) {
        refreshOrderList()
    }

    override fun getCurrentPageIndex(): Int {
        return pager.currentItem
    }

    /**
     * Asks for camera permission with a title and description from the app context; the refusal
     * key lets the helper remember a refusal.
     */
    fun requestCameraPermission(order: Order?) {
        val title = AppContextHolder.context.getString(R.string.permission_camera_dialog_title)
        val content = AppContextHolder.context.getString(R.string.permission_camera_dialog_desc)
        PermissionHelper2.requestPermission(
            this,
            Manifest.permission.CAMERA,
            title,
            content,
            "key_refuse_camera_permission",
            CameraPermissionCallback(this, order),
            true
        )
    }

    /**
     * Holds the activity and order so a granted permission can lead to receipt upload; a denial
     * does nothing.
     */
    private class CameraPermissionCallback(private val task: ActivityMyTask, private val order: Order?) :
        PermissionHelper2.Companion.PermissionListener {

        override fun onGranted() {
            CameraLauncher.getInstance().bindCamera(task, ReceiptUploadCallback())
        }

        override fun onDenied(dialog: PermissionSyncDialog?) {

        }

        /**
         * Inner, so it reaches the outer callback's activity and order; each captured file path
         * opens the receipt upload screen with false as the last argument.
         */
        inner class ReceiptUploadCallback : ResultListener {
            override fun onResult(filePath: String) {
                task.startActivity(
                    ActivityReceiptUpload.createIntent(
                        task,
                        order,
                        filePath,
                        false
                    )
                )
            }
        }
    }

    /**
     * Always returns the fixed name of this screen.
     */
    override fun getValue2(): String {
        return "ActivityMyTask"
    }


}
