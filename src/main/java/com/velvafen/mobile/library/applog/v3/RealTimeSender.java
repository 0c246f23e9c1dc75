package com.velvafen.mobile.library.applog.v3;

/**
 * Tries an upload after every saved log.
 */
public class RealTimeSender extends Sender {
    private static final String DEFAULT_DB_NAME = "app_log_realtime.db";

    private RealTimeSender(String dbName, int maxWifiCount, int maxMobileCount) {
        super(dbName, maxWifiCount, maxMobileCount);
    }

    public RealTimeSender(int maxWifiCount, int maxMobileCount) {
        this(DEFAULT_DB_NAME, maxWifiCount, maxMobileCount);
    }

    public RealTimeSender() {
        this(DEFAULT_DB_NAME, Sender.DEFAULT_MAX_WIFI_SEND_COUNT, Sender.DEFAULT_MAX_MOBILE_SEND_COUNT);
    }

    @Override
    protected void checkSend() {
        send();
    }
}
