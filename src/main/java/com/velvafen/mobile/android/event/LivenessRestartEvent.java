package com.velvafen.mobile.android.event;

/**
 * Posted when the ID-check result screen asks for the liveness check to run again.
 */
public class LivenessRestartEvent {
}
