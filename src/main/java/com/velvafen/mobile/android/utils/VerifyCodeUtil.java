/*
 * Runs one-second countdowns on the send-SMS and voice-code controls, and stores each request's
 * time per phone number in shared preferences. It counts requests within 24 hours of the previous
 * one to pick a normal or a warning toast. State is static, so only one SMS and one voice
 * countdown are tracked. destroy cancels both and zeroes the counters that isSMSCounting and
 * isVoiceCounting read.
 */
package com.velvafen.mobile.android.utils;

import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.library.utils.SharedPreferencesHelper;
import com.pelbeza.commons.tools.Toasts;

public class VerifyCodeUtil {
    /**
     * Seconds left in each countdown; a nonzero value reads as counting.
     */
    static int secondSMS;
    static int secondVoice;
    /**
     * The latest runnables are kept so destroy can remove them from the handler.
     */
    private static Runnable smsRunnable;
    private static Runnable voiceRunnable;

    private static Runnable getNewVoiceRunnable(final Handler handler, final TextView tvGetVoiceCode) {
        voiceRunnable = new Runnable() {
            @Override
            public void run() {
                // Decrements before displaying, so with 60 seconds the first text shows 59s and
                // the control re-enables after 59 more one-second ticks.
                secondVoice--;
                tvGetVoiceCode.setText((secondVoice) + "s后重新获取语音验证码");
                if (secondVoice > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    tvGetVoiceCode.setEnabled(true);
                    tvGetVoiceCode.setText("重新获取语音验证码");
                }
            }
        };
        return voiceRunnable;
    }

    private static Runnable getNewSmsRunnable(final Handler handler, final Button btnSendCode) {
        smsRunnable = new Runnable() {
            @Override
            public void run() {
                secondSMS--;
                btnSendCode.setText((secondSMS) + "s后重发");
                if (secondSMS > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    btnSendCode.setEnabled(true);
                    btnSendCode.setText("重新获取");
                }
            }
        };
        return smsRunnable;
    }

    /**
     * 获取语音验证码的计时器
     */
    public static void makeVoiceTime(int seconds, Handler handler, TextView tvGetVoiceCode, String phoneNo) {
        // Runs before the new timestamp is written, so the 24-hour check compares against the
        // previous request.
        checkGetCodeTimes(phoneNo, true);
        secondVoice = seconds;
        handler.post(getNewVoiceRunnable(handler, tvGetVoiceCode));
        SharedPreferencesHelper.getDefaultInstance().putLong("last_get_voice_code_time" + phoneNo, System.currentTimeMillis());
    }

    /**
     * 获取短信验证码的计时器
     */
    public static void makeSmsTime(int seconds, Handler handler, Button sendButton, String phoneNo, boolean makeVoiceTime) {
        // When makeVoiceTime is true the voice timestamp and counter are checked and counted,
        // while the SMS timestamp is still written below.
        checkGetCodeTimes(phoneNo, makeVoiceTime);
        sendButton.setEnabled(false);
        secondSMS = seconds;
        handler.post(getNewSmsRunnable(handler, sendButton));
        SharedPreferencesHelper.getDefaultInstance().putLong("last_get_sms_code_time" + phoneNo, System.currentTimeMillis());
    }

    /**
     * 校验获取验证码的次数
     */
    private static void checkGetCodeTimes(String phoneNo, boolean isVoiceCode) {
        // Starts from zero when there is no earlier request (stored time 0) or the last one is
        // older than the window.
        int count = 0;
        SharedPreferencesHelper helper = SharedPreferencesHelper.getDefaultInstance();
        String lastGetCodeTime = isVoiceCode ? "last_get_voice_code_time" + phoneNo : "last_get_sms_code_time" + phoneNo;
        String codeTimes = isVoiceCode ? "get_voice_code_number" + phoneNo : "get_sms_code_number" + phoneNo;
        long lastTime = helper.getLong(lastGetCodeTime, 0);
        // The 86,400,000 ms window runs from the last request, so each request within it keeps the
        // count growing.
        if (System.currentTimeMillis() - lastTime < 24 * 60 * 60 * 1000) {
            count = helper.getInteger(codeTimes, 0);
        }
        count++;

        // With 4 stored, this request makes 5 and shows the warning; with 3 stored it makes 4 and
        // shows the normal toast.
        if (count >= 5) {
            if (isVoiceCode) Toasts.longToast(R.string.get_voice_code_success_warning);
            else Toasts.longToast(R.string.get_sms_code_success_warning);
        } else {
            if (isVoiceCode) Toasts.longToast(R.string.get_voice_code_success);
            else Toasts.longToast(R.string.get_sms_code_success);
        }
        // Always stored, so a request after the window restarts the count at 1.
        helper.putInteger(codeTimes, count);
    }

    /**
     * Must get the same handler the countdowns were posted to, or the pending runnables are not
     * removed.
     */
    public static void destroy(Handler mHandler) {
        if (voiceRunnable != null) {
            mHandler.removeCallbacks(voiceRunnable);
            voiceRunnable = null;
        }
        if (smsRunnable != null) {
            mHandler.removeCallbacks(smsRunnable);
            smsRunnable = null;
        }
        // Zeroing makes both isCounting checks return false.
        secondSMS = 0;
        secondVoice = 0;
    }

    public static boolean isSMSCounting() {
        return secondSMS != 0;
    }

    public static boolean isVoiceCounting() {
        return secondVoice != 0;
    }
}
