/*
 * Wraps a CollectItemDeleteEvent for subscribers such as FragmentScannedList.onItemDelete. The
 * no-argument constructor leaves the wrapped event null until setEvent is called.
 */
package com.velvafen.mobile.land.event.fetch;

/**
 * 真删除消息
 */
public class RealDeleteEvent {
    private CollectItemDeleteEvent event;


    public CollectItemDeleteEvent getEvent() {
        return event;
    }


    public void setEvent(CollectItemDeleteEvent event) {
        this.event = event;
    }

    public RealDeleteEvent(CollectItemDeleteEvent event) {
        this.event = event;
    }

    public RealDeleteEvent() {
    }
}
