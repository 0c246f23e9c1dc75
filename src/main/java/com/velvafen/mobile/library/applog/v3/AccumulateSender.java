package com.velvafen.mobile.library.applog.v3;

import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.NetworkUtil;

/**
 * Buffers logs in its own database and uploads only once enough have piled up.
 */
public class AccumulateSender extends Sender {
    private static final String DEFAULT_DB_NAME = "app_log_accumulate.db";
    private int wifiCount;
    private int mobileCount;

    private AccumulateSender(String dbName, int wifiCount, int mobileCount,
                             int maxWifiCount, int maxMobileCount) {
        super(dbName, maxWifiCount, maxMobileCount);
        this.wifiCount = wifiCount;
        this.mobileCount = mobileCount;
    }

    private AccumulateSender(int wifiCount, int mobileCount,
                             int maxWifiCount, int maxMobileCount) {
        this(DEFAULT_DB_NAME, wifiCount, mobileCount, maxWifiCount, maxMobileCount);
    }

    public AccumulateSender(int wifiCount, int mobileCount) {
        this(wifiCount, mobileCount, Sender.DEFAULT_MAX_WIFI_SEND_COUNT, Sender.DEFAULT_MAX_MOBILE_SEND_COUNT);
    }

    /**
     * Threshold depends on the network at call time: wifiCount on Wi-Fi, mobileCount otherwise;
     * with AppLogSender's (3, 10), three logs on Wi-Fi trigger an upload.
     */
    @Override
    protected void checkSend() {
        int limit;
        if (NetworkUtil.isNetworkWIFI(Container.getContext())) {
            limit = wifiCount;
        } else {
            limit = mobileCount;
        }
        DevUtil.d("zqt-web-checkSend","getLogCount()="+getLogCount()+" limit="+limit);
        // getLogCount is the in-memory counter, not a fresh database count.
        if (getLogCount() >= limit) {
            send();
        }
    }
}
