/*
 * Runs execute on a fixed-rate schedule, but only when enough time has passed since a timestamp
 * kept in preferences under the subclass's key. Each tick checks shouldSkip, then shouldDefer,
 * then compares the elapsed time with getIntervalMillis(threshold). Recording the time through
 * storeTime is left to subclasses, since this class never writes it.
 */
package app.device;

import android.text.TextUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PeriodicTask {
    public ScheduledFuture<?> future = null;
    public long threshold = 0;
    public int initialDelay = 2;
    public int periodSeconds = 5;
    /**
     * Wraps onTick so the same Runnable can be reused when rescheduling.
     */
    public Runnable task = () -> {
        onTick();
    };

    public AtomicBoolean running = new AtomicBoolean(false);
    public PrefsStore store = new PrefsStore();

    public PeriodicTask(long threshold, int p) {
        this.threshold = threshold;
        this.periodSeconds = p;
    }

    public PeriodicTask(long threshold, int d, int p) {
        this.threshold = threshold;
        this.initialDelay = d;
        this.periodSeconds = p;
    }

    public abstract boolean shouldSkip();

    public boolean shouldDefer() {
        return false;
    }

    public abstract String getStorageKey();

    public abstract long getIntervalMillis(long custom);

    public abstract void execute();

    public long getStoredTime(long def) {
        if (TextUtils.isEmpty(getStorageKey())) {
            return def;
        }
        return store.getLong(getStorageKey(), def);
    }

    public void storeTime(long ms) {
        if (TextUtils.isEmpty(getStorageKey())) {
            return;
        }
        store.putLong(getStorageKey(), ms);
    }

    public void start(ScheduledExecutorService exec) {
        if (shouldSkip()) {
            return;
        }

        if (exec != null) {
            this.future = exec.scheduleAtFixedRate(task, initialDelay, this.periodSeconds, TimeUnit.SECONDS);
        }
    }

    /**
     * Cancels the old schedule without interrupting a running tick and restarts at once with the
     * new period. exec must be non-null here, unlike in start.
     */
    public synchronized void reschedule(ScheduledExecutorService exec, int seconds) {
        if (seconds == this.periodSeconds) {
            return; // No change
        }
        if (this.future != null) {
            this.future.cancel(false);
        }
        this.future = exec.scheduleAtFixedRate(task, 0, seconds, TimeUnit.SECONDS);
        this.periodSeconds = seconds;
    }

    public final void onTick() {
        if (shouldSkip()) {
            return;
        }

        if (shouldDefer()) {
            return;
        }

        long now = System.currentTimeMillis();
        long last = getStoredTime(0);
        long nextMs = getIntervalMillis(this.threshold);
        // Example: with no stored time, last is 0 and any real clock exceeds the interval, so the
        // first tick runs execute. With last 10,000 and an interval of 60,000 ms, every tick up to
        // 70,000 returns.
        if (now - last <= nextMs) {
            return;
        }

        execute();
    }
}
