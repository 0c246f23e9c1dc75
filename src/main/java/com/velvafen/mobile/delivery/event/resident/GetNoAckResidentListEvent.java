/*
 * Carries no fields; its class alone is the request.
 */
package com.velvafen.mobile.delivery.event.resident;

public class GetNoAckResidentListEvent {

    public GetNoAckResidentListEvent() {
    }

}
