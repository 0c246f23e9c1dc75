package com.velvafen.mobile.android.order.exception

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.order.exception.contract.ExceptionReportView2
import com.velvafen.mobile.android.order.exception.presenter.ExceptionReportPresenter6
import com.velvafen.mobile.android.pojo.exceptionreport.ExceptionReasonDetail
import com.velvafen.mobile.android.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.ViewUtils
import com.pelbeza.commons.tools.ext.click as clickDelay
import kotlinx.android.synthetic.main.activity_exception_without_code.*
import javax.inject.Inject

@Route(path = "/exception_without_code/activity")
class ActivityExceptionWithoutCode : ImdadaActivity(), ExceptionReportView2 {
    /**
     * Stays null when detail has no extendInfo, so tapping submit then shows nothing.
     */
    private var confirmDialog: MultiDialogView.Builder? = null

    /**
     * Filled by ARouter from the "extra_order" extra; a null value leaves the screen unpopulated.
     */
    @JvmField
    @Autowired(name = "extra_order")
    var order: Order? = null
    @JvmField
    @Autowired(name = "reason_detail")
    var detail: ExceptionReasonDetail? = null

    /**
     * Lateinit, so reading it before the component injection in initView throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: ExceptionReportPresenter6

    override fun getLayoutId(): Int {
        return R.layout.activity_exception_without_code
    }

    override fun initView() {
        super.initView()
        // ARouter fills the @Autowired fields first, then the component supplies the presenter;
        // onCreate needs both to have run.
        ARouter.getInstance().inject(this)
        this.component2.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("异常上报")

        // With either extra missing, no listeners are attached and the content views are never
        // filled.
        if (this.order != null && this.detail != null) {
            this.presenter.setOrder(this.order)
            this.presenter.setReasonDetail(this.detail)

            // Each button only asks the presenter to send; the finished layout appears when the
            // presenter calls back through onCloseClicked or onBackClicked.
            tv_msg_send.clickDelay { presenter.sendSms() }
            tv_voice_send.clickDelay { presenter.sendVoice() }

            tv_submit.clickDelay {
                // Both sends are required: for example, SMS sent but voice not gives the toast
                // instead of the dialog.
                if (presenter.isVoiceSent() && presenter.isSmsSent()) {
                    showConfirmDialog()
                } else {
                    ToastUtils.show("需全部操作“发送”后才能上报")
                }
            }

            // Sets each button's visibility from the presenter's sent flags when the screen is
            // built, instead of assuming nothing has been sent yet.
            if (presenter.isSmsSent()) {
                ViewUtils.hide(tv_msg_send)
                ViewUtils.show(layout_msg_finish)
            } else {
                ViewUtils.show(tv_msg_send)
                ViewUtils.hide(layout_msg_finish)
            }

            if (presenter.isVoiceSent()) {
                ViewUtils.hide(tv_voice_send)
                ViewUtils.show(layout_voice_finish)
            } else {
                ViewUtils.show(tv_voice_send)
                ViewUtils.hide(layout_voice_finish)
            }
            onFeedbackSent()
        }
    }

    /**
     * Shows the root view and copies the reason texts into it; the double-bang calls rely on the
     * null check in onCreate.
     */
    private fun onFeedbackSent() {
        ViewUtils.show(root)
        tv_title.text = detail!!.reasonTitle
        tv_content.text = detail!!.reasonContent
        tv_tips.text = detail!!.tip

        if (detail!!.extendInfo != null) {
            tv_sms_msg.text = detail!!.extendInfo.smsMsg
            tv_voice_msg.text = detail!!.extendInfo.voiceMsg

            // The builder is made once here and built into a new dialog on each submit tap.
            confirmDialog = MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 2, "confirmReportExceptionWithoutCode")
                    .setTitle(detail!!.extendInfo.confirmTitle)
                    .setMessage(detail!!.extendInfo.confirmMsg)
                    .setItems("确认上报")
                    .setCancelText(getString(R.string.cancel))
                    .setOnItemClickListener(object : DialogItemClickListener() {
                        override fun onDialogItemClick(o: Any, i: Int) {
                            // Index 0 is the only item, the confirm entry, so only it submits the
                            // report.
                            if (i == 0) {
                                presenter.submitReport()
                            }
                        }
                    })
        }
    }

    /**
     * Marks the SMS step done by swapping its send button for the finished layout.
     */
    override fun onCloseClicked() {
        ViewUtils.hide(tv_msg_send)
        ViewUtils.show(layout_msg_finish)
    }

    /**
     * Marks the voice step done in the same way as the SMS step.
     */
    override fun onBackClicked() {
        ViewUtils.hide(tv_voice_send)
        ViewUtils.show(layout_voice_finish)
    }

    private fun showConfirmDialog() {
        confirmDialog?.let { it.build().show() }
    }
}
