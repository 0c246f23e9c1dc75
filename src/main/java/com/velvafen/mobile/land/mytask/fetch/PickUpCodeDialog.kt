/*
 * Shows a dialog for entering a 4-digit pickup code for one order, with a resend button limited by
 * a 60-second countdown. The countdown value and the ticker subscription live in the companion
 * object, so every dialog instance shares them and they outlive a dismissed dialog; a value of 60
 * means no countdown is running. A successful resend request moves the counter off 60 and starts
 * the one-second ticker, whose consumer greys out the button and counts down until 0, then
 * restores it and resets to 60. Submit checks the code length locally, then asks OrderAcceptHelper
 * to verify it, and only that helper's success callback reports the code and closes the dialog.
 */
package com.velvafen.mobile.land.mytask.fetch

import android.app.Activity
import android.graphics.Color
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView

import app.core.click.ClickGuard
import app.dialog.callback2.ItemClickListener
import app.land.order.accept.OrderAcceptHelper
import app.net.api.ApiContainer
import app.net.subscriber.DadaApiSubscriber
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.KeyboardUtil
import land.api.LandApiService
import k.y.a.f.capture.subscribeThrottledClick

import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.land.R
import com.pelbeza.commons.view.DDToast

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * Instances hold no fields, so state that must persist between dialogs has to go in the companion
 * object.
 */
class PickUpCodeDialog {

    companion object {
        private val colorBlue = Color.parseColor("#008CFF")
        private val colorGray = Color.parseColor("#CCCCCC")

        // 重发验证码的倒计时秒数，60 表示当前可以重发
        @Volatile
        private var countdownSeconds = 60

        /**
         * Each subscription to this interval starts its own sequence, and the first tick arrives
         * one second after subscribing.
         */
        private val ticker = Observable.interval(1, TimeUnit.SECONDS)

        /**
         * A value that is non-null and not disposed means a countdown is in progress; startTimer
         * relies on this to avoid starting a second one.
         */
        private var timerSubscription: Disposable? = null
    }

    /**
     * The weak reference keeps the ticker from holding a dismissed dialog's view; if the view is
     * collected, ticks still decrement the counter and only the UI updates are skipped.
     */
    class CountdownConsumer(private var viewRef: WeakReference<TextView>?) : Consumer<Long> {
        override fun accept(t: Long?) {
            // Trace: a resend success sets 59, the first tick shows "59s" and stores 58, and so on
            // until the tick that shows "1s" stores 0; the next tick resets the button.
            when (countdownSeconds) {
                0 -> {
                    resetResendButton(viewRef?.get())
                    stopCountdown()
                }
                else -> showCountdown(viewRef?.get())
            }
        }

        private fun showCountdown(tvResend: TextView?) {
            tvResend?.text = "已发送 (${countdownSeconds}s)"
            tvResend?.setTextColor(colorGray)
            tvResend?.isEnabled = false
            countdownSeconds--
        }

        private fun resetResendButton(tvResend: TextView?) {
            tvResend?.text = "重发验证码"
            tvResend?.setTextColor(colorBlue)
            tvResend?.isEnabled = true
        }

        /**
         * Restoring 60 is what lets handleResend accept the next resend tap.
         */
        private fun stopCountdown() {
            timerSubscription?.dispose()
            countdownSeconds = 60
        }
    }

