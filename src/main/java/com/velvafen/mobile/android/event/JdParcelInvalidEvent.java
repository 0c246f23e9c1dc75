package com.velvafen.mobile.android.event;

/**
 * The scanned parcel is not valid for the order.
 */
public class JdParcelInvalidEvent {
}
