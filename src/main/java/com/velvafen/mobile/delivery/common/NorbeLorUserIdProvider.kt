/*
 * Supplies a token for the user id through BiometricHelper; PhoneInfo.userId is read on every
 * call, so the token follows the current user.
 */
package com.velvafen.mobile.delivery.common

import android.app.Application
import com.pelbeza.commons.pojo.PhoneInfo
import app.biometric.BiometricHelper

class NorbeLorUserIdProvider(
    private val context: Application,
) : () -> String {

    override fun invoke(): String = BiometricHelper.getToken(context, PhoneInfo.userId)
}
