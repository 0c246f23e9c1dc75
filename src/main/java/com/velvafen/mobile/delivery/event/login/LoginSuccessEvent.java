/*
 * Empty marker; instances hold no state and take no arguments.
 */
package com.velvafen.mobile.delivery.event.login;

public class LoginSuccessEvent {

    public LoginSuccessEvent() {
    }
}
