/*
 * Shows the land-delivery rider's task list as tabs in a ViewPager and sends order actions from
 * those tabs to scanner, photo, payment, after-service and order-detail screens and to fetch
 * dialogs. LandDeliveryMyTaskNewPresenter is bound in onCreate, starts polling, and reports back
 * through the view callbacks here, such as tab counts, the banner, the complaint notice and the
 * order dialog. One MultiDialogView reference is shared across the lifecycle methods, which
 * forward resume, pause, save and destroy to it. The emergency banner and the complaint notice
 * share one slot, and the last complaint state is cached so it can come back when the banner
 * clears.
 */
package com.velvafen.mobile.android.land.mytask

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.model.LatLng
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.activity.ActivityWebView
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.DadaApplication
import com.velvafen.mobile.android.common.adapter.PagerSlidingAdapter
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.event.GuideEvent
import com.velvafen.mobile.android.immediately.mytask.contract.MyTaskListView2
import com.velvafen.mobile.android.immediately.mytask.contract.OrderOperationListener
import com.velvafen.mobile.android.immediately.mytask.fragment.FragmentMyTaskRecommend
import com.velvafen.mobile.android.immediately.mytask.fragment.MyTaskTabFactory
import com.velvafen.mobile.android.land.mytask.contract.LandDeliveryMyTaskView
import com.velvafen.mobile.android.land.mytask.presenter.LandDeliveryMyTaskNewPresenter
import com.velvafen.mobile.android.land.order.operation.ActivityJDAfterService
import com.velvafen.mobile.android.order.detail.contract.OrderDetailNavigator
import com.velvafen.mobile.android.order.mytask.contract.MyTaskCallback
import com.velvafen.mobile.android.order.operation.ActivityBarcodeScanner
import com.velvafen.mobile.delivery.order.operation.ActivityPayment
import com.velvafen.mobile.android.order.operation.ActivityTakePhoto
import com.velvafen.mobile.android.order.operation.contract.OrderOperationView
import com.velvafen.mobile.android.order.operation.presenter.DeliveryPresenter
import com.velvafen.mobile.android.order.operation.presenter.OrderOperationPresenter
import com.velvafen.mobile.android.order.process.IDeliveryProcess
import com.velvafen.mobile.delivery.pojo.BannerInfo
import com.velvafen.mobile.land.pojo.ComplaintNoticeExpInfo
import com.velvafen.mobile.android.pojo.RookieGuideInfo
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.android.pojo.v2.Order
import com.velvafen.mobile.android.utils.DialogFactory
import com.velvafen.mobile.android.utils.DialogHelper
import com.velvafen.mobile.android.utils.AnimUtil
import com.velvafen.mobile.android.utils.DialogUtil
import com.velvafen.mobile.android.view.multidialog.DialogDismissListener
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import web.urls.WebUrls
import com.pelbeza.commons.tools.DevUtil
import app.util3.SharedPrefs
import com.pelbeza.commons.tools.ViewUtils
import com.pelbeza.commons.tools.click.throttleClick
import kotlinx.android.synthetic.main.activity_land_delivery_task_list.*

