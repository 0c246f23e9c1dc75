/*
 * Wraps one public int, hidden, set by the constructor but writable afterwards.
 */
package com.velvafen.mobile.delivery.event;

public class HiddenMainTopViewEvent {

    public int hidden;

    public HiddenMainTopViewEvent(int hidden) {
        this.hidden = hidden;
    }
}
