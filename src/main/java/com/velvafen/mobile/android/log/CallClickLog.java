package com.velvafen.mobile.android.log;

/**
 * The record of a tap on a contact's call button that the order detail hands on with the call
 * (OrderDetailActions.callContact); the screen reads none of its fields.
 */
public class CallClickLog {
}
