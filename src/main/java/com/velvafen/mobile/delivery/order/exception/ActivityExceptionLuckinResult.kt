/*
 * Shows the outcome of an exception report. The presenter loads the report detail, and
 * onDetailLoaded picks one of three layouts from the audit result: a waiting layout with a
 * countdown, a waiting layout without one, or a result layout. When the countdown ends, the detail
 * is reloaded, so the page can move from waiting to a result. onCreate needs onLayoutReady to have
 * run first, because it reads the lateinit presenter and the intent extras.
 */
package com.velvafen.mobile.delivery.order.exception

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent
import com.velvafen.mobile.delivery.order.exception.view.ExceptionCountDownView
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportDetail

import app.exception.binding.view.ExceptionDetailLoadView
import app.exception.report.ReportDetailPresenter
import app.util3.ViewUtils
import k.y.a.f.capture.subscribeThrottledClick as throttleClicks
import app.core.click.ClickDebounceUtils

import javax.inject.Inject
import kotlin.jvm.JvmField

@Route(path = "/exception_luckin_result/activity")
class ActivityExceptionLuckinResult : ImdadaActivity(), ExceptionDetailLoadView {
    /**
     * Set by activityComponent in onLayoutReady; reading it before then throws.
     */
    @Inject
    lateinit var presenter: ReportDetailPresenter
    /**
     * Null until a non-null detail arrives; onBackPressed treats null as not approved.
     */
    private var reportDetail: ExceptionReportDetail? = null
    /**
     * Last layout passed to showStatus: 0 is waiting with countdown, 1 is result, 2 is waiting
     * without countdown.
     */
    private var status: Int = 0

    /**
     * Filled from intent extras by ARouter injection; it stays 0 when the extra is absent.
     */
    @Autowired(name = "order_id")
    @JvmField
    var orderId: Long = 0

    @Autowired(name = "report_id")
    @JvmField
    var reportId: Long = 0

    @Autowired(name = "process_type")
    @JvmField
    var processType: Int = 0