@Route(path = "/land_delivery/task_list/activity")
class ActivityLandDeliveryTaskList : ImdadaActivity(), OrderOperationListener, LandDeliveryMyTaskView, MyTaskCallback,
    OrderOperationView {
    // Stays null when initViewPager finishes the activity early, so the later uses go through safe
    // calls.
    private var pagerAdapter: PagerSlidingAdapter? = null
    // Read from SharedPrefs in initViews, with -1 when absent, and passed to loadComplaintNotice
    // on every resume and every page change.
    var supplierType: Int = -1
        private set
    // Filled by ARouter injection in initView, then overwritten in onNewIntent from the new
    // extras; a negative value leaves the current tab alone.
    @JvmField
    @Autowired(name = "initialTabItem")
    var initialTabItem: Int = 0
    // Both lateinit presenters come from activityComponent.inject in initView; reading them before
    // injection throws UninitializedPropertyAccessException.
    lateinit var orderFetchPresenter: DeliveryPresenter
    // Holds at most one order dialog: showOrderDialog replaces it, and dismissal or dismissDialog
    // sets it back to null.
    private var multiDialogView: MultiDialogView? = null
    private var titleView: TextView? = null
    lateinit var landDeliveryMyTaskPresenter: LandDeliveryMyTaskNewPresenter
    // Last complaint-notice state from updateComplaintNotice, replayed when the emergency banner
    // is removed.
    private var complaintVisible = false
    private var complaintInfo: ComplaintNoticeExpInfo? = null
    // Used by confirmFetchOrder, while showOrderDialog takes the application's dialogUtil instead.
    lateinit var dialogUtil: DialogUtil

    override fun getLayoutId() = R.layout.activity_land_delivery_task_list

    override fun initView() {
        super.initView()
        // Dependency injection runs first, then ARouter fills the @Autowired fields from the route
        // extras.
        activityComponent.inject(this)
        ARouter.getInstance().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = ""
        initViews()
        initViewPager()
        // The presenter is bound to the extras and this view before polling starts, so poll
        // results have a view to report to.
        landDeliveryMyTaskPresenter.bindLifecycle(intentExtras, this)
        landDeliveryMyTaskPresenter.startPolling()
        // Called again in onRestart, so the guide check repeats each time the activity comes back
        // from being stopped.
        showRookieGuide()
    }

    override fun onRestart() {
        super.onRestart()
        showRookieGuide()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The current value is the default, so a new intent without the extra keeps the tab
        // already chosen.
        initialTabItem = intentExtras.getInt("initialTabItem", initialTabItem)
        DevUtil.d("TAB_ITEM", initialTabItem)
        if (initialTabItem >= 0) {
            pager.currentItem = initialTabItem
            // Rebinding the strip after moving the pager keeps the highlighted tab in step with
            // the page.
            tabs.setViewPager(pager)
        }
        // Refreshes whichever tab fragment is current after the switch.
        onResumeFragment()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Dialog state is saved before the presenter's state, both into the same bundle.
        if (multiDialogView != null)
            multiDialogView!!.saveState(outState)
        landDeliveryMyTaskPresenter.onSaveState(outState)
    }

    override fun onResume() {
        super.onResume()
        if (multiDialogView != null) {
            multiDialogView!!.onResume()
        }
        // Banner and complaint data reload on every resume; results come back through
        // updateEmergencyNotification and updateComplaintNotice.
        landDeliveryMyTaskPresenter.loadBanners()
        landDeliveryMyTaskPresenter.loadComplaintNotice(supplierType)
    }

    override fun onPause() {
        super.onPause()
        if (multiDialogView != null) {
            multiDialogView!!.onPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (multiDialogView != null) {
            multiDialogView!!.onDestroy()
        }
    }

    private fun initViews() {
        val rightContainer = addRightTitleView(R.layout.mytask_right_title, null)
        titleView = rightContainer.findViewById(R.id.tv_order_access)
        // Defaults to -1 when no value is stored; the brand id below uses the same default.
        supplierType = SharedPrefs.getInstance().get("", -1)
        val brandId = SharedPrefs.getInstance().get("luodi_current_supplier_brand_id", -1)
        // The title entry is only offered for this supplier type and brand
        if (supplierType == 9 && brandId == 1) {
            ViewUtils.show(titleView)
            titleView?.text = ""
            titleView?.setOnClickListener { AppNavigator.openUrl(WebUrls.orderAccessUrl()) }
        } else {
            ViewUtils.hide(titleView)
        }
        // The scan entry is visible only for a logged-in transporter whose is_show_rich_scan
        // equals 1; logged out, it stays hidden.
        ViewUtils.showIf(tv_qr_scan,
            if (Transporter.isLogin()) Transporter.get().is_show_rich_scan == 1 else false)
        tv_qr_scan.setOnClickListener { landDeliveryMyTaskPresenter.openBarcode(null, 9, false) }
    }

    private fun initViewPager() {
        // A null or empty tab list finishes the activity and leaves pagerAdapter null.
        val types = MyTaskTabFactory.createTabs(this, "")
        if (types.isNullOrEmpty()) {
            finish()
            return
        }
        pagerAdapter = PagerSlidingAdapter(supportFragmentManager, pager.id, *types)
        pager.adapter = pagerAdapter
        // A limit equal to the tab count keeps every tab page attached instead of destroying pages
        // when the user swipes away.
        pager.offscreenPageLimit = types.size
        // The starting tab comes straight from the extras, with 0 as the default, not from the
        // initialTabItem field.
        val at = intentExtras.getInt("initialTabItem", 0)
        pager.currentItem = at
        tabs.setViewPager(pager)
        tabs.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Any page change reloads the complaint notice; landing on page 0 also fades the
            // new-assignment view out.
            override fun onPageSelected(i: Int) {
                landDeliveryMyTaskPresenter.loadComplaintNotice(supplierType)
                if (i == 0)
                    animateNewAssignView(0f)
            }
        })
    }

    private fun showRookieGuide() {
        // Returns early when the guide is not needed; otherwise a GuideEvent with 1 goes on the
        // event bus for its subscribers.
        if (RookieGuideInfo.isDoNotNeedShow()) {//不用提示新手指引
            return
        }
        eventBus.post(GuideEvent(1));
    }

    // The feedback callback receives the index of the tab shown now.
    override fun onFeedbackSent(): Int {
        return pager.currentItem
    }

    override fun openBarcodeScanner(bundle: Bundle?) {
        val intent = ActivityBarcodeScanner.newIntent(this)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun openTakePhoto(order: Order?) {
        val intent = ActivityTakePhoto.getLaunchIntent(this, ActivityTakePhoto.TAKE_PHOTO_G6, order)
        startActivity(intent)
    }

    override fun openAfterService(order: Order?) {
        val intent = ActivityJDAfterService.getLaunchIntent(activity, order)
        startActivity(intent)
    }

    // Nothing is fetched until the user confirms; then the scan flag becomes 1 or 0 and the
    // supplier coordinates go to fetchOrder.
    override fun confirmFetchOrder(order: Order) {
        dialogUtil.showFetchOrderDialog(this, object : MultiDialogView.OnDialogClickListener() {
            override fun onClick() {
                orderFetchPresenter.fetchOrder(activity, order.order_process_info as IDeliveryProcess, order.id
                    , order.taskId, if (order.isFromScan) 1 else 0, order.supplier_lat, order.supplier_lng);
            }
        });
    }

    override fun startOrderOperation(order: Order?) {
        OrderOperationPresenter.getInstance().handleOrder(this, true, order, null, "")
    }

    override fun openPayment(order: Order?, amount: Double) {
        // The payment screen is started with request code 100.
        startActivityForResult(ActivityPayment.buildIntent(this, amount, order), 100)
    }

    override fun showNewAssignView() {
        // Tab 0 is cast to FragmentMyTaskRecommend, and its badge becomes that fragment's item
        // count plus one, e.g. 3 listed tasks shows 4.
        tabs.setTabCount(0, (pagerAdapter?.getItem(0) as FragmentMyTaskRecommend).itemCount + 1);
        view_new_assgin.visibility = View.VISIBLE
        // The fade starts from the view's current alpha, so a half-faded view resumes from where
        // it is.
        AnimUtil.animateAlpha(view_new_assgin, view_new_assgin.alpha, 1f)
    }

    // Only a current tab that implements MyTaskListView2 gets onRetry; any other tab is left
    // alone.
    override fun onPauseFragment() {
        (pagerAdapter?.getItem(pager.currentItem) as? MyTaskListView2)?.onRetry()
    }

    override fun onResumeFragment() {
        (pagerAdapter?.getItem(pager.currentItem) as? MyTaskListView2)?.onRefresh()
    }

    // The recommend list is cleared only while its tab, index 0, is the one showing.
    override fun refreshRecommendFragment() {
        if (pager.currentItem == 0) {
            (pagerAdapter?.getItem(0) as FragmentMyTaskRecommend).clearTasks()
        }
    }

    // The dialog is destroyed before the reference is cleared, so its lifecycle hooks are not
    // called again.
    override fun dismissDialog() {
        if (multiDialogView != null) {
            multiDialogView!!.onDestroy()
            multiDialogView = null
        }
    }

    override fun showOrderDialog(flag: Boolean, distance: Int, riderCompensateFee: Float, order: Order?) {
        // Any open order dialog is closed first, keeping one dialog at a time.
        dismissDialog()
        multiDialogView = DialogFactory.createOrderDialog(flag, distance, riderCompensateFee, this, intentExtras, order,
            DadaApplication.getInstance().dialogUtil)
        multiDialogView!!.setOnDismissListener(object : DialogDismissListener() {
            override fun onDismiss(o: Any) {
                // Clearing the reference on dismiss stops the lifecycle methods from forwarding to
                // a closed dialog.
                DialogHelper.onDialogDismissed(multiDialogView)
                multiDialogView = null
            }
        })
        multiDialogView!!.show()
    }

    override fun onPrimaryAction(order: Order?, showSequence: Int) {
        // Primary and secondary actions are handled by the presenter's operationListener, not by
        // this activity.
        landDeliveryMyTaskPresenter.operationListener.onPrimaryAction(order, showSequence)
    }

    override fun onSecondaryAction(order_v2: Order?, showSequence: Int) {
        landDeliveryMyTaskPresenter.operationListener.onSecondaryAction(order_v2, showSequence)
    }

    override fun showNotSupplierDialog(distance: Float, orderProcess: IDeliveryProcess?, orderId: Long,
        taskId: Long, isScanRequest: Int, supplierLat: Double, supplierLng: Double, supplierPhone: String?) {
        // Non-cancelable action sheet with one item that forces the pickup and a cancel button
        // that does nothing more; the supplier position and distance go to the dialog.
        MultiDialogView.Builder(activity, MultiDialogView.Style.ActionSheet,
            0, "dispatchNotNearSupplier")
            .setMessage(getString(R.string.force_to_pickup_msg))
            .setTitle(getString(R.string.order_fetch_dialog_attention))
            .setNegativeText(getString(R.string.cancel))
            .setItems(arrayOf(getString(R.string.force_to_pickup)))
            .setLatLng(LatLng(supplierLat, supplierLng))
            .setMode(4)
            .setDistance(distance)
            .setExtras(Bundle())
            .setOnItemClickListener(object : DialogItemClickListener(activity) {
                override fun onDialogItemClick(o: Any, i: Int) {
                    if (i == 0) {
                        // Index 0 is the only item, the force-pickup entry, and it passes all the
                        // arguments unchanged to forceFetchOrder.
                        orderFetchPresenter.forceFetchOrder(activity, orderProcess, orderId, taskId, isScanRequest, supplierLat, supplierLng, supplierPhone)
                    }
                }
            }).create().setCancelable(false).show()
    }

    override fun openOrderDetail(order: Order?) {
        // FLAG_ACTIVITY_CLEAR_TOP is passed to the detail navigator along with the order.
        OrderDetailNavigator.open(this, order, Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    override fun updateTabCount(position: Int, count: Int) {
        tabs.setTabCount(position, count)
    }

    // The view is hidden when the fade ends, whatever toAlpha is.
    fun animateNewAssignView(toAlpha: Float) {
        AnimUtil.animateAlpha(view_new_assgin, view_new_assgin.alpha, toAlpha).addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                ViewUtils.hide(view_new_assgin)
            }
        })
    }

    // A null banner hides the stub and restores the cached complaint notice if it was visible; a
    // real banner hides the complaint row and opens its link only when the link is not empty.
    override fun updateEmergencyNotification(info: BannerInfo?) {
        if (info == null) {
            emergency_stub.visibility = View.GONE
            if (complaintVisible) {
                updateComplaintNotice(complaintVisible, complaintInfo)
            }
        } else {
            emergency_stub.visibility = View.VISIBLE
            taskact_complaintll.visibility = View.GONE
            emergency_stub.setMarqueeText(this, info.summary)
            // throttleClick is used so repeated taps in quick succession do not open the page more
            // than once.
            emergency_stub.throttleClick {
                if (!TextUtils.isEmpty(info.linkUrl)) {
                    startActivity(ActivityWebView.createIntent(this@ActivityLandDeliveryTaskList, info.linkUrl))
                }
            }
        }
    }

    override fun updateComplaintNotice(isVisible: Boolean, expInfo: ComplaintNoticeExpInfo?) {
        // The state is cached before the banner check, so a notice suppressed by the banner can
        // still be shown later.
        complaintVisible = isVisible
        complaintInfo = expInfo
        if (isVisible) {
            // The emergency banner takes precedence over the complaint notice
            if (emergency_stub.visibility != View.VISIBLE) {
                taskact_complaintll.visibility = View.VISIBLE
                taskact_complainttv.text = expInfo?.msg
                // The arrow image appears only when there is a link to open.
                if (TextUtils.isEmpty(expInfo?.link))
                    taskact_complaintimg.visibility = View.GONE
                else
                    taskact_complaintimg.visibility = View.VISIBLE
                taskact_complaintll.setOnClickListener {
                    if (!TextUtils.isEmpty(expInfo?.link)) {
                        startActivity(ActivityWebView.createIntent(this@ActivityLandDeliveryTaskList, expInfo?.link));
                    }
                }
            }
        } else {
            taskact_complaintll.visibility = View.GONE
        }
    }

    // These order-change callbacks are left empty, so such events cause no change on this screen.
    override fun onDeliveryTaskChanged(deliveryTaskId: Long) {
    }

    override fun onOrderChanged(order_v2: Order?) {
    }

    override fun onOrderTransferred(order_v2: Order?, isNowTransfer: Boolean) {
    }

    // The companion object declares no members.
    companion object

}
