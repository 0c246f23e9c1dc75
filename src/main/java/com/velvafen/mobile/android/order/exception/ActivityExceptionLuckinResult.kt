/*
 * Shows the outcome of an exception report. After the ids and presenter are injected, onCreate
 * asks the presenter for the report detail, and showReportDetail picks one of three screens from
 * its auditResult. A countdown requests the detail again when it ends, so the screen can move from
 * waiting to a result. The reportDetail and status fields are shared by the display, back handling
 * and close logic. Closing posts two bus events before finishing.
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
import com.velvafen.mobile.android.order.exception.contract.ExceptionResultView
import com.velvafen.mobile.android.order.exception.presenter.ExceptionResultPresenter
import com.velvafen.mobile.android.order.exception.view.ExceptionCountDownView
import com.velvafen.mobile.android.pojo.exceptionreport.ExceptionReportDetail
import com.pelbeza.commons.tools.ViewUtils
import com.pelbeza.commons.tools.click.ClickUtils
import kotlinx.android.synthetic.main.activity_exception_luckin_result.*

@Route(path = "/exception_luckin_result/activity")
class ActivityExceptionLuckinResult : ImdadaActivity(), ExceptionResultView {


    // Filled from the "order_id" intent extra during initView; it stays 0 when the extra is
    // absent.
    @Autowired(name = "order_id")
    @JvmField
    var orderId: Long = 0

    // Handed to the presenter in onCreate to select which report to load; it is 0 if the extra was
    // missing.
    @Autowired(name = "report_id")
    @JvmField
    var reportId: Long = 0

    // Handed to the presenter together with reportId before the first request.
    @Autowired(name = "process_type")
    @JvmField
    var processType: Int = 0

    // Last value chosen by showStatus: 0 is the countdown, 1 is the audit result, and 2 is waiting
    // without a countdown.
    private var status: Int = 0
    // Latest non-null detail from showReportDetail; until one arrives it is null, which keeps
    // onBackPressed on the default path.
    private var reportDetail: ExceptionReportDetail? = null

    lateinit var presenter: ExceptionResultPresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_exception_luckin_result
    }

    override fun initView() {
        super.initView()
        // Inject the presenter, then copy intent extras into the @Autowired fields; onCreate uses
        // both after super.onCreate returns.
        activityComponent.inject(this)
        ARouter.getInstance().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("上报结果")

        presenter.setReportId(reportId)
        presenter.setProcessType(processType)
        presenter.requestReportDetail()

        // When the timer ends, the detail is requested again so a settled auditResult can replace
        // the waiting screen.
        view_count_down.setOnCountDownFinishListener(object : ExceptionCountDownView.OnCountDownFinishListener {
            override fun onCountDownFinish() {
                presenter.requestReportDetail()
            }
        })

        // The confirm button closes through the same path whichever label showStatus gave it.
        ClickUtils.setOnClick(tv_confirm) {
            onCloseClicked()
        }

        getToolbar()?.setNavigationOnClickListener { onBackPressed() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stop the countdown so its finish listener cannot request data after the screen is gone.
        view_count_down.stop()
    }

    override fun onBackPressed() {
        // Only an approved report (auditResult 1) turns back into a close with events; a null
        // detail or any other result does a plain back.
        if (reportDetail != null) {
            if (reportDetail!!.auditResult == 1) {
                onCloseClicked()
                return
            }
        }
        super.onBackPressed()
    }

    override fun showReportDetail(reportDetail: ExceptionReportDetail?) {
        if (reportDetail == null) return
        this.reportDetail = reportDetail
        ViewUtils.ViewVisibility.show(root)
        // Example: auditResult 0 shows the countdown, 3 shows the waiting text without a timer,
        // and 1, 2 or any other value shows the result view.
        when (this.reportDetail!!.auditResult) {
            0 -> showStatus(0)
            3 -> showStatus(2)
            else -> showStatus(1)
        }
    }

    /**
     * 展示当前状态
     * 0：倒计时中，1：审核结果，2：展示等待信息，不启动倒计时
     */
    private fun showStatus(status: Int) {
        this.status = status
        when (this.status) {
            0 -> {
                ViewUtils.ViewVisibility.show(layout_counting)
                ViewUtils.ViewVisibility.hide(layout_result)

                tv_count_title.text = reportDetail!!.title
                tv_count_content.text = reportDetail!!.content
                // The timer length comes from surplusWaitTime of the current detail.
                view_count_down.setCountDownTime(reportDetail!!.surplusWaitTime)
                view_count_down.start()

                // Back-to-list here only finishes and posts no events.
                ClickUtils.setOnClick(tv_back_list) { finish() }
            }
            1 -> {
                ViewUtils.ViewVisibility.hide(layout_counting)
                ViewUtils.ViewVisibility.show(layout_result)

                tv_result_title.text = reportDetail!!.title
                tv_result_content.text = reportDetail!!.content
                tv_tips.text = reportDetail!!.tip

                // Hide the tip line when the tip is null or empty.
                ViewUtils.ViewVisibility.setVisible(tv_tips, !TextUtils.isEmpty(reportDetail!!.tip))

                // Only auditResult 1 is treated as approved; any other value reaching here gets
                // the fail icon and the refuse reason if one is present.
                if (reportDetail!!.auditResult == 1) {
                    tv_confirm.text = "申请送回"
                    iv_result.setImageResource(R.drawable.icon_exception_report_ok)
                    ViewUtils.ViewVisibility.hide(tv_refuse_reason)
                } else {
                    tv_confirm.text = "继续配送"
                    iv_result.setImageResource(R.drawable.icon_exception_report_fail)
                    if (TextUtils.isEmpty(reportDetail!!.rejectReason)) {
                        ViewUtils.ViewVisibility.hide(tv_refuse_reason)
                    } else {
                        tv_refuse_reason.text = reportDetail!!.rejectReason
                        ViewUtils.ViewVisibility.show(tv_refuse_reason)
                    }
                }
            }
            // Uses the same layout as status 0, but the timer is neither set nor started, so no
            // automatic re-request happens.
            2 -> {
                ViewUtils.ViewVisibility.show(layout_counting)
                ViewUtils.ViewVisibility.hide(layout_result)

                tv_count_title.text = reportDetail!!.title
                tv_count_content.text = reportDetail!!.content

                ClickUtils.setOnClick(tv_back_list) { finish() }
            }
        }
    }

    /**
     * 处理点击
     */
    private fun onCloseClicked() {
        // Both events are posted before finish is called.
        eventBus.post(ExceptionClosePageEvent())
        eventBus.post(ContinueDeliveryEvent())
        finish()
    }

    companion object

}