    /**
     * The component injection runs before ARouter.inject, so the presenter and the extra fields
     * are both set before onCreate uses them.
     */
    override fun onLayoutReady() {
        super.onLayoutReady()
        activityComponent.openExceptionLuckinResult(this)
        ARouter.getInstance().inject(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exception_luckin_result
    }

    /**
     * A null detail is ignored and leaves the page unchanged. Audit result 0 maps to layout 0 and
     * 3 maps to layout 2. Any other value, such as 1 or 2, maps to the result layout 1.
     */
    override fun onDetailLoaded(exceptionReportDetail: ExceptionReportDetail?) {
        if (null != exceptionReportDetail) {
            reportDetail = exceptionReportDetail!!
            // The root view stays hidden until data has loaded.
            ViewUtils.show(findViewById<View>(R.id.root))
            when (reportDetail!!.getAuditResult()) {
                0 -> showStatus(0)
                3 -> showStatus(2)
                else -> showStatus(1)
            }
        }

    }

    /**
     * Only an approved report (audit result 1) posts the close and refresh events on back; every
     * other case behaves as a plain back press.
     */
    override fun onBackPressed() {
        if (reportDetail == null || reportDetail!!.getAuditResult() != 1) {
            super.onBackPressed()
            return
        }
        finishAndNotify()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("上报结果")
        presenter.reportId = reportId!!
        presenter.detailType = processType
        presenter.loadDetail()
        // Reloads when the countdown ends, so a changed audit result switches the layout.
        findViewById<ExceptionCountDownView>(R.id.view_count_down).setOnCountDownFinishListener(object : ExceptionCountDownView.OnCountDownFinishListener {
            override fun onFinish() {
                presenter.loadDetail()
            }
        })
        // Both the approved and the rejected result confirm with the same close-and-notify path.
        findViewById<View>(R.id.tv_confirm).throttleClicks {
            finishAndNotify()
        }

        val toolbar = getToolbar()
        // Toolbar navigation goes through onBackPressed, so the approval rule above applies, with
        // fast repeat taps ignored.
        toolbar?.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (ClickDebounceUtils.isFastClick(view)) return
                this@ActivityExceptionLuckinResult.onBackPressed()
            }
        })
    }

    /**
     * Stops the countdown that showStatus(0) started.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<ExceptionCountDownView>(R.id.view_count_down).stop()
    }

    private fun showStatus(status: Int) {
        this.status = status
        when (status) {
            0 -> {
                // The waiting layout shows the title and content, and counts down from
                // getSurplusWaitTime.
                ViewUtils.show(findViewById<View>(R.id.layout_counting))
                ViewUtils.hide(findViewById<View>(R.id.layout_result))
                (findViewById<View>(R.id.tv_count_title) as TextView).setText(reportDetail!!.getTitle())
                (findViewById<View>(R.id.tv_count_content) as TextView).setText(reportDetail!!.getContent())
                (findViewById<View>(R.id.view_count_down) as ExceptionCountDownView).setCountDownTime(reportDetail!!.getSurplusWaitTime())
                (findViewById<View>(R.id.view_count_down) as ExceptionCountDownView).start()
                // Going back to the list finishes without posting events. The listener is set
                // again on each reload.
                findViewById<View>(R.id.tv_back_list).throttleClicks {
                    finish()
                }
            }
            1 -> {
                ViewUtils.hide(findViewById<View>(R.id.layout_counting))
                ViewUtils.show(findViewById<View>(R.id.layout_result))
                (findViewById<View>(R.id.tv_result_title) as TextView).setText(reportDetail!!.getTitle())
                (findViewById<View>(R.id.tv_result_content) as TextView).setText(reportDetail!!.getContent())
                (findViewById<View>(R.id.tv_tips) as TextView).setText(reportDetail!!.getTip())
                // The tip line is hidden when the tip is empty.
                ViewUtils.showIf(findViewById<View>(R.id.tv_tips), !TextUtils.isEmpty(reportDetail!!.getTip()))
                // Approval changes the confirm label and the icon, and always hides the refuse
                // reason.
                if (reportDetail!!.getAuditResult() == 1) { // approved
                    (findViewById<View>(R.id.tv_confirm) as TextView).setText("申请送回")
                    (findViewById<View>(R.id.iv_result) as ImageView).setImageResource(R.drawable.icon_exception_report_ok)
                    ViewUtils.hide((findViewById<View>(R.id.tv_refuse_reason) as TextView))
                } else {
                    (findViewById<View>(R.id.tv_confirm) as TextView).setText("继续配送")
                    (findViewById<View>(R.id.iv_result) as ImageView).setImageResource(R.drawable.icon_exception_report_fail)
                    // The reject reason is shown only when the server provides one.
                    if (TextUtils.isEmpty(reportDetail!!.getRejectReason())) {
                        ViewUtils.hide((findViewById<View>(R.id.tv_refuse_reason) as TextView))
                    } else {
                        (findViewById<View>(R.id.tv_refuse_reason) as TextView).setText(reportDetail!!.getRejectReason())
                        ViewUtils.show(findViewById<View>(R.id.tv_refuse_reason))
                    }
                }
            }
            // Same as layout 0 but without the countdown, so this layout does not reload on its
            // own.
            2 -> {
                ViewUtils.show(findViewById<View>(R.id.layout_counting))
                ViewUtils.hide(findViewById<View>(R.id.layout_result))
                (findViewById<View>(R.id.tv_count_title) as TextView).setText(reportDetail!!.getTitle())
                (findViewById<View>(R.id.tv_count_content) as TextView).setText(reportDetail!!.getContent())
                findViewById<View>(R.id.tv_back_list).throttleClicks {
                    finish()
                }
            }
        }
    }

    private fun finishAndNotify() {
        // The events are posted before finish so other pages can close or refresh the order
        // detail.
        eventBus.post(ExceptionClosePageEvent())
        eventBus.post(RefreshOrderDetailEvent())
        finish()
    }

    companion object
}
