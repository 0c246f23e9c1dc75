package com.velvafen.mobile.library.e;

/**
 * The older version's event base: an event addressed
 * to the screen class that should take it.
 */
public class TargetedEvent {

    public final Class cls;

    public TargetedEvent(Class cls) {
        this.cls = cls;
    }
}
