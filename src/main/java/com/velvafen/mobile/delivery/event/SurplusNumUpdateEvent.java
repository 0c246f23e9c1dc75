/*
 * Empty marker with no fields; its type alone identifies the signal sent.
 */
package com.velvafen.mobile.delivery.event;

public class SurplusNumUpdateEvent {

    public SurplusNumUpdateEvent() {
    }
}
