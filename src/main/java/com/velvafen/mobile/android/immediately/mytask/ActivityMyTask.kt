/*
 * Hosts the courier's task list screen as a tabbed pager of order fragments, and relays almost
 * every UI request from MyTaskProxyPresenter to the views, dialogs and activities that carry it
 * out. onCreate binds the presenter with the intent extras and a work mode, then builds the tabs
 * from MyTaskTabs, so tab content depends on that mode. Order actions arrive through the view and
 * callback interfaces and go to ArriveShopPresenter, DeliveryPresenter or a new activity, usually
 * after a confirmation dialog. At most one dialog is tracked in the dialog field at a time; it
 * follows the activity's save, resume, pause and destroy callbacks.
 */
package com.velvafen.mobile.android.immediately.mytask

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager

import butterknife.OnClick

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.model.LatLng
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.activity.ActivityWebView
import com.velvafen.mobile.android.common.adapter.PagerSlidingAdapter
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.event.GuideEvent
import com.velvafen.mobile.delivery.event.OfflineUploadEvent
import com.velvafen.mobile.android.immediately.mytask.contract.MyTaskListView2
import com.velvafen.mobile.android.immediately.mytask.contract.MyTaskView
import com.velvafen.mobile.android.immediately.mytask.contract.OrderOperationListener
import com.velvafen.mobile.android.immediately.mytask.fragment.FragmentMyTaskDispatching
import com.velvafen.mobile.android.immediately.mytask.fragment.FragmentMyTaskRecommend
import com.velvafen.mobile.android.immediately.mytask.fragment.MyTaskTabs
import com.velvafen.mobile.android.immediately.mytask.presenter.MyTaskProxyPresenter
import com.velvafen.mobile.android.land.order.operation.ActivityJDAfterService
import com.velvafen.mobile.android.order.detail.navigation.OrderDetailNavigator
import com.velvafen.mobile.android.order.mytask.ActivityOrderAccess
import com.velvafen.mobile.android.order.mytask.contract.MyTaskCallback
import com.velvafen.mobile.android.order.operation.ActivityBarcodeScanner
import com.velvafen.mobile.delivery.order.operation.ActivityPayment
import com.velvafen.mobile.android.order.operation.ActivityReceiptUpload
import com.velvafen.mobile.android.order.operation.ActivityTakePhoto
import com.velvafen.mobile.android.order.operation.contract.ArriveShopView
import com.velvafen.mobile.android.order.operation.contract.OrderOperationView
import com.velvafen.mobile.android.order.operation.helper.AcceptOrderOperation
import com.velvafen.mobile.android.order.operation.presenter.ArriveShopPresenter
import com.velvafen.mobile.android.order.operation.presenter.DeliveryPresenter
import com.velvafen.mobile.android.order.operation.presenter.OrderOperationPresenter
import com.velvafen.mobile.android.order.process.IDeliveryProcess
import com.velvafen.mobile.delivery.pojo.BannerInfo
import com.velvafen.mobile.android.pojo.PhotoTaker
import com.velvafen.mobile.android.pojo.RookieGuideInfo
import com.velvafen.mobile.android.pojo.v2.Order
import com.velvafen.mobile.android.samecity.carloaddelivery.ActivityCarloadTransfer
import com.velvafen.mobile.android.samecity.cityexpress.ActivityCityExpressPickUp
import com.velvafen.mobile.android.samecity.cityexpress.ActivityCityExpressStick
import com.velvafen.mobile.android.utils.AlertUtil
import com.velvafen.mobile.android.utils.AnimUtil
import com.velvafen.mobile.android.utils.DialogUtils
import com.velvafen.mobile.android.utils.ViewDebounceHelper
import com.velvafen.mobile.android.utils.settings.AppSettings
import com.velvafen.mobile.android.view.LuodiPopupWindow
import com.velvafen.mobile.android.view.multidialog.DialogDismissListener
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import web.urls.WebUrls
import com.pelbeza.commons.tools.ConfigUtils
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.tools.GpsUtil
import app.util3.SharedPrefs
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.ViewVisibility
import com.pelbeza.commons.tools.click.ClickUtils

