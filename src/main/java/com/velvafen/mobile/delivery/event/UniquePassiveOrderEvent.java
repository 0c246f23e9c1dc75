/*
 * Carries nothing beyond its type; every instance is interchangeable with any other.
 */
package com.velvafen.mobile.delivery.event;

public class UniquePassiveOrderEvent {

    public UniquePassiveOrderEvent() {
    }
}
