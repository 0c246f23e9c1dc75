package com.velvafen.mobile.android.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown on the main thread that calls its callback once a second, and once right after
 * start, with the time left; it runs until cancel().
 */
public class CountDownHelper {

    public interface CountDownCallback {
        void onTick(CountDownHelper helper);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CountDownCallback callback;
    private long endTime;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (callback != null) {
                callback.onTick(CountDownHelper.this);
            }
            if (running) {
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public CountDownHelper start(long millis) {
        cancel();
        endTime = SystemClock.elapsedRealtime() + millis;
        running = true;
        handler.post(tick);
        return this;
    }

    public CountDownHelper setCallback(CountDownCallback callback) {
        this.callback = callback;
        return this;
    }

    public long getRemainingMillis() {
        return Math.max(0L, endTime - SystemClock.elapsedRealtime());
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
