package com.velvafen.mobile.delivery.event;

/**
 * Signal-only event with no payload: asks the new-task list to load the dispatched orders that
 * are not acknowledged yet.
 */
public class GetNoAckDispatchOrder {

    public GetNoAckDispatchOrder() {
    }
}
