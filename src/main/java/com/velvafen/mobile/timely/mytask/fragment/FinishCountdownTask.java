/*
 * Runs one second after a countdown ends: asks the fragment's presenter to fetch live info for
 * that order, then removes any further queued copy of itself from the handler.
 */
package com.velvafen.mobile.timely.mytask.fragment;

public class FinishCountdownTask implements Runnable {
    public final CountdownTask countdown;

    public FinishCountdownTask(CountdownTask countdown) {
        this.countdown = countdown;
    }

    @Override
    public void run() {
        this.countdown.base.presenter.fetchRealTimeInfo(this.countdown.order);
        FragmentMyTaskListBase.getHandler(this.countdown.base).removeCallbacks(this);
    }
}
