/*
 * Keeps per-instance countdown state for the SMS and voice verification code buttons. A request
 * method first counts the request per mobile number in SharedPrefs and shows a tip or warning
 * toast. It then sets the seconds counter, posts a runnable that ticks once per second on the
 * given Handler until zero, and finally stores the request time. reset removes pending ticks and
 * zeroes both counters, so it needs the Handler the ticks were posted to.
 */
package app.common.permission;

import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.velvafen.mobile.delivery.R;
import com.pelbeza.commons.view.DDToast;

import app.util3.SharedPrefs;

public class SmsCodeCountdown {
    /**
     * Seconds left; each tick decrements before displaying the value.
     */
    public int smsCountdown;
    public int voiceCountdown;
    public Runnable voiceTimerTask;
    public Runnable smsTimerTask;

    public void reset(Handler handle) {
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


    public final Runnable startSmsCountdown(Handler handler, Button getSmsCode) {
        return smsTimerTask = new Runnable() {
            @Override
            public void run() {
                // Pre-decrement: with a countdown of 60 the first tick runs at once and shows 59,
                // and the sixtieth tick, 59 seconds later, reaches 0 and re-enables the button.
                getSmsCode.setText("" + --smsCountdown + "s后重发");
                if (smsCountdown > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    getSmsCode.setEnabled(true);
                    getSmsCode.setText("重新获取");
                }
            }
        };
    }


    public final Runnable startVoiceCountdown(Handler handler, TextView getVoiceCode) {
        return voiceTimerTask = new Runnable() {
            @Override
            public void run() {
                getVoiceCode.setText("" + --voiceCountdown + "s后重新获取");
                if (voiceCountdown > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    getVoiceCode.setEnabled(true);
                    getVoiceCode.setText("重新获取语音验证码");
                }
            }
        };
    }

    public final void recordCodeRequest(String mobile, boolean voiceCode) {
        SharedPrefs sp = SharedPrefs.getInstance();
        String lastGetTimeKey = voiceCode ? ("last_get_voice_code_time" + mobile) : ("last_get_sms_code_time" + mobile);
        String getNumberKey = voiceCode ? ("get_voice_code_number" + mobile) : ("get_sms_code_number" + mobile);
        long lastGetTime = sp.getLong(lastGetTimeKey, 0L);
        // the request count starts over one day after the last request
        boolean needResetNumber = (System.currentTimeMillis() - lastGetTime) >= 86400000L;
        int getNumber = needResetNumber ? 0 : sp.getInt(getNumberKey, 0);
        getNumber++;
        // The count includes this request, so the fifth and later requests within the window show
        // the warning toast instead of the usual success tip.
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

    public void requestSmsCode(int countdown, Handler handler, final Button getSmsCode, String mobile, boolean warnMesage) {
        // SMS requests are always counted against the SMS-code keys.
        recordCodeRequest(mobile, false);
        getSmsCode.setEnabled(false);
        smsCountdown = countdown;
        handler.post(startSmsCountdown(handler, getSmsCode));

        // Stored after recordCodeRequest, so that method compares against the previous request's
        // time; the 24-hour reset therefore needs a full day without requests.
        SharedPrefs.getInstance().putLong("last_get_sms_code_time" + mobile, System.currentTimeMillis());
    }

    public void requestVoiceCode(int countdown, Handler handler, final TextView getVoiceCode, String mobile) {
        recordCodeRequest(mobile, true);
        voiceCountdown = countdown;
        handler.post(startVoiceCountdown(handler, getVoiceCode));

        SharedPrefs.getInstance().putLong("last_get_voice_code_time" + mobile, System.currentTimeMillis());
    }
}
