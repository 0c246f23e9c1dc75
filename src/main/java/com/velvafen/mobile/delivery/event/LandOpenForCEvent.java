/*
 * Marker event with no fields; its type alone is the signal.
 */
package com.velvafen.mobile.delivery.event;

public class LandOpenForCEvent {
}
