package com.velvafen.mobile.delivery.event;

/**
 * The courier accepted the insurance protocol; the transporter info is reloaded.
 */
public class AfterInsuranceProtocolEvent {
}
