/*
 * Holds no state; only the class of an instance matters.
 */
package com.velvafen.mobile.freight.event;

public class RefrehsDetailEvent {
    public RefrehsDetailEvent() {
    }
}
