/*
 * Wraps a single GrabTaskRecord supplied at construction and swappable through the setter; the
 * reference is stored as given, not copied.
 */
package com.velvafen.mobile.delivery.event.grabtask;

import com.velvafen.mobile.delivery.pojo.GrabTaskRecord;

public class UpdateGrabTaskEvent {

    private GrabTaskRecord grabTaskRecord;

    public GrabTaskRecord getGrabTaskRecord() {
        return grabTaskRecord;
    }

    public void setGrabTaskRecord(GrabTaskRecord grabTaskRecord) {
        this.grabTaskRecord = grabTaskRecord;
    }

    public UpdateGrabTaskEvent(GrabTaskRecord grabTaskRecord) {
        this.grabTaskRecord = grabTaskRecord;
    }

}
