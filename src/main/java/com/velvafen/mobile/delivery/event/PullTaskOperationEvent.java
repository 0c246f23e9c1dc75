/*
 * Carries a single int error code in a public field.
 */
package com.velvafen.mobile.delivery.event;

public class PullTaskOperationEvent {
    public int errorcode;

    public PullTaskOperationEvent(int errorcode) {
        this.errorcode = errorcode;
    }
}
