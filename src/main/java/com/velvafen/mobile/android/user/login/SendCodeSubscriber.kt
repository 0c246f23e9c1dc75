/*
 * Handles the send-code result. On success it opens the verification-code screen for the stored
 * phone and shows a success toast.
 */
package com.velvafen.mobile.android.user.login

import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.common.rxserver.ApiSubscriber
import com.pelbeza.commons.tools.ToastUtils

class SendCodeSubscriber(val phone: String) : ApiSubscriber<Any>() {

    /**
     * The result is cast to String before being passed on.
     */
    override fun onResult(o: Any): Unit = onSendSuccess(o as String)

    fun onSendSuccess(response: String) {
        AppNavigator.toVerifyCode(phone)
        ToastUtils.showSuccess("验证码已发送")
    }
}
