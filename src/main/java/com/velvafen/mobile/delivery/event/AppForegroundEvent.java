package com.velvafen.mobile.delivery.event;

/**
 * The app came back to the foreground.
 */
public class AppForegroundEvent {
}
