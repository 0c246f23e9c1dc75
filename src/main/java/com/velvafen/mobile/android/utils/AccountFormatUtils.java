package com.velvafen.mobile.android.utils;

import android.text.TextUtils;
import android.util.Patterns;

import com.pelbeza.commons.tools.PhoneUtil;

/** Checks of the account names a courier enters for payouts (an Alipay account is a phone or an email). */
public class AccountFormatUtils {

    public static boolean isPhoneNumber(String account) {
        return !TextUtils.isEmpty(account) && PhoneUtil.isPhoneNumber(account);
    }

    public static boolean isEmail(String account) {
        return !TextUtils.isEmpty(account) && Patterns.EMAIL_ADDRESS.matcher(account).matches();
    }
}
