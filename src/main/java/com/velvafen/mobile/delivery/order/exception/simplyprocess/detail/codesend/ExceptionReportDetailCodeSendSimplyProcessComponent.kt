/*
 * A form section that lets the rider request a finish code for an order by SMS or by voice call,
 * and that can block report submission until a code has been sent. onDetailChanged reads the
 * detail model's resendFinishCode, shows or hides the section and each channel row, and sets up
 * each button from per-order send records kept in SharedPrefs. A successful send call records the
 * order id, disables its button and invokes the state change listener, so the owner can query
 * getCheckState again. When validation is required, canSubmit is true only once both buttons are
 * disabled, either because that code was sent or because the channel is not offered.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.detail.codesend

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.exception.ExceptionDetailModel
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportSubmitModel
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast

import androidx.core.widget.TextViewCompat

import app.core.rider.module.order.exception.process.check.CheckStateController
import app.net.subscriber.DadaProgressSubscriber
import app.net.api.ApiContainer
import app.util3.EventParams
import app.util3.SharedPrefs
import app.util3.ViewUtils
import app.core.click.ClickGuard
import app.mvp.BaseView

/**
 * Both send methods cast context to BaseView without a check, so a host context that does not
 * implement it throws ClassCastException on the first button click.
 */
class ExceptionReportDetailCodeSendSimplyProcessComponent constructor(
        context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) ,CheckStateController{

    companion object {
        /**
         * These keys name SharedPrefs string lists of order ids, one list per channel; this class
         * only adds entries and never removes them.
         */
        const val SEND_SMS_MARK = "send_sms_record"
        const val SEND_VOICE_MARK = "send_voice_record"
    }

    /**
     * The owner sets this listener; it fires after a detail update and after each successful send,
     * and showCheck clears it.
     */
    private var stateChangeListener: (() -> Unit)? = null
    /**
     * This starts false, so canSubmit returns true until a detail arrives with validationRequired
     * set; a null flag also counts as false.
     */
    private var isValidationRequired = false

    init {
        View.inflate(context, R.layout.layout_exception_report_detail_code_send_simply_process, this)
    }

    /**
     * Validity comes from canSubmit through newCheckComplete; the confirm label is returned
     * whatever the result.
     */
    override fun getCheckState(): Pair<Boolean, String> {
        val isValid = newCheckComplete(false)
        return isValid to context.getString(R.string.confirm_report)
    }

    override fun setOnStateChangeListener(listener: (() -> Unit)?) {
        stateChangeListener = listener
    }

    override fun hideCheck() {
        DDToast.show(getErrorMessage())
    }


    override fun onDetailChanged(data: ExceptionDetailModel) {
        val resendFinishCode = data.resendFinishCode
        if (resendFinishCode != null) {
            ViewUtils.visibilityHelper.show(this)
            this.isValidationRequired = resendFinishCode.validationRequired == true
            // When validation is required, an asterisk drawable is placed at the end of the title;
            // otherwise any earlier drawable is cleared.
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    findViewById<TextView>(R.id.tv_title),
                    null,
                    null,
                    if (isValidationRequired) context.getDrawable(R.drawable.ic_asterisk) else null,
                    null
            )

            if (resendFinishCode.sms == true) {
                ViewUtils.visibilityHelper.show(findViewById<LinearLayout>(R.id.ll_send_sms))
                // A null orderId becomes 0, so every order without an id shares the record "0".
                if (isSmsSent(data.orderId ?: 0L)) {
                    // A button that is already disabled here counts as sent in canSubmit.
                    findViewById<CommonButtonLinearLayout>(R.id.btn_send_ems).apply {
                        isEnabled = false
                        setText(R.string.send_sms_yet)
                    }
                } else {
                    findViewById<CommonButtonLinearLayout>(R.id.btn_send_ems).apply {
                        isEnabled = true
                        setText(R.string.exception_msg_get_code_title)
                        // Each detail update sets a new listener that captures the latest data and
                        // replaces the previous one.
                        setOnClickListener { view ->
                            // ignore repeated clicks
                            if (ClickGuard.isFastClick(view)) {
                                return@setOnClickListener
                            }
                            sendSmsCode(data.orderId ?: 0L)
                        }
                    }
                }
            } else {
                ViewUtils.visibilityHelper.hide(findViewById<LinearLayout>(R.id.ll_send_sms))
                // The button is disabled even though its row is hidden, so a channel that is not
                // offered never blocks canSubmit. For example, with sms=false, voice=true and
                // validation required, submission waits only for the voice code.
                findViewById<CommonButtonLinearLayout>(R.id.btn_send_ems).isEnabled = false
            }
            if (resendFinishCode.voice == true) {
                ViewUtils.visibilityHelper.show(findViewById<LinearLayout>(R.id.ll_send_voice))
                val orderId = data.orderId
                if (isVoiceSent(orderId ?: 0L)) {
                    findViewById<CommonButtonLinearLayout>(R.id.btn_voice_send).apply {
                        isEnabled = false
                        setText(R.string.send_voice_yet)
                    }
                } else {
                    findViewById<CommonButtonLinearLayout>(R.id.btn_voice_send).apply {
                        isEnabled = true
                        setText(R.string.exception_voice_get_code_title)
                        setOnClickListener { view ->
                            // ignore repeated clicks
                            if (ClickGuard.isFastClick(view)) {
                                return@setOnClickListener
                            }
                            sendVoiceCode(data.orderId ?: 0L)
                        }
                    }
                }
            } else {
                ViewUtils.visibilityHelper.hide(findViewById<LinearLayout>(R.id.ll_send_voice))
                findViewById<CommonButtonLinearLayout>(R.id.btn_voice_send).isEnabled = false
            }
            // The listener fires only after both buttons are configured, because canSubmit reads
            // their enabled states.
            stateChangeListener?.invoke()
        } else {
            // With no resendFinishCode the section hides, but isValidationRequired keeps its value
            // from the previous detail.
            ViewUtils.visibilityHelper.hide(this)
            DevUtil.d("ExceptionReportDetailCodeSendSimplyProcessComponentDeBug", "ExceptionReportDetailCodeSendSimplyProcessComponent: data.resendFinishCode为空")
        }
    }


    /**
     * 是否短信发送过了
     */
    private fun isSmsSent(orderId: Long): Boolean {
        val sp = SharedPrefs.getInstance()
        val list = sp.getStringList(SEND_SMS_MARK)
        // Ids are compared as strings; order 123 matches the stored entry "123".
        return list.contains(orderId.toString())
    }


    /**
     * 是否语音发送过了
     */
    private fun isVoiceSent(orderId: Long): Boolean {
        val sp = SharedPrefs.getInstance()
        val list = sp.getStringList(SEND_VOICE_MARK)
        return list.contains(orderId.toString())
    }

    private fun recordSms(orderId: Long) {
        SharedPrefs.getInstance().apply {
            val list = this.getStringList(SEND_SMS_MARK)
            // The duplicate check keeps at most one entry per order, so the list is rewritten only
            // on a first send.
            if (list.contains(orderId.toString()).not()) {
                list.add(orderId.toString())
                putStringList(SEND_SMS_MARK, list)
            }
        }
    }

    private fun recordVoice(orderId: Long) {
        SharedPrefs.getInstance().apply {
            val list = this.getStringList(SEND_VOICE_MARK)
            if (list.contains(orderId.toString()).not()) {
                list.add(orderId.toString())
                putStringList(SEND_VOICE_MARK, list)
            }
        }
    }

    /**
     * 发送语音验证码
     */
    private fun sendVoiceCode(orderId: Long) {
        // The voice request carries only order_id.
        val params = EventParams.factory.create()
            .put("order_id", orderId)
            .params
        ApiContainer.getInstance()
                .getVoiceService()
                .sendFinishVoiceCode(params)
                .subscribe((context as BaseView), object : DadaProgressSubscriber<String?>(context as BaseView) {
            override fun onDadaSuccess(msg: String?) {
                // The order is recorded before the button changes, so the disabled state survives
                // when the detail is shown again.
                recordVoice(orderId)
                findViewById<CommonButtonLinearLayout>(R.id.btn_voice_send).apply {
                    isEnabled = false
                    setText(R.string.send_voice_yet)
                }
                // The safe cast yields null text when the context is not an ImdadaActivity.
                DDToast.show((context as? ImdadaActivity)?.getString(R.string.has_send))
                stateChangeListener?.invoke()
            }
        })
    }


    private fun sendSmsCode(orderId: Long) {
        ApiContainer.getInstance()
                .getTaskApi()
                .sendFinishCode(
                        EventParams.factory.of("order_id", orderId)
                                .put("create_if_not_exist", 0)
                                .params
                )
                .subscribe((context as BaseView), object : DadaProgressSubscriber<String?>(context as BaseView) {
                    override fun onDadaSuccess(msg: String?) {
                        recordSms(orderId)
                        findViewById<CommonButtonLinearLayout>(R.id.btn_send_ems).apply {
                            isEnabled = false
                            setText(R.string.send_sms_yet)
                        }
                        DDToast.show((context as? ImdadaActivity)?.getString(R.string.has_send))
                        stateChangeListener?.invoke()
                    }
                })
    }

    override fun canSubmit(): Boolean {
        if (isValidationRequired.not()) {
            return true
        }
        // Here a disabled button means the code was sent or the channel is not offered.
        val smsDisabled = findViewById<CommonButtonLinearLayout>(R.id.btn_send_ems).isEnabled.not()
        val voiceDisabled = findViewById<CommonButtonLinearLayout>(R.id.btn_voice_send).isEnabled.not()
        return smsDisabled && voiceDisabled
    }

    /**
     * isSubmit is ignored, so the check and the submit paths get the same answer.
     */
    override fun newCheckComplete(isSubmit: Boolean): Boolean {
        return canSubmit()
    }

    override fun getErrorMessage(): String {
        // The tip names SMS while the SMS button is still enabled and voice otherwise. If SMS is
        // not offered and voice is unsent, it names voice; if both are unsent, it names SMS.
        return context?.getString(R.string.exception_code_undone_tip) + "，请发送${if (findViewById<CommonButtonLinearLayout>(R.id.btn_send_ems).isEnabled) "短信" else "语音"}"
    }

    override fun priority(): Int {
        return CheckStateController.CheckStateDefaults.defaultPriority(this)
    }

    override fun onSubmit(reportModel: ExceptionReportSubmitModel) {
        CheckStateController.CheckStateDefaults.handleSubmitModel(this, reportModel)
    }

    /**
     * Clearing the listener means later sends and detail updates no longer notify the owner.
     */
    override fun showCheck() {
        stateChangeListener = null
    }
}
