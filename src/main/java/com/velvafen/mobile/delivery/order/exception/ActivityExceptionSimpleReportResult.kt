/*
 * Shows the outcome of a simple exception report for one order and offers a follow-up request. The
 * router injects the report id and the order, onCreate passes them to the presenter, and the
 * presenter calls back into onDetailLoaded. That callback fills the result views and wires the
 * button to one of two presenter dialogs. onRetry closes this page and any others listening for
 * ExceptionClosePageEvent, and asks the order detail to refresh.
 */
package com.velvafen.mobile.delivery.order.exception

import android.os.Bundle
import android.text.TextUtils

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportDetail
import com.velvafen.mobile.delivery.pojo.v2.Order
import app.common.permission.OrderDialogHandler
import app.exception.binding.view.ExceptionDetailView
import app.exception.report.ExceptionApplyPresenter
import app.util3.ViewUtils
import k.y.a.f.capture.subscribeThrottledClick as throttledClick
import kotlinx.android.synthetic.main.activity_exception_simple_report_result.*

@Route(path = "/exception_simple_report_result/activity")
class ActivityExceptionSimpleReportResult : ImdadaActivity(), ExceptionDetailView {

    // Not assigned in this class, so other code must set it before onCreate or a button click
    // reads it; otherwise an UninitializedPropertyAccessException is thrown.
    lateinit var presenter: ExceptionApplyPresenter
    lateinit var viewModel: OrderDialogHandler
    @JvmField
    @Autowired(name = "report_id")
    var reportId: Long = 0L
    @JvmField
    @Autowired(name = "extra_order")
    var order: Order? = null

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Fills reportId and order from the route extras, so any code that reads them needs this
        // call to have run first.
        ARouter.getInstance().inject(this)
        activityComponent.openExceptionSimpleReportResult(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exception_simple_report_result
    }

    override fun onRetry() {
        eventBus.post(ExceptionClosePageEvent())
        eventBus.post(RefreshOrderDetailEvent())
        finish()
    }

    override fun onDetailLoaded(detail: ExceptionReportDetail?) {
        // A null detail leaves the screen unchanged.
        if (detail != null) {
            ViewUtils.visible(root)
            iv_result.setImageResource(R.drawable.icon_exception_report_ok)
            tv_result_title.text = detail.title
            tv_result_content.text = detail.content
            if (!TextUtils.isEmpty(detail.tip)) {
                tv_tips.text = detail.tip
                ViewUtils.visible(tv_tips)
            } else {
                ViewUtils.gone(tv_tips)
            }
            // Any processType other than 30, such as 10, opens showApplyDialog, and 30 opens
            // showApplyFailDialog; both pass order?.id, which is null when no order was injected.
            if (detail.processType != 30) {
                btn_operation.text = getString(R.string.apply_back_sender)
                btn_operation.throttledClick {
                    presenter.showApplyDialog(this@ActivityExceptionSimpleReportResult, order?.id, detail.reasonId, detail.processType)
                }
            } else {
                btn_operation.text = getString(R.string.apply_delivery_fail)
                btn_operation.throttledClick {
                    presenter.showApplyFailDialog(this@ActivityExceptionSimpleReportResult, order?.id, detail.reasonId, detail.processType)
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.exception_report_result)
        // Without an order nothing is loaded, reportId is ignored, and onDetailLoaded is not
        // triggered from here.
        order?.let {
            presenter.setOrder(it)
            presenter.setReportId(reportId)
            presenter.loadExceptionDetail()
        }
    }
}
