/*
 * Event wrapping a Transporter in a public, non-final field set by the constructor.
 */
package com.velvafen.mobile.delivery.event;

import com.velvafen.mobile.delivery.pojo.netty.Transporter;

public class TransporterUpdateEvent {
    public Transporter transporter;

    public TransporterUpdateEvent(Transporter transporter) {
        this.transporter = transporter;
    }
}
