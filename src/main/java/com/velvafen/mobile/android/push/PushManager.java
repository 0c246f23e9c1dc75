package com.velvafen.mobile.android.push;

import android.content.Context;

import app.push.PushHelper;
import com.velvafen.mobile.delivery.push.PushClientInfo;

/**
 * The older screens' push binding: on logout the device's push client is unbound from the courier
 * on the server, so no pushes reach a logged-out device.
 */
public class PushManager {

    private PushManager() {
    }

    public static void unbind(Context context) {
        PushHelper.unbindClient(PushClientInfo.get());
    }
}