    private fun startTimer(tvResend: TextView) {
        // This guard stops a second ticker from decrementing the shared counter in parallel.
        if (timerSubscription == null || timerSubscription?.isDisposed == true) {
            timerSubscription = ticker
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CountdownConsumer(WeakReference(tvResend)))
        }
    }

    /**
     * An empty code and a wrong length get different toasts; because the input is limited to 4
     * characters, the length check only catches shorter codes.
     */
    private fun validateCode(code: String, callback: () -> Unit) {
        when {
            TextUtils.isEmpty(code) -> DDToast.showToast(AppContextHolder.get().resources.getString(R.string.input_pickup_code_tip))
            code.length != 4 -> DDToast.showToast(AppContextHolder.get().resources.getString(R.string.input_pickup_code_error_tip))
            else -> callback.invoke()
        }
    }

    private fun handleResend(tvResend: TextView, orderId: Long) {
        tvResend.subscribeThrottledClick {
            // Taps while the counter is below 60 are refused with a toast instead of calling the
            // API.
            if (countdownSeconds == 60) {
                (ApiContainer.getInstance().create(LandApiService::class.java) as LandApiService)
                    .resendPickUpCode(
                        EventParams.empty()
                            .put("orderId", orderId)
                            .params
                    )
                    .subscribe(object : DadaApiSubscriber<String>() {
                        override fun onDadaSuccess(data: String?) {
                            // Decrementing before the first tick takes the counter off 60 at once,
                            // so taps before that tick are already refused.
                            countdownSeconds--
                            startTimer(tvResend)
                        }
                    })
            } else {
                DDToast.showToast("请求太频繁，请1分钟后重试")
            }
        }
    }

    /**
     * Lets OrderAcceptHelper report a successful code check back to the submit handler.
     */
    interface OnSuccessListener {
        fun onSuccess()
    }

    @JvmOverloads
    fun show(
        activity: Activity,
        orderNo: String?,
        orderId: Long,
        onSubmit: ((String, String) -> Unit)? = null
    ) {
        // Without an order number, no dialog is shown.
        if (orderNo == null) return
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_pickup_code, null)
        val tvOrderId = dialogView.findViewById<TextView>(R.id.tvOrderId)
        val etCode = dialogView.findViewById<EditText>(R.id.etCode)
        val tvResend = dialogView.findViewById<TextView>(R.id.tvResend)
        val btnCancel = dialogView.findViewById<TextView>(R.id.tvCancel)
        val btnSubmit = dialogView.findViewById<TextView>(R.id.tvSubmit)

        tvResend.setTextColor(colorBlue)
        tvOrderId.text = orderNo
        etCode.setHintTextColor(activity.resources.getColor(R.color.gray_cccccc))
        etCode.inputType = InputType.TYPE_CLASS_NUMBER
        // The numeric input type and the length filter together keep the entry to at most 4
        // digits.
        etCode.filters = arrayOf(InputFilter.LengthFilter(4))

        KeyboardUtil.showKeyboard(etCode)

        // Touching outside does not cancel the dialog; it closes only via Cancel or a successful
        // code check, and item clicks are ignored.
        val dialog = MultiDialogView
            .Builder(activity, MultiDialogView.Style.Alert, 0, "onClickInputActualDeliveryAddress")
            .setCustomViewFill(dialogView, false)
            .create()
            .setTouchOutsideCancel(false)
            .setItemClickListener(object : ItemClickListener {
                override fun onItemClick(tag: Any) {}
            })
            .show()

        handleResend(tvResend, orderId)

        btnCancel.setOnClickListener {
            // The tap is ignored whenever ClickGuard.check returns true.
            if (ClickGuard.check(it)) return@setOnClickListener
            KeyboardUtil.hideKeyboard(etCode)
            dialog?.dismiss()
        }

        btnSubmit.setOnClickListener {
            if (ClickGuard.check(it)) return@setOnClickListener
            KeyboardUtil.hideKeyboard(etCode)
            val inputCode = etCode.text.toString().trim()
            // The helper call runs only after validation passes; the order and the code are sent
            // to the server for checking.
            validateCode(inputCode) {

                //核验提货码
                OrderAcceptHelper.getInstance().checkPickUpCode(activity,orderId, etCode.text.toString().trim(), object : OnSuccessListener {
                    override fun onSuccess() {
                        // The code is read again from the field when the check succeeds, so it
                        // reflects the field's contents at that moment.
                        onSubmit?.invoke(orderNo, etCode.text.toString().trim())
                        dialog?.dismiss()
                    }
                })
            }
        }
    }
}
