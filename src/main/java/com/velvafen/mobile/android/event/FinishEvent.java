package com.velvafen.mobile.android.event;

/**
 * Closes the screens of a finished flow (the notice photo screens) that subscribe to it.
 */
public class FinishEvent {
}
