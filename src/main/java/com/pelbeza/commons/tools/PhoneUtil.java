package com.pelbeza.commons.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.common.permission.PhoneHelper;

/**
 * Dialling, texting and phone-number checks of the older screens, through {@link PhoneHelper}.
 */
public class PhoneUtil {

    protected PhoneUtil() {
    }

    /** Opens the dialler with the number. */
    public static void callSysPhoneUI(Context context, String number) {
        PhoneHelper.dialPhone(context, number);
    }

    public static void callPhone(Context context, String number) {
        PhoneHelper.dialPhone(context, number);
    }

    /** Opens the messaging app with the text ready for the number. */
    public static void sendMsm(Context context, String content, String number) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (number == null ? "" : number)));
        intent.putExtra("sms_body", content);
        start(context, intent);
    }

    public static void sendMail(Context context, String email) {
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (email == null ? "" : email))));
    }

    private static void start(Context context, Intent intent) {
        try {
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Toasts.shortToast("没有可用的应用");
        }
    }

    public static boolean isMobilePhone(String phone) {
        return phone != null && PhoneHelper.isMobileNumber(phone.trim());
    }

    public static boolean isPhone(String phone) {
        return isMobilePhone(phone);
    }

    public static boolean isPhoneNumber(String phone) {
        return isMobilePhone(phone);
    }

    /** True while a call is going on. */
    public static boolean isTelephonyCalling(Context context) {
        return PhoneHelper.isInCall();
    }

    /** An 11-digit number split 3-4-4: 138 1234 5678. */
    public static String formatPhone(String phone) {
        return app.util3.DistanceFormatter.formatPhone(phone);
    }

    public static String convertPhone2dotphone(String phone) {
        return formatPhone(phone);
    }
}
