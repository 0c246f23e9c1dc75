/*
 * Receives the result code and extra map of one callMethod reply.
 */
package com.draveto.sdk.care.base.messenger;

import java.util.HashMap;

public interface ICareMessengerCallback {

    void onFinish(int code, HashMap<String, Object> params);
}
