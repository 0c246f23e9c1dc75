/*
 * Shows the result of an exception report at once, with no countdown, for the order and report
 * passed as route extras. onCreate gives both ids to DirectResultPresenter and calls start(); the
 * presenter answers through showResult, which fills the page and wires two buttons. The left
 * button always continues delivery via closePage. The right button cancels through
 * presenter.cancelOrder: directly with code 1, or for process types 19 and 20 with code 3 after a
 * confirmation dialog. Cancel failures come back through showCancelFail.
 */
package com.velvafen.mobile.android.order.exception

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.contract.view.DirectResultView
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.event.ContinueDeliveryEvent
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.android.order.exception.presenter.DirectResultPresenter
import com.velvafen.mobile.android.pojo.exceptionreport.ExceptionReportDetail
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import app.util3.ViewUtils.gone
import app.util3.ViewUtils.show as visible
import com.pelbeza.commons.tools.ext.click as clicks
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_exception_simple_report_direct_result.*

@Route(path = "/exception_simple_report_direct_result/activity")
class ActivityExceptionSimpleReportDirectResult : ImdadaActivity(), DirectResultView {

    // Supplied by activityComponent.inject in initView and first used in onCreate after
    // super.onCreate.
    @Inject
    lateinit var presenter: DirectResultPresenter
    // Set from the order_id route extra by ARouter.inject in initView, otherwise it keeps its 0
    // default.
    @Autowired(name = "order_id")
    @JvmField var orderId: Long = 0
    @Autowired(name = "report_id")
    @JvmField var reportId: Long = 0


    override fun getLayoutId(): Int {
        return R.layout.activity_exception_simple_report_direct_result
    }

    override fun initView() {
        super.initView()
        // Route extras fill orderId and reportId here, before the dependency injection that
        // supplies presenter.
        ARouter.getInstance().inject(this)
        activityComponent.inject(this)

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "上报结果"
        // Both ids reach the presenter before start(), which is the only load call in this
        // activity.
        presenter.reportId = reportId
        presenter.orderId = orderId
        presenter.start()
    }

    override fun closePage() {
        eventBus.post(ExceptionClosePageEvent())
        eventBus.post(ContinueDeliveryEvent())
        finish()
    }

    override fun showCancelFail(errMsg: String) {
        // Shows the presenter's error text in an alert with a single acknowledgement button.
        MultiDialogView
                .Builder(activity, MultiDialogView.Style.Alert, 5, "showCancelFailDialog")
                .setTitle("取消失败")
                .setMessage(errMsg)
                .setButtons(arrayOf(getString(R.string.i_know)))
                .setOnItemClickListener(DirectCancelFailDialogListener())
                .create()
                .show()
    }

    override fun showResult(detail: ExceptionReportDetail?) {
        // A null detail does nothing, and root stays in whatever state the layout gives it.
        detail?.let {
            root.visible()
            // The ok icon is used for every detail here, unlike the counting page, which switches
            // icons by audit result.
            iv_result.setImageResource(R.drawable.icon_exception_report_ok)
            tv_result_title.text = it.title
            tv_result_content.text = it.content

            if (!TextUtils.isEmpty(it.tip)) {
                tv_tips.text = it.tip
                tv_tips.visible()
            } else {
                tv_tips.gone()
            }

            // Continuing delivery goes through closePage, which posts the close and
            // continue-delivery events and then finishes.
            btn_left.text = "继续配送"
            btn_left.clicks {
                closePage()
            }
            // process types 19 and 20 only offer a cancel with duty
            if (listOf(19, 20).contains(it.processType)) {
                btn_right.text = "有责取消"
                btn_right.clicks {
                    onCloseClicked()
                }
            } else {
                btn_right.text = "无责取消"
                btn_right.clicks {
                    presenter.cancelOrder(1)
                }
            }

        }
    }

    // A confirmation step sits before the cancel with duty, since its message warns that the
    // penalty applies right after submitting.
    private fun onCloseClicked() {
        MultiDialogView
                .Builder(activity, MultiDialogView.Style.Alert, 2, "showCancelWithDutyDialog")
                .setTitle("有责取消订单")
                .setMessage("提交后将立即处罚，请慎重选择")
                .setButtons(arrayOf("取消订单"))
                .setCancelTitle(getString(R.string.close))
                .setOnItemClickListener(object : DialogItemClickListener() {
                    override fun onDialogItemClick(o: Any, position: Int) {
                        // Position 0 is the single 取消订单 button; any other position does nothing
                        // here, so the order is left as it is.
                        when (position) {
                            0 -> {
                                presenter.cancelOrder(3)
                            }
                        }
                    }
                }).create().show()
    }


    class DirectCancelFailDialogListener : DialogItemClickListener() {
        override fun onDialogItemClick(o: Any, i: Int) {

        }
    }


}
