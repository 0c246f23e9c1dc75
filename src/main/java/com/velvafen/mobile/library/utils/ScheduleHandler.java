/*
 * A Handler that runs a Runnable a set number of times at a fixed period on the looper of the
 * handler passed in. repeatPost wraps the Runnable in a ProxyRunnable that counts down its
 * remaining runs and re-posts itself with a delay. Proxies are tracked in a list guarded by
 * synchronizing on that list. removeRepeatCallbacks finds the proxy wrapping a given Runnable and
 * stops it by zeroing its count.
 */
package com.velvafen.mobile.library.utils;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class ScheduleHandler extends Handler {

    public ScheduleHandler(Handler handler) {
        super(handler.getLooper());
    }

    /**
     * Guarded by synchronizing on itself; the capacity of 5 is only a starting size.
     */
    private List<ProxyRunnable> proxyRunnables = new ArrayList<>(5);


    /**
     * @param r        Runnable to run each period
     * @param period   delay before each re-run
     * @param repetA   number of runs; 0 or less runs nothing
     * @return the proxy runnable, or null if posting failed
     */
    public Runnable repeatPost(Runnable r, int period, int repetA) {
        // The first run is posted with no delay, and the period applies only between runs: with
        // period 1000 and repetA 3, runs happen at about 0, 1000 and 2000 ms.
        ProxyRunnable prr = new ProxyRunnable(r, period, repetA, ScheduleHandler.this);
        if (!post(prr)) {
            return null;
        }
        synchronized (proxyRunnables) {
            proxyRunnables.add(prr);
        }
        return prr;
    }

    /**
     * Matches by identity. If the same Runnable was passed to several repeatPost calls, one call
     * stops only the last matching proxy in list order.
     */
    public void removeRepeatCallbacks(Runnable r) {
        synchronized (proxyRunnables) {
            ProxyRunnable toRemoveProxy = null;
            for (ProxyRunnable proxyRunnable : proxyRunnables) {
                if (proxyRunnable.holdRunnable(r)) {
                    toRemoveProxy = proxyRunnable;
                }
            }

            if (toRemoveProxy != null) {
                try {
                    proxyRunnables.remove(toRemoveProxy);
                    // The proxy itself may still be queued; it does nothing when it runs because
                    // its count is now 0.
                    toRemoveProxy.removeFromHandler();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    public static class ProxyRunnable implements Runnable {

        private Runnable mRun;
        private int mRepeatTime;
        private ScheduleHandler execHandler;
        private int total;

        ProxyRunnable(Runnable r, int repeatT, int totalA, ScheduleHandler handler) {
            mRun = r;
            mRepeatTime = repeatT;
            execHandler = handler;
            this.total = totalA;
        }

        @Override
        public void run() {

            // total is the number of runs left; once it reaches 0, run is a no-op, which is how
            // cancellation takes effect.
            if (total > 0) {

                // Decremented before mRun runs, so a run counts even if mRun throws, and a throw
                // skips the re-post.
                total--;

                if (mRun != null) mRun.run();
                if (execHandler != null && total > 0) {
                    execHandler.postDelayed(this, mRepeatTime);
                } else {
                    removeFromHandler();
                }
            }
        }

        public void removeFromHandler() {
            total = 0;
            try {
                // Removes pending posts of the wrapped Runnable, not of this proxy. The catch also
                // covers a null execHandler.
                execHandler.removeCallbacks(mRun);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        public boolean holdRunnable(Runnable runnable) {
            // Compares by reference, not equals.
            return runnable == mRun;
        }

    }
}
