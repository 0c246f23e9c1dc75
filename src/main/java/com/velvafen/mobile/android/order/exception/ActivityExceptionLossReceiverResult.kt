/*
 * Shows the audit result of an exception report and polls until the audit is decided. onCreate
 * passes orderId and reportId to the presenter and asks it to load the result, and showResult
 * picks a layout from auditResult. While the audit is pending (0) a countdown runs, and its end
 * calls loadResult again, so the screen keeps reloading until the result becomes 1 or 2. An
 * approved audit offers a return request through the presenter. A rejected one posts close and
 * continue-delivery events and finishes.
 */
package com.velvafen.mobile.android.order.exception

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.event.ContinueDeliveryEvent
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.android.order.exception.contract.ExceptionReportResultView
import com.velvafen.mobile.android.order.exception.presenter.ExceptionReportResultPresenter
import com.velvafen.mobile.android.order.exception.view.ExceptionCountDownView
import com.velvafen.mobile.android.pojo.exceptionreport.ExceptionReportDetail
import com.pelbeza.commons.tools.ViewUtils
import com.pelbeza.commons.tools.ext.click as onClick
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_exception_loss_receiver_result.*

@Route(path = "/exception_loss_receiver_result/activity")
class ActivityExceptionLossReceiverResult : ImdadaActivity(), ExceptionReportResultView {
    @Inject
    lateinit var presenter: ExceptionReportResultPresenter

    @JvmField
    @Autowired(name = "order_id")
    var orderId: Long = 0

    @JvmField
    @Autowired(name = "report_id")
    var reportId: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_exception_loss_receiver_result
    }

    override fun initView() {
        super.initView()
        // Has to run before onCreate passes orderId and reportId to the presenter.
        ARouter.getInstance().inject(this)
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = "上报结果"
        presenter.setOrderId(orderId)
        presenter.setReportId(reportId)

        // The first load starts at once, and each later load is triggered by the countdown
        // listener below.
        presenter.loadResult()

        // If a reload still returns 0, showCounting starts the countdown again, which keeps the
        // polling loop going.
        view_count_down.setOnCountDownFinishListener(object : ExceptionCountDownView.OnCountDownFinishListener {
            override fun onCountDownFinish() {
                presenter.loadResult()
            }
        })
    }

    override fun showResult(detail: ExceptionReportDetail?) {
        // A null detail leaves the screen unchanged. An auditResult other than 0, 1 or 2 shows
        // root without filling either layout.
        detail?.let {
            ViewUtils.show(root)
            when (it.auditResult) {
                0 -> showCounting(it)
                1 -> showAuditOk(it)
                2 -> showAuditFail(it)
            }
        }
    }

    private fun showCounting(detail: ExceptionReportDetail) {
        ViewUtils.show(layout_counting)
        ViewUtils.hide(layout_result)
        tv_count_title.text = detail.title
        tv_count_content.text = detail.content

        //开始倒计时
        view_count_down.setCountDownTime(detail.surplusWaitTime)
        // Restarted on every pending result, so each reload begins a fresh countdown from the
        // latest surplusWaitTime.
        view_count_down.start()

        // Closes only this screen, without posting the events that onCloseClicked sends.
        tv_back_list.onClick(
            action = { finish() }
        )
    }

    private fun showAuditOk(detail: ExceptionReportDetail) {
        ViewUtils.hide(layout_counting)
        ViewUtils.show(layout_result)
        tv_result_title.text = detail.title
        tv_result_content.text = detail.content
        // TextUtils.isEmpty is true for both null and "", so the tips row is hidden in either
        // case.
        if (!TextUtils.isEmpty(detail.tip)) {
            tv_tips.text = detail.tip
            ViewUtils.show(tv_tips)
        } else {
            ViewUtils.hide(tv_tips)
        }
        iv_result.setImageResource(R.drawable.icon_exception_report_ok)
        tv_confirm.text = "申请送回发货人"

        // orderId comes from the route and reasonId from the loaded detail.
        tv_confirm.onClick(
            action = { presenter.applyReturn(orderId, detail.reasonId) }
        )
    }

    private fun showAuditFail(detail: ExceptionReportDetail) {
        ViewUtils.hide(layout_counting)
        ViewUtils.show(layout_result)
        tv_result_title.text = detail.title
        tv_result_content.text = detail.content
        if (!TextUtils.isEmpty(detail.tip)) {
            tv_tips.text = detail.tip
            ViewUtils.show(tv_tips)
        } else {
            ViewUtils.hide(tv_tips)
        }
        iv_result.setImageResource(R.drawable.icon_exception_report_fail)
        tv_confirm.text = "继续配送"

        // After a rejection, the button leads to the same close path that the view contract
        // exposes as onCloseClicked.
        tv_confirm.onClick(
            action = { onCloseClicked() }
        )
    }

    override fun onCloseClicked() {
        // Both events are posted before finish, with the close event first.
        eventBus.post(ExceptionClosePageEvent())
        eventBus.post(ContinueDeliveryEvent())
        finish()
    }

    override fun onDestroy() {
        // Stopped before super.onDestroy, so a running countdown cannot call its finish listener
        // and trigger loadResult after the screen is gone.
        view_count_down.stop()
        super.onDestroy()
    }
}
