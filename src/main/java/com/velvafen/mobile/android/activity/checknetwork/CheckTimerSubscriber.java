package com.velvafen.mobile.android.activity.checknetwork;

import com.velvafen.mobile.android.R;
import com.pelbeza.commons.tools.TimeFormatter;

import io.reactivex.functions.Consumer;

/**
 * The 10 ms tick of a check run, as its sibling home/checknetwork/ActivityCheckNetwork runs it: the
 * network, long connection and white list checks start at ticks 0, 33 and 66, the ripple's progress
 * moves on within the running check's third, and once all three are done and it reaches 100 the
 * result panel replaces the checking one, the time and abnormal count are stored and the timer ends.
 */
class CheckTimerSubscriber implements Consumer<Long> {
    private final ActivityCheckNetwork activity;

    CheckTimerSubscriber(ActivityCheckNetwork activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Long tick) throws Exception {
        ActivityCheckNetwork a = activity;
        if (a.remainingChecks == 0 && a.tickCount == 100) {
            a.checkingFadeOut.start();
            a.resultFadeIn.start();
            long now = System.currentTimeMillis();
            a.tvLastCheckTime.setText(a.getString(R.string.last_check_time, TimeFormatter.formatTime(now)));
            a.prefs.putLong("last_check_time", now);
            a.tvCheckResult.setText(a.getString(R.string.check_network_result, 3, a.abnormalCount));
            a.prefs.putInt("last_check_abnormal", a.abnormalCount);
            a.checkTimer.dispose();
        } else {
            if (a.remainingChecks == 3 && a.tickCount == 0) {
                a.checkNetworkStatus();
            } else if (a.remainingChecks == 2 && a.tickCount == 33) {
                a.checkLongConnection();
            } else if (a.remainingChecks == 1 && a.tickCount == 66) {
                a.checkWhiteList();
            }
            if ((a.remainingChecks == 0 || a.tickCount < (3 - a.remainingChecks + 1) * 100 / 3 - 2)
                    && a.tickCount <= 100) {
                a.rippleSpreadView.setProgress(++a.tickCount);
            }
        }
    }
}
