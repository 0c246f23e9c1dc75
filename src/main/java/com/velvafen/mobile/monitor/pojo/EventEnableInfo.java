/*
 * Carries the switches for tracking all pages and all actions, plus a list of events;
 * EventMonitorRootRule reads the two switches.
 */
package com.velvafen.mobile.monitor.pojo;

import java.util.List;

public class EventEnableInfo {
    /**
     * Only 1 turns tracking of all pages on in EventMonitorRootRule; any other value sets that
     * category to INVALID.
     */
    private int trackAllPage;
    private int trackAllAction;
    private List<EventInfo> events;

    public int getTrackAllPage() {
        return trackAllPage;
    }

    public void setTrackAllPage(int trackAllPage) {
        this.trackAllPage = trackAllPage;
    }

    public int getTrackAllAction() {
        return trackAllAction;
    }

    public void setTrackAllAction(int trackAllAction) {
        this.trackAllAction = trackAllAction;
    }

    public List<EventInfo> getEvents() {
        return events;
    }

    public void setEvents(List<EventInfo> events) {
        this.events = events;
    }
}
