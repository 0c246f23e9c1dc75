/*
 * Static version of the SMS and voice code countdowns, so all callers share one SMS counter, one
 * voice counter and one remembered runnable of each kind. The request methods count the request
 * per mobile number in SharedPrefs and show a tip or warning toast. They then start a one-second
 * tick loop on the given Handler and store the request time. startCountdown only starts a tick
 * loop, with caller-supplied suffix and finished text. isSmsCounting and isVoiceCounting report a
 * nonzero counter, and reset clears pending ticks and both counters.
 */
package app.common.permission;

import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.pelbeza.commons.view.DDToast;

import app.util3.SharedPrefs;

public class SmsCodeCountdownUtil {

    /**
     * Shared by every caller; starting a new countdown overwrites the value of one already
     * running.
     */
    public static int smsCountdown, voiceCountdown;
    /**
     * Only the latest runnable of each kind is kept, so reset can cancel only the most recently
     * created tick loop.
     */
    public static Runnable voiceTimerTask, smsTimerTask;

    public static int getSmsCountdown() {
        return smsCountdown;
    }


    public static int getVoiceCountdown() {
        return voiceCountdown;
    }

    public static int decrementVoiceCountdown() {
        // Returns the value before decrementing; the tick runnables ignore it and reread the
        // counter afterwards.
        return voiceCountdown--;
    }

    public static int decrementSmsCountdown() {
        return smsCountdown--;
    }

    public static void reset(Handler handle) {
        if (voiceTimerTask != null) {
            handle.removeCallbacks(voiceTimerTask);
            voiceTimerTask = null;
        }
        if (smsTimerTask != null) {
            handle.removeCallbacks(smsTimerTask);
            smsTimerTask = null;
        }
        smsCountdown = 0;
        voiceCountdown = 0;
    }

    /**
     * Called once, when an SMS countdown started with a listener reaches zero.
     */
    public interface CountdownListener {
        void onCountdownFinished();
    }

    public static Runnable startSmsCountdownWithCallback(Handler handler, TextView getSmsCode, final String successText, final String process, final CountdownListener countdownListener) {
        return smsTimerTask = new Runnable() {
            @Override
            public void run() {
                // Decrement first: a countdown of 60 shows 59 on the first tick, which
                // handler.post runs at once.
                decrementSmsCountdown();
                getSmsCode.setText("" + getSmsCountdown() + process);
                if (getSmsCountdown() > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    getSmsCode.setEnabled(true);
                    getSmsCode.setText(successText);
                    // A null listener is allowed; the view is re-enabled and relabelled either
                    // way.
                    if (null != countdownListener) {
                        countdownListener.onCountdownFinished();
                    }
                }
            }
        };
    }

    public static Runnable startSmsCountdown(Handler handler, Button getSmsCode) {
        return smsTimerTask = new Runnable() {
            @Override
            public void run() {
                decrementSmsCountdown();
                getSmsCode.setText("" + getSmsCountdown() + "s后重发");
                if (getSmsCountdown() > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    getSmsCode.setEnabled(true);
                    getSmsCode.setText("重新获取");
                }
            }
        };
    }

    /**
     * Same tick loop as startVoiceCountdown, but with caller-given suffix and final text.
     */
    public static Runnable startVoiceCountdownWithText(Handler handler, TextView getVoiceCode, final String successText, String process) {
        return voiceTimerTask = new Runnable() {
            @Override
            public void run() {
                decrementVoiceCountdown();
                getVoiceCode.setText("" + getVoiceCountdown() + process);
                if (getVoiceCountdown() > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    getVoiceCode.setEnabled(true);
                    getVoiceCode.setText(successText);
                }
            }
        };
    }

    public static Runnable startVoiceCountdown(Handler handler, TextView getVoiceCode) {
        return voiceTimerTask = new Runnable() {
            @Override
            public void run() {
                decrementVoiceCountdown();
                getVoiceCode.setText("" + getVoiceCountdown() + "s后重新获取");

                if (getVoiceCountdown() > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    getVoiceCode.setEnabled(true);
                    getVoiceCode.setText("重新获取语音验证码");
                }
            }
        };
    }


    public static boolean isSmsCounting() {
        // Any nonzero value counts; a countdown started at 0 ends its single tick at -1, which
        // still reads as counting until reset.
        return smsCountdown == 0 ? false : true;
    }

    public static boolean isVoiceCounting() {
        return voiceCountdown == 0 ? false : true;
    }

    public static void recordCodeRequest(String mobile, boolean voiceCode) {
        SharedPrefs sp = SharedPrefs.getInstance();
        String lastGetTimeKey = voiceCode ? ("last_get_voice_code_time" + mobile) : ("last_get_sms_code_time" + mobile);
        String getNumberKey = voiceCode ? ("get_voice_code_number" + mobile) : ("get_sms_code_number" + mobile);
        long lastGetTime = sp.getLong(lastGetTimeKey, 0L);
        // the request count starts over one day after the last request
        boolean needResetNumber = (System.currentTimeMillis() - lastGetTime) >= 86400000L;
        int getNumber = needResetNumber ? 0 : sp.getInt(getNumberKey, 0);
        getNumber++;
        // The count includes this request, so the fifth and later requests within the window get
        // the warning toast.
        if (getNumber >= 5) {
            if (voiceCode) {
                DDToast.showMessage(R.string.get_voice_code_success_warning);
            } else {
                DDToast.showMessage(R.string.get_sms_code_success_warning);
            }
        } else {
            if (voiceCode) {
                DDToast.showMessage(R.string.send_voice_code_success_tip);
            } else {
                DDToast.showMessage(R.string.get_sms_code_success);
            }
        }
        sp.putInt(getNumberKey, getNumber);
    }

    public static void startCountdown(int countdown, Handler handler, final TextView textView, final String successText, String mobile, boolean voiceCode, final CountdownListener countdownListener) {
        // The view stays disabled until its tick loop reaches zero.
        textView.setEnabled(false);
        if (!voiceCode) {
            smsCountdown = countdown;
            // Here mobile is passed as the text appended after the seconds. No request is recorded
            // and no timestamp stored, unlike requestSmsCode and requestVoiceCode.
            handler.post(startSmsCountdownWithCallback(handler, textView, successText, mobile, countdownListener));
        } else {
            voiceCountdown = countdown;
            handler.post(startVoiceCountdownWithText(handler, textView, successText, mobile));
        }
    }

    public static void requestSmsCode(int countdown, Handler handler, final Button getSmsCode, String mobile, boolean warnMesage) {
        // SMS requests are always counted under the SMS-code keys.
        recordCodeRequest(mobile, false);
        getSmsCode.setEnabled(false);
        smsCountdown = countdown;

        handler.post(startSmsCountdown(handler, getSmsCode));

        // Written after recordCodeRequest so that call still sees the previous request's time,
        // making the 24-hour window run from the latest request.
        SharedPrefs.getInstance().putLong("last_get_sms_code_time" + mobile, System.currentTimeMillis());
    }

    public static void requestVoiceCode(int countdown, Handler handler, final TextView getVoiceCode, String mobile) {
        recordCodeRequest(mobile, true);
        voiceCountdown = countdown;
        // Posting runs the first tick right away on the Handler's thread, then it reschedules
        // itself every 1000 ms.
        handler.post(startVoiceCountdown(handler, getVoiceCode));

        SharedPrefs.getInstance().putLong("last_get_voice_code_time" + mobile, System.currentTimeMillis());
    }
}
