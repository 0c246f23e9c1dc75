package com.velvafen.basic.module.event;

/**
 * session过期事件.
 */

public class SessionInvalideEvent {
    /**
     * Carries no data; the event type alone is the signal.
     */
    public SessionInvalideEvent() {
    }
}
