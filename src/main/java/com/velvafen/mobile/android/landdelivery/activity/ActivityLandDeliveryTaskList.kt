/*
 * Hosts the land-delivery task screen: a tab strip over a ViewPager of task fragments, plus the
 * title bar's order-access and scan entries. The activity is also the view for
 * LandDeliveryMyTaskNewPresenter, which it registers in onCreate and which then calls back here to
 * open other screens, update tab badges and show dialogs. At most one MultiDialogView is kept in
 * dialogView, and lifecycle calls are forwarded to it. Tab fragments that implement
 * VisibilityAware are told when they are shown or hidden.
 */
package com.velvafen.mobile.android.landdelivery.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.maps.model.LatLng
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.activity.ActivityPayment
import com.velvafen.mobile.android.activity.orderdetail.ActivityNewOrderDetail
import com.velvafen.mobile.android.activity.photo.ActivityTakePhoto
import com.velvafen.mobile.android.activity.task.OrderAccessTipView
import com.velvafen.mobile.android.adapter.PagerSlidingAdapter
import com.velvafen.mobile.android.DadaApplication
import com.velvafen.mobile.android.order.operation.ActivityBarcodeScanner
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.common.utils.AnimationUtils
import com.velvafen.mobile.android.common.utils.CallHelper
import com.velvafen.mobile.android.utils.DialogUtil
import com.velvafen.mobile.android.common.utils.DialogUtils
import com.velvafen.mobile.android.event.TiroShowEvent
import com.velvafen.mobile.android.operation.OrderOperation
import com.velvafen.mobile.android.presenter.DialogActionListener
import com.velvafen.mobile.android.presenter.OrderFetchPresenter
import com.velvafen.mobile.android.presenter.order.OrderAcceptOperation
import com.velvafen.mobile.android.fragment.VisibilityAware
import com.velvafen.mobile.android.fragment.task.TaskFragment
import com.velvafen.mobile.android.fragment.task.TaskTabHost
import com.velvafen.mobile.android.fragment.task.TaskTabsFactory
import com.velvafen.mobile.android.fragment.task.recommend.FragmentMyTaskRecommend
import com.velvafen.mobile.android.home.orderaccess.ActivityOrderAccess
import com.velvafen.mobile.android.landdelivery.contract.LandDeliveryTaskView
import com.velvafen.mobile.android.land.order.operation.ActivityJDAfterService
import com.velvafen.mobile.android.landdelivery.presenter.LandDeliveryMyTaskNewPresenter
import com.velvafen.mobile.android.orderprocess.IDeliveryProcess
import com.velvafen.mobile.android.pojo.DisplayOrder
import com.velvafen.mobile.android.pojo.RookieGuideInfo
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.android.pojo.v2.Order
import com.velvafen.mobile.android.pojo.v2.RawDisplayOrder
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.tools.ViewVisibilityUtils
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_land_delivery_task_list.*

@Route(path = "/land_delivery/task_list/activity")
class ActivityLandDeliveryTaskList : ImdadaActivity(), TaskFragment, TaskTabHost, LandDeliveryTaskView, DialogActionListener {
    // Assigned by component.inject(this) in injectDependencies. Because the property is lateinit,
    // reading it before injection throws UninitializedPropertyAccessException.
    @Inject
    lateinit var landDeliveryMyTaskPresenter: LandDeliveryMyTaskNewPresenter

    @Inject
    lateinit var orderFetchPresenter: OrderFetchPresenter

    @Inject
    lateinit var dialogUtil: DialogUtil

    // Stays null until initViewPager finds at least one tab. If there are no tabs, the activity
    // finishes instead.
    private var pagerAdapter: PagerSlidingAdapter? = null

    // The multi dialog currently held, or null. showMultiDialog replaces it, while dismissDialog
    // and the dialog's own dismiss listener set it back to null.
    private var dialogView: MultiDialogView? = null

    @Inject
    lateinit var taskPresenter: OrderAcceptOperation

    // Looked up in the inflated title layout. While it is null, setOrderAccessText does nothing.
    private var orderAccessText: TextView? = null


    override fun getLayoutId(): Int =
        R.layout.activity_land_delivery_task_list

    override fun injectDependencies() {
        super.injectDependencies()
        component.inject(this)
    }

