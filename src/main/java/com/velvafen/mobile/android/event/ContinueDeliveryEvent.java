package com.velvafen.mobile.android.event;

/**
 * The courier goes on delivering after a pickup.
 */
public class ContinueDeliveryEvent {
}
