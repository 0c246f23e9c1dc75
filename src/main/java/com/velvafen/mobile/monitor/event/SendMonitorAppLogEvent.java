/*
 * Carries a list of maps as the payload of an app log send event.
 */
package com.velvafen.mobile.monitor.event;

import java.util.List;
import java.util.Map;

public class SendMonitorAppLogEvent {
    public List<Map> data;
    public SendMonitorAppLogEvent(List<Map> data){
        this.data = data;

    }
}
