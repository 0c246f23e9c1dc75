/*
 * Empty marker event; posting an instance is the whole message.
 */
package com.velvafen.mobile.delivery.event;

public class SessionInvalideEvent {
}
