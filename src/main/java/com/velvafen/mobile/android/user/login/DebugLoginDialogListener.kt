/*
 * Handles the debug dialog's button: it validates the typed id, sets the interceptor's
 * verification hash, then logs in by id and sends the response to DebugLoginCallback.
 */
package com.velvafen.mobile.android.user.login

import android.app.Activity
import android.text.TextUtils
import android.widget.EditText

import com.velvafen.mobile.android.DadaApplication
import com.velvafen.mobile.android.rxserver.RxTransformers
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.library.http.HttpInterceptor
import com.pelbeza.commons.tools.Toasts
import com.uber.autodispose.FlowableSubscribeProxy

internal class DebugLoginDialogListener(val login: ActivityLogin, private val idEdit: EditText, private val tokenEdit: EditText, host: Activity)
    : DialogItemClickListener(host) {

    // Lets the login callback reach the protected host activity.
    fun hostActivity() = activity

    override fun onDialogItemClick(o: Any, which: Int) {
        if (which == 0) {
            val id = idEdit.text.toString()
            val token = tokenEdit.text.toString()
            // The id must parse as an Int, so "abc" or "3000000000" (above 2147483647) is rejected
            // with a toast.
            if (TextUtils.isEmpty(id) || id.toIntOrNull() == null) {
                Toasts.show("故意的是不是！")
                return
            }
            // An empty token falls back to a fixed default, so the interceptor always gets a
            // non-empty value.
            HttpInterceptor.setVerificationHash(token.takeIf { it.isNotEmpty() }
                    ?: "Sam.K")

            // Both the transformer and the lifecycle converter come from the activity's MVP view,
            // which the callback also reports to; AutoDispose ends the subscription with that
            // lifecycle.
            DadaApplication.getInstance().getApiV1().loginById(id.toInt(), "debugLogin")
                    .compose(RxTransformers.transform(login.loginMvpView(), true))
                    .`as`<FlowableSubscribeProxy<ResponseBody>>(login.loginMvpView().lifecycleConverter())
                    .subscribe(DebugLoginCallback(this, id, login.loginMvpView()))
        }
    }
}
