package com.tencent.tmsbeacon.event.open;

/** Stand-in for the Tencent Beacon SDK's event type (served by no registry): when an event is to be sent. */
public enum EventType {
    NORMAL, REALTIME
}
