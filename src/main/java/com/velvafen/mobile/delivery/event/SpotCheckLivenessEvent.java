package com.velvafen.mobile.delivery.event;

import com.velvafen.mobile.delivery.pojo.TodoAfterTrack;

public class SpotCheckLivenessEvent {

    private int eventType;

    private long recordId;

    private TodoAfterTrack todoAfterTrack;

    public TodoAfterTrack getTodoAfterTrack() {
        return todoAfterTrack;
    }

    /**
     * Stores the given reference itself, so the caller and this event share the same object.
     */
    public void setTodoAfterTrack(TodoAfterTrack todoAfterTrack) {
        this.todoAfterTrack = todoAfterTrack;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
