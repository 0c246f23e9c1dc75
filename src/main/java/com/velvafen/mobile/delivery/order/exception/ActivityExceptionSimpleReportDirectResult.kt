/*
 * Shows the outcome of an exception report for an order and offers continue-delivery and cancel
 * actions. onCreate passes the injected order and report ids to the presenter and asks it to load
 * the detail, and the result comes back through onDetailLoaded or onError. For some process types,
 * a main-looper Handler runs a one-second countdown that relabels the cancel buttons from no-fault
 * to at-fault. The confirmation dialog built by launchCancelDialog reads the same countdown state
 * and is updated by it. Continue-delivery posts close and refresh events on the event bus and then
 * finishes the page.
 */
package com.velvafen.mobile.delivery.order.exception

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportDetail
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import app.dialog.callback2.BaseDialogHelper
import app.exception.binding.view.ExceptionReportErrorView
import app.exception.report.ExceptionReportDetailPresenterAlt
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.ViewUtils
import app.core.click.ClickGuard
import androidx.core.content.ContextCompat
import k.y.a.f.capture.subscribeThrottledClick as clicks
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_exception_simple_report_direct_result.*
import kotlin.collections.listOf

@Route(path = "/exception_simple_report_direct_result/activity")
class ActivityExceptionSimpleReportDirectResult : ImdadaActivity(),
    ExceptionReportErrorView {

    @Autowired(name = "order_id")
    @JvmField
    var orderId: Long = 0

    @Autowired(name = "report_id")
    @JvmField
    var reportId: Long = 0

    @Inject
    lateinit var presenter: ExceptionReportDetailPresenterAlt

    private var cancelButton: CommonButtonLinearLayout? = null

    /**
     * Seconds left in the no-fault window. The handler, the dialog text and the log fields all
     * read this one value, so they agree on whether a cancel counts as no-fault.
     */
    var countdownSeconds = 0L
    /**
     * Set only when launchCancelDialog inflates its layout, so the handler's safe-call updates
     * reach the dialog only after it has been opened once.
     */
    private var alertTitleView: TextView? = null
    private var alertMsgView: TextView? = null
    /**
     * At-fault text taken from the report detail. When it is null, the handler falls back to a
     * fixed warning and the dialog falls back to the tip or another fixed text.
     */
    private var overTimeTip: String? = null

    /**
     * Message 0 is one countdown tick and message 1 is the switch to at-fault. Each tick shows the
     * current value and then decrements it. Starting from 3, the labels read 3, 2 and 1 a second
     * apart; the counter reaches 0 on the third tick, and message 1 arrives one second later.
     */
    private val countdownHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                //无责取消倒计时
                0 -> {
                    cancelButton?.setText("取消订单(剩${countdownSeconds}秒)")
                    btn_right.text = "无责取消(剩${countdownSeconds}秒)"
                    countdownSeconds--
                    if (countdownSeconds <= 0) {
                        // Both follow-ups are posted as runnables rather than delayed messages, so
                        // removeCallbacksAndMessages(null) is what clears them.
                        postDelayed({ obtainMessage(1).sendToTarget() }, DateUtils.SECOND_IN_MILLIS)
                    } else postDelayed({ obtainMessage(0).sendToTarget() }, DateUtils.SECOND_IN_MILLIS)
                }
                //倒计时结束，转为有责取消
                1 -> {
                    btn_right.text = "有责取消"
                    cancelButton?.setText("取消订单")
                    alertTitleView?.text = "有责取消订单"
                    alertMsgView?.text =
                        overTimeTip ?: "接单已超过1分钟，取消订单后将立即处罚，请慎重选择"
                }
            }
        }
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Fills orderId and reportId from the route extras and then injects presenter; onCreate
        // reads all three.
        ARouter.getInstance().inject(this)
        activityComponent.openExceptionSimpleReportDirectResult(this)
    }

    override fun getLayoutId() = R.layout.activity_exception_simple_report_direct_result

    override fun onRetry() {
        eventBus.post(ExceptionClosePageEvent())
        eventBus.post(RefreshOrderDetailEvent())
        finish()
    }

    /**
     * A null detail is ignored and leaves the views untouched. Otherwise the result views are
     * filled and both buttons are wired, and btn_right's behaviour depends on processType.
     */
    override fun onDetailLoaded(exceptionReportDetail: ExceptionReportDetail?) {
        if (exceptionReportDetail != null) {
            ViewUtils.show(root)
            iv_result.setImageResource(R.drawable.icon_exception_report_ok)
            tv_result_title.text = exceptionReportDetail.title
            tv_result_content.text = exceptionReportDetail.content
            if (!TextUtils.isEmpty(exceptionReportDetail.tip)) {
                tv_tips.text = exceptionReportDetail.tip
                ViewUtils.show(tv_tips)
            } else {
                ViewUtils.hide(tv_tips)
            }
            // Kept in a field so the handler's switch to at-fault and the dialog can both use it
            // later.
            overTimeTip = exceptionReportDetail.tipOverOneMinute
            btn_left.text = "继续配送"
            btn_left.clicks {
                onRetry()
            }
            // For processType 19 or 20, the right button opens a confirmation dialog and may count
            // down. For any other type it cancels straight away with type 1 and is always labelled
            // no-fault.
            if (listOf(19, 20).contains(exceptionReportDetail.processType)
            ) {
                // A value of 0 or less skips the countdown and labels the button at-fault at once.
                this.countdownSeconds = exceptionReportDetail.noFaultCountdown
                if (countdownSeconds > 0) {
                    // Drops any earlier chain first; a second load would otherwise run two chains
                    // and decrement twice per second.
                    countdownHandler.removeCallbacksAndMessages(null)
                    countdownHandler.obtainMessage(0).sendToTarget()
                } else {
                    btn_right.text = "有责取消"
                }
                btn_right.clicks {
                    launchCancelDialog(exceptionReportDetail.tip)
                    // cancelType is decided from countdownSeconds at click time, not from the
                    // button label.
                    AppLogSender.setRealTimeLog(
                        "1006136",
                        EventParams.factory.empty().put("type", "1").put(
                            "cancelType",
                            if (countdownSeconds > 0) {
                                "无责取消"
                            } else {
                                "有责取消"
                            }
                        ).put("orderId", orderId).getParams()
                    )
                }
            } else {
                btn_right.text = "无责取消"
                btn_right.clicks {
                    presenter.cancelOrderByType(1)
                    AppLogSender.setRealTimeLog(
                        "1006136",
                        EventParams.factory.empty().put("type", "1").put(
                            "cancelType", "无责取消"
                        ).put("orderId", orderId).getParams()
                    )
                }
            }
        }
    }

    /**
     * Builds the cancel confirmation from a custom layout and shows it. The text follows three
     * cases: while the countdown runs, the no-fault title with the tip; otherwise a non-empty
     * overTimeTip; otherwise the tip, or a fixed warning when the tip is null or empty.
     */
    private fun launchCancelDialog(tip: String?) {
        val alertLayout = LayoutInflater.from(this).inflate(R.layout.dialog_order_cancel_time_layout, null)
        // Stored in fields so the running countdown keeps this dialog's title, message and button
        // text in step.
        alertTitleView = alertLayout.findViewById(R.id.tvAlertTitle)
        alertMsgView = alertLayout.findViewById(R.id.tvAlertMsg)
        cancelButton = alertLayout.findViewById(R.id.tv_Alert)
        val closeButton = alertLayout.findViewById<CommonButtonLinearLayout>(R.id.tvAlert)

        if (countdownSeconds > 0) {
            cancelButton?.setText("取消订单(剩${countdownSeconds}秒)")
            alertTitleView?.text = "无责取消订单"
            alertMsgView?.text = tip ?: ""
        } else if (!TextUtils.isEmpty(overTimeTip)) {
            cancelButton?.setText("取消订单")
            alertTitleView?.text = "有责取消订单"
            alertMsgView?.text = overTimeTip
        } else {
            cancelButton?.setText("取消订单")
            alertTitleView?.text = "有责取消订单"
            alertMsgView?.text = tip.takeUnless { it.isNullOrEmpty() } ?: "提交后将立即处罚，请慎重选择"
        }
        closeButton.setText("关闭")
        closeButton.setTextColor(ContextCompat.getColor(AppContextHolder.get(), R.color.gray_666666))
        val cancelWithFaultDialog =
            MultiDialogView.Builder(
                this, MultiDialogView.Style.Alert,
                2,
                "showCancelWithDutyDialog"
            )
                .setCustomViewFill(alertLayout, false).create()
                .setTouchOutsideCancel(true).show()
        // Confirming always sends cancel type 3, whether or not the countdown is still running;
        // only the log records which case applied.
        cancelButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Repeated fast taps return early, so one confirmation does not send several
                // cancel requests.
                if (ClickGuard.isFastClick(v)) return
                presenter.cancelOrderByType(3)
                AppLogSender.setRealTimeLog(
                    "1006136",
                    EventParams.factory.empty().put("type", "2").put(
                        "cancelType",
                        if (countdownSeconds > 0) {
                            "无责取消"
                        } else {
                            "有责取消"
                        }
                    ).put("orderId", orderId).getParams()
                )
                // The dialog reference is captured after show, so confirming closes the same
                // instance it came from.
                cancelWithFaultDialog?.dismiss()
            }
        })
        closeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (ClickGuard.isFastClick(v)) return
                cancelWithFaultDialog?.dismiss()
            }
        })
    }

    /**
     * Shows the presenter's error message in an alert titled as a cancel failure; its item
     * listener does nothing.
     */
    override fun onError(error: String) {
        MultiDialogView.Builder(
            getActivity(),
            MultiDialogView.Style.Alert,
            5,
            "showCancelFailDialog"
        )
            .setTitle("取消失败")
            .setMessage(error)
            .setDestructiveButtons(getString(R.string.i_know))
            .setOnDialogItemClickListener(object : BaseDialogHelper() {
                override fun onDialogItemClick(dialog: Any, index: Int) {}
            })
            .create()
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "上报结果"
        // The ids go to the presenter before loadDetail, so the request targets this report and
        // order.
        presenter.setReportId(this.reportId)
        presenter.setOrderId(orderId)
        presenter.loadDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears pending ticks so the handler stops updating this activity's views once it is
        // destroyed.
        countdownHandler.removeCallbacksAndMessages(null)
    }
}
