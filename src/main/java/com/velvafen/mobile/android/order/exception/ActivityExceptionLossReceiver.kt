/*
 * Shows the details of a reported loss-receiver exception for one order and lets the user confirm
 * the report or send feedback. ARouter fills orderId, exceptionType and reasonDetail, and the
 * activity component fills the presenter, both in initView. onCreate then hands the order id and
 * reason detail to the presenter, fills the views and wires two click handlers. finishAndOpenOrder
 * and callPhone are the view callbacks that close this screen for the order page or open the phone
 * dialer.
 */
package com.velvafen.mobile.android.order.exception

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.common.base.ImdadaActivity
import com.velvafen.mobile.android.order.exception.contract.ExceptionLossReceiverView
import com.velvafen.mobile.android.order.exception.presenter.ExceptionLossReceiverPresenter
import com.velvafen.mobile.android.pojo.exceptionreport.ExceptionReasonDetail
import com.pelbeza.commons.tools.PhoneUtil as PhoneUtils
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.pelbeza.commons.tools.ViewUtils
import com.pelbeza.commons.tools.ext.click as onClick
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_exception_loss_receiver.*

@Route(path = "/exception_loss_receiver/activity")
class ActivityExceptionLossReceiver : ImdadaActivity(), ExceptionLossReceiverView {
    @Inject
    lateinit var presenter: ExceptionLossReceiverPresenter

    // Built lazily on the first submit tap and kept, so later taps reuse the same dialog.
    private var confirmDialog: MultiDialogView? = null

    @JvmField
    @Autowired(name = "order_id")
    var orderId: Long = 0

    // Compared with 1 in onCloseClicked to decide whether v_background is visible; stays 0 when
    // the route carries no "type".
    @JvmField
    @Autowired(name = "type")
    var exceptionType: Int = 0

    @JvmField
    @Autowired(name = "reason_detail")
    var reasonDetail: ExceptionReasonDetail? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_exception_loss_receiver
    }

    override fun initView() {
        super.initView()
        // Both injections have to be done before onCreate reads orderId, reasonDetail and
        // presenter. ARouter copies the route extras into the @Autowired fields, and the component
        // fills the @Inject presenter.
        ARouter.getInstance().inject(this)
        activityComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = "异常上报"
        // Passed before the views are filled because onCloseClicked asks the presenter for
        // getContentText.
        presenter.setOrderId(orderId)
        presenter.setReasonDetail(reasonDetail)

        onCloseClicked()

        tv_submit.onClick(
            action = { onBackClicked() }
        )
        v_background.onClick(
            action = { onFeedbackSent() }
        )
    }

    private fun onCloseClicked() {
        // Without a reason detail the method returns before root is shown, and no text is filled.
        // Otherwise an exceptionType of 1 makes v_background visible, and any other value does
        // not.
        val reasonDetail = reasonDetail ?: return
        ViewUtils.show(root)
        ViewUtils.setVisible(v_background, exceptionType == 1)
        tv_title.text = reasonDetail.reasonTitle
        tv_content.text = presenter.getContentText()
        tv_receiver_name.text = reasonDetail.extendInfo?.receiverName
        tv_receiver_address.text = reasonDetail.extendInfo?.receiverAddress
        tv_tips.text = reasonDetail.tip
    }

    private fun onBackClicked() {
        // A tap while the dialog is open is ignored, so repeated taps cannot stack dialogs.
        if (confirmDialog != null && confirmDialog!!.isShowing) {
            return
        } else if (confirmDialog == null) {
            // Expects reasonDetail to be set. Without extendInfo no dialog is built, and because
            // confirmDialog stays null the next tap tries again.
            val extendInfo = reasonDetail!!.extendInfo ?: return

            confirmDialog = MultiDialogView.Builder(
                activity,
                MultiDialogView.Style.Alert,
                2,
                "confirmReportExceptionReceiver"
            )
                .setTitle(extendInfo.confirmTitle ?: "")
                .setMessage(extendInfo.confirmMsg ?: "")
                .setButtons("确认上报")
                .addButton(getString(R.string.cancel))
                .setOnItemClickListener2(object : DialogItemClickListener() {
                    override fun onDialogItemClick(item: Any, position: Int) {
                        // Position 0 is the first button, set through setButtons, so only the
                        // confirm button calls submit.
                        if (position == 0) {
                            presenter.submit()
                        }
                    }
                }).build()
        }

        confirmDialog?.show()
    }

    private fun onFeedbackSent() {
        presenter.sendFeedback()
    }

    override fun finishAndOpenOrder(orderId: Long, reasonId: Long) {
        // The order page opens after this screen has been told to finish, so this screen does not
        // stay under it.
        finish()
        AppNavigator.openOrder(orderId, reasonId)
    }

    override fun callPhone(number: String) {
        PhoneUtils.callSysPhoneUI(this, number)
    }
}
