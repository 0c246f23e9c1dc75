package com.velvafen.mobile.android.event;

/**
 * Tells the open screens of a flow to close (the notice photo screen closes on it).
 */
public class FinishEvent {
}
