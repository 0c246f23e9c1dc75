/*
 * Holds no data; receiving an instance of this class is itself the whole message.
 */
package com.velvafen.mobile.delivery.event;

public class StratWorkEvent {

    public StratWorkEvent() {

    }

}
