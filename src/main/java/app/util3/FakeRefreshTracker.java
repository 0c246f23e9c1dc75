package app.util3;

import android.os.SystemClock;

/**
 * Measures how long a loading (fake refresh) dialog stays up. start is called when the dialog is
 * shown, stop when the page is left: it gives the time the dialog has been up, with the fake
 * refresh duration of the config as threshold, or null when nothing was measured. reset forgets a
 * measurement (the dialog was dismissed).
 */
public class FakeRefreshTracker {
    private long startTime = -1L;
    private boolean loadingOptEnabled;

    public void start(boolean enabled) {
        loadingOptEnabled = enabled;
        startTime = SystemClock.elapsedRealtime();
    }

    public Result stop(boolean enabled, boolean dialogShowing) {
        long start = startTime;
        reset();
        if (start < 0 || !dialogShowing) {
            return null;
        }
        double durationSeconds = (SystemClock.elapsedRealtime() - start) / 1000.0;
        long thresholdMs = Math.max(0L, RemoteConfig.getLong("a_net_loading_opt_fake_refresh_duration", 150L));
        return new Result(durationSeconds, thresholdMs / 1000.0, enabled);
    }

    public void reset() {
        startTime = -1L;
    }

    public boolean getLoadingOptEnabled() {
        return loadingOptEnabled;
    }

    public void setLoadingOptEnabled(boolean enabled) {
        loadingOptEnabled = enabled;
    }

    public static class Result {
        private final double durationSeconds;
        private final double thresholdSeconds;
        private final boolean loadingOptEnabled;

        public Result(double durationSeconds, double thresholdSeconds, boolean loadingOptEnabled) {
            this.durationSeconds = durationSeconds;
            this.thresholdSeconds = thresholdSeconds;
            this.loadingOptEnabled = loadingOptEnabled;
        }

        public double getDurationSeconds() {
            return durationSeconds;
        }

        public double getThresholdSeconds() {
            return thresholdSeconds;
        }

        public boolean getLoadingOptEnabled() {
            return loadingOptEnabled;
        }
    }
}
