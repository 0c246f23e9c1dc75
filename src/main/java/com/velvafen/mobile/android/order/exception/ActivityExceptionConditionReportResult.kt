/*
 * Shows the outcome of an exception report for one order: while the report awaits review it shows
 * a countdown, and after review it shows the result, any evidence images and follow-up buttons.
 * onCreate passes the injected order and report id to the presenter and asks it for the report
 * detail. The presenter answers through the view methods, and showReportDetail picks the layout.
 * When the countdown ends the detail is requested again, so a pending report keeps refreshing
 * until a decision arrives.
 */
package com.velvafen.mobile.android.order.exception

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.event.ContinueDeliveryEvent
import com.velvafen.mobile.delivery.event.ExceptionClosePageEvent
import com.velvafen.mobile.android.mvp.view.ExceptionConditionReportView
import com.velvafen.mobile.android.order.exception.adapter.ExceptionReportResultImgsAdatper
import com.velvafen.mobile.android.order.exception.presenter.ExceptionReportPresenter
import com.velvafen.mobile.android.order.exception.view.ExceptionCountDownView
import com.velvafen.mobile.android.pojo.exceptionreport.ExceptionReportDetail
import com.velvafen.mobile.android.pojo.v2.Order
import com.velvafen.mobile.android.utils.ActivityImageGallery
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.ListUtil
import com.pelbeza.commons.tools.ViewUtils
import com.pelbeza.commons.tools.click.ClickUtils
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_exception_condition_report_result.*

@Route(path = "/exception_condition_report_result/activity")
class ActivityExceptionConditionReportResult : ImdadaActivity(), ExceptionConditionReportView {

    // Supplied by activityComponent in initView and used from onCreate to onDestroy.
    @Inject lateinit var presenter: ExceptionReportPresenter
    @Autowired(name = "extra_order") @JvmField var order: Order? = null
    // Stays 0 when the intent has no "report_id" extra.
    @Autowired(name = "report_id") @JvmField var reportId: Long = 0