import kotlinx.android.synthetic.main.activity_task_unfinished.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import javax.inject.Inject

/**
* 我的任务
* onCreate -> presenter.bind
* 之后UI 由presenter 控制， Activity负责转发
*/
@Route(path = "/myTask/activity")
class ActivityMyTask
    : ImdadaActivity()
    , MyTaskView
    , OrderOperationListener
    , MyTaskCallback
    , ArriveShopView
    , OrderOperationView {

    // Used right after super.onCreate, so the injection in initView must already have run by the
    // time onCreate continues.
    @Inject
    lateinit var presenter: MyTaskProxyPresenter;

    @Inject
    lateinit var operationHelper: AcceptOrderOperation

    @Inject
    lateinit var arriveShopPresenter: ArriveShopPresenter

    @Inject
    lateinit var fetchPresenter: DeliveryPresenter;

    @Inject
    lateinit var dialogUtil: DialogUtils

    // Moves the pager to the first tab, the one whose badge and new-assign view showNewAssignView
    // updates.
    @OnClick
    fun onAssignClick() {
        pager.setCurrentItem(0)
    }

    // Filled from the route extra of the same name by the ARouter inject call in initView; 0 opens
    // the first tab, and onNewIntent can replace it later.
    @Autowired(name = "initialTabItem")
    @JvmField
    var initialTabItem: Int = 0
    // The one dialog this activity tracks for dismissal, state saving and pause or resume; a new
    // tracked dialog dismisses the old one first.
    private var dialog: MultiDialogView? = null
    // Stays null until initTabs builds the tabs, so every lookup of the current fragment checks it
    // before calling getItem.
    private var pagerAdapter: PagerSlidingAdapter? = null
    // Starts null, so onCreate always fills it from shared preferences before it is passed to the
    // presenter and to MyTaskTabs.
    private var workMode: String? = null

    override fun initView() {
        // Fills the @Autowired field from the route extras, then the component injects the @Inject
        // fields.
        ARouter.getInstance().inject(this)
        activityComponent2.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; without that, the bus would keep this activity
        // as a subscriber after it is gone.
        EventBus.getDefault().register(this)
        title = "我的任务"
        AppSettings.loginState = true
        // With no mode set, the "work_mode" preference is read, defaulting to "0" when absent, so
        // the non-null assertion below holds.
        if (TextUtils.isEmpty(workMode)) {
            workMode = SharedPrefs.getInstance().getString("work_mode", "0")
        }
        // Binding comes before initViews and initTabs, because both call into the presenter and
        // the tab listener forwards page changes to it.
        presenter.bind(this, getIntentExtras(), workMode!!)
        initViews()
        initTabs()
        // Refreshing is scheduled only after the tabs exist, so the results have fragments to land
        // in.
        presenter.scheduleRefresh()
        postRookieGuideEvent()
    }

    private fun initViews() {
        presenter.attachContext(this)
        presenter.onShow()
        presenter.onHide()

        // A tap forwards a null order with false to the presenter, which then decides the next
        // step.
        tv_qr_scan.setOnClickListener {
            presenter.onOrderChanged(null, false)
        }
        // The scan-version switch is reachable only in debug builds, through a long press on the
        // same button.
        if (DevUtil.isDebug()) {
            tv_qr_scan.setOnLongClickListener {
                // The remote config value (default 1) is used unless a local "scan_config"
                // override other than -1 is stored. Example: config 1 and no override shows "新版",
                // and pressing the button stores 0.
                var scanConfig = ConfigUtils.getInteger("camera_config", 1)
                val localScanConfig = SharedPrefs.getDefaultInstance().getInt("scan_config", -1)
                if (localScanConfig != -1) {
                    scanConfig = localScanConfig
                }
                AlertDialog.Builder(getActivity())
                        .setTitle("当前扫一扫版本")
                        .setMessage(if (scanConfig == 0) "原版" else "新版")
                        .setNegativeButton("切换") { _, _ ->
                            SharedPrefs.getDefaultInstance().putInt("scan_config", if (scanConfig == 0) 1 else 0)
                        }
                        .create()
                        .show()
                // Returning true consumes the long press, so the click handler does not also run
                // on release.
                true
            }
        }
    }

    override fun setQrScanVisible(visible: Boolean) {
        ViewVisibility.set(tv_qr_scan, visible)
    }

    // Inflates the given layout through the base class helper with the listener attached, so the
    // presenter can build views without holding this activity.
    override fun getClickableView(@LayoutRes layout: Int, listener: View.OnClickListener?): View {
        return createClickableView(layout, listener)
    }

    override fun openOrderAccess() {
        val intent = ActivityOrderAccess.getLaunchIntent(getActivity())
        startActivity(intent)
    }

    // A new launch of this single activity can pick a tab: the extra replaces the current index
    // and falls back to it when absent.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        initialTabItem = getIntentExtras().getInt("initialTabItem", initialTabItem)
        DevUtil.d("TAB_ITEM", initialTabItem)
        // A negative index leaves the current tab as it is; otherwise the tab strip is rebound so
        // its indicator follows the pager.
        if (initialTabItem >= 0) {
            pager.currentItem = initialTabItem
            tabs.setViewPager(pager)
        }

        // Whatever tab ends up current is refreshed, provided its fragment implements
        // MyTaskListView2.
        val fragment = if (pagerAdapter != null)
            pagerAdapter!!.getItem(pager.currentItem)
        else null
        if (fragment is MyTaskListView2) {
            fragment.refresh()
        }

    }

    private fun initTabs() {
//        初始化Tab
        val freshFragments = MyTaskTabs.createTabs(this, workMode)
        // With no tabs there is nothing to show, so the screen closes right away instead of
        // showing an empty pager.
        if (freshFragments == null || freshFragments.size == 0) {
//            出现错误,退出当前Activity
            this@ActivityMyTask.finish()
            return
        }
        val adapter = PagerSlidingAdapter(supportFragmentManager, pager.id, *freshFragments)
        pagerAdapter = adapter
        pager.adapter = adapter
        // Setting the limit to the tab count keeps every fragment alive. Example: 3 tabs give a
        // limit of 3, so switching tabs never rebuilds a list.
        pager.offscreenPageLimit = freshFragments.size
        // Set after the adapter is attached, so the injected index is applied to the tabs that now
        // exist.
        pager.currentItem = initialTabItem
        tabs.setViewPager(pager)
//        监听切换事件
        tabs.setOnPageChangeListener(
                object : ViewPager.SimpleOnPageChangeListener() {
                    // Each page selection tells the presenter which mode is now shown, by its tab
                    // position.
                    override fun onPageSelected(position: Int) {
                        presenter.setMode(position)
                    }
                }
        )
    }

    override fun animateNewAssignView(alpha: Float) {
        // Returns early when the synthetic view lookup finds no view, so the animation is skipped.
        view_new_assgin ?: return
        // Fades from the view's current alpha to the requested one; ViewVisibility is applied to
        // the view once the fade ends.
        AnimUtil.animateAlpha(view_new_assgin, view_new_assgin.alpha, alpha)
                .addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        ViewVisibility.set(view_new_assgin)
                    }
                })
    }

    override fun onRestart() {
        super.onRestart()
        postRookieGuideEvent()
    }

    // Also runs on every restart, so the guide event is posted again each time the screen returns,
    // until RookieGuideInfo says it is no longer needed.
    private fun postRookieGuideEvent() {
        if (RookieGuideInfo.isDoNotNeedShow()) {
            return
        }
        eventBus.post(GuideEvent(1))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Dialog state is written before the presenter's, both into the same bundle.
        dialog?.saveState(outState)
        presenter.onSaveState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // All results, including request code 100 from startPayment, go to the presenter.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun getCurrentTabIndex(): Int {
        return pager.currentItem
    }

    // The item calls below go to the presenter's current list view; when it has none, the call
    // does nothing.
    override fun showOrderItem(order: Order?) {
        presenter.listView?.showOrderItem(order)
    }

    override fun showOrderItemAt(order: Order?, absIndex: Int) {
        presenter.listView?.showOrderItemAt(order, absIndex)
    }

    override fun showOrderItemFlag(order: Order?, showPhone: Boolean) {
        presenter.listView?.showOrderItemFlag(order, showPhone)
    }

    override fun showOrderById(orderId: Long) {
        presenter.listView?.showOrderById(orderId)
    }

    override fun refreshOrderItem(order: Order?, i: Int) {
        presenter.listView?.refreshOrderItem(order, i)
    }

    override fun updateTabBadge(position: Int, number: Int) {
        tabs.setBadgeCount(position, number)
    }

    override fun startArriveShop(order: Order?) {
        // A null order does nothing; otherwise the presenter is given the order, and the source is
        // 1 for an order opened from a scan and 0 otherwise.
        order ?.apply {
            val process = order_process_info
            val orderId = id
            val source = if (isFromScan) 1 else 0
            val lat = supplier_lat
            val lng = supplier_lng
            arriveShopPresenter.order = order
            // The fifth argument is null here; the not-near dialog later repeats this call with
            // "327" in that place.
            arriveShopPresenter.arrive(getActivity(), process, orderId, source, null, lat, lng)
        }
    }

    override fun showReceiptDialog(order: Order?) {
        // The message lists the receiver's phone and address on separate lines; a null order
        // prints null values rather than failing.
        var info = "${getString(R.string.before_take_receipt_alert_msg1)}\n${getString(R.string.receiver_phone)}${order ?.receiver_phone}\n${getString(R.string.receiver_address)}${order ?.receiver_address}"
        // The fetch code line is added only when the code is not empty.
        if (!TextUtils.isEmpty(order ?.fetch_code)) {
            info ="$info\n${getString(R.string.fetch_code)}${order ?.fetch_code}"
        }
        MultiDialogView("beforeTakeReceiptPhoto",
                null, info,
                getString(R.string.cancel), null,
                arrayOf(getString(R.string.start_take_photo)),
                getActivity(),
                MultiDialogView.Style.ActionSheet,
                5,
                object : DialogItemClickListener(getActivity()) {
                    override fun onDialogItemClick(dialogView: Any, clickIndex: Int) {
                        if (clickIndex == 0) {
                            // The taker is handed to the presenter with its order before the
                            // capture starts, so the presenter holds both when the photo comes
                            // back.
                            val photoTaker = PhotoTaker(0)
                            presenter.onPhotoTaken(photoTaker, order)
                            photoTaker.takePhoto(activity)
                        }
                    }
                }).setCancelable(true).show()
    }

    override fun startBarcodeScanner(bundle: Bundle?) {
        val intent = ActivityBarcodeScanner.newIntent(this)
        // Any extras the presenter prepared are copied onto the scanner intent.
        intent.putExtras(bundle)
        this.startActivity(intent)
    }

    override fun startTakePhoto(order: Order?) {
        val intent = ActivityTakePhoto.getLaunchIntent(this, ActivityTakePhoto.TAKE_PHOTO_G6, order)
        this.startActivity(intent)
    }

    override fun showOrderTips(order: Order?, type: Int) {
        dialogUtil.showOrderTipsDialog(this, order, type)
    }

    override fun startReceiptUpload(order: Order?, taker: PhotoTaker?) {
        val intent = ActivityReceiptUpload.getLaunchIntent(getActivity(), order, taker)
        this.startActivity(intent)
    }

    override fun showNewAssignView() {
        // The first tab's badge becomes the recommend list's item count plus one for the new
        // assignment, then the banner fades to full opacity from its current alpha.
        tabs.setBadgeCount(0, (pagerAdapter?.getItem(0) as FragmentMyTaskRecommend).getItemCount() + 1)
        view_new_assgin.visibility = View.VISIBLE
        AnimUtil.animateAlpha(view_new_assgin, view_new_assgin.alpha, 1f)
    }

    override fun startCityExpressPickUp(order: Order?) {
        val intent = ActivityCityExpressPickUp.getLaunchIntent(getActivity(), order)
        startActivity(intent)
    }

    override fun startJdAfterService(order: Order?) {
        val intent = ActivityJDAfterService.getLaunchIntent(getActivity(), order)
        startActivity(intent)
    }

    override fun startTakePhotoStep3(order: Order?) {
        val intent = ActivityTakePhoto.getLaunchIntent(getActivity(), ActivityTakePhoto.TAKE_PHOTO_G12, order)
        startActivity(intent)
    }

    override fun startDispatchFetch(order: Order?) {
        // Unlike dispatchOrder, this asks for confirmation first and fetches only when the
        // dialog's click callback runs.
        order ?.apply {
            dialogUtil.showConfirmDialog(this@ActivityMyTask, object : MultiDialogView.OnDialogClickListener{
                override fun onClick() {
                    val process = order_process_info
                    val orderId = id
                    val orderTaskId = taskId
                    val source = if (isFromScan) 1 else 0
                    val lat = supplier_lat
                    val lng = supplier_lng
                    fetchPresenter.order = order
                    fetchPresenter.fetch(getActivity(), process, orderId, orderTaskId, source, lat, lng)
                }
            })
        }
    }

    override fun startAgDelivery(order: Order?) {
        // Delivers through the shared OrderOperationPresenter instance with true, no extra data
        // and an empty string.
        OrderOperationPresenter.getInstance().deliverOrder(this, true, order, null, "")
    }

    override fun showOrderFlowDialog(order: Order?) {
        dialogUtil.showDeliveryDialog(getActivity(), order, 1, 2)
    }

    override fun startPayment(order: Order?, balance_deduction_amount: Double) {
        val intent = ActivityPayment.buildIntent(this, balance_deduction_amount, order)
        // The result comes back with request code 100 and is forwarded to the presenter by
        // onActivityResult.
        startActivityForResult(intent, 100)
    }

    override fun showComponentAlert(order: Order?) {
        // Only confirming the component alert opens the same delivery dialog that
        // showOrderFlowDialog shows directly.
        dialogUtil.showComponentAlertDialog(getActivity(), order ?.component_alert, object : MultiDialogView.OnDialogClickListener {
            override fun onClick() {
                dialogUtil.showDeliveryDialog(getActivity(), order, 1, 2)
            }
        })
    }
    override fun startCityExpressStick(order: Order?) {
        // The stick, transfer and step-2 photo screens below each take only the order id and its
        // process info, and do nothing for a null order.
        order ?.apply {
            val intent = ActivityCityExpressStick.getLaunchIntent(getActivity(), id, order_process_info)
            startActivity(intent)
        }
    }

    override fun startCarloadTransfer(order: Order?) {
        order ?.apply {
            val intent = ActivityCarloadTransfer.buildIntent(getActivity(), id, order_process_info)
            startActivity(intent)
        }
    }

    override fun startTakePhotoStep2(order: Order?) {
        order ?.apply {
            val intent = ActivityTakePhoto.getLaunchIntent(getActivity(), 2, id, order_process_info)
            startActivity(intent)
        }
    }

    // The dialog is built from the activity's intent extras and the injected dialog helper,
    // alongside the given distance and mask.
    fun createForceSendDialog(isCarOrder: Boolean, distance: Int, mask: Float, order: Order?): MultiDialogView {
        return AlertUtil.createForceSendDialog(isCarOrder, distance, mask, this@ActivityMyTask, getIntentExtras(), order, dialogUtil)
    }

    override fun showForceSendDialog(isCarOrder: Boolean, distance: Int, mask: Float, order: Order?) {
        // Any tracked dialog is dismissed first, so only one is tracked at a time.
        dismissDialog()
        dialog = createForceSendDialog(isCarOrder, distance, mask, order)
        // Kept in a local so the dismiss callback can compare against the exact dialog it belongs
        // to.
        val forceSendDialog = dialog
        dialog?.setDialogDismissListener(object : DialogDismissListener{
            override fun onDismiss(dialogView: Any) {
                // On dismiss this dialog's debounce hold is released; the field is cleared only
                // while it still holds this dialog, so a dialog shown in its place stays tracked.
                ViewDebounceHelper.release(forceSendDialog)
                if (dialog === forceSendDialog) dialog = null
            }
        })
        dialog?.show()
    }

    // Reloads the current tab when it implements MyTaskListView2; refreshCurrentTab below calls
    // refresh instead.
    override fun reloadCurrentFragment() {
        val fragment = if (pagerAdapter != null)
            pagerAdapter!!.getItem(pager.currentItem)
        else null
        if (fragment is MyTaskListView2) {
            fragment.reload()
        }
    }

    override fun refreshCurrentTab() {
        val fragment = if (pagerAdapter != null)
            pagerAdapter!!.getItem(pager.currentItem)
        else null
        if (fragment is MyTaskListView2) {
            fragment.refresh()
        }
    }

    override fun refreshRecommendTab() {
        // Clears the recommend list only while the first tab is the one showing.
        if (pager.currentItem == 0) {
            (pagerAdapter?.getItem(0) as FragmentMyTaskRecommend).clearTasks()
        }
    }

    override fun changeSomething(visable: Boolean) {
        // The click handler is set only when the reward icon is shown; hiding it leaves any
        // earlier handler on the hidden view.
        iv_reward.visibility = if (visable) View.VISIBLE else View.GONE
        if (visable) {
            iv_reward.setOnClickListener {
                val intent = ActivityWebView.createIntent(getActivity(), WebUrls.getKnightRewardUrl())
                startActivity(intent)
            }
        }
    }

    override fun showGpsFailDialog() {
        MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 3, "GpsFailOperation")
                .setTitle(getString(R.string.can_not_get_now_pos))
                .setMessage("请点击开启位置服务开启gps后再尝试")
                .setOtherTitles(arrayOf(getString(R.string.open_gps_service))).setOnItemClickListener2(
                object : DialogItemClickListener(getActivity()) {
                    override fun onDialogItemClick(dialogView: Any, clickIndex: Int) {
                        // Index 0 is the only option button, which opens the system location
                        // settings.
                        if (clickIndex == 0) {
                            GpsUtil.openGpsSettings(activity)
                        }
                    }
                }).build().setCancelable(true).show()
    }

    override fun dismissDialog() {
        // Dismissing fires the tracked dialog's dismiss listener, which releases it and clears the
        // field.
        dialog?.dismiss()
    }

    override fun showNotNearArriveDialog(mask: Float,
                                         process: IDeliveryProcess?, orderId: Long, source: Int, lat: Double, lng: Double) {
        dismissDialog()
        // Not-near-shop warning. Confirming repeats the arrive call with the same process, order,
        // source and location, adding "327" where startArriveShop passes null.
        dialog = MultiDialogView("notNearArrive", null,
                getString(R.string.arrive_store_error_327_message),
                getString(R.string.order_arrive_dialog_attention),
                getString(R.string.cancel),
                arrayOf(getString(R.string.confirm_arrive)),
                null, this, MultiDialogView.Style.ActionSheet, LatLng(lat, lng), 4, getIntentExtras(), mask, object : DialogItemClickListener(this@ActivityMyTask) {
            override fun onDialogItemClick(dialogView: Any, clickIndex: Int) {
                if (clickIndex == 0) {
                    arriveShopPresenter.arrive(activity, process, orderId, source, "327", lat, lng)
                }
            }
        }).setCancelable(true)
        dialog?.setDialogDismissListener(object : DialogDismissListener {
            override fun onDismiss(dialogView: Any) {
                // Here the field is cleared without checking which dialog it holds at that moment.
                ViewDebounceHelper.release(dialog)
                dialog = null
            }
        })
        dialog?.show()
    }

    override fun onResume() {
        super.onResume()
        // The tracked dialog is resumed and paused with the activity, and the presenter is
        // notified on each resume.
        dialog?.resume()
        presenter.onRecycle()
    }

    override fun onPause() {
        super.onPause()
        dialog?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Dismisses any tracked dialog as the activity goes away.
        dialog?.dismiss()
    }

    override fun showDispatchNotNearSupplier(mask: Float,
                                             process: IDeliveryProcess?, orderId: Long, taskId: Long, source: Int, lat: Double, lng: Double, remark: String?) {
        // This dialog is not kept in the dialog field, so dismissDialog and the lifecycle
        // callbacks never touch it, and setCancelable(false) keeps it open until a button is
        // chosen.
        MultiDialogView.Builder(getActivity(), MultiDialogView.Style.ActionSheet, 0, "dispatchNotNearSupplier")
                .setMessage(getString(R.string.force_to_pickup_msg))
                .setAttentionText(getString(R.string.order_fetch_dialog_attention))
                .setCancelText(getString(R.string.cancel))
                .setPositiveButtons(arrayOf(getString(R.string.force_to_pickup)))
                .setLocation(LatLng(lat, lng))
                .setMode(4)
                .setMask(mask)
                .setExtras(Bundle())
                .setOnItemClickListener2(object : DialogItemClickListener(getActivity()) {
                    override fun onDialogItemClick(dialogView: Any, clickIndex: Int) {
                        if (clickIndex == 0) {
                            // Confirming calls forceFetch with the same task, source, location and
                            // remark that the presenter passed in.
                            fetchPresenter.forceFetch(activity, process, orderId, taskId, source, lat, lng, remark)
                        }
                    }
                }).build().setCancelable(false).show()
    }

    override fun startOrderDetail(order: Order) {
        // CLEAR_TOP is passed so the detail screen is brought up over this stack instead of being
        // stacked twice.
        OrderDetailNavigator.open(this, order, Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    override fun showRoutePlanBubble(target: View) {
        val window = LuodiPopupWindow(this)
        val bubble = View.inflate(this, R.layout.view_content_route_plan, null)
        // Pressing the button closes the bubble and records "has_showed_route_bubble" as true.
        bubble.findViewById<View>(R.id.tv_i_know).setOnClickListener {
            window.dismiss()
            SharedPrefs.getDefaultInstance().putBoolean("has_showed_route_bubble", true)
        }
        window.setContent(bubble)
        window.showAt(target)
    }

    override fun arriveShopAction(order: Order) {
        // Both actions pass false here; the force dialogs below repeat the same calls with true
        // once the user confirms.
        arriveShopPresenter.arriveShop(order.id, false, order.supplier_lat, order.supplier_lng)
    }

    override fun sendToShopAction(order: Order) {
        arriveShopPresenter.sendToShop(order.id, false, order.supplier_lat, order.supplier_lng)
    }

    override fun refreshOrder(orderId: Long) {
        arriveShopPresenter.refreshOrder(orderId)
    }

    // Built like the not-near dialog with the same "notNearArrive" tag; confirming calls
    // arriveShop with true for the same order and location.
    override fun showForceReturnArriveDialog(mask: Float, orderId: Long, lat: Double, lng: Double) {
        dismissDialog()
        dialog = MultiDialogView("notNearArrive", null,
                getString(R.string.force_return_arrive_shop_content_1),
                getString(R.string.force_return_arrive_shop_content_2),
                getString(R.string.cancel),
                arrayOf(getString(R.string.force_return_arrive_shop_confirm_btn)),
                null, this, MultiDialogView.Style.ActionSheet, LatLng(lat, lng), 4, getIntentExtras(), mask, object : DialogItemClickListener(this@ActivityMyTask) {
            override fun onDialogItemClick(dialogView: Any, clickIndex: Int) {
                if (clickIndex == 0) {
                    arriveShopPresenter.arriveShop(orderId, true, lat, lng)
                }
            }
        }).setCancelable(true)
        dialog?.setDialogDismissListener(object : DialogDismissListener {
            override fun onDismiss(dialogView: Any) {
                ViewDebounceHelper.release(dialog)
                dialog = null
            }
        })
        dialog?.show()
    }

    // Same pattern as the forced arrive dialog, but confirming calls sendToShop with true.
    override fun showForceSendToShopDialog(mask: Float, orderId: Long, lat: Double, lng: Double) {
        dismissDialog()
        dialog = MultiDialogView("notNearArrive", null,
                getString(R.string.force_return_arrive_shop_content_1),
                getString(R.string.force_send_to_shop_content),
                getString(R.string.cancel),
                arrayOf(getString(R.string.force_to_arrive_shop)),
                null, this, MultiDialogView.Style.ActionSheet, LatLng(lat, lng), 4, getIntentExtras(), mask, object : DialogItemClickListener(this@ActivityMyTask) {
            override fun onDialogItemClick(dialogView: Any, clickIndex: Int) {
                if (clickIndex == 0) {
                    arriveShopPresenter.sendToShop(orderId, true, lat, lng)
                }
            }
        }).setCancelable(true)
        dialog?.setDialogDismissListener(object : DialogDismissListener {
            override fun onDismiss(dialogView: Any) {
                ViewDebounceHelper.release(dialog)
                dialog = null
            }
        })
        dialog?.show()
    }

    override fun showEmergencyBanner(info: BannerInfo?) {
        // A null banner hides the stub; otherwise its summary scrolls as marquee text.
        if (info == null) {
            emergency_stub.visibility = View.GONE
        } else {
            emergency_stub.visibility = View.VISIBLE
            emergency_stub.setMarqueeText(this, info.summary)
            ClickUtils.setOnSingleClickListener(emergency_stub) {
                // An empty link makes the tap do nothing instead of opening an empty web page.
                if (TextUtils.isEmpty(info.linkUrl)) return@setOnSingleClickListener
                val intent = ActivityWebView.createIntent(this@ActivityMyTask, info.linkUrl)
                startActivity(intent)
            }
        }
    }

    // Delivered on the main thread, so the pager and fragment can be touched directly.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOfflineUploadEvent(event: OfflineUploadEvent) {
        try {
            // Only dispatch-type uploads that carry data matter, and only when the tab showing is
            // the dispatching list; other tabs ignore the event.
            if (event.getType() == AppSettings.ORDER_TYPE_DISPATCH && event.getData() != null) {
                val fragment = if (pagerAdapter != null)
                    pagerAdapter!!.getItem(pager.currentItem)
                else null
                if (fragment is FragmentMyTaskDispatching) {
                    fragment.onOfflineUpload(event.getData())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun dispatchOrder(order: Order?) {
        // A null order shows a retry toast instead of starting a fetch.
        if (order == null) {
            ToastUtils.show("数据异常，请重试")
            return
        }
        val process = order.order_process_info
        val orderId = order.id
        val taskId = order.taskId
        // Fetches at once with no confirmation step, setting the source flag the same way as
        // startArriveShop.
        val source = if (order.isFromScan) 1 else 0
        val lat = order.supplier_lat
        val lng = order.supplier_lng
        fetchPresenter.order = order
        fetchPresenter.fetch(getActivity(), process, orderId, taskId, source, lat, lng)
    }

    override fun getLayoutId(): Int {
        // This layout supplies the pager, tabs and other synthetic views used throughout.
        return R.layout.activity_task_unfinished
    }

    override fun useToolbar(): Boolean {
        return true
    }
}
