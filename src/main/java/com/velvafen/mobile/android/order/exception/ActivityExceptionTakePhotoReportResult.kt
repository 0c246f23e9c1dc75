/*
 * Shows the result of a photo exception report and offers follow-up actions. onCreate hands
 * orderId and reportId to ExceptionReportPresenter5 and asks it to load the detail.
 * showReportDetail fills the result views. It adds "continue delivery" and "cancel without
 * liability" buttons only for certain process types. Continuing posts close and continue-delivery
 * events and finishes the page. A failed cancel is shown in an alert whose only button does
 * nothing extra.
 */
package com.velvafen.mobile.android.order.exception

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.contract.view.ExceptionReportView
import com.velvafen.mobile.android.event.ContinueDeliveryEvent
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.android.order.exception.presenter.ExceptionReportPresenter5
import com.velvafen.mobile.android.pojo.exceptionreport.ExceptionReportDetail
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.ViewUtils
import com.pelbeza.commons.tools.ext.click as clickNoRepeat
import javax.inject.Inject

@Route(path = "/exception_take_photo_result/activity")
class ActivityExceptionTakePhotoReportResult : ImdadaActivity(), ExceptionReportView {

    @Inject
    lateinit var presenter: ExceptionReportPresenter5

    /**
     * Routing extras copied into the presenter in onCreate. Both stay 0 when the caller omits
     * them.
     */
    @Autowired(name = "report_id")
    @kotlin.jvm.JvmField var reportId: Long = 0

    @Autowired(name = "order_id")
    @kotlin.jvm.JvmField var orderId: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "上报结果"
        // Both ids are set before loadReportDetail because the presenter loads by these values.
        presenter.setOrderId(orderId)
        presenter.setReportId(reportId)
        presenter.loadReportDetail()
    }

    override fun initView() {
        super.initView()
        ARouter.getInstance().inject(this)
        activityComponent.inject(this)
    }

    /**
     * Posts the close request for other exception pages first, then the continue-delivery event,
     * and only then finishes this page.
     */
    override fun finishWithRefresh() {
        eventBus.post(ExceptionClosePageEvent())
        eventBus.post(ContinueDeliveryEvent())
        finish()
    }

    override fun showCancelFailDialog(errMsg: String) {
        MultiDialogView.Builder(
            activity,
            MultiDialogView.Style.Alert,
            5,
            "showCancelFailDialog"
        )
            .setTitle("取消失败").setMessage(errMsg)
            .setButtons(arrayOf(getString(R.string.i_know)))
            .setOnItemClickListener(NoOpDialogListener())
            .create()
            .show()
    }

    // 拍照上报
    override fun showReportDetail(detail: ExceptionReportDetail?) {
        // A null detail leaves root unshown, so the page stays blank.
        if (detail == null) {
            return
        }
        ViewUtils.show(findViewById<LinearLayout>(R.id.root))

        findViewById<ImageView>(R.id.iv_result).setImageResource(R.drawable.icon_exception_report_ok)

        findViewById<TextView>(R.id.tv_result_title).text = detail.title

        findViewById<TextView>(R.id.tv_result_content).text = detail.content

        // Only process types 8, 11 and 15 get button labels and click handlers. Any other type
        // leaves both buttons as the layout defines them, with no action attached.
        when (detail.processType) {
            8, 11, 15 -> {
                findViewById<TextView>(R.id.btn_left).text = "继续配送"
                findViewById<TextView>(R.id.btn_left).clickNoRepeat {
                    finishWithRefresh()
                }
                findViewById<TextView>(R.id.btn_right).text = "无责取消"
                findViewById<TextView>(R.id.btn_right).clickNoRepeat {
                    // Requests cancellation through the presenter with argument 1.
                    presenter.cancelOrder(1)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_exception_take_photo_report_result
    }

    /**
     * 取消失败提示框点击监听
     */
    class NoOpDialogListener : DialogItemClickListener() {

        /**
         * Clicks are deliberately ignored; the alert only informs the courier.
         */
        override fun onDialogItemClick(item: Any, which: Int) {
            // nothing
        }
    }
}
