/*
 * Shows SMS and voice completion-code send options for an exception order and can require both
 * before submitting. onDetailChanged sets up the views once, from the first detail model. It reads
 * per-order sent records from the default SharedPrefs to decide whether each option starts covered
 * or gets a click handler. A tap calls sendSmsCode or sendVoiceCode, whose success callback
 * records the order id, updates the label and shows the gray cover. canSubmit and getErrorMessage
 * then treat cover visibility as the sent state.
 */
package com.velvafen.mobile.delivery.view.newException

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.exception.ExceptionDetailModel
import com.pelbeza.commons.view.DDToast

import androidx.core.widget.TextViewCompat

import app.core.click.ClickGuard
import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.net.api.ApiContainer
import app.exception.binding.view.ExceptionSubmitView
import app.mvp.BaseView
import app.util3.EventParams
import app.util3.SharedPrefs
import app.util3.ViewUtils
import kotlinx.android.synthetic.main.component_exception_code.view.*

class ExceptionCodeComponent(val mContext: Context?, attrs: AttributeSet?) : LinearLayout(mContext!!, attrs), ExceptionSubmitView {

    // Set by the first onDetailChanged call; while it is non-null, every later detail model is
    // ignored.
    private var detailModel: ExceptionDetailModel? = null

    // Copied from resendFinishCode.validationRequired and false when that block or flag is null,
    // in which case canSubmit always passes.
    private var validationRequired = false

    init {
        inflate(context, R.layout.component_exception_code, this)
    }

    override fun onDetailChanged(data: ExceptionDetailModel) {
        if (detailModel != null) {
            return
        }
        detailModel = data
        validationRequired = data.resendFinishCode?.validationRequired ?: false
        // The asterisk goes in the relative end slot, so it follows the title text in both layout
        // directions, and only when validation is required.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(tv_title, null, null, if (validationRequired) context.getDrawable(R.drawable.ic_asterisk) else null, null)
        data.resendFinishCode?.let {
            if (it.sms == true) {
                ViewUtils.show(fl_sms_container)
                // A missing order id falls back to 0, so the sent check, the request and the
                // stored record all use 0 as the key.
                val orderId = data.orderId ?: 0L
                // A send recorded earlier for this order, even by another instance of this
                // component, shows the cover at once, and no click handler is attached to the SMS
                // row.
                if (isSmsSent(orderId)) {
                    ViewUtils.show(v_sms_gray_cover)
                    tv_msg.text = (mContext as? ImdadaActivity)?.getString(R.string.sms_has_send)
                } else {
                    ViewUtils.hide(v_sms_gray_cover)
                    ll_sms_container.setOnClickListener { view ->
                        if (ClickGuard.isFastClick(view)) return@setOnClickListener
                        sendSmsCode(data.orderId ?: 0L)
                    }
                }
            }
            if (it.voice == true) {
                ViewUtils.show(fl_voice_container)
                val orderId = data.orderId ?: 0L
                if (isVoiceSent(orderId)) {
                    ViewUtils.show(v_voice_gray_cover)
                    tv_voice.text = (mContext as? ImdadaActivity)?.getString(R.string.voice_has_send)
                } else {
                    ViewUtils.hide(v_voice_gray_cover)
                    ll_voice_container.setOnClickListener { view ->
                        if (ClickGuard.isFastClick(view)) return@setOnClickListener
                        sendVoiceCode(data.orderId ?: 0L)
                    }
                }
            }
        }
        // Giving both covers a click listener makes them clickable, so taps on a cover are
        // consumed there; the listener does nothing else.
        v_voice_gray_cover.setOnClickListener { view ->
            if (ClickGuard.isFastClick(view)) return@setOnClickListener
        }
        v_sms_gray_cover.setOnClickListener { view ->
            if (ClickGuard.isFastClick(view)) return@setOnClickListener
        }

        // The divider is visible only when both the SMS and the voice rows are shown.
        ViewUtils.setVisible(v_divide, fl_sms_container.visibility == View.VISIBLE && fl_voice_container.visibility == View.VISIBLE)
    }

