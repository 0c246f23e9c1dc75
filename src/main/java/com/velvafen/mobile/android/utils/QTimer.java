/*
 * Runs a repeating countdown on an Android Handler. start posts a tick at once, and each tick
 * reposts itself after the delay, subtracts the delay from the time left and calls the
 * DelayAction. When the time left reaches zero it is clamped to 0 and the ticks stop.
 */
package com.velvafen.mobile.android.utils;

import android.os.Handler;

public class QTimer {
    Handler mhandler = new Handler();
    DelayAction    action;
    long           defultdelayminis = 1*1000;
    long

            countDownTime            = 0;
    Runnable runnable      = new Runnable() {

                               @Override
                               public void run() {
                                   // The next tick is reposted before the check, so stop() can
                                   // remove it. Example: 3000 ms left at a 1000 ms delay calls the
                                   // action with 2000, 1000 and then 0. With no countdown set, one
                                   // tick runs.
                                   mhandler.postDelayed(runnable, defultdelayminis);
                                   countDownTime -= defultdelayminis;
                                   if (countDownTime <= 0) {
                                       countDownTime = 0;
                                       stop();
                                   }
                                   if (action != null) action.doAction(QTimer.this);

                               }
                           };

    public QTimer withDelay(long minis) {
        this.defultdelayminis = minis;
        return this;
    }

    public QTimer withCountDownTime(long countDownMinis) {
        this.countDownTime = countDownMinis;
        return this;
    }
    public long getCountDownTime (){
        return countDownTime;
    }
    public void start(DelayAction action) {
        this.action = action;
        mhandler.post(runnable);
    }
    public void stop() {
        mhandler.removeCallbacks(runnable);
    }



    public interface DelayAction {
        public void doAction(QTimer timer);
    }
}
