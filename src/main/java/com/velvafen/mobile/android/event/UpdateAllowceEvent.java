package com.velvafen.mobile.android.event;

/**
 * Carries no fields of its own beyond CommonEvent.
 */
public class UpdateAllowceEvent extends CommonEvent {
}
