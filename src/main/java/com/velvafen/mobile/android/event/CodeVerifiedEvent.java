package com.velvafen.mobile.android.event;

/**
 * The order's code was verified.
 */
public class CodeVerifiedEvent {
}
