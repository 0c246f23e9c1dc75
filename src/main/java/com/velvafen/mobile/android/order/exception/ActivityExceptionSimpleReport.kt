/*
 * Shows a one-page exception report for an order, filled from a reason detail passed in by the
 * router, and asks for confirmation before submitting. ARouter fills orderId, reportType and
 * reasonDetail, and the activity component supplies the presenter. onCreate then hands these to
 * the presenter and fills the views. The submit button opens a confirm dialog whose positive
 * button calls presenter.submitReport, and the background view forwards taps to the presenter.
 * onOrderAction closes the screen and opens a follow-up screen chosen by reportType.
 */
package com.velvafen.mobile.android.order.exception

import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.contract.view.ReportActionListener
import com.velvafen.mobile.android.order.exception.presenter.ExceptionReportPresenter3
import com.velvafen.mobile.android.pojo.exceptionreport.ExceptionReasonDetail
import com.pelbeza.commons.tools.PhoneUtil as PhoneUtils
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.ViewUtils
import com.pelbeza.commons.tools.ext.click
import kotlinx.android.synthetic.main.activity_exception_simple_report.*
import javax.inject.Inject

@Route(path = "/exception_simple_report/activity")
class ActivityExceptionSimpleReport : ImdadaActivity(), ReportActionListener {

    @Inject
    lateinit var presenter: ExceptionReportPresenter3

    @Autowired(name = "order_id")
    @JvmField
    var orderId: Long = 0L

    @Autowired(name = "type")
    @JvmField
    var reportType = 0

    @Autowired(name = "reason_detail")
    @JvmField
    var reasonDetail: ExceptionReasonDetail? = null

    private var dialogView: MultiDialogView? = null

    override fun initView() {
        super.initView()
        // Router fields are filled before the presenter is injected, and both must be set before
        // onCreate reads orderId, reasonDetail and presenter.
        ARouter.getInstance().inject(this)
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "异常上报"
        // The presenter is set up before the views are filled, because onCloseClicked reads
        // presenter.defaultUploadReason.
        presenter.init(orderId)
        presenter.reasonDetail = reasonDetail
        onCloseClicked()

        tv_submit.click {
            onBackClicked()
        }

        v_background.click {
            onFeedbackSent()
        }
    }

    /**
     * When reasonDetail is null nothing here runs, so root and the texts stay as the layout
     * defines them.
     */
    private fun onCloseClicked() {
        reasonDetail?.let {
            // The background view is shown only for report types 6 and 7; for example, type 18
            // passes false to setVisibility.
            ViewUtils.visible(root)

            (reportType in listOf(6, 7)).let { isExceptionReason ->
                ViewUtils.setVisibility(v_background, isExceptionReason)
            }

            tv_title.text = it.reasonTitle
            tv_content.text = presenter.defaultUploadReason

            tv_supplier_name.text = it.extendInfo?.supplierName
            tv_supplier_address.text = it.extendInfo?.supplierAddress
            // Both a null tip and an empty tip remove tv_tips from the layout.
            if (TextUtils.isEmpty(it.tip)) {
                ViewUtils.gone(tv_tips)
            } else {
                ViewUtils.visible(tv_tips)
                tv_tips.text = it.tip
            }
        }
    }

    private fun onBackClicked() {
        dialogView?.let { if (it.isShowing()) return }//消除快速点击导致多个 dialog 弹出

        // The dialog is built once and reused. If extendInfo is null the method returns with no
        // dialog, and dialogView stays null, so the next tap tries again. The !! throws if
        // reasonDetail is null.
        if (dialogView == null) {
            reasonDetail!!.extendInfo?.let {
                dialogView = MultiDialogView.Builder(
                    getActivity(),
                    MultiDialogView.Style.Alert,
                    2,
                    "confirmReportExceptionSupplier"
                )
                    .setTitle(it.confirmTitle ?: "")
                    .setMessage(it.confirmMsg ?: "")
                    .setPositiveButtons("确认上报")
                    .setNegativeButton(getString(R.string.cancel))
                    .setOnItemClickListener(object : DialogItemClickListener() {
                        override fun onDialogItemClick(dialog: Any, position: Int) {
                            // Position 0 is the "确认上报" button; any other position, such as cancel,
                            // only lets the dialog handle itself.
                            if (position == 0) {
                                presenter.submitReport()
                            }
                        }
                    })
                    .create()
            } ?: return
        }
        dialogView?.show()
    }

    private fun onFeedbackSent() {
        presenter.onBackgroundClick()
    }

    override fun onOrderAction(orderId: Long, reportId: Long) {
        // The screen finishes before navigating. Types 6, 7 and 18 open the same result screen, 21
        // to 28 also pass reportType on, 17, 19 and 20 open the detail screen, and any other type
        // just closes.
        finish()
        when (reportType) {
            18 -> AppNavigator.toExceptionResult(orderId, reportId)

            6,
            7 -> AppNavigator.toExceptionResult(orderId, reportId)

            21,
            22,
            23,
            24,
            25,
            26,
            27,
            28 -> AppNavigator.toExceptionTypeResult(orderId, reportId, reportType)

            17,
            19,
            20 -> AppNavigator.toExceptionDetail(orderId, reportId)

            else -> Unit
        }
    }

    override fun dialPhone(number: String) {
        // Phone calls requested through the listener are handed to PhoneUtil with this activity as
        // context.
        PhoneUtils.callPhone(this, number)
    }

    override fun getLayoutId() = R.layout.activity_exception_simple_report
}
