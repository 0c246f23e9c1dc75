/*
 * Counts an order's remaining seconds down on the fragment's main-thread handler and reposts
 * itself every second. Once the count goes below zero, it blanks the order's time-limit text and
 * schedules a FinishCountdownTask one second later.
 */
package com.velvafen.mobile.timely.mytask.fragment;

import com.velvafen.mobile.delivery.pojo.v2.Order;

public class CountdownTask implements Runnable {
    public final FragmentMyTaskListBase base;
    /**
     * A single-element array holds the count, so the value survives across reposts of this same
     * instance. For example, starting at 3, runs leave 2, 1 and 0 and repost each time, and the
     * run that reaches -1 ends the loop.
     */
    public final long[] remainingSeconds;
    public final Order order;

    public CountdownTask(FragmentMyTaskListBase base, long[] remainingSeconds, Order order) {
        this.base = base;
        this.remainingSeconds = remainingSeconds;
        this.order = order;
    }

    @Override
    public void run() {
        // ticks once a second; when time is up, clears the label and reports the order a second later
        this.remainingSeconds[0] = (this.remainingSeconds[0] - 1);
        if (this.remainingSeconds[0] >= 0) {
            FragmentMyTaskListBase.getHandler(this.base).postDelayed(this, 1000);
        } else {
            this.order.setOrder_time_limit_string("");
            FragmentMyTaskListBase.getHandler(this.base).postDelayed(new FinishCountdownTask(this), 1000);
        }
    }
}
