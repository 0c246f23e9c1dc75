/*
 * Client events: connection changes, one-way messages, and method calls whose callback sends the
 * reply back to the caller.
 */
package com.draveto.sdk.care.base.messenger;

import java.util.HashMap;

public interface ICareMessengerListener {

    void onConnected();

    void onDisconnected();

    void onMessage(String from, String uuid, HashMap<String, Object> params);

    void onMethod(String from, String method, HashMap<String, Object> params, ICareMessengerCallback callback);
}
