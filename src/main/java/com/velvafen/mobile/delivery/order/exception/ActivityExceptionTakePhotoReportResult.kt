/*
 * Shows the outcome of an exception report for an order and offers follow-up actions. ARouter
 * fills reportId and orderId, and onLayoutReady injects the presenter. onCreate then hands both
 * ids to the presenter and asks it to load the detail. The presenter answers through the
 * RetryableDetailView callbacks: onDetailLoaded fills the result views and, for some process
 * types, wires the two buttons, while onError shows a failure dialog. onRetry ends the flow by
 * posting two events and finishing the page.
 */
package com.velvafen.mobile.delivery.order.exception

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportDetail
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_exception_take_photo_report_result.*
import app.exception.binding.view.RetryableDetailView
import app.exception.report.ExceptionCancelPresenter
import app.dialog.callback2.BaseDialogHelper
import app.util3.ViewUtils
import k.y.a.f.capture.subscribeThrottledClick

@Route(path = "/exception_take_photo_result/activity")
class ActivityExceptionTakePhotoReportResult : ImdadaActivity(), RetryableDetailView {

    /**
     * 异常ID
     */
    @JvmField
    @Autowired(name = "report_id")
    var reportId: Long = 0L
    /**
     * 订单ID
     */
    @JvmField
    @Autowired(name = "order_id")
    var orderId: Long = 0L

    @Inject lateinit var presenter: ExceptionCancelPresenter

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Fills the @Autowired reportId and orderId from the route extras; this must happen before
        // onCreate copies them to the presenter.
        ARouter.getInstance().inject(this)
        activityComponent.openExceptionTakePhotoReportResult(this)
    }

    override fun getLayoutId() = R.layout.activity_exception_take_photo_report_result

    /**
     * Also the left button's action: posts ExceptionClosePageEvent and then
     * RefreshOrderDetailEvent, and only after both finishes this page.
     */
    override fun onRetry() {
        eventBus.post(ExceptionClosePageEvent())
        eventBus.post(RefreshOrderDetailEvent())
        finish()
    }

    /**
     * 加载成功
     *
     */
    override fun onDetailLoaded(detail: ExceptionReportDetail?) {
        // A null detail changes nothing here, so the views keep whatever state the layout gave
        // them.
        if (detail != null) {
            ViewUtils.show(root)
            iv_result.setImageResource(R.drawable.icon_exception_report_ok)
            tv_result_title.text = detail.title
            tv_result_content.text = detail.content
            // Only process types 8, 11 and 15 get button texts and click handlers here; for any
            // other value, e.g. 9, both buttons are left exactly as the layout defines them.
            if (detail.processType in intArrayOf(8, 11, 15)) {
                btn_left.text = "继续配送"
                btn_left.subscribeThrottledClick {
                    onRetry()
                }
                btn_right.text = "无责取消"
                btn_right.subscribeThrottledClick {
                    presenter.cancelOrder(1)
                }
            }
        }
    }

    override fun onError(errMsg: String) {
        // Shows the error text in an alert titled as a cancel failure; the button's click handler
        // runs no code of its own.
        MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 5, "showCancelFailDialog")
                .setTitle("取消失败")
                .setMessage(errMsg)
                .setDestructiveButtons(getString(R.string.i_know))
                .setItemClickListener(object : BaseDialogHelper() {
                    override fun onDialogItemClick(o: Any, i: Int) {
                    }
                })
                .create().show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "上报结果"

        // presenter is lateinit, so onLayoutReady must already have injected it (and the ids) by
        // this point or this line throws; the ids are set before loadDetail is called.
        presenter.orderId = orderId
        presenter.reportId = reportId

        presenter.loadDetail()
    }


}
