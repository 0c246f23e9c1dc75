package com.velvafen.mobile.android.event;

import java.io.Serializable;

/**
 * Posted by ActivityAcceptProtocol when the courier agrees to the register agreement; it travels in
 * the launching intent, so it is Serializable.
 */
public class AgreeRegisterProtocolEvent implements Serializable {
}