    override fun canSubmit(): Boolean {

        // With validation required, both covers must be showing, meaning both SMS and voice were
        // sent for this order now or in an earlier session.
        if (validationRequired) {
            if (v_sms_gray_cover.visibility != View.VISIBLE) {
                return false
            }
            if (v_voice_gray_cover.visibility != View.VISIBLE) {
                return false
            }
        }
        return true
    }

    override fun getErrorMessage(): String? {
        // Appends a prompt that names voice when the SMS cover is showing and SMS otherwise.
        return "${mContext?.getString(R.string.exception_code_undone_tip)}，请发送${if (v_sms_gray_cover.visibility == View.VISIBLE) "语音" else "短信"}"
    }


    // Asks the task API to send the finish code by SMS with create_if_not_exist set to 0; mContext
    // is cast to BaseView for both the subscription owner and the progress subscriber, and the
    // cast throws if it is not one.
    private fun sendSmsCode(orderId: Long) {

        val request = ApiContainer.getInstance().getTaskApi().sendFinishCode(
                EventParams.of("order_id", orderId).put("create_if_not_exist", 0).build())
        request.subscribe(mContext as BaseView, object : ProgressSubscriber<String>(mContext as BaseView) {
            override fun onDadaSuccess(data: String?) {
                // The record is written before the views change, so a component created later for
                // the same order starts with the cover shown.
                saveSmsRecord(orderId)
                tv_msg.text = (mContext as? ImdadaActivity)?.getString(R.string.sms_has_send)
                DDToast.showMessage((mContext as? ImdadaActivity)?.getString(R.string.has_send))

                ViewUtils.show(v_sms_gray_cover)

            }
        })
    }

    // Adds the order id only if it is absent, so repeated sends for order 1024 leave a single
    // "1024" entry.
    private fun saveSmsRecord(orderId: Long) {
        val prefs = SharedPrefs
        val record = prefs.getDefault().getStringList("send_sms_record")
        if (!record.contains(orderId.toString())) {
            record.add(orderId.toString())
            prefs.getDefault().putStringList("send_sms_record", record)
        }
    }

    private fun saveVoiceRecord(orderId: Long) {
        val prefs = SharedPrefs
        val record = prefs.getDefault().getStringList("send_voice_record")
        if (!record.contains(orderId.toString())) {
            record.add(orderId.toString())
            prefs.getDefault().putStringList("send_voice_record", record)
        }
    }

    // Matches on the decimal string of the id, the same form saveSmsRecord writes.
    private fun isSmsSent(orderId: Long): Boolean {
        val record = SharedPrefs.getDefault().getStringList("send_sms_record")
        return record.contains(orderId.toString())
    }

    private fun isVoiceSent(orderId: Long): Boolean {
        val record = SharedPrefs.getDefault().getStringList("send_voice_record")
        return record.contains(orderId.toString())
    }


    // Voice counterpart of sendSmsCode: it uses the voice service and sends only order_id.
    private fun sendVoiceCode(orderId: Long) {

        val request = ApiContainer.getInstance().getVoiceService().sendFinishVoiceCode(
                EventParams.create().put("order_id", orderId).build())
        request.subscribe(mContext as BaseView, object : ProgressSubscriber<String>(mContext as BaseView) {
            override fun onDadaSuccess(data: String?) {
                // Same order as the SMS path: the record is saved, then the label, toast and cover
                // are updated.
                saveVoiceRecord(orderId)
                tv_voice.text = (mContext as? ImdadaActivity)?.getString(R.string.voice_has_send)
                DDToast.showMessage((mContext as? ImdadaActivity)?.getString(R.string.has_send))
                ViewUtils.show(v_voice_gray_cover)
            }
        })
    }

}
