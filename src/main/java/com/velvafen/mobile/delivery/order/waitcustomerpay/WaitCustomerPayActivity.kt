/*
 * Shows whether the customer has paid for an order before pickup, using per-status page configs
 * supplied through the view callbacks. onCreate reads the Order from the extras, closes the page
 * when its id is not positive, and hands the id to the wait presenter, which then drives the page
 * through showWaitCustomerPayList, setPayTipVisible and showPaidAndFetchOrder. Once payment is
 * reported, bindOrder passes the held order to the fetch presenter. Its callbacks either open the
 * order detail, open a multi-fetch list, or show a distance dialog that can retry with force.
 * onStart and onStop forward to the wait presenter's onResume and onPause, and onDestroy cancels
 * its auto refresh before both presenters are detached.
 */
package com.velvafen.mobile.delivery.order.waitcustomerpay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.order.process.IDeliveryProcess
import com.velvafen.mobile.delivery.pojo.G20WaitCustomerPayPageInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import app.core.click.ClickDebounceUtils
import app.common.permission.ContactDialogHelper
import app.common.permission.OrderDialogs
import app.dialog.callback2.BaseDialogHelper
import app.image.target.ImageRequestBuilder
import app.navigation.RouteNavigator
import app.order.barcode.OrderFetchPresenter
import k.i.g.f.w.p.delivery.OrderHelper
import app.order.contract.OrderFetchView
import app.order.detail.hint.ExceptionScanLauncher
import app.orderwait.OrderWaitPresenter
import app.orderwait.WaitCustomerPayView
import app.ui.binding.WaitCustomerPayBinding
import app.util3.EventParams
import app.util3.StatusBarUtil

/**
 * Pickup page shown while the customer has not yet paid for the order.
 */
@Route(path = "/pickup/waitCustomerPay/activity")
class WaitCustomerPayActivity : ImdadaActivity(), OrderFetchView, WaitCustomerPayView {

    /**
     * Assigned from the content view in onCreate; every click handler and renderPayStatus read
     * their views through it.
     */
    private lateinit var binding: WaitCustomerPayBinding
    private var order: Order? = null
    /**
     * Current pay state; renderPayStatus uses it to pick the config whose payStatus is "1" when
     * true and "0" when false.
     */
    private var isPaid = false
    /**
     * Stays empty until showWaitCustomerPayList delivers configs, so earlier renders fall back to
     * local strings and drawables.
     */
    private var pageInfos: List<G20WaitCustomerPayPageInfo> = emptyList()

    /**
     * The lazy block attaches this activity as the presenter's view the first time the property is
     * read.
     */
    private val fetchPresenter: OrderFetchPresenter by lazy {
        OrderFetchPresenter().apply { attachView(this@WaitCustomerPayActivity) }
    }

    private val waitCustomerPayPresenter: OrderWaitPresenter by lazy {
        OrderWaitPresenter().apply { attachView(this@WaitCustomerPayActivity) }
    }

    override fun isStatusBarTransparent(): Boolean = true

