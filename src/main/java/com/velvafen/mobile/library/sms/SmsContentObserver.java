package com.velvafen.mobile.library.sms;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS provider while a screen waits for a verification code, and hands the body of the
 * newest inbox message to the screen, on the main thread.
 */
public class SmsContentObserver extends ContentObserver {

    public interface OnSmsReceivedListener {
        void onSmsReceived(String verifyCode);
    }

    private final Activity activity;
    private final OnSmsReceivedListener listener;

    public SmsContentObserver(Activity activity, OnSmsReceivedListener listener) {
        super(new Handler(Looper.getMainLooper()));
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                String body = cursor.getString(cursor.getColumnIndex("body"));
                if (body != null && listener != null) {
                    listener.onSmsReceived(body);
                }
            }
        } catch (Exception e) {
            // No SMS permission: the code is typed in by hand.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The first run of exactly length digits in the message, or an empty string when it has none.
     */
    public static String extractCode(String message, int length) {
        if (message == null) {
            return "";
        }
        Matcher matcher = Pattern.compile("(?<!\\d)\\d{" + length + "}(?!\\d)").matcher(message);
        return matcher.find() ? matcher.group() : "";
    }
}
