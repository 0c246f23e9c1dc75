/*
 * Empty event type; only its class carries meaning when it is posted.
 */
package com.velvafen.mobile.land.event;

public class ReturningSuccessEvent {

}
