/*
 * Merges the latest phone and code text into one flag: true only when the phone passes the mobile
 * check and the code is non-empty.
 */
package com.velvafen.mobile.android.user.login

import android.text.Editable

import com.pelbeza.commons.tools.PhoneUtil as PhoneUtils

import io.reactivex.functions.BiFunction

internal class LoginInputCombiner : BiFunction<Editable, Editable, Boolean> {
    override fun apply(phone: Editable, verifyCode: Editable): Boolean {
        return isFormValid(phone, verifyCode)
    }

    fun isFormValid(phone: Editable, verifyCode: Editable): Boolean {
        return PhoneUtils.isMobilePhone(phone.toString()) && verifyCode.toString().length > 0
    }

    companion object {
        /**
         * One shared instance, reused by combineLatest in ActivityLogin.
         */
        val instance = LoginInputCombiner()
    }
}
