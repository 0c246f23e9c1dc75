/*
 * Shows who to contact (shipper or receiver) for an exception report, offers a call button, and
 * blocks submission until a call is attempted when the detail marks contact as required.
 * onDetailChanged fills the views from attemptContact and hides the component when it is null. A
 * call click sets the shared contacted flag and fires the stored state-change callback. The host
 * can then re-read canSubmit or getCheckState, which combine contacted with validationRequired.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.detail.trycontact

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.exception.ExceptionDetailModel
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast

import app.util3.ViewUtils
import app.core.click.ClickGuard
import app.common.permission.ContactDialogHelper
import app.core.rider.module.order.exception.process.check.CheckStateController
import kotlinx.android.synthetic.main.layout_exception_report_detail_try_contact_simply_process.view.*
import androidx.core.widget.TextViewCompat
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportSubmitModel

/**
 *  异常上报详情 - 尝试联系
 */
class ExceptionReportDetailTryContactSimplyProcessComponent(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs), CheckStateController {

    /**
     * Callback stored for the host; it is invoked after each detail bind and each accepted call
     * click so submit state can be recomputed.
     */
    private var stateChangeListener: (() -> Unit)? = null
    private var contacted: Boolean = false
    private var validationRequired = false

    @SuppressLint("CheckResult")
    override fun onDetailChanged(data: ExceptionDetailModel) {
        data.attemptContact?.apply {
            ViewUtils.show(this@ExceptionReportDetailTryContactSimplyProcessComponent)
            tv_store_name.text = contactName
            tv_supplier_address.text = contactAddress
            val type: Int
            // Any other contactPerson value, including null, is treated as the receiver.
            if (contactPerson == "SENDER") {
                type = CONTACT_TYPE_SENDER
                tv_identity.text = context.getString(R.string.merchant_shipper)
                tv_identity.setBackgroundResource(R.drawable.bg_008cff_round_2dp)
            } else {
                type = CONTACT_TYPE_RECEIVER
                tv_identity.text = context.getString(R.string.receiver)
                tv_identity.setBackgroundResource(R.drawable.bg_receiver_cell)
            }
            btn_call.setOnClickListener(ContactClickListener(type, this@ExceptionReportDetailTryContactSimplyProcessComponent, data))

            //必传是 true，非必传时返回是false，将null也当做非必传
            this@ExceptionReportDetailTryContactSimplyProcessComponent.validationRequired = validationRequired == true
            // Inside apply, validationRequired is attemptContact's nullable flag, so the asterisk
            // appears only when it is exactly true; the cast requires the view's context to be an
            // Activity.
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                tv_title, null, null, if (validationRequired == true) {
                    (context as Activity).getDrawable(R.drawable.ic_asterisk)
                } else {
                    null
                }, null
            )
            // Fired after the required flag is stored so the host sees the new canSubmit value.
            stateChangeListener?.invoke()
        } ?: run {
            DevUtil.d("camera-cv", "ExceptionReportDetailTryContactSimplyProcessComponent:data.attemptContact is null")
            ViewUtils.hide(this@ExceptionReportDetailTryContactSimplyProcessComponent)
        }
    }

    init {
        View.inflate(context, R.layout.layout_exception_report_detail_try_contact_simply_process, this)
    }

    final override fun canSubmit(): Boolean {
        // Example: not required gives true even before any call; required and not yet contacted
        // gives false until the call button is tapped.
        return !validationRequired || contacted
    }

    override fun newCheckComplete(isSubmit: Boolean): Boolean {
        return canSubmit()
    }

    final override fun getCheckState(): Pair<Boolean, String> {
        // The first value is the canSubmit result; the second is always the confirm-report label.
        return newCheckComplete(false) to context.getString(R.string.confirm_report)
    }

    final override fun getErrorMessage(): String {
        return context.getString(R.string.pleaseCallFirstBeforeSubmitting)
    }

    override fun showCheck() {
        // Passing null drops the host callback, so later binds and clicks notify no one.
        setOnStateChangeListener(null)
    }

    override fun hideCheck() {
        // Shows the "call first" error text as a toast.
        DDToast.showMessage(getErrorMessage())
    }

    override fun setOnStateChangeListener(onStateChangeListener: (() -> Unit)?) {
        stateChangeListener = onStateChangeListener
    }

    override fun priority(): Int = CheckStateController.CheckStateDefaults.defaultPriority(this)

    override fun onSubmit(submitModel: ExceptionReportSubmitModel) {
        CheckStateController.CheckStateDefaults.handleSubmitModel(this, submitModel)
    }

    companion object {
        // contact type passed to the contact flow
        private const val CONTACT_TYPE_SENDER = 1
        /**
         * Passed as the type argument to ContactDialogHelper.showFinishContactFlow.
         */
        private const val CONTACT_TYPE_RECEIVER = 2
    }

    private class ContactClickListener(
        private val type: Int,
        private val viewModel: ExceptionReportDetailTryContactSimplyProcessComponent,
        private val model: ExceptionDetailModel
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            // Rapid repeat taps are ignored, so the flow is not opened twice.
            if (ClickGuard.isFastClick(v)) {
                return
            }
            // With a null orderId the tap does nothing and contacted stays false.
            model.orderId?.let {
                // Marked contacted at tap time, before the contact flow is shown, so the tap alone
                // satisfies canSubmit.
                viewModel.contacted = true
                viewModel.stateChangeListener?.invoke()
                // The Order passed on carries only the id taken from the detail model.
                ContactDialogHelper.showFinishContactFlow(false, viewModel.context as Activity, type, Order().apply { id = it })
            }
        }

    }
}
