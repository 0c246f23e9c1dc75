/*
 * Member-free class; receiving one is the entire signal.
 */
package com.velvafen.mobile.delivery.event;

public class RefreshAutoOrderStateEvent {
}