    private var resultType: Int = 0
    // Created in onCreate only when an order is present.
    private var imgAdapter: ExceptionReportResultImgsAdatper? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_exception_condition_report_result
    }

    override fun initView() {
        super.initView()
        // ARouter fills order and reportId from the intent first, then the component injects the
        // presenter.
        ARouter.getInstance().inject(this)
        activityComponent.inject(this)
    }

    override fun onDestroy() {
        // The presenter is released before the activity's own teardown.
        presenter.release()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("上报结果")
        // Without an order the presenter gets no order or report id and nothing is requested.
        if (order == null) return
        presenter.setOrder(order!!)
        presenter.setReportId(reportId)
        recycler_view.layoutManager = GridLayoutManager(this, 3)
        imgAdapter = ExceptionReportResultImgsAdatper(arrayListOf())
        imgAdapter!!.bindToRecyclerView(recycler_view)
        // A tap opens the gallery at the tapped position over the adapter's whole list, which is
        // treated as image strings.
        imgAdapter!!.setOnItemClickListener { adapter, _, position ->
            val info = ActivityImageGallery.GalleryInfo()
            info.setListPosition(position)
            info.setImageList(adapter.data as List<String>)
            val intent = ActivityImageGallery.createIntent(this, info)
            startActivity(intent)
        }
        // The first request; its reply arrives through showReportDetail.
        presenter.requestReportDetail()
        // Re-requesting on each countdown end lets a pending report move to the result layout once
        // it has been reviewed.
        view_count_down.setOnCountDownFinishListener(object : ExceptionCountDownView.OnCountDownFinishListener {
            override fun onCountDownFinish() {
                presenter.requestReportDetail()
            }
        })
    }

    // Null replies are ignored and root is shown only once a detail arrives. auditResult 0 selects
    // the pending layout. Any other value selects the result layout; there, 1 gets the approved
    // icon and, for example, 2 gets the failed icon.
    override fun showReportDetail(reportDetail: ExceptionReportDetail?) {
        if (reportDetail == null) return
        ViewUtils.ViewVisibility.show(root)
        if (reportDetail.auditResult != 0) {
            showResultState(1, reportDetail)
        } else {
            showResultState(0, reportDetail)
        }
    }

    override fun showCancelFailDialog(rejectReason: String) {
        // Shows the presenter's reject reason with a single acknowledge button whose click does
        // nothing.
        MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 5, "showCancelFailDialog")
            .setTitle("取消失败")
            .setMessage(rejectReason)
            .setPositiveButtons(arrayOf(getString(R.string.i_know)))
            .setOnDialogItemClickListener(NoOpDialogItemListener())
            .create().show()
    }

    // Both events are posted before finish so that listeners can react while this screen closes.
    override fun closeAfterReport() {
        eventBus.post(ExceptionClosePageEvent())
        eventBus.post(ContinueDeliveryEvent())
        finish()
    }

    // In the approved case this greys out the no-fault cancel button.
    override fun disableRightButton() {
        btn_result_right.isEnabled = false
    }

    // Sets up the pending layout (type 0) or the reviewed layout (type 1). The tip and button
    // setup depends on processType and, in the reviewed layout, also on auditResult.
    private fun showResultState(type: Int, detail: ExceptionReportDetail) {
        resultType = type
        when (resultType) {
            0 -> {
                //待审核
                ViewUtils.ViewVisibility.show(layout_counting)
                ViewUtils.ViewVisibility.hide(layout_result)
                tv_count_title.text = detail.title
                tv_count_content.text = detail.content
                // surplusWaitTime seeds the timer, and onCreate's finish listener re-requests the
                // detail when it runs out.
                view_count_down.setCountDownTime(detail.surplusWaitTime)
                view_count_down.start()

                when (detail.processType) {
                    // Only these process types get the buttons' text and click actions set here.
                    // Any other type only shows the tip.
                    12, 13, 14, 16 -> {
                        btn_left.text = "返回上报列表"
                        // Going back only finishes this screen, without the events that
                        // closeAfterReport posts.
                        ClickUtils.setOnSingleClickListener(btn_left) { finish() }
                        btn_right.text = "继续配送"
                        ClickUtils.setOnSingleClickListener(btn_right) { closeAfterReport() }
                        if (TextUtils.isEmpty(detail.tip)) {
                            ViewUtils.ViewVisibility.hide(tv_tips_counting)
                        } else {
                            ViewUtils.ViewVisibility.show(tv_tips_counting)
                            tv_tips_counting.text = detail.tip
                        }
                    }
                    else -> {
                        // The tip view is shown here even when the tip is empty.
                        ViewUtils.ViewVisibility.show(tv_tips_counting)
                        tv_tips_counting.text = detail.tip
                    }
                }
            }
            1 -> {
                //审核结果
                ViewUtils.ViewVisibility.hide(layout_counting)
                ViewUtils.ViewVisibility.show(layout_result)
                tv_result_title.text = detail.title
                tv_result_content.text = detail.content
                if (detail.auditResult == 1) {
                    iv_result.setImageResource(R.drawable.icon_exception_report_ok)
                } else {
                    iv_result.setImageResource(R.drawable.icon_exception_report_fail)
                }
                when (detail.processType) {
                    12, 13, 14, 16 -> {
                        // Approved: the left button continues delivery and the right button
                        // requests a no-fault cancel with cancelReport(1).
                        if (detail.auditResult == 1) {
                            if (TextUtils.isEmpty(detail.tip)) {
                                ViewUtils.ViewVisibility.hide(tv_tips_result)
                            } else {
                                ViewUtils.ViewVisibility.show(tv_tips_result)
                                tv_tips_result.text = detail.tip
                            }
                            btn_result_left.text = "继续配送"
                            ClickUtils.setOnSingleClickListener(btn_result_left) { closeAfterReport() }
                            btn_result_right.text = "无责取消"
                            ClickUtils.setOnSingleClickListener(btn_result_right) { presenter.cancelReport(1) }
                            // A positive tick, for example 30, starts the presenter's cancel
                            // countdown. A value of 0 or below disables the cancel button at once.
                            if (detail.countDownTick > 0) {
                                presenter.startCancelCountDown(detail.countDownTick)
                            } else {
                                btn_result_right.isEnabled = false
                            }
                        } else {
                            // Rejected: the tip is hidden, evidence images are loaded, and the
                            // left button opens the force-cancel confirmation.
                            ViewUtils.ViewVisibility.hide(tv_tips_result)
                            // An empty or null list leaves the adapter's current images in place.
                            if (!ListUtil.isEmpty(detail.imgs)) {
                                imgAdapter!!.replaceData(detail.imgs)

                            }
                            btn_result_left.text = "强制取消"
                            ClickUtils.setOnSingleClickListener(btn_result_left) { onCloseClicked() }
                            btn_result_right.text = "继续配送"
                            ClickUtils.setOnSingleClickListener(btn_result_right) { closeAfterReport() }
                        }
                    }
                    else -> {
                        // For other process types the tip is shown as it is, even when empty.
                        ViewUtils.ViewVisibility.show(tv_tips_result)
                        tv_tips_result.text = detail.tip
                    }
                }
            }
        }
    }

    // Asks for confirmation before a forced cancel. Position 0 is the single positive button and
    // calls cancelReport(2); any other position does nothing.
    private fun onCloseClicked() {
        MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 2, "confirmReportExceptionForceCancel")
            .setTitle("确认强制取消")
            .setMessage("强制取消后（不会拉黑），可在【服务中心】-【罚单中心】进行申诉")
            .setPositiveButtons(arrayOf("确认取消")).setNegativeButton(getString(R.string.cancel))
            .setOnDialogItemClickListener(object : DialogItemClickListener() {
                override fun onDialogItemClick(ctx: Any, position: Int) {
                    if (position == 0) {
                        presenter.cancelReport(2)
                    }
                }
            }).create().show()
    }

    // Ignores every click; used by the cancel-failure dialog, whose only button just closes it.
    class NoOpDialogItemListener : DialogItemClickListener() {
        override fun onDialogItemClick(o: Any, i: Int) {}
    }

    companion object
}