    // The pager and tabs are built before the presenter is registered and starts refreshing, so
    // they already exist when presenter calls reach back through this view.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("")
        initTitleViews()
        initViewPager()
        landDeliveryMyTaskPresenter.restoreAndRegister(extras, this)
        landDeliveryMyTaskPresenter.startRefreshing()
        showRookieGuideIfNeeded()
    }

    // The rookie guide check runs again each time the activity restarts, not only on first
    // creation.
    override fun onRestart() {
        super.onRestart()
        showRookieGuideIfNeeded()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A missing key yields -1, which leaves the page unchanged. For example, initialTabItem=2
        // selects the third page. The !! throws if the intent is null.
        val tabItem = intent!!.getIntExtra("initialTabItem", -1)
        DevUtil.d("TAB_ITEM", tabItem)
        if (tabItem >= 0) {
            pager.setCurrentItem(tabItem)
        }
        // This runs whether or not the page changed, so the fragment on the visible page gets
        // onShown.
        resumeCurrentFragment()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (dialogView != null) {
            // The dialog's state goes into the same bundle as the presenter's state.
            dialogView!!.saveState(outState)
        }
        landDeliveryMyTaskPresenter.saveState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Only forwarded when a dialog is currently held, and the same holds for onPause and
        // onDestroy.
        if (dialogView != null) {
            dialogView!!.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (dialogView != null) {
            dialogView!!.onPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (dialogView != null) {
            dialogView!!.onDestroy()
        }
    }

    private fun initTitleViews() {
        // Inflated with no parent. Its order-access label opens ActivityOrderAccess, and
        // OrderAccessTipView is attached to that label.
        val titleButton = inflate(R.layout.mytask_right_title, null)
        orderAccessText = titleButton.findViewById<View>(R.id.tv_order_access) as TextView?
        orderAccessText?.setOnClickListener { view -> startActivity(ActivityOrderAccess.getLaunchIntent(getActivity())) }
        OrderAccessTipView(this, R.layout.order_access_tip, orderAccessText).show()
        // The scan button shows only for a logged-in transporter whose is_show_rich_scan equals 1.
        // Any other value hides it.
        ViewVisibilityUtils.setVisible(tv_qr_scan, Transporter.isLogin() && Transporter.get().is_show_rich_scan == 1)
        tv_qr_scan.setOnClickListener {
            landDeliveryMyTaskPresenter.navigateToBarcodeWithFlag(null, 9, false)
        }
    }

    private fun initViewPager() {
        // If the factory returns null or an empty array, the else branch finishes the activity.
        val tabItems = TaskTabsFactory.createTabs(this, "")
        if (tabItems != null && tabItems.isNotEmpty()) {
            pagerAdapter = PagerSlidingAdapter(supportFragmentManager, pager.id, *tabItems)
            pager.adapter = pagerAdapter
            // With the limit equal to the tab count, the ViewPager keeps every page attached
            // instead of destroying off-screen ones.
            pager.offscreenPageLimit = tabItems.size
            // Defaults to page 0 when the launch extras have no initialTabItem.
            val tabIndex = extras.getInt("initialTabItem", 0)
            pager.currentItem = tabIndex

            tabs.setViewPager(pager)
            // Selecting the first tab fades view_new_assgin out and then hides it.
            tabs.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    if (position == 0) {
                        animateNewAssignView(0.0f)
                    }
                }
            })
        } else {
            finish()
        }
    }

    private fun showRookieGuideIfNeeded() {
        // Posts TiroShowEvent(1) on the event bus unless RookieGuideInfo reports that the guide
        // need not be shown.
        if (!RookieGuideInfo.isDoNotNeedShow()) {
            eventBus.post(TiroShowEvent(1))
        }
    }

    override val currentTabIndex: Int
        get() = pager.currentItem

    override fun startBarcodeScanner(extra: Bundle?) {
        val scanner = ActivityBarcodeScanner.newIntent(this)
        scanner.putExtras(extra)
        startActivity(scanner)
    }

    override fun startTakePhoto(order: Order?) {
        startActivity(ActivityTakePhoto.getLaunchIntent(this, 1, order))
    }

    override fun startJDAfterService(order: Order?) {
        startActivity(ActivityJDAfterService.newIntent(getActivity(), order))
    }

    override fun showOrderProcessDialog(order: Order) {
        // Delivery processing starts only from the confirm callback. isFromScan is passed as 1 or
        // 0, together with the supplier's coordinates.
        dialogUtil.showConfirmDialog(this) {
            orderFetchPresenter.processDelivery(
                    getActivity(),
                    order.order_process_info,
                    order.id,
                    order.taskId,
                    if (order.isFromScan) 1 else 0,
                    order.supplier_lat,
                    order.supplier_lng
            )
        }
    }

    override fun startOrderFlow(order: Order?) {
        OrderOperation.getInstance().finish(this, true, order, null, "")
    }

    override fun startPayment(order: Order?, price: Double) {
        // The payment result comes back with request code 100.
        startActivityForResult(ActivityPayment.getStartIntent(this, price, order), 100)
    }

    override fun showNewAssignView() {
        // The first tab's badge is set one above the recommend fragment's taskCount, so a count of
        // 3 shows 4. The view is made visible before its alpha is animated from its current value
        // to 1.
        tabs.updateBadge(0, (pagerAdapter?.getItem(0) as FragmentMyTaskRecommend).taskCount + 1)
        view_new_assgin.visibility = View.VISIBLE
        AnimationUtils.animateAlpha(view_new_assgin, view_new_assgin.alpha, 1f)
    }

    override fun updateTabBadge(index: Int, num: Int) {
        tabs.updateBadge(index, num)
    }

    override fun pauseCurrentFragment() {
        // Only fragments implementing VisibilityAware are notified. Any other fragment, or a null
        // adapter, is ignored.
        val fragment = pagerAdapter?.getItem(pager.currentItem)
        if (fragment != null && fragment is VisibilityAware) {
            (fragment as VisibilityAware).onHidden()
        }
    }

    override fun resumeCurrentFragment() {
        val fragment = pagerAdapter?.getItem(pager.currentItem)
        if (fragment != null && fragment is VisibilityAware) {
            (fragment as VisibilityAware).onShown()
        }
    }

    override fun refreshRecommendTasks() {
        // Recommended orders are reloaded only while the first tab is showing.
        if (pager.currentItem == 0) {
            (pagerAdapter?.getItem(0) as FragmentMyTaskRecommend).requestRecommendOrders()
        }
    }

    // Does nothing when no dialog is held. showMultiDialog calls it first, so the old dialog is
    // destroyed before a new one is created.
    override fun dismissDialog() {
        if (dialogView != null) {
            dialogView!!.onDestroy()
            dialogView = null
        }
    }

    override fun showMultiDialog(showProgress: Boolean, errorCode: Int, width: Float, order: Order?) {
        dismissDialog()
        this.dialogView = CallHelper.createMultiDialog(showProgress, errorCode, width, this, extras, order,
                DadaApplication.getInstance().dialogUtil)
        // On dismiss, the dialog is released and the field cleared, so later lifecycle forwarding
        // skips it.
        dialogView!!.setOnDismissListener {
            DialogUtils.release(dialogView)
            dialogView = null
        }
        dialogView!!.show()
    }

    override fun setOrderAccessText(text: String) {
        orderAccessText?.text = text
    }

    override fun onOrderSelected(order: Order?) {
    }

    override fun doOrderAction(order: Order?, action: Int) {
        landDeliveryMyTaskPresenter.taskActionCallback.handleAction(order, action)
    }

    override fun doAlternateOrderAction(order: Order?, action: Int) {
        landDeliveryMyTaskPresenter.taskActionCallback.handleAlternateAction(order, action)
    }

    // Shows an action sheet with a single item. That item's index 0 is the only one that calls
    // processForcePickup, which receives this method's arguments unchanged. This dialog is not
    // stored in dialogView, so this activity's lifecycle forwarding does not reach it.
    override fun showForcePickupDialog(alpha: Float, deliveryProcessInfo: IDeliveryProcess?, orderId: Long, taskId: Long, errCode: Int, lat: Double, lng: Double, policyVersion: String?) {
        MultiDialogView.Builder(getActivity(), MultiDialogView.Style.ActionSheet, 0,
                "dispatchNotNearSupplier")
                .setTitle(getString(R.string.force_to_pickup_msg))
                .setCancelText(getString(R.string.cancel))
                .setItems(arrayOf(getString(R.string.force_to_pickup)))
                .setLocation(LatLng(lat, lng))
                .setLayoutType(4)
                .setDimAmount(alpha)
                .setExtras(Bundle())
                .setItemClickListener(object : DialogItemClickListener(getActivity()) {

                    override fun onDialogItemClick(dialog: Any, linkOrderModel: Int) {
                        if (linkOrderModel == 0) {
                            orderFetchPresenter.processForcePickup(getActivity(), deliveryProcessInfo, orderId, taskId, errCode, lat, lng, policyVersion)
                        }
                    }
                }).build()
                .setCancelable(false)
                .show()
    }

    override fun openOrderDetail(order: RawDisplayOrder?) {
        // The RawDisplayOrder is cast to DisplayOrder before building the detail intent.
        val intent = ActivityNewOrderDetail.getStartIntent(getActivity(), order as DisplayOrder?)
        // If the detail activity is already in the task, CLEAR_TOP closes the activities above it
        // rather than stacking another copy on top.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        ImdadaActivity.startWithAnim(getActivity(), intent,
                R.anim.fade_in_center_300_new_order_detail,
                R.anim.fade_out_center_200_new_order_detail)
    }

    // Fades view_new_assgin from its current alpha to the given alpha. When the animation ends the
    // view is hidden, whatever the target was.
    fun animateNewAssignView(alpha: Float) {
        val animator = AnimationUtils.animateAlpha(view_new_assgin, view_new_assgin.alpha, alpha)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                ViewVisibilityUtils.hide(view_new_assgin)
            }
        })
    }

    companion object
}
