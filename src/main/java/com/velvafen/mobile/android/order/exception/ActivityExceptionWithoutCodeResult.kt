/*
 * Shows the outcome of an exception report for one order. When an order extra is present, onCreate
 * passes the order and report id to the presenter, asks it for the report detail, and registers
 * for event-bus events. showReportDetail implements the view contract and switches the page
 * between two panels. Panel 0 is a countdown, shown while auditResult is 0, and each time the
 * countdown finishes the detail is fetched again, so a pending report is checked repeatedly. Panel
 * 1 shows the audit result. Event subscribers on the main thread show an order-fail dialog or a
 * toast, or close the page.
 */
package com.velvafen.mobile.android.order.exception

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.event.GetOrderFailEvent
import com.velvafen.mobile.android.event.WrongOrderProcessEvent
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.android.order.exception.contract.ExceptionWithoutCodeResultView
import com.velvafen.mobile.android.order.exception.presenter.ExceptionWithoutCodeResultPresenter
import com.velvafen.mobile.android.order.exception.view.ExceptionCountDownView
import com.velvafen.mobile.android.order.operation.ActivityInputCodeDialog
import com.velvafen.mobile.android.order.operation.presenter.OrderOperationPresenter
import com.velvafen.mobile.android.pojo.exceptionreport.ExceptionReportDetail
import com.velvafen.mobile.android.pojo.v2.Order
import com.velvafen.mobile.android.utils.DialogFactory
import com.velvafen.mobile.android.utils.DialogHelper
import com.velvafen.mobile.android.utils.DialogUtil
import com.velvafen.mobile.android.view.multidialog.DialogDismissListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.ViewUtils
import com.pelbeza.commons.tools.ext.click as adjustOnClick

import javax.inject.Inject

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/exception_without_code_result/activity")
class ActivityExceptionWithoutCodeResult : ImdadaActivity(), ExceptionWithoutCodeResultView {

    /**
     * Last panel passed to switchStatus: 0 is the countdown panel and 1 is the result panel.
     */
    private var status: Int = 0

    /**
     * Filled from the "extra_order" intent extra by the ARouter injection in initView. When it is
     * null, onCreate skips all setup.
     */
    @JvmField
    @Autowired(name = "extra_order")
    var order: Order? = null
    /**
     * Stays 0 when the intent has no "report_id" extra, because the injector passes the current
     * value as the default.
     */
    @JvmField
    @Autowired(name = "report_id")
    var reportId: Long = 0
    /**
     * Set by activityComponent2 in initView. onCreate calls it, so injection must have run before
     * onCreate's body.
     */
    @Inject
    lateinit var presenter: ExceptionWithoutCodeResultPresenter
    @Inject
    lateinit var dialogUtil: DialogUtil

    /**
     * Kept only so that the order-fail dialog can be built with the bundle that onCreate received.
     */
    private var savedState: Bundle? = null
    /**
     * The order-fail dialog currently shown, or null. At most one is held, because a new event
     * dismisses the previous dialog first.
     */
    private var dialog: MultiDialogView? = null

    /**
     * ARouter fills the intent extras, then Dagger fills the injected fields. Both must be in
     * place before onCreate reads order, reportId and presenter.
     */
    override fun initView() {
        super.initView()
        ARouter.getInstance().inject(this)
        activityComponent2.inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exception_without_code_result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("上报结果")
        // A local copy of the mutable property allows a smart cast to non-null for the calls
        // below.
        val order = this.order
        if (order != null) {
            savedState = savedInstanceState
            // Registration happens only when an order exists, so without one none of the
            // subscriber methods below receive events.
            eventBus.register(this)
            presenter.setOrder(order)
            presenter.setReportId(reportId)
            // This is the first fetch; every later fetch comes from the countdown listener below.
            presenter.fetchReportDetail()
            (findViewById<View>(R.id.view_count_down) as ExceptionCountDownView).setOnCountDownFinishListener(object : ExceptionCountDownView.OnCountDownFinishListener {
                // Fetches again when the wait runs out, so a report still at auditResult 0
                // restarts the countdown through switchStatus.
                override fun onCountDownFinish() {
                    (this@ActivityExceptionWithoutCodeResult.presenter).fetchReportDetail()
                }
            })
        }
    }

