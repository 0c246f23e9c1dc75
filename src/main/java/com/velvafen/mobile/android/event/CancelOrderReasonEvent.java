package com.velvafen.mobile.android.event;

/**
 * Adds nothing to CommonEvent and is told apart by its type only.
 */
public class CancelOrderReasonEvent extends CommonEvent {
}
