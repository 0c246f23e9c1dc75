package com.velvafen.mobile.monitor.easyburied;

/**
 * Posted on the EventBus by OnClickMonitor for each recorded click: the kind of gesture (1: a click) and the
 * resource name of the view clicked, which the debug bar of ActivityMain shows.
 */
public class EasyBuriedEvent {
    private int type;
    private String viewId;

    public EasyBuriedEvent(int type, String viewId) {
        this.type = type;
        this.viewId = viewId;
    }

    public int getType() {
        return type;
    }

    public String getViewId() {
        return viewId;
    }
}
