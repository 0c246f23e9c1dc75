package com.velvafen.mobile.library.pojo;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Bytes this app's uid received and sent on one day (time is the start of that day).
 */
@Table(name = "daily_traffic_stats")
public class DailyTrafficStats {
    @Id(column = "id")
    private long id;
    @Column(column = "time")
    private long time;
    @Column(column = "uid_rx_bytes")
    private long uidRxBytes;
    @Column(column = "uid_tx_bytes")
    private long uidTxBytes;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getUidRxBytes() {
        return uidRxBytes;
    }

    public void setUidRxBytes(long uidRxBytes) {
        this.uidRxBytes = uidRxBytes;
    }

    public long getUidTxBytes() {
        return uidTxBytes;
    }

    public void setUidTxBytes(long uidTxBytes) {
        this.uidTxBytes = uidTxBytes;
    }
}
