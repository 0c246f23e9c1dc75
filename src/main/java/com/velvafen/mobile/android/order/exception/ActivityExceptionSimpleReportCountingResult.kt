/*
 * Shows the outcome of an exception report for one order, identified by the order_id and report_id
 * route extras. onCreate hands both ids to CountingResultPresenter and calls start(). Results come
 * back through showResult, which uses auditResult to choose between a waiting countdown, an
 * approved view and a rejected view. When the countdown ends, start() is called again so the
 * presenter is asked for the result anew. Cancelling goes through presenter.cancelOrder, failures
 * are shown by showCancelFail, and closePage posts two events before finishing.
 */
package com.velvafen.mobile.android.order.exception

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.contract.view.CountingResultView
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.event.ContinueDeliveryEvent
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.android.order.exception.presenter.CountingResultPresenter
import com.velvafen.mobile.android.order.exception.view.ExceptionCountDownView
import com.velvafen.mobile.android.pojo.exceptionreport.ExceptionReportDetail
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import app.util3.ViewUtils.gone
import app.util3.ViewUtils.show as visible
import com.pelbeza.commons.tools.ext.click as clicks
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_exception_simple_report_counting_result.*

@Route(path = "/exception_simple_report_counting_result/activity")
class ActivityExceptionSimpleReportCountingResult : ImdadaActivity(), CountingResultView {

  // Filled by activityComponent.inject in initView; onCreate reads it after super.onCreate, so
  // that injection must have run by then.
  @Inject lateinit var presenter: CountingResultPresenter
  // Set from the order_id route extra by ARouter.inject in initView, otherwise it keeps its 0
  // default.
  @Autowired(name = "order_id")
  @JvmField var orderId: Long = 0
  @Autowired(name = "report_id")
  @JvmField var reportId: Long = 0


  override fun getLayoutId(): Int {
    return R.layout.activity_exception_simple_report_counting_result
  }

  override fun initView() {
    super.initView()
    // Route extras are injected into orderId and reportId here, apart from the dependency
    // injection that supplies presenter on the next line.
    ARouter.getInstance().inject(this)
    activityComponent.inject(this)

  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    title = "上报结果"
    // Both ids are set before the first start() call so the presenter has them when it loads.
    presenter.orderId = orderId
    presenter.reportId = reportId
    presenter.start()
    // Each time the countdown started by showCounting reaches its end, start() runs again with the
    // same ids, asking the presenter for the result once more.
    view_count_down.setOnCountDownFinishListener(object : ExceptionCountDownView.OnCountDownFinishListener {
      override fun onCountDownFinish() {
        presenter.start()
      }
    })
  }

  override fun showResult(detail: ExceptionReportDetail?) {
    // A null detail leaves the page as it is; root is made visible only once a detail arrives.
    detail?.let {
      root.visible()
      // 0 shows the countdown, 1 the approved layout and 2 the rejected one; any other value only
      // makes root visible and leaves both sections unchanged.
      when (it.auditResult) {
        0 -> {
          showCounting(it)

        }
        1 -> {

          showAuditOk(it)
        }
        2 -> {
          showAuditFail(it)
        }
      }
    }
  }

  private fun showCounting(it: ExceptionReportDetail) {
    layout_counting.visible()
    layout_result.gone()
    tv_count_title.text = it.title
    tv_count_content.text = it.content
    // surplusWaitTime goes straight to the countdown, whose finish triggers presenter.start()
    // through the listener set in onCreate.
    view_count_down.setCountDownTime(it.surplusWaitTime)
    view_count_down.start()
    // Going back to the list only finishes this page, without posting the events that closePage
    // sends.
    tv_back_list.clicks {
      finish()
    }
  }

  private fun showAuditOk(it: ExceptionReportDetail) {
    view_count_down.visible()
    layout_counting.gone()
    layout_result.visible()
    tv_continue_delivery_result.visible()
    tv_cancel_without_duty.visible()
    tv_result_title.text = it.title
    tv_result_content.text = it.content

    if (!TextUtils.isEmpty(it.tip)) {
      tv_tips.text = it.tip
      tv_tips.visible()
    } else {
      tv_tips.gone()
    }
    iv_result.setImageResource(R.drawable.icon_exception_report_ok)
    // An approved report offers both continuing delivery through closePage and cancelOrder(1), the
    // no-fault cancel labelled just below.
    tv_continue_delivery_result.clicks {
      closePage()
    }
    tv_cancel_without_duty.text = "无责取消"
    tv_cancel_without_duty.clicks {
      presenter.cancelOrder(1)
    }
  }

  private fun showAuditFail(it: ExceptionReportDetail) {
    layout_counting.gone()
    layout_result.visible()
    tv_continue_delivery_result.gone()
    tv_cancel_without_duty.visible()
    tv_result_title.text = it.title
    tv_result_content.text = it.content

    if (!TextUtils.isEmpty(it.tip)) {
      tv_tips.text = it.tip
      tv_tips.visible()
    } else {
      tv_tips.gone()
    }
    iv_result.setImageResource(R.drawable.icon_exception_report_fail)
    // On rejection the separate continue button is hidden, and this button is relabelled to
    // continue delivery, so it closes the page instead of cancelling.
    tv_cancel_without_duty.text = "继续配送"
    tv_cancel_without_duty.clicks {
      closePage()
    }
  }

  // ExceptionClosePageEvent is posted before ContinueDeliveryEvent, and both are posted before
  // finish().
  override fun closePage() {
    eventBus.post(ExceptionClosePageEvent())
    eventBus.post(ContinueDeliveryEvent())
    finish()
  }

  override fun showCancelFail(errorMsg: String) {
    MultiDialogView
        .Builder(activity, MultiDialogView.Style.Alert, 5, "showCancelFailDialog")
        .setTitle("取消失败")
        .setMessage(errorMsg)
        .setButtons(arrayOf(getString(R.string.i_know)))
        .setOnItemClickListener(CountingCancelFailDialogListener())
        .create()
        .show()
  }

  override fun onDestroy() {
    // Stopped before super.onDestroy so that the countdown's finish listener, which calls
    // presenter.start(), is not left running after the page ends.
    view_count_down.stop()
    super.onDestroy()
  }

  class CountingCancelFailDialogListener : DialogItemClickListener() {
    override fun onDialogItemClick(o: Any, i: Int) {

    }
  }


}
