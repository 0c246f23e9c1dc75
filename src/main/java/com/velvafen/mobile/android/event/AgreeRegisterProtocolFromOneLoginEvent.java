package com.velvafen.mobile.android.event;

import java.io.Serializable;

/**
 * Posted by ActivityAcceptProtocol when the courier agrees to the register agreement shown after a
 * one-click login found the number unregistered (ActivityLoginHelper); kept apart from
 * AgreeRegisterProtocolEvent so that the register screen does not answer it. It travels in the
 * launching intent, so it is Serializable.
 */
public class AgreeRegisterProtocolFromOneLoginEvent implements Serializable {
}
