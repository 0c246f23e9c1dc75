package com.velvafen.mobile.android.event;

import com.velvafen.mobile.android.pojo.netty.Transporter;

/**
 * The courier's profile was refreshed from the server.
 */
public class TransporterUpdateEvent {
    public Transporter transporter;

    public TransporterUpdateEvent(Transporter transporter) {
        this.transporter = transporter;
    }
}
