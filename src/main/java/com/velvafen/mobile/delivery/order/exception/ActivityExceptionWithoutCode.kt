/*
 * Shows the details of a reportable exception reason for an order and allows the report only after
 * two send steps. ARouter supplies the order and reason detail, and onLayoutReady injects the
 * presenter. onCreate copies both onto the presenter, binds the buttons and sets each step row
 * from the presenter's records. The SMS and voice send buttons call the presenter's two cancel
 * methods, and onLoadStart and onLoadEnd switch the matching rows to finished. Submitting requires
 * both records and then opens a confirmation dialog prebuilt in showReasonDetail, whose item 0
 * calls reportException.
 */
package com.velvafen.mobile.delivery.order.exception

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReasonDetail
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_exception_without_code.*
import app.exception.binding.view.LoadingView2
import app.exception.report.ExceptionReportPresenter4
import app.dialog.callback2.BaseDialogHelper
import app.util3.ViewUtils
import k.y.a.f.capture.subscribeThrottledClick

@Route(path = "/exception_without_code/activity")
class ActivityExceptionWithoutCode : ImdadaActivity(), LoadingView2 {

    @Inject lateinit var presenter: ExceptionReportPresenter4

    /**
     * 订单
     */
    @JvmField
    @Autowired(name = "extra_order")
    var extraOrder: Order? = null
    /**
     * 可上报的异常原因详情
     */
    @JvmField
    @Autowired(name = "reason_detail")
    var reasonDetail: ExceptionReasonDetail? = null

    /**
     * Built in showReasonDetail only when the reason has extendInfo; while it is null, submit does
     * nothing even after both steps are done.
     */
    var confirmDialog: MultiDialogView.Builder? = null

    /**
     * Marks the SMS step finished, the same view change onCreate makes when hasSmsRecord() is
     * true.
     */
    override fun onLoadStart() {
        ViewUtils.hide(tv_msg_send)
        ViewUtils.show(layout_msg_finish)
    }

    /**
     * Marks the voice step finished, mirroring the hasVoiceRecord() branch in onCreate.
     */
    override fun onLoadEnd() {
        ViewUtils.hide(tv_voice_send)
        ViewUtils.show(layout_voice_finish)
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        ARouter.getInstance().inject(this)
        activityComponent.openExceptionWithoutCode(this)
    }


    override fun getLayoutId() = R.layout.activity_exception_without_code

    /**
     * 显示二次确认弹窗
     */
    private fun confirmReportExceptionWithoutCode() {
        if (confirmDialog != null) {
            confirmDialog!!.create().show()
        }
    }

    /**
     * 显示异常原因详情
     */
    private fun showReasonDetail() {
        // Assumes reasonDetail is non-null, which onCreate checks before calling this; each !!
        // would throw otherwise.
        ViewUtils.show(root)
        tv_title.text = reasonDetail!!.reasonTitle
        tv_content.text = reasonDetail!!.reasonContent
        tv_tips.text = reasonDetail!!.tip


        if (reasonDetail!!.extendInfo != null) {
            tv_sms_msg.text = reasonDetail!!.extendInfo!!.smsMsg
            tv_voice_msg.text = reasonDetail!!.extendInfo!!.voiceMsg

            // 预先创建确认弹窗，点击上报时再显示
            confirmDialog = MultiDialogView.Builder(getActivity(), MultiDialogView.Style.Alert, 2, "confirmReportExceptionWithoutCode")
                    .setTitle(reasonDetail!!.extendInfo!!.confirmTitle)
                    .setMessage(reasonDetail!!.extendInfo!!.confirmMsg)
                    .setDestructiveButtons("确认上报")
                    .setCancelText(getString(R.string.cancel))
                    .setItemClickListener(object : BaseDialogHelper() {
                        override fun onDialogItemClick(o: Any, i: Int) {
                            // Only item index 0 starts the report; any other index runs no code
                            // here.
                            if (i == 0) {
                                presenter.reportException()
                            }
                        }
                    })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "异常上报"

        // Without both extras the page keeps only its title: the presenter gets no data, no click
        // handlers are bound and the reason detail is not shown.
        if (extraOrder == null || reasonDetail == null) {
            return
        }


        // Set before the record checks and click handlers below make use of the presenter.
        presenter.order = extraOrder
        presenter.exceptionReasonDetail = reasonDetail

        tv_msg_send.subscribeThrottledClick {
            presenter.cancelOrderV2()
        }
        tv_voice_send.subscribeThrottledClick {
            presenter.cancelOrder()
        }
        tv_submit.subscribeThrottledClick {
            // Submit proceeds only when both steps have a record. For example, if the SMS was sent
            // but the voice message was not, the toast is shown instead.
            if (presenter.hasVoiceRecord() && presenter.hasSmsRecord()) {
                confirmReportExceptionWithoutCode()
            } else {
                DDToast.showToast("需全部操作“发送”后才能上报")
            }
        }

        // The initial state of each row comes from the presenter's existing records, and each row
        // shows either its send button or its finished layout, never both.
        if (presenter.hasSmsRecord()) {
            ViewUtils.hide(tv_msg_send)
            ViewUtils.show(layout_msg_finish)
        } else {
            ViewUtils.show(tv_msg_send)
            ViewUtils.hide(layout_msg_finish)
        }
        if (presenter.hasVoiceRecord()) {
            ViewUtils.hide(tv_voice_send)
            ViewUtils.show(layout_voice_finish)
        } else {
            ViewUtils.show(tv_voice_send)
            ViewUtils.hide(layout_voice_finish)
        }

        // Runs last, after the presenter has its data; it fills the texts and may build
        // confirmDialog.
        showReasonDetail()
    }
}
