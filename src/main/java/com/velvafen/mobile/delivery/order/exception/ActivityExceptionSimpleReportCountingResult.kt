/*
 * Shows the outcome of an exception report for one order, opened through a route that carries the
 * order and report ids. In onCreate the presenter gets both ids and loads the report detail, which
 * comes back through onDetailLoaded. That method switches between a waiting countdown and a pass
 * or fail result screen. While the report is still waiting, the countdown's finish listener
 * reloads the detail, so the screen polls until the audit result changes. Buttons either cancel
 * the order through the presenter or post close and refresh events and finish, and cancel errors
 * arrive in onError as an alert dialog.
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
import com.velvafen.mobile.delivery.order.exception.view.ExceptionCountDownView
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportDetail
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.exception.binding.view.ExceptionReportRetryView
import app.exception.report.ExceptionReportDetailPresenter
import app.util3.ViewUtils
import k.y.a.f.capture.subscribeThrottledClick as throttleClick
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_exception_simple_report_counting_result.*

@Route(path = "/exception_simple_report_counting_result/activity")
class ActivityExceptionSimpleReportCountingResult : ImdadaActivity(), ExceptionReportRetryView {

    // Both ids stay 0 unless the injector finds matching extras.
    @Autowired(name = "order_id") @JvmField var orderId: Long = 0
    @Autowired(name = "report_id") @JvmField var reportId: Long = 0
    lateinit var presenter: ExceptionReportDetailPresenter

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Fills orderId and reportId from the intent extras before onCreate passes them to the
        // presenter.
        ARouter.getInstance().inject(this)
        activityComponent.openExceptionSimpleReportCountingResult(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exception_simple_report_counting_result
    }

    // Tells other pages to close and the order detail to refresh, then finishes; it also serves as
    // the continue-delivery click action.
    override fun onRetry() {
        eventBus.post(ExceptionClosePageEvent())
        eventBus.post(RefreshOrderDetailEvent())
        finish()
    }

    override fun onDetailLoaded(detail: ExceptionReportDetail?) {
        // A null detail leaves the view unchanged, and an auditResult outside 0 to 2 only reveals
        // root.
        if (detail == null) return
        ViewUtils.show(root)
        // 0: still waiting for the audit, 1: audit passed, 2: audit failed
        when (detail.auditResult) {
            0 -> showCountingResult(detail)
            1 -> showSuccessResult(detail)
            2 -> showFailResult(detail)
        }
    }

    override fun onError(errorMsg: String) {
        MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert,
                5, "showCancelFailDialog")
                .setTitle("取消失败")
                .setMessage(errorMsg)
                .setDestructiveButtons(getString(R.string.i_know))
                .setOnDialogItemClickListener(CancelFailDialogListener())
                .create()
                .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "上报结果"

        // presenter is lateinit, so if it has not been assigned before this block, the access
        // throws.
        presenter.run {
            setOrderId(orderId)
            setReportId(reportId)
            loadDetail()
        }
        // When the wait runs out the detail is reloaded; a still-pending result restarts the
        // countdown through showCountingResult, so this repeats until the audit settles.
        view_count_down.setOnCountDownFinishListener(object : ExceptionCountDownView.OnCountDownFinishListener {
            override fun onFinish() {
                presenter.loadDetail()
            }

        })
    }

    override fun onDestroy() {
        // Stopped first so the finish listener cannot start another load while the activity is
        // going away.
        view_count_down.stop()
        super.onDestroy()
    }

    fun showCountingResult(detail: ExceptionReportDetail) {
        ViewUtils.run {
            show(layout_counting)
            hide(layout_result)
        }
        tv_count_title.text = detail.title
        tv_count_content.text = detail.content
        // The remaining wait from the server is handed straight to the countdown view.
        view_count_down.setCountDownTime(detail.surplusWaitTime)
        view_count_down.start()
        // Leaving the waiting screen only finishes; no events are posted.
        tv_back_list.throttleClick {
            finish()
        }
    }

    fun showSuccessResult(detail: ExceptionReportDetail) {
        ViewUtils.run {
            show(view_count_down)
            hide(layout_counting)
            show(layout_result)
            show(tv_continue_delivery_result)
            show(tv_cancel_without_duty)
        }
        tv_result_title.text = detail.title
        tv_result_content.text = detail.content
        // The tip row is shown only for a non-empty tip and hidden otherwise, so a tip from an
        // earlier load does not linger.
        if (!TextUtils.isEmpty(detail.tip)) {
            tv_tips.text = detail.tip
            ViewUtils.show(tv_tips)
        } else {
            ViewUtils.hide(tv_tips)
        }
        iv_result.setImageResource(R.drawable.icon_exception_report_ok)
        tv_continue_delivery_result.throttleClick {
            onRetry()
        }
        // The same button is relabelled for each result: here it cancels with type 1, while the
        // fail screen turns it into a continue action.
        tv_cancel_without_duty.text = "无责取消"
        tv_cancel_without_duty.throttleClick {
            presenter.cancelOrderByType(1)
        }
    }

    fun showFailResult(detail: ExceptionReportDetail) {
        ViewUtils.run {
            hide(layout_counting)
            show(layout_result)
            hide(tv_continue_delivery_result)
            show(tv_cancel_without_duty)
        }
        tv_result_title.text = detail.title
        tv_result_content.text = detail.content
        if (!TextUtils.isEmpty(detail.tip)) {
            tv_tips.text = detail.tip
            ViewUtils.show(tv_tips)
        } else {
            ViewUtils.hide(tv_tips)
        }
        iv_result.setImageResource(R.drawable.icon_exception_report_fail)
        // Unlike on the success screen, this button calls onRetry instead of cancelling the order.
        tv_cancel_without_duty.text = "继续配送"
        tv_cancel_without_duty.throttleClick {
            onRetry()
        }
    }
}