    override fun onDestroy() {
        (findViewById<View>(R.id.view_count_down) as ExceptionCountDownView).stop()
        // The countdown view is stopped before the base class tears the activity down.
        super.onDestroy()
    }

    /**
     * A null detail leaves the page unchanged. A detail with auditResult 0 goes to panel 0, and
     * any other value (for example 1 or 2) goes to panel 1.
     */
    override fun showReportDetail(detail: ExceptionReportDetail?) {
        if (detail != null) {
            ViewUtils.ViewVisibility.show(findViewById(R.id.root))
            if (detail.auditResult != 0) {
                switchStatus(1, detail)
            } else {
                switchStatus(0, detail)
            }
        }
    }

    /**
     * Both panels are in one layout; each branch shows one panel and hides the other, then fills
     * it from the detail.
     */
    private fun switchStatus(status: Int, detail: ExceptionReportDetail) {
        this.status = status
        when (this.status) {
            0 -> {
                ViewUtils.ViewVisibility.show(findViewById(R.id.layout_counting))
                ViewUtils.ViewVisibility.hide(findViewById(R.id.layout_result))

                (findViewById<View>(R.id.tv_count_title) as TextView).setText(detail.title)
                (findViewById<View>(R.id.tv_count_content) as TextView).setText(detail.content)
                (findViewById<View>(R.id.view_count_down) as ExceptionCountDownView).setCountDownTime(detail.surplusWaitTime)
                (findViewById<View>(R.id.view_count_down) as ExceptionCountDownView).start()

                (findViewById<View>(R.id.tv_back_list) as TextView).adjustOnClick {
                    finish()
                }

                (findViewById<View>(R.id.tv_has_code) as TextView).adjustOnClick {
                    // Opens the code-input dialog for this order with the fixed arguments 1 and 5.
                    startActivity(ActivityInputCodeDialog.newIntentWithFailType(this, order, 1, 5))
                }
            }

            1 -> {
                ViewUtils.ViewVisibility.hide(findViewById(R.id.layout_counting))
                ViewUtils.ViewVisibility.show(findViewById(R.id.layout_result))

                (findViewById<View>(R.id.tv_result_title) as TextView).setText(detail.title)
                (findViewById<View>(R.id.tv_result_content) as TextView).setText(detail.content)
                (findViewById<View>(R.id.tv_tips) as TextView).setText(detail.tip)
                // auditResult 1 gets the success icon; any other nonzero value, for example 2,
                // gets the failure icon.
                if (detail.auditResult == 1) {
                    (findViewById<View>(R.id.iv_result) as ImageView).setImageResource(R.drawable.icon_exception_report_ok)
                } else {
                    (findViewById<View>(R.id.iv_result) as ImageView).setImageResource(R.drawable.icon_exception_report_fail)
                }

                (findViewById<View>(R.id.tv_location_send) as TextView).adjustOnClick {
                    // Uses the shared OrderOperationPresenter instance with this activity as the
                    // context and the current order.
                    OrderOperationPresenter.getInstance().locationSend(this@ActivityExceptionWithoutCodeResult, true, order, null, "")
                }
            }
        }
    }

    /**
     * Only events of type 5 are handled. Any open dialog is dismissed before the error code is
     * checked, so a type-5 event with code "200" just closes the old dialog. Only code "319" opens
     * a new one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetOrderFailEvent(event: GetOrderFailEvent) {
        if (event.type != 5) return
        if (dialog != null) {
            dialog!!.dismiss()
            dialog = null
        }
        if (event.errorCode != "319") return
        dialog = DialogFactory.createOrderFailDialog(false, event.title, event.message, this, savedState, event.order, dialogUtil)
        // The dismiss listener clears the field, so a later event does not try to dismiss a dialog
        // that is already closed.
        dialog!!.setOnDismissListener(object : DialogDismissListener {
            override fun onDismiss(obj: Any) {
                DialogHelper.ViewDebounceHelper.onDialogDismiss(dialog)
                dialog = null
            }
        })
        dialog!!.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWrongOrderProcessEvent(event: WrongOrderProcessEvent) {
        ToastUtils.show("订单流程异常,请返回订单详情页面")
    }

    /**
     * Closes this page whenever any ExceptionClosePageEvent is posted while it is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExceptionClosePageEvent(event: ExceptionClosePageEvent) {
        finish()
    }

}
