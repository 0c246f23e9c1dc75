/*
 * Turns the latest phone and code text into one flag for the register button: true only if the
 * trimmed phone passes PhoneUtils.isMobilePhone and the code is non-empty.
 */
package com.velvafen.mobile.android.user.login

import android.text.Editable

import com.pelbeza.commons.tools.PhoneUtil as PhoneUtils

import io.reactivex.functions.BiFunction

internal class InputCombiner : BiFunction<Editable, Editable, Boolean> {
    override fun apply(phone: Editable, code: Editable): Boolean {
        return isFormValid(phone, code)
    }

    /**
     * The code is not trimmed, so text made only of spaces still counts as filled.
     */
    fun isFormValid(phone: Editable, code: Editable): Boolean {
        return PhoneUtils.isMobilePhone(phone.toString().trim()) && code.toString().length > 0
    }

    companion object {
        val instance = InputCombiner()
    }
}