    override fun getLayoutId(): Int = R.layout.activity_wait_customer_pay

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar()
        // Without a content view onCreate stops here, so no listeners are bound and the presenter
        // never receives an order id.
        binding = contentView?.let { WaitCustomerPayBinding.bind(it) } ?: return
        StatusBarUtil.addViewTopPadding(this, binding.flToolbar)
        order = extras2.getSerializable("order") as? Order
        // A missing order, or an id of 0 or below, closes the page, so the steps after this point
        // only run with a positive order id.
        if ((order?.id ?: 0L) <= 0) {
            finish()
            return
        }
        bindClickListeners()
        // Starts the presenter's work; results come back only through the view callbacks below.
        waitCustomerPayPresenter.setOrderId(order?.id ?: 0L)
    }

    private fun bindClickListeners() {
        binding.imgBack.setOnClickListener {
            if (!ClickDebounceUtils.isFastClick(it)) goBack()
        }
        binding.llContact.setOnClickListener {
            if (!ClickDebounceUtils.isFastClick(it)) callCustomer()
        }
        binding.llWaitCustomerPayHelp.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            logButtonClick("view_guide")
            // Only the unpaid config ("0") supplies the guide link; with no match or a null URL
            // the click is logged but opens nothing.
            pageInfos.firstOrNull {
                it.payStatus == "0"
            }?.payGuideLinkUrl?.let {
                RouteNavigator.openWebViewWithToolbar(it, true)
            }
        }
        binding.llWaitCustomerPayReportException.setOnClickListener {
            if (!ClickDebounceUtils.isFastClick(it)) reportIssue()
        }
        binding.tvPickUpOrPay.setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            logButtonClick("confirm_receipt")
            // Confirming does not start pickup directly; it asks the presenter to refresh, and
            // pickup begins only if it reports paid through showPaidAndFetchOrder.
            waitCustomerPayPresenter.manualRefresh()
        }
    }

    override fun onDestroy() {
        // Auto refresh is cancelled first, then both presenters are detached, and the superclass
        // teardown runs last.
        waitCustomerPayPresenter.cancelAutoRefresh()
        waitCustomerPayPresenter.detachView()
        fetchPresenter.detachView()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Pairs with onStop, so the presenter is resumed and paused with the page's visible
        // lifetime.
        waitCustomerPayPresenter.onResume()
    }

    override fun onStop() {
        waitCustomerPayPresenter.onPause()
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful return from the exception report page closes this page too.
        if (requestCode == 3202 && resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    private fun bindOrder(currentOrder: Order) {
        // The order is cached on the presenter before the fetch request is made with the same
        // order's fields.
        fetchPresenter.cachedOrder = currentOrder
        // The scan flag is passed as 1 or 0, and the supplier coordinates go along as the location
        // for the fetch.
        fetchPresenter.fetchOrder(
            getActivity(), currentOrder.order_process_info,
            currentOrder.id, currentOrder.taskId,
            if (currentOrder.isFromScan) 1 else 0,
            currentOrder.supplier_lat, currentOrder.supplier_lng
        )
    }

    private fun goBack() {
        logButtonClick("back")
        finish()
    }

    private fun logButtonClick(buttonName: String) {
        // Event "1006770" records button clicks with the order id and button name; pay status uses
        // the separate event "1006769".
        AppLogSender.setRealTimeLog(
            "1006770",
            EventParams
                .of("orderId", order?.id)
                .put("buttonName", buttonName)
                .getParams()
        )
    }

    private fun reportIssue() {
        logButtonClick("report_issue")
        order?.let {
            // Request code 3202 is the one onActivityResult checks before closing this page.
            RouteNavigator.openExceptionReportList(this, it, 3202)
        }
    }

    private fun callCustomer() {
        logButtonClick("call_customer")
        // Passes the held order, which may be null here.
        ContactDialogHelper.callVirtualNumber(
            this,
            1,
            order,
            null,
            "FETCH",
            false
        )
    }

    // ---- OrderFetchView / WaitCustomerPayView ----

    override fun setPayTipVisible(isPaid: Boolean) {
        // Updates the pay state without new configs, so the render reuses whatever pageInfos were
        // last delivered.
        this.isPaid = isPaid
        renderPayStatus()
        logPayStatus(isPaid)
    }

    override fun showWaitCustomerPayList(
        isPaid: Boolean,
        pageConfigs: List<G20WaitCustomerPayPageInfo>
    ) {
        this.isPaid = isPaid
        this.pageInfos = pageConfigs
        renderPayStatus()
        logPayStatus(isPaid)
        // The content area stays hidden until the first config list arrives; the loading dialog is
        // dismissed at the same time.
        binding.clWaitCustomerPayContent.visibility = View.VISIBLE
        dismissDialog()
    }

    /**
     * The pay status came back as paid: the page shows it and goes straight into the pickup flow
     * for the held order.
     */
    override fun showPaidAndFetchOrder() {
        setPayTipVisible(true)
        // Does nothing further when no order is held.
        order?.let(::bindOrder)
    }

    override fun hideLoadingDialog() = dismissDialog()

    override fun showPageLoadingDialog() {
        if (!isFinishing && !isDestroyed) {
            getDialog().show()
        }
    }

    /**
     * Shows the loading dialog, the same as showPageLoadingDialog.
     */
    override fun showLoadingDialog() {
        if (!isFinishing && !isDestroyed) {
            getDialog().show()
        }
    }

    override fun showOrderDetail(order: Order?) {
        // Opens the order with FLAG_ACTIVITY_CLEAR_TOP and then closes this page.
        ExceptionScanLauncher.routeToOrder(
            getActivity(), order,
            Intent.FLAG_ACTIVITY_CLEAR_TOP
        )
        finish()
    }

    override fun showMultiFetchList(order: Order) = OrderHelper.handleOrder(this, order)

    override fun showDistanceTooFar(
        distance: Float,
        process: IDeliveryProcess?,
        orderId: Long,
        taskId: Long,
        fromScan: Int,
        lat: Double,
        lng: Double,
        source: String?
    ) {
        OrderDialogs.showDispatchNotNearDialog(
            getActivity(), distance, lat, lng,
            object : BaseDialogHelper() {
                override fun onDialogItemClick(any: Any, position: Int) {
                    // Only the first dialog item retries, forcing the fetch with the same
                    // parameters; any other position just closes the choice.
                    if (position == 0) {
                        fetchPresenter.fetchOrderWithForce(
                            activity, process, orderId, taskId,
                            fromScan, lat, lng, source
                        )
                    }
                }
            }
        )
    }

    private fun renderPayStatus() {
        // Example: with isPaid false and only a config whose payStatus is "1", info is null and
        // every text and the icon come from local resources.
        val info = pageInfos.firstOrNull {
            it.payStatus == if (isPaid) {
                "1"
            } else {
                "0"
            }
        }
        val defaultIcon = if (isPaid) {
            R.drawable.icon_exception_report_ok
        } else {
            R.drawable.icon_warning_fill_red
        }
        // A null or blank icon URL uses the local drawable; otherwise the icon is loaded from the URL.
        if (info?.statusIcon.isNullOrBlank()) {
            binding.imgWaitCustomerPayStatusIcon.setImageResource(defaultIcon)
        } else {
            ImageRequestBuilder()
                .context(this)
                .url(info?.statusIcon)
                .into(binding.imgWaitCustomerPayStatusIcon)
        }
        // Each text falls back to a local string only when the config field is null; an empty
        // string from the config is shown as is.
        binding.tvWaitCustomerPayStatusTitle.text = info?.statusTitle ?: getString(
            if (isPaid) {
                R.string.wait_customer_pay_paid_title
            } else {
                R.string.wait_customer_pay_wait_title
            }
        )
        binding.tvWaitCustomerPayStatusTip.text = info?.statusDesc ?: getString(
            if (isPaid) {
                R.string.wait_customer_pay_paid_tip
            } else {
                R.string.wait_customer_pay_wait_tip
            }
        )
        val helpText = info?.payGuideText ?: getString(R.string.wait_customer_pay_how_to_pay)
        binding.tvWaitCustomerPayHelpText.text = helpText
        // The help row shows only while unpaid and with non-blank text, so a config with a blank
        // payGuideText hides it.
        binding.llWaitCustomerPayHelp.visibility = if (!isPaid && helpText.isNotBlank()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        val reportText = info?.exceptionReportGuideText
            ?: getString(R.string.wait_customer_pay_report_exception)
        binding.tvWaitCustomerPayReportExceptionText.text = reportText
        // The report row follows the same rule: hidden once paid or when its text is blank.
        binding.llWaitCustomerPayReportException.visibility = if (isPaid || reportText.isBlank()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.tvPickUpOrPay.text = info?.buttonText
            ?: getString(R.string.wait_customer_pay_confirm_pickup)
    }

    private fun logPayStatus(isPay: Boolean) {
        AppLogSender.setRealTimeLog(
            "1006769",
            EventParams
                .of("orderId", order?.id)
                .put("isPay", isPay)
                .getParams()
        )
    }

    override fun onContentReady() {
        super.onContentReady()
        // Runs after the base content is ready, making the status bar fully translucent with dark
        // icons.
        StatusBarUtil.setTranslucentStatusBar(this, 0f)
        StatusBarUtil.setLightStatusBar(this, true)
    }

    companion object {
        @JvmStatic
        fun createIntent(activity: Activity, order: Order?): Intent {
            // The "order" key matches what onCreate reads; a null order makes the page close as
            // soon as it is created.
            return Intent(activity, WaitCustomerPayActivity::class.java).apply {
                putExtra("order", order)
            }
        }
    }
}
