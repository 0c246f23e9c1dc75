/*
 * Empty marker event; it carries no data, so receivers react to its type alone.
 */
package com.velvafen.mobile.land.event.fetch;

public class LandOpenForCEvent {
}
