package com.velvafen.mobile.library.applog.v3;

/**
 * Uploads when the set interval has passed since the last send attempt.
 */
public class TimedSender extends Sender {
    private static final String DEFAULT_DB_NAME = "app_log_timed.db";
    private int timeInMillis;

    private TimedSender(String dbName) {
        super(dbName, Sender.DEFAULT_MAX_WIFI_SEND_COUNT, Sender.DEFAULT_MAX_MOBILE_SEND_COUNT);
    }

    public TimedSender(int timeInMillis) {
        this(DEFAULT_DB_NAME);
        // Set after the super constructor, so it is still 0 during construction.
        this.timeInMillis = timeInMillis;
    }

    @Override
    protected void checkSend() {
        // lastSendTime is restored from preferences, so the interval carries across restarts.
        if ((System.currentTimeMillis() - getLastSendTime()) >= timeInMillis) {
            send();
        }
    }
}
