package com.velvafen.mobile.android.event;

/**
 * The home switched to immediate delivery mode.
 */
public class ImmediateModeEvent {
}
